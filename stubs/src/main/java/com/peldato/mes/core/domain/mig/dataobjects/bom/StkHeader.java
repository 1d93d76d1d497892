// Stand-in for the suite's data object: a BOM header (article, BOM version, manufacturing type, host).
package com.peldato.mes.core.domain.mig.dataobjects.bom;

public class StkHeader
{
	public long object_id;
	public int stk_vers;
	public int fart;
	public String stk_host;
	public String artikel;
	public long werk_id;
}
