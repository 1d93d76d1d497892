// Stand-in for the suite's database: the one in-memory store of the stand-in server, filled from the seed file /mda-seed.txt.
package com.peldato.artes.ihas;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.peldato.mes.core.config.domain.PlantConfigItem;
import com.peldato.mes.core.domain.entity.*;
import com.peldato.mes.core.domain.mig.dataobjects.bde.*;
import com.peldato.mes.core.domain.mig.dataobjects.bom.StkHeader;
import com.peldato.mes.core.domain.mig.dataobjects.glo.*;
import com.peldato.mes.core.domain.mig.dataobjects.mda.*;
import com.peldato.mes.core.domain.mig.dataobjects.mda.recipe.RcData;
import com.peldato.mes.core.domain.mig.dataobjects.workflow.WfProcess;
import com.peldato.mes.gui.treemodel.data.*;
import com.peldato.mes.ml.domain.entity.IncomingGoodPosJoin;
import com.peldato.util.container.BackupList;

/**
 * One list per kind of record. Seed lines read "Kind|field=value|...", the kind being the simple class name.
 * Special kinds: MDARootKey (a header: keys of MDARootKey go to the key, the others such as requestMDATyp
 * or lockedUserId to its MDARootKeyInfo), Binding (headerId, versId: a revision bound to a header) and
 * RcData (a recipe row; its key versId names the MDARecipe it belongs to). Tests may add records with add(lines).
 */
public final class Store
{
	/** A revision bound to a header. */
	public static class Binding
	{
		public long headerId;
		public long versId;
	}

	private static Store instance;

	public final List<BdeWerkDO> werke = new ArrayList<>();
	public final List<Adis> adis = new ArrayList<>();
	public final List<Artgrp> artgrps = new ArrayList<>();
	public final List<StkHeader> stkHeaders = new ArrayList<>();
	public final List<WdupRef> wdups = new ArrayList<>();
	public final List<WdupPos> wdupPositions = new ArrayList<>();
	public final List<WdupCatalog> wdupCatalogs = new ArrayList<>();
	public final List<Charge> charges = new ArrayList<>();
	public final List<Advice> advices = new ArrayList<>();
	public final List<Linie> linien = new ArrayList<>();
	public final List<MaschGruppe> maschGruppen = new ArrayList<>();
	public final List<Kapazitaet> kapazitaeten = new ArrayList<>();
	public final List<QsCode> qsCodes = new ArrayList<>();
	public final List<GloPmTypeDO> pmTypes = new ArrayList<>();
	public final List<GloPmRefWithGloAdisAndGloArtGrpJoinObject> equipments = new ArrayList<>();
	public final List<MlChargeSnrMatDO> containers = new ArrayList<>();
	public final List<MlWareneingangDO> wareneingaenge = new ArrayList<>();
	public final List<IncomingGoodPosJoin> wareneingangPositionen = new ArrayList<>();
	public final List<GloChargeSnrWithBdeChargeJoinObject> seriennummern = new ArrayList<>();
	public final List<BdeComponentDO> components = new ArrayList<>();
	public final List<PlantConfigItem> plantConfigs = new ArrayList<>();
	public final List<WerkKonfig> werkKonfigs = new ArrayList<>();
	public final List<MdaGroup> mdaGroups = new ArrayList<>();
	public final List<WdupAenderungsnummern> erpNummern = new ArrayList<>();
	public final List<MDARevision> elements = new ArrayList<>();
	public final List<MDARootKeyInfo> rootKeys = new ArrayList<>();
	public final List<WfProcess> processes = new ArrayList<>();
	public final List<Binding> bindings = new ArrayList<>();

	private final Map<String, Class<?>> types = new HashMap<>();
	private final Map<String, List<?>> kinds = new HashMap<>();

	private Store()
	{
		Object[] pairs = { BdeWerkDO.class, werke, Adis.class, adis, Artgrp.class, artgrps, StkHeader.class, stkHeaders, WdupRef.class, wdups,
			WdupPos.class, wdupPositions, WdupCatalog.class, wdupCatalogs, Charge.class, charges, Advice.class, advices, Linie.class, linien,
			MaschGruppe.class, maschGruppen, Kapazitaet.class, kapazitaeten, QsCode.class, qsCodes, GloPmTypeDO.class, pmTypes,
			GloPmRefWithGloAdisAndGloArtGrpJoinObject.class, equipments, MlChargeSnrMatDO.class, containers, MlWareneingangDO.class, wareneingaenge,
			IncomingGoodPosJoin.class, wareneingangPositionen, GloChargeSnrWithBdeChargeJoinObject.class, seriennummern, BdeComponentDO.class, components,
			PlantConfigItem.class, plantConfigs, WerkKonfig.class, werkKonfigs, MdaGroup.class, mdaGroups, WdupAenderungsnummern.class, erpNummern,
			MDARevision.class, elements, MDARecipe.class, elements, MDARootKey.class, rootKeys, WfProcess.class, processes, Binding.class, bindings,
			RcData.class, null };
		for (int i = 0; i < pairs.length; i += 2)
		{
			types.put(((Class<?>) pairs[i]).getSimpleName(), (Class<?>) pairs[i]);
			kinds.put(((Class<?>) pairs[i]).getSimpleName(), (List<?>) pairs[i + 1]);
		}
	}

	public static synchronized Store get()
	{
		if (instance == null)
		{
			Store store = new Store();
			store.load("/mda-seed.txt");
			instance = store;
		}
		return instance;
	}

	/** Throws the store away and loads the seed again (tests). */
	public static synchronized void reset()
	{
		instance = null;
		get();
	}

	/** True when pattern is null, empty or "*", or value matches it with '*' as wildcard, ignoring case. */
	public static boolean like(String pattern, String value)
	{
		if (pattern == null || pattern.isEmpty() || pattern.equals("*"))
		{
			return true;
		}
		String[] parts = pattern.split("\\*", -1);
		StringBuilder regex = new StringBuilder(Pattern.quote(parts[0]));
		for (int i = 1; i < parts.length; i++)
		{
			regex.append(".*").append(Pattern.quote(parts[i]));
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value == null ? "" : value).matches();
	}

	/** The names of the plant's group and its parents, root first, joined by '/' (group ids repeat across plants). */
	public String groupPath(long werkId, long groupId)
	{
		for (MdaGroup group : mdaGroups)
		{
			if (group.getGroupId() == groupId && (group.getWerkId() == werkId || group.getWerkId() == 0))
			{
				return group.getParentId() > 0 && group.getParentId() != groupId ? groupPath(werkId, group.getParentId()) + "/" + group.getName() : group.getName();
			}
		}
		return "";
	}

	/** A field-by-field copy of a data object (shallow: lists and nested objects are shared). */
	@SuppressWarnings("unchecked")
	static <T> T copy(T source)
	{
		try
		{
			return (T) copyFields(source, create(source.getClass()));
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/** Copies every field the source's class declares or inherits into the target (of that class or a subclass). */
	static <T> T copyFields(Object source, T target)
	{
		try
		{
			for (Class<?> type = source.getClass(); type != Object.class; type = type.getSuperclass())
			{
				for (Field field : type.getDeclaredFields())
				{
					if (!Modifier.isStatic(field.getModifiers()))
					{
						field.setAccessible(true);
						field.set(target, field.get(source));
					}
				}
			}
			return target;
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	private static Object create(Class<?> type) throws ReflectiveOperationException
	{
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	private void load(String resource)
	{
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8)))
		{
			add(reader.lines().toArray(String[]::new));
		}
		catch (java.io.IOException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/** Adds records given as seed lines (groups before their elements, a recipe before its rows). */
	@SuppressWarnings("unchecked")
	public synchronized void add(String... lines)
	{
		for (String line : lines)
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
			{
				continue;
			}
			try
			{
				String[] parts = line.split("\\|");
				Map<String, String> values = new LinkedHashMap<>();
				for (int i = 1; i < parts.length; i++)
				{
					values.put(parts[i].substring(0, parts[i].indexOf('=')).trim(), parts[i].substring(parts[i].indexOf('=') + 1));
				}
				Object record = create(types.get(parts[0]));
				Map<String, String> rest = fill(record, values);
				MDARootKeyInfo info = new MDARootKeyInfo();
				if (record instanceof MDARootKey)
				{
					info.setParent((MDARootKey) record);
					rest = fill(info, rest);
				}
				String versId = record instanceof RcData ? rest.remove("versId") : null;
				if (record instanceof MDARootKey)
				{
					rootKeys.add(info);
				}
				else if (record instanceof RcData)
				{
					elements.stream().filter(rev -> rev.getVersId() == Long.parseLong(versId)).map(rev -> ((MDARecipe) rev).getData().getList()).findFirst().get()
						.add(record);
				}
				else
				{
					((List<Object>) kinds.get(parts[0])).add(record);
				}
				if (record instanceof MDARevision)
				{
					MDARevision rev = (MDARevision) record;
					if (rev instanceof MDARecipe)
					{
						((MDARecipe) rev).setData(new BackupList<Object>(new ArrayList<>()));
					}
					rev.setAnlauf(rev.getAnlauf() == null ? new Date(0) : rev.getAnlauf());
					rev.setAuslauf(rev.getAuslauf() == null ? new Date(0) : rev.getAuslauf());
					rev.setGrouppath(groupPath(rev.getWerkId(), rev.getGroupid()));
					rev.setFullGroupPath(rev.getGrouppath());
				}
			}
			catch (Exception ex)
			{
				throw new IllegalArgumentException("seed line " + line + ": " + ex, ex);
			}
		}
	}

	/** Sets the fields named by the keys; returns the keys the record has no field for. */
	private static Map<String, String> fill(Object record, Map<String, String> values) throws Exception
	{
		Map<String, String> rest = new LinkedHashMap<>();
		for (Map.Entry<String, String> entry : values.entrySet())
		{
			Field field = null;
			for (Class<?> type = record.getClass(); field == null && type != Object.class; type = type.getSuperclass())
			{
				for (Field candidate : type.getDeclaredFields())
				{
					field = candidate.getName().equals(entry.getKey()) ? candidate : field;
				}
			}
			if (field == null)
			{
				rest.put(entry.getKey(), entry.getValue());
				continue;
			}
			field.setAccessible(true);
			field.set(record, parse(field.getType(), entry.getValue()));
		}
		return rest;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object parse(Class<?> type, String text) throws Exception
	{
		if (type == String.class)
		{
			return text;
		}
		if (text.isEmpty())
		{
			return type.isPrimitive() ? parse(type, type == boolean.class ? "false" : type == char.class ? " " : "0") : null;
		}
		if (type == long.class || type == Long.class)
		{
			return Long.valueOf(text);
		}
		if (type == int.class || type == Integer.class)
		{
			return Integer.valueOf(text);
		}
		if (type == double.class || type == Double.class)
		{
			return Double.valueOf(text);
		}
		if (type == boolean.class || type == Boolean.class)
		{
			return Boolean.valueOf(text);
		}
		if (type == char.class || type == Character.class)
		{
			return Character.valueOf(text.charAt(0));
		}
		if (type == Date.class)
		{
			return new SimpleDateFormat("yyyy-MM-dd").parse(text);
		}
		if (type.isEnum())
		{
			return Enum.valueOf((Class<Enum>) type, text);
		}
		throw new IllegalArgumentException("no parser for " + type);
	}
}
