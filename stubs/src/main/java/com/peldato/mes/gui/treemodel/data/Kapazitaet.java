// Stand-in for the suite's tree node data: a capacity (work place) of a machine group.
package com.peldato.mes.gui.treemodel.data;

public class Kapazitaet
{
	public long kapId;
	public String kapNr;
	public String kapBez;
	public long maGrpId;

	@Override
	public String toString()
	{
		return kapNr + " " + kapBez;
	}
}
