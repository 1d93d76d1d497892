// Stand-in for the suite's codes of plant configuration entries.
package com.peldato.mes.core.config.domain;

public enum PlantConfigCodeEnum
{
	WERK_KONFIG_CODE_WF_MDA_ELEMENT(701),
	WERK_KONFIG_CODE_WF_MDA_ELEMENT_SCRIPT(702),
	WERK_KONFIG_CODE_MDA_USAGELIST_WDUP_FILTER(703);

	private final long code;

	PlantConfigCodeEnum(long code)
	{
		this.code = code;
	}

	public long getCode()
	{
		return code;
	}
}
