// Stand-in for the suite's data object: a quality (error) code.
package com.peldato.mes.core.domain.mig.dataobjects.glo;

public class QsCode
{
	private long code;
	private String codeNr = "";
	private String bezeichnung = "";
	private String type;

	@Override
	public String toString()
	{
		return code == 0 ? "" : codeNr + " " + bezeichnung;
	}

	public long getCode()
	{
		return code;
	}

	public String getCodeNr()
	{
		return codeNr;
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	public String getType()
	{
		return type;
	}
}
