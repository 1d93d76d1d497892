// Stand-in for the suite's configuration service: the configuration entries of a plant.
package com.peldato.mes.core.config.domain;

import com.peldato.mes.core.domain.ItacMesSessionContext;

public interface MesConfigService
{
	/** The plant's entry with the code, or null when the plant has none. */
	PlantConfigItem getPlantConfigItem(ItacMesSessionContext ctx, long code, long werkId) throws Exception;
}
