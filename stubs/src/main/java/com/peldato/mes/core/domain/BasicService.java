// Stand-in for the suite's basic master data service: QS codes, work plans and plant configuration.
package com.peldato.mes.core.domain;

import java.util.List;

import com.peldato.mes.core.domain.mig.dataobjects.bde.WdupRef;
import com.peldato.mes.core.domain.mig.dataobjects.bde.WerkKonfig;
import com.peldato.mes.core.domain.mig.dataobjects.glo.QsCode;

public interface BasicService
{
	/** A new, mutable list of the QS codes of the type. */
	List<QsCode> getQsCodeByType(ItacMesSessionContext ctx, String type) throws Exception;

	List<WdupRef> getWDUPforId(ItacMesSessionContext ctx, long wdupId, long werkId) throws Exception;

	List<WerkKonfig> getWerkKonfigbyCode(ItacMesSessionContext ctx, int code, long werkId) throws Exception;
}
