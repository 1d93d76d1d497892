// Stand-in for the suite's material service: containers (material serial numbers).
package com.peldato.mes.ml.domain;

import java.util.List;

import com.peldato.mes.core.domain.ItacMesSessionContext;
import com.peldato.mes.core.domain.entity.MlChargeSnrMatDO;

public interface MaterialServicesService
{
	List<MlChargeSnrMatDO> getChargeSnrMatForSnrMatExtWithoutElements(ItacMesSessionContext ctx, String snrMatExt, long werkId) throws Exception;
}
