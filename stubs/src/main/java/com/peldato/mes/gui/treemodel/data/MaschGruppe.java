// Stand-in for the suite's tree node data: a machine group of a line.
package com.peldato.mes.gui.treemodel.data;

public class MaschGruppe
{
	public long maGrpId;
	public String maGrpNr;
	public String maGrpBez;
	public long linieId;

	@Override
	public String toString()
	{
		return maGrpNr + " " + maGrpBez;
	}
}
