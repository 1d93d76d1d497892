// Stand-in for the suite's master data services (basic data, administration, material, incoming goods, plant configuration), answering from the Store.
package com.peldato.artes.ihas;

import static com.peldato.artes.ihas.Store.like;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.peldato.mes.admin.component.domain.ComponentSearchObject;
import com.peldato.mes.admin.domain.AdminService;
import com.peldato.mes.core.config.domain.MesConfigService;
import com.peldato.mes.core.config.domain.PlantConfigItem;
import com.peldato.mes.core.domain.BasicService;
import com.peldato.mes.core.domain.ItacMesSessionContext;
import com.peldato.mes.core.domain.entity.BdeComponentDO;
import com.peldato.mes.core.domain.entity.GloChargeSnrWithBdeChargeJoinObject;
import com.peldato.mes.core.domain.entity.GloPmRefWithGloAdisAndGloArtGrpJoinObject;
import com.peldato.mes.core.domain.entity.GloPmTypeDO;
import com.peldato.mes.core.domain.entity.MlChargeSnrMatDO;
import com.peldato.mes.core.domain.entity.MlWareneingangDO;
import com.peldato.mes.core.domain.mig.dataobjects.bde.WdupRef;
import com.peldato.mes.core.domain.mig.dataobjects.bde.WerkKonfig;
import com.peldato.mes.core.domain.mig.dataobjects.glo.QsCode;
import com.peldato.mes.core.equipment.domain.EquipmentStateEnum;
import com.peldato.mes.ml.domain.IncomingGoodsSearchObject;
import com.peldato.mes.ml.domain.IncomingGoodsService;
import com.peldato.mes.ml.domain.MaterialServicesService;
import com.peldato.mes.ml.domain.entity.IncomingGoodPosJoin;

public class MasterDataServer implements BasicService, AdminService, MaterialServicesService, IncomingGoodsService, MesConfigService
{
	private static <T> List<T> select(List<T> records, Predicate<T> filter)
	{
		synchronized (Store.get())
		{
			List<T> result = new ArrayList<>();
			for (T record : records)
			{
				if (filter.test(record))
				{
					result.add(record);
				}
			}
			return result;
		}
	}

	@Override
	public List<QsCode> getQsCodeByType(ItacMesSessionContext ctx, String type)
	{
		return select(Store.get().qsCodes, code -> type.equals(code.getType()));
	}

	@Override
	public List<WdupRef> getWDUPforId(ItacMesSessionContext ctx, long wdupId, long werkId)
	{
		return select(Store.get().wdups, wdup -> wdup.getWdupId() == wdupId && wdup.getWerkId() == werkId);
	}

	@Override
	public List<WerkKonfig> getWerkKonfigbyCode(ItacMesSessionContext ctx, int code, long werkId)
	{
		return select(Store.get().werkKonfigs, konfig -> konfig.getCode() == code && konfig.getWerkId() == werkId);
	}

	@Override
	public PlantConfigItem getPlantConfigItem(ItacMesSessionContext ctx, long code, long werkId)
	{
		List<PlantConfigItem> items = select(Store.get().plantConfigs, item -> item.getCode() == code && item.getWerkId() == werkId);
		return items.isEmpty() ? null : items.get(0);
	}

	@Override
	public List<GloChargeSnrWithBdeChargeJoinObject> readChargeSnr(ItacMesSessionContext ctx, String snrExt, long werkId)
	{
		return select(Store.get().seriennummern, snr -> snr.getWerkId() == werkId && like(snrExt, snr.getChargeSnrSnrExt()));
	}

	@Override
	public Page<BdeComponentDO> getComponents(ItacMesSessionContext ctx, ComponentSearchObject search, int page, int size)
	{
		List<BdeComponentDO> all = select(Store.get().components, comp -> comp.getWerkId() == search.getWerkId() && like(search.getName(), comp.getName()));
		int from = Math.min(all.size(), Math.max(0, page - 1) * size);
		return new Page<>(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
	}

	@Override
	public List<GloPmRefWithGloAdisAndGloArtGrpJoinObject> getEquipmentForValues(ItacMesSessionContext ctx, String pmNr, String artNr, String artBez,
		EquipmentStateEnum state, String unused1, String unused2, long unused3, long werkId, String pmNrExt, String pmType, GloPmTypeDO.PMCLASS pmClass)
	{
		return select(Store.get().equipments, eq -> eq.getWerkId() == werkId && like(pmNr, eq.getPmRefPmNr()) && like(pmNrExt, eq.getPmRefPmNrExt())
			&& like(artNr, eq.getAdisArtikel()) && like(artBez, eq.getAdisArtbez()) && (pmType == null || pmType.equals(eq.getPmRefPmType()))
			&& (pmClass == null || pmClass == eq.getPmRefPmClass()));
	}

	@Override
	public List<MlChargeSnrMatDO> getChargeSnrMatForSnrMatExtWithoutElements(ItacMesSessionContext ctx, String snrMatExt, long werkId)
	{
		return select(Store.get().containers, cont -> cont.getWerkId() == werkId && like(snrMatExt, cont.getSnrMatExt()));
	}

	@Override
	public List<MlWareneingangDO> getIncomingGoods(ItacMesSessionContext ctx, String text, long werkId)
	{
		return select(Store.get().wareneingaenge, we -> we.getWerkId() == werkId && (like(text, we.getWeNr()) || like(text, we.getLieferscheinNr())));
	}

	@Override
	public List<IncomingGoodPosJoin> getIncomingGoodPositions(ItacMesSessionContext ctx, IncomingGoodsSearchObject search)
	{
		List<MlWareneingangDO> receipts = select(Store.get().wareneingaenge,
			we -> we.getWerkId() == search.getWerkId() && like(search.getIncomingGoodsNumber(), we.getWeNr()));
		return select(Store.get().wareneingangPositionen, pos -> receipts.stream().anyMatch(we -> we.getWeId() == pos.getWeId()));
	}
}
