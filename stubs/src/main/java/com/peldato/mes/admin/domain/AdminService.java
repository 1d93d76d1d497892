// Stand-in for the suite's administration service: serial numbers, components and equipment.
package com.peldato.mes.admin.domain;

import java.util.List;

import com.peldato.mes.admin.component.domain.ComponentSearchObject;
import com.peldato.mes.core.domain.ItacMesSessionContext;
import com.peldato.mes.core.domain.entity.BdeComponentDO;
import com.peldato.mes.core.domain.entity.GloChargeSnrWithBdeChargeJoinObject;
import com.peldato.mes.core.domain.entity.GloPmRefWithGloAdisAndGloArtGrpJoinObject;
import com.peldato.mes.core.domain.entity.GloPmTypeDO;
import com.peldato.mes.core.equipment.domain.EquipmentStateEnum;

public interface AdminService
{
	/** One page of a longer result. */
	class Page<T>
	{
		private final List<T> list;

		public Page(List<T> list)
		{
			this.list = list;
		}

		public List<T> getList()
		{
			return list;
		}
	}

	List<GloChargeSnrWithBdeChargeJoinObject> readChargeSnr(ItacMesSessionContext ctx, String snrExt, long werkId) throws Exception;

	/** Page numbers start at 1. */
	Page<BdeComponentDO> getComponents(ItacMesSessionContext ctx, ComponentSearchObject search, int page, int size) throws Exception;

	List<GloPmRefWithGloAdisAndGloArtGrpJoinObject> getEquipmentForValues(ItacMesSessionContext ctx, String pmNr, String artNr, String artBez,
		EquipmentStateEnum state, String unused1, String unused2, long unused3, long werkId, String pmNrExt, String pmType, GloPmTypeDO.PMCLASS pmClass)
		throws Exception;
}
