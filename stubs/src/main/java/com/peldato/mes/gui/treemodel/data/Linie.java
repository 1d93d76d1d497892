// Stand-in for the suite's tree node data: a production line of a plant.
package com.peldato.mes.gui.treemodel.data;

public class Linie
{
	public long linieId;
	public String linieNr;
	public String linieBez;
	public long werkId;

	@Override
	public String toString()
	{
		return linieNr + " " + linieBez;
	}
}
