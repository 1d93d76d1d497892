// Stand-in for the suite's data object: an equipment type.
package com.peldato.mes.core.domain.entity;

public class GloPmTypeDO
{
	private String code;
	private String bezeichnung;
	private PMCLASS pmClass;

	/** The class of an equipment type; the flag is what a root key stores. */
	public enum PMCLASS
	{
		EQUIPMENT("E"), TOOL("T");

		private final String flag;

		PMCLASS(String flag)
		{
			this.flag = flag;
		}

		public String getFlag()
		{
			return flag;
		}
	}

	@Override
	public String toString()
	{
		return code + " " + bezeichnung;
	}

	public String getCode()
	{
		return code;
	}

	public PMCLASS getPmClass()
	{
		return pmClass;
	}
}
