// Stand-in for the suite's incoming goods service: goods receipts and their positions.
package com.peldato.mes.ml.domain;

import java.util.List;

import com.peldato.mes.core.domain.ItacMesSessionContext;
import com.peldato.mes.core.domain.entity.MlWareneingangDO;
import com.peldato.mes.ml.domain.entity.IncomingGoodPosJoin;

public interface IncomingGoodsService
{
	/** The plant's goods receipts whose number or delivery note number matches the text ('*' wildcard). */
	List<MlWareneingangDO> getIncomingGoods(ItacMesSessionContext ctx, String text, long werkId) throws Exception;

	List<IncomingGoodPosJoin> getIncomingGoodPositions(ItacMesSessionContext ctx, IncomingGoodsSearchObject search) throws Exception;
}
