// Stand-in for the suite's search criteria of goods receipts.
package com.peldato.mes.ml.domain;

public class IncomingGoodsSearchObject
{
	private long werkId;
	private String incomingGoodsNumber;

	public IncomingGoodsSearchObject(long werkId)
	{
		this.werkId = werkId;
	}

	public long getWerkId()
	{
		return werkId;
	}

	public void setWerkId(long werkId)
	{
		this.werkId = werkId;
	}

	public String getIncomingGoodsNumber()
	{
		return incomingGoodsNumber;
	}

	public void setIncomingGoodsNumber(String incomingGoodsNumber)
	{
		this.incomingGoodsNumber = incomingGoodsNumber;
	}
}
