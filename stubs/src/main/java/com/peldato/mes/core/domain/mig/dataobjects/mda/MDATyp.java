// Stand-in for the suite's MDA types, EW types (kinds of header) and element filters, with the
// attributes each EW type binds to.
package com.peldato.mes.core.domain.mig.dataobjects.mda;

import static com.peldato.mes.core.domain.mig.dataobjects.mda.MDAAttribute.*;

import com.peldato.resource.ResourcePool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MDATyp
{
	private static final int[] MDA_TYPS = { 0, 1, 2, 7, 8, 10, 11, 13, 14 };
	private static final int[] EW_RECIPE = { 0, 100, 102, 104, 105, 106, 108, 123 };
	private static final int[] EW_DNC = { 0, 100, 106, 116, 117, 200, 201 };
	private static final int[] EW_ARTICLE_DOCUMENT = { 0, 100, 104, 105, 106, 108, 123 };
	private static final int[] ELEMENT_FILTER = { 0, 1, 2, 3 };
	private static final MDAAttribute[] KAP = { ATTR_KAP_ID, ATTR_LINE_ID, ATTR_MA_GRP_ID };

	private final int typ;
	private final int resourceId;

	private MDATyp(int typ, int resourceId)
	{
		this.typ = typ;
		this.resourceId = resourceId;
	}

	public static MDATyp getMDATyp(int typ)
	{
		return new MDATyp(typ, getTypResourcesId(typ));
	}

	public int getTyp()
	{
		return typ;
	}

	/** All MDA types, the placeholder 0 (all types) first. */
	public static List<MDATyp> getMdaTyps()
	{
		return list(MDA_TYPS);
	}

	/** The EW types headers of an MDA type can have, 0 (no EW type) first. */
	public static List<MDATyp> getEwTypsForMDATyps(int mdaTyp)
	{
		switch (mdaTyp)
		{
		case 2:
			List<MDATyp> result = getEwTypsForRecipe();
			result.add(getMDATyp(119));
			return result;
		case 10:
		case 11:
			return list(EW_ARTICLE_DOCUMENT);
		case 14:
			return list(EW_DNC);
		default:
			int[] typs = new int[30];
			for (int i = 1; i < 28; i++)
			{
				typs[i] = 99 + i;
			}
			typs[28] = 200;
			typs[29] = 201;
			return list(typs);
		}
	}

	/** The EW types a recipe header can be created for, 0 (no EW type) first. */
	public static List<MDATyp> getEwTypsForRecipe()
	{
		return list(EW_RECIPE);
	}

	public static Collection<MDATyp> getEwTypsForDNC()
	{
		return list(EW_DNC);
	}

	/** The filters of the element search: 0 all, 1 active, 2 inactive, 3 checked out. */
	public static List<MDATyp> getMdaElementFilter()
	{
		List<MDATyp> result = new ArrayList<MDATyp>();
		for (int filter : ELEMENT_FILTER)
		{
			result.add(new MDATyp(filter, 91100 + filter));
		}
		return result;
	}

	/** The attributes a header of this MDA or EW type binds to. */
	public static MDAAttribute[] getAttributs(int typ)
	{
		switch (typ)
		{
		case 2:
		case 106:
			return KAP;
		case 100:
			return new MDAAttribute[] { ATTR_OBJECT_ID };
		case 101:
			return new MDAAttribute[] { ATTR_WDUP_ID };
		case 102:
			return new MDAAttribute[] { ATTR_WDUP_ID, ATTR_AS_POS_ID };
		case 103:
			return new MDAAttribute[] { ATTR_WDUP_CATALOG_ID };
		case 104:
			return new MDAAttribute[] { ATTR_OBJECT_ID, ATTR_STK_VERS };
		case 105:
			return new MDAAttribute[] { ATTR_OBJECT_ID, ATTR_STK_VERS, ATTR_FART };
		case 107:
			return new MDAAttribute[] { ATTR_CHARGE_NR };
		case 108:
			return new MDAAttribute[] { ATTR_OBJECT_ID, ATTR_STK_HOST };
		case 109:
			return new MDAAttribute[] { ATTR_FEHLER_CODE, ATTR_OBJECT_ID };
		case 110:
			return new MDAAttribute[] { ATTR_FEHLER_CODE, ATTR_KAP_ID, ATTR_LINE_ID, ATTR_MA_GRP_ID, ATTR_OBJECT_ID };
		case 111:
			return new MDAAttribute[] { ATTR_ARTGRP_ID };
		case 112:
			return new MDAAttribute[] { ATTR_ARTGRP_ID, ATTR_FEHLER_CODE };
		case 113:
			return new MDAAttribute[] { ATTR_INSTRUKTION_ID, ATTR_WDUP_ID, ATTR_OBJECT_ID };
		case 115:
			return new MDAAttribute[] { ATTR_CONTAINER_NR };
		case 116:
			return new MDAAttribute[] { ATTR_EQUIPMENT_NR };
		case 117:
			return new MDAAttribute[] { ATTR_EQUIPMENT_NR, ATTR_EQUIPMENT_INDEX };
		case 119:
			return new MDAAttribute[] { ATTR_CHARGE_NR, ATTR_AS_POS_ID };
		case 121:
			return new MDAAttribute[] { ATTR_WE_NR, ATTR_WE_POS };
		case 122:
			return new MDAAttribute[] { ATTR_SERIALNUMBER };
		case 123:
			return new MDAAttribute[] { ATTR_OBJECT_ID, ATTR_STK_VERS, ATTR_FART, ATTR_KAP_ID, ATTR_LINE_ID, ATTR_MA_GRP_ID };
		case 126:
			return new MDAAttribute[] { ATTR_COMPONENT_NAME };
		case 200:
			return new MDAAttribute[] { ATTR_KAP_ID, ATTR_LINE_ID, ATTR_MA_GRP_ID, ATTR_EQUIPMENT_NR };
		case 201:
			return new MDAAttribute[] { ATTR_KAP_ID, ATTR_LINE_ID, ATTR_MA_GRP_ID, ATTR_EQUIPMENT_NR, ATTR_OBJECT_ID };
		default:
			return new MDAAttribute[0];
		}
	}

	/** The text id of an MDA or EW type (a root group has the id of its type). */
	public static int getTypResourcesId(int typ)
	{
		return 90000 + typ;
	}

	public static String getTypBez(int typ)
	{
		return ResourcePool.getInstance().getString(getTypResourcesId(typ));
	}

	private static List<MDATyp> list(int[] typs)
	{
		List<MDATyp> result = new ArrayList<MDATyp>();
		for (int typ : typs)
		{
			result.add(getMDATyp(typ));
		}
		return result;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof MDATyp && ((MDATyp) other).typ == typ;
	}

	@Override
	public int hashCode()
	{
		return typ;
	}

	@Override
	public String toString()
	{
		return ResourcePool.getInstance().getString(resourceId);
	}
}
