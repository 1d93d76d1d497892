// Stand-in for the suite's equipment states used as a search criterion.
package com.peldato.mes.core.equipment.domain;

public enum EquipmentStateEnum
{
	ALL
}
