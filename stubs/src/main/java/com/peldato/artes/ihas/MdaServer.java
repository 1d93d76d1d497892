// Stand-in for the suite's MDA and workflow services: headers, element revisions, bindings and release processes, kept in the Store.
package com.peldato.artes.ihas;

import static com.peldato.artes.ihas.Store.like;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

import com.peldato.mes.core.domain.ItacMesSessionContext;
import com.peldato.mes.core.domain.MdaService;
import com.peldato.mes.core.domain.WorkflowService;
import com.peldato.mes.core.domain.entity.*;
import com.peldato.mes.core.domain.mig.dataobjects.bde.*;
import com.peldato.mes.core.domain.mig.dataobjects.glo.*;
import com.peldato.mes.core.domain.mig.dataobjects.mda.*;
import com.peldato.mes.core.domain.mig.dataobjects.mda.recipe.RcData;
import com.peldato.mes.core.domain.mig.dataobjects.workflow.WfProcess;
import com.peldato.mes.gui.treemodel.data.*;
import com.peldato.resource.ResourcePool;
import com.peldato.util.container.BackupList;

/**
 * Revisions: versId > 0 checked in, < 0 a working revision held by editUserId; a check-in turns the sign.
 * Headers hold revisions through Store.bindings (one revision per element and header). Every answer is a
 * copy, so callers may change what they get; writes go through the methods here.
 * The public methods beyond the two interfaces serve the editors and workflow dialogs; they throw
 * IllegalStateException when the store refuses.
 */
public class MdaServer implements MdaService, WorkflowService
{
	private static final MdaServer INSTANCE = new MdaServer();
	private static final Set<String> NOT_KEY = new HashSet<>(Arrays.asList("headerId", "userId", "mdaElementCount", "pmType", "pmClass"));
	private static final Comparator<MDARevision> BY_VERSION = Comparator.comparingLong(MDARevision::getId)
		.thenComparingInt(MDARevision::getVersMajor).thenComparingInt(MDARevision::getVersMinor);

	public static MdaServer instance()
	{
		return INSTANCE;
	}

	private static Store store()
	{
		return Store.get();
	}

	@Override
	public synchronized List<MDARootKeyInfo> mdaGetRootKeyByRootKeyInfo(ItacMesSessionContext ctx, MDARootKeyInfo criteria)
	{
		return store().rootKeys.stream().map(this::describe).filter(info -> matches(criteria, info)).collect(Collectors.toList());
	}

	/** The headers the revision is bound to. */
	@Override
	public synchronized List<MDARootKeyInfo> mdaGetUsage(ItacMesSessionContext ctx, MDARevision revision)
	{
		return store().rootKeys.stream().filter(stored -> store().bindings.stream()
			.anyMatch(b -> b.headerId == stored.getParent().getHeaderId() && b.versId == revision.getVersId())).map(this::describe).collect(Collectors.toList());
	}

	@Override
	public synchronized List<MDARevision> mdaFindElementByRootKeyInfo(ItacMesSessionContext ctx, MDARootKeyInfo header)
	{
		MDARootKeyInfo stored = header(header.getParent());
		return stored == null ? new ArrayList<>() : copies(bound(stored.getParent().getHeaderId()));
	}

	@Override
	public synchronized MDARootKeyInfo mdaCreateMDARootKey(ItacMesSessionContext ctx, MDARootKeyInfo header, long persId)
	{
		MDARootKey key = Store.copy(header.getParent());
		try
		{
			for (Field field : MDARootKey.class.getDeclaredFields())
			{
				field.setAccessible(true);
				Object value = field.get(key);
				if (value instanceof Number && ((Number) value).longValue() < 0 || "*".equals(value))
				{
					field.set(key, value instanceof String ? "" : value instanceof Long ? (Object) 0L : (Object) 0);
				}
			}
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException(ex);
		}
		key.setHeaderId(nextId(store().rootKeys, i -> i.getParent().getHeaderId()));
		key.setUserId(persId);
		MDARootKeyInfo stored = new MDARootKeyInfo();
		stored.setParent(key);
		stored.setRequestMDATyp(header.getRequestMDATyp());
		stored.setTestplanName("*".equals(header.getTestplanName()) ? "" : header.getTestplanName());
		stored.setTestplanVersion(header.getTestplanVersion());
		stored.setTeststepName("*".equals(header.getTeststepName()) ? "" : header.getTeststepName());
		store().rootKeys.add(stored);
		return describe(stored);
	}

	/**
	 * Binds the revision to the header (replacing another revision of the same element); null when either is not
	 * stored or another user locks the header.
	 */
	public synchronized MDARootKey bind(MDARootKeyInfo header, MDARevision revision, long persId)
	{
		MDARootKeyInfo stored = header(header.getParent());
		MDARevision target = stored(revision.getVersId());
		if (stored == null || target == null || stored.getLockedUserId() > 0 && stored.getLockedUserId() != persId)
		{
			return null;
		}
		long headerId = stored.getParent().getHeaderId();
		store().bindings.removeIf(b -> b.headerId == headerId && stored(b.versId) != null && stored(b.versId).getId() == target.getId());
		Store.Binding binding = new Store.Binding();
		binding.headerId = headerId;
		binding.versId = target.getVersId();
		store().bindings.add(binding);
		return describe(stored).getParent();
	}

	@Override
	public synchronized MDARootKey mdaUnbindMdaRevisionsFromRootKey(ItacMesSessionContext ctx, MDARootKey header, List<MDARevision> revisions, long persId,
		WdupAenderungsnummern erpNr)
	{
		MDARootKeyInfo stored = header(header);
		if (stored == null)
		{
			return null;
		}
		for (MDARevision revision : revisions)
		{
			store().bindings.removeIf(b -> b.headerId == stored.getParent().getHeaderId() && b.versId == revision.getVersId());
		}
		return describe(stored).getParent();
	}

	@Override
	public synchronized MDARootKey mdaReplaceInstruktionElement(ItacMesSessionContext ctx, MDARootKey header, MDARevision newElem, MDARevision oldElem,
		long persId, boolean activate, WdupAenderungsnummern erpNr) throws Exception
	{
		MDARootKeyInfo stored = header(header);
		if (stored == null)
		{
			throw new Exception("Header " + header.getHeaderId() + " not found");
		}
		mdaUnbindMdaRevisionsFromRootKey(ctx, header, Arrays.asList(oldElem), persId, erpNr);
		return bind(stored, newElem, persId);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public synchronized List<MDARevision> mdaFindBoundMDAElements(ItacMesSessionContext ctx, Map criteria, int filterTyp, String name, String groupIds)
	{
		Number typ = (Number) criteria.get(MDAAttribute.ATTR_ELEMENT_TYP);
		Number werk = (Number) criteria.get(MDAAttribute.ATTR_WERK_ID);
		Set<Long> groups = groupIds == null || groupIds.trim().isEmpty() ? null
			: Arrays.stream(groupIds.split(",")).map(id -> Long.valueOf(id.trim())).collect(Collectors.toSet());
		return select(rev -> (werk == null || rev.getWerkId() == werk.longValue()) && (typ == null || rev.getMdaTyp() == typ.intValue())
			&& (filterTyp == 0 || filterTyp == 1 && rev.isAktiv() || filterTyp == 2 && !rev.isAktiv() || filterTyp == 3 && rev.getVersId() < 0)
			&& like(name, rev.getName()) && (groups == null || groups.contains(rev.getGroupid())));
	}

	@Override
	public synchronized List<MDARevision> mdaGetMdaElementsByMdaGroupIds(ItacMesSessionContext ctx, long[] groupIds, long werkId)
	{
		return select(rev -> rev.getWerkId() == werkId && Arrays.stream(groupIds).anyMatch(id -> id == rev.getGroupid()));
	}

	@Override
	public synchronized List<MDARevision> mdaFindElementByElementId(ItacMesSessionContext ctx, long elementId)
	{
		return select(rev -> rev.getId() == elementId);
	}

	@Override
	public synchronized List<MDARevision> mdaFindElementByVersId(ItacMesSessionContext ctx, long versId)
	{
		return select(rev -> rev.getVersId() == versId);
	}

	@Override
	public synchronized int getHighestVersionForRcRevision(ItacMesSessionContext ctx, GloRcRevisionDO revision)
	{
		return store().elements.stream().filter(rev -> rev.getId() == revision.getElementId()).mapToInt(rev -> rev.getVersMajor() * 1000 + rev.getVersMinor())
			.max().orElse(0);
	}

	/** The revision with everything it holds (a recipe with its rows and its first header). */
	@Override
	public synchronized MDARevision mdaLoad(ItacMesSessionContext ctx, MDARevision revision)
	{
		MDARevision target = storedOrFail(revision);
		MDARevision result = copy(target);
		result.setLoaded(true);
		if (result instanceof MDARecipe)
		{
			store().bindings.stream().filter(b -> b.versId == target.getVersId()).findFirst()
				.ifPresent(b -> ((MDARecipe) result).setRootKey(Store.copy(header(b.headerId).getParent())));
		}
		return result;
	}

	/** Makes the revision the active one of its element. */
	@Override
	public synchronized MDARevision mdaActivateElement(ItacMesSessionContext ctx, MDARevision revision, long unused, boolean protectedPermission)
	{
		MDARevision target = storedOrFail(revision);
		checkProtection(target, protectedPermission);
		if (target.getVersId() < 0)
		{
			throw new IllegalStateException("A checked out revision cannot be activated: " + target.getName());
		}
		store().elements.stream().filter(rev -> rev.getId() == target.getId()).forEach(rev -> rev.setAktiv(false));
		target.setAktiv(true);
		return copy(target);
	}

	public synchronized MDARevision deactivate(MDARevision revision, boolean protectedPermission)
	{
		MDARevision target = storedOrFail(revision);
		checkProtection(target, protectedPermission);
		target.setAktiv(false);
		return copy(target);
	}

	@Override
	public synchronized MDARevision mdaUnlock(ItacMesSessionContext ctx, MDARevision revision)
	{
		MDARevision target = storedOrFail(revision);
		target.setEditUserId(0);
		return copy(target);
	}

	/** Deletes a working revision (versId < 0) that is free or held by revision.getUserId(); false for a checked-in one. */
	@Override
	public synchronized boolean mdaUncheckout(ItacMesSessionContext ctx, MDARevision revision)
	{
		MDARevision target = stored(revision.getVersId());
		if (target == null || target.getVersId() > 0)
		{
			return false;
		}
		checkHeldBy(target, revision.getUserId());
		store().elements.remove(target);
		store().bindings.removeIf(b -> b.versId == target.getVersId());
		return true;
	}

	/**
	 * A new working revision of the element, held by persId: minor version + 1, or for major the next major version .0;
	 * refused while the element has a working revision.
	 */
	public synchronized MDARevision checkout(MDARevision revision, boolean major, long persId)
	{
		MDARevision source = storedOrFail(revision);
		MDARevision working = first(store().elements, other -> other.getId() == source.getId() && other.getVersId() < 0);
		if (working != null)
		{
			throw new IllegalStateException(ResourcePool.getInstance().getMessage(93005, source.getName(), working.getVersName()));
		}
		List<MDARevision> all = select(rev -> rev.getId() == source.getId());
		MDARevision created = copy(source);
		created.setVersMajor(major ? all.stream().mapToInt(MDARevision::getVersMajor).max().getAsInt() + 1 : source.getVersMajor());
		created.setVersMinor(major ? 0 : all.stream().filter(rev -> rev.getVersMajor() == source.getVersMajor()).mapToInt(MDARevision::getVersMinor).max().getAsInt() + 1);
		created.setVersId(-nextVersId());
		store().elements.add(working(created, persId));
		return copy(created);
	}

	/** Checks a working revision in: its versId turns positive, the lock is freed and, without a workflow, it is released (state 10). */
	public synchronized MDARevision checkIn(MDARevision revision, long persId)
	{
		MDARevision target = storedOrFail(revision);
		if (target.getVersId() > 0)
		{
			throw new IllegalStateException(target.getName() + " is not checked out");
		}
		checkHeldBy(target, persId);
		turnPositive(target);
		newProcess(target, "Check-in: " + target.getName(), 10);
		target.setUserId(persId);
		return copy(target);
	}

	/** Stores what an editor changed: texts, content, dates, protection, group (for all revisions of the element) and recipe rows. */
	public synchronized MDARevision save(MDARevision revision)
	{
		MDARevision target = storedOrFail(revision);
		target.setName(revision.getName());
		target.setVersName(revision.getVersName());
		target.setVersDesc(revision.getVersDesc());
		target.setDesc(revision.getDesc());
		target.setInfo(revision.getInfo());
		target.setContent(revision.getContent());
		target.setAnlauf(revision.getAnlauf() == null ? target.getAnlauf() : revision.getAnlauf());
		target.setAuslauf(revision.getAuslauf() == null ? target.getAuslauf() : revision.getAuslauf());
		target.setProtectedElement(revision.isProtected());
		if (target instanceof MDARecipe && revision instanceof MDARecipe && ((MDARecipe) revision).getData() != null)
		{
			((MDARecipe) target).setData(((MDARecipe) copy(revision)).getData());
		}
		for (MDARevision rev : store().elements)
		{
			if (rev.getId() == target.getId())
			{
				rev.setGroupid(revision.getGroupid());
				rev.setGrouppath(store().groupPath(rev.getWerkId(), revision.getGroupid()));
				rev.setFullGroupPath(rev.getGrouppath());
			}
		}
		return copy(target);
	}

	/** Stores a new element (an MDARecipe for type 2) as working revision 1.0 held by persId. */
	public synchronized MDARevision create(MDARevision revision, long persId)
	{
		MDARevision created = revision.getMdaTyp() == 2 && !(revision instanceof MDARecipe) ? Store.copyFields(revision, new MDARecipe()) : copy(revision);
		if (created instanceof MDARecipe && ((MDARecipe) created).getData() == null)
		{
			((MDARecipe) created).setData(new BackupList<Object>(new ArrayList<>()));
		}
		created.setId(nextId(store().elements, MDARevision::getId));
		created.setVersId(-nextVersId());
		created.setVersMajor(1);
		created.setVersMinor(0);
		created.setAnlauf(created.getAnlauf() == null ? new java.util.Date() : created.getAnlauf());
		created.setAuslauf(created.getAuslauf() == null ? created.getAnlauf() : created.getAuslauf());
		created.setGrouppath(store().groupPath(created.getWerkId(), created.getGroupid()));
		created.setFullGroupPath(created.getGrouppath());
		store().elements.add(working(created, persId));
		return copy(created);
	}

	@Override
	public synchronized WfProcess wfGetProcess(ItacMesSessionContext ctx, long processId)
	{
		WfProcess process = process(processId);
		return process == null ? null : Store.copy(process);
	}

	/** Starts a release process of the given workflow for the revision; a working revision is checked in first. */
	public synchronized WfProcess wfStartProcess(MDARevision revision, long workflowId, long persId)
	{
		MDARevision target = storedOrFail(revision);
		checkHeldBy(target, persId);
		turnPositive(target);
		return Store.copy(newProcess(target, "Workflow " + workflowId + ": " + target.getName(), 1));
	}

	/** A process for the checked-in revision; a check-in without workflow gets one that is released at once. */
	private WfProcess newProcess(MDARevision target, String name, long state)
	{
		WfProcess process = new WfProcess();
		process.setProcessId(nextId(store().processes, WfProcess::getProcessId));
		process.setVersId(target.getVersId());
		process.setState(state);
		process.setName(name);
		store().processes.add(process);
		target.setWfProcessId(process.getProcessId());
		target.setWfState(state);
		return process;
	}

	/** Approves (state 10) or denies (state -10) the process and its revision. */
	public synchronized WfProcess wfDecide(WfProcess process, boolean approve)
	{
		WfProcess target = process(process.getProcessId());
		if (target == null)
		{
			throw new IllegalStateException("Workflow process " + process.getProcessId() + " not found");
		}
		target.setState(approve ? 10 : -10);
		MDARevision revision = stored(target.getVersId());
		if (revision != null)
		{
			revision.setWfState(target.getState());
		}
		return Store.copy(target);
	}

	private WfProcess process(long processId)
	{
		return first(store().processes, p -> p.getProcessId() == processId);
	}

	private MDARevision stored(long versId)
	{
		return first(store().elements, rev -> rev.getVersId() == versId);
	}

	private MDARevision storedOrFail(MDARevision revision)
	{
		MDARevision target = stored(revision.getVersId());
		if (target == null)
		{
			throw new IllegalStateException("Element revision " + revision.getVersId() + " not found");
		}
		return target;
	}

	private static void checkHeldBy(MDARevision target, long persId)
	{
		if (target.getEditUserId() != 0 && target.getEditUserId() != persId)
		{
			throw new IllegalStateException(target.getName() + " is checked out by user " + target.getEditUserId());
		}
	}

	private static void checkProtection(MDARevision target, boolean protectedPermission)
	{
		if (Boolean.TRUE.equals(target.isProtected()) && !protectedPermission)
		{
			throw new IllegalStateException(target.getName() + " is protected");
		}
	}

	private MDARevision working(MDARevision created, long persId)
	{
		created.setVersName(created.getVersMajor() + "." + created.getVersMinor());
		created.setEditUserId(persId);
		created.setUserId(persId);
		created.setAktiv(false);
		created.setWfState(0);
		created.setWfProcessId(0);
		created.setLoaded(false);
		return created;
	}

	private long nextVersId()
	{
		return nextId(store().elements, rev -> Math.abs(rev.getVersId()));
	}

	/** One more than the highest id of the records. */
	private static <T> long nextId(List<T> records, ToLongFunction<T> id)
	{
		return records.stream().mapToLong(id).max().orElse(0) + 1;
	}

	private void turnPositive(MDARevision target)
	{
		long old = target.getVersId();
		if (old < 0)
		{
			target.setVersId(-old);
			store().bindings.stream().filter(b -> b.versId == old).forEach(b -> b.versId = -old);
		}
		target.setEditUserId(0);
	}

	/** A copy; a recipe gets copies of its rows. */
	private static MDARevision copy(MDARevision revision)
	{
		MDARevision result = Store.copy(revision);
		if (result instanceof MDARecipe && ((MDARecipe) result).getData() != null)
		{
			List<Object> rows = new ArrayList<>();
			for (Object row : ((MDARecipe) result).getData().getList())
			{
				rows.add(Store.copy(row));
			}
			((MDARecipe) result).setData(new BackupList<Object>(rows));
		}
		return result;
	}

	private List<MDARevision> select(Predicate<MDARevision> filter)
	{
		return copies(store().elements.stream().filter(filter).collect(Collectors.toList()));
	}

	private static List<MDARevision> copies(List<MDARevision> revisions)
	{
		return revisions.stream().sorted(BY_VERSION).map(MdaServer::copy).collect(Collectors.toList());
	}

	private List<MDARevision> bound(long headerId)
	{
		return store().bindings.stream().filter(b -> b.headerId == headerId).map(b -> stored(b.versId)).filter(rev -> rev != null).collect(Collectors.toList());
	}

	private MDARootKeyInfo header(long headerId)
	{
		return first(store().rootKeys, i -> i.getParent().getHeaderId() == headerId);
	}

	/** The stored header with the key's id, or (id 0) the first with the same key values. */
	private MDARootKeyInfo header(MDARootKey key)
	{
		MDARootKeyInfo byId = key.getHeaderId() > 0 ? header(key.getHeaderId()) : null;
		return byId != null ? byId : first(store().rootKeys, i -> sameKey(i.getParent(), key));
	}

	private static boolean sameKey(MDARootKey a, MDARootKey b)
	{
		try
		{
			for (Field field : MDARootKey.class.getDeclaredFields())
			{
				field.setAccessible(true);
				if (!NOT_KEY.contains(field.getName()) && !String.valueOf(nz(field.get(a))).equals(String.valueOf(nz(field.get(b)))))
				{
					return false;
				}
			}
			return true;
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	private static Object nz(Object value)
	{
		return value == null ? "" : value;
	}

	private static <T> T first(List<T> records, Predicate<T> filter)
	{
		return records.stream().filter(filter).findFirst().orElse(null);
	}

	/** Runs the actions on the first record that passes the filter, if there is one. */
	@SafeVarargs
	private static <T> void with(List<T> records, Predicate<T> filter, Consumer<T>... actions)
	{
		T record = first(records, filter);
		for (int i = 0; record != null && i < actions.length; i++)
		{
			actions[i].accept(record);
		}
	}

	/** A copy of the stored header with the display texts of what it points to, its element count and its state. */
	private MDARootKeyInfo describe(MDARootKeyInfo stored)
	{
		Store s = store();
		MDARootKey key = Store.copy(stored.getParent());
		MDARootKeyInfo info = new MDARootKeyInfo();
		info.setParent(key);
		info.setRequestEwTyp(key.getEwTyp());
		info.setRequestMDATyp(stored.getRequestMDATyp());
		info.setLockedUserId(stored.getLockedUserId());
		info.setTestplanName(stored.getTestplanName());
		info.setTestplanVersion(stored.getTestplanVersion());
		info.setTeststepName(stored.getTeststepName());
		info.setStkHost(key.getStkHost());
		info.setChargeExt(key.getChargeNr() == null ? "" : key.getChargeNr());
		List<MDARevision> bound = bound(key.getHeaderId());
		key.setMdaElementCount(bound.size());
		bound.stream().filter(rev -> rev.getMdaTyp() == 7).findFirst().ifPresent(rev -> info.setInstructionName(rev.getName()));
		with(s.adis, a -> a.getObjectId() == key.getObjectId(), a -> info.setArtNr(a.getArtikel()), a -> info.setArtBez(a.getArtBez()));
		with(s.kapazitaeten, k -> k.kapId == key.getKapId(), k -> info.setKapNr(k.kapNr), k -> info.setKapBez(k.kapBez));
		with(s.maschGruppen, g -> g.maGrpId == key.getMaGrpId(), g -> info.setMaGrpNr(g.maGrpNr), g -> info.setMaGrpBez(g.maGrpBez));
		with(s.linien, l -> l.linieId == key.getLineId(), l -> info.setLineNr(l.linieNr), l -> info.setLineBez(l.linieBez));
		with(s.wdupPositions, p -> p.getId() == key.getWdupPosId(), p -> info.setAsNr(p.getAsNr()), p -> info.setAsBez(p.getAsBez()),
			p -> info.setAsAvo(p.getAsAvo()));
		with(s.wdupCatalogs, c -> c.getId() == key.getWdupCatalogId(), c -> info.setAsCatName(c.getName()), c -> info.setAsCatBez(c.getBezeichnung()));
		with(s.qsCodes, q -> key.getFehlArt() > 0 && q.getCode() == key.getFehlArt(), q -> info.setFehlerBez(q.getBezeichnung()));
		with(s.artgrps, g -> g.getArtgrpId() == key.getArtgrpId(), g -> info.setArtGrpNr(g.getArtgrp()), g -> info.setArtGrpBez(g.getBezeichnung()));
		with(s.advices, a -> a.getAdviceId() == key.getAdviceId(), a -> info.setAdvice(a.getAdvice()));
		with(s.containers, c -> c.getSnrMatId() == key.getSnrMatId(), c -> info.setSnrMatExt(c.getSnrMatExt()));
		with(s.equipments, e -> key.getPmId() > 0 ? e.getPmRefPmId() == key.getPmId()
			: !nz(key.getPmNr()).equals("") && nz(key.getPmNr()).equals(e.getPmRefPmNr()) && nz(key.getPmIndex()).equals(nz(e.getPmRefPmIndex())),
			e -> info.setEquipmentNr(e.getPmRefPmNr()), e -> info.setEquipmentNrExt(String.valueOf(nz(e.getPmRefPmNrExt()))), e -> info.setPmType(e.getPmRefPmType()));
		with(s.wareneingaenge, w -> w.getWeId() == key.getWeId(), w -> info.setWeNr(w.getWeNr()));
		with(s.seriennummern, n -> n.getChargeSnrSnrId() == key.getSnrId(), n -> info.setSnrExt(n.getChargeSnrSnrExt()));
		with(s.components, c -> c.getId() == key.getComponentId(), c -> info.setResourceName(c.getName()), c -> info.setResourceDescription(c.getDescription()));
		describeTestplan(stored, info);
		WdupRef wdup = first(s.wdups, w -> w.getWdupId() == key.getWdupId());
		info.setReleased(wdup == null || wdup.isReleased());
		info.setChangable(wdup == null || !wdup.isReleased() && wdup.getWfProcessId() == 0);
		if (wdup != null)
		{
			info.setArtWdupNr(wdup.getWdupNr());
			info.setArtWdupBez(wdup.getWdupBez());
			info.setArtWdupALT(wdup.getAlt());
			info.setArtWdupVERS(String.valueOf(wdup.getVers()));
			info.setArtWdupERPChangeNo(String.valueOf(nz(wdup.getErpChangeNo())));
			info.setArtWdupObjectId(wdup.getObjectId());
			info.setWdupAktiv(wdup.isAktiv());
			info.setWdupMaxVers(String.valueOf(s.wdups.stream().filter(w -> w.getWdupNr().equals(wdup.getWdupNr()) && w.getAlt().equals(wdup.getAlt()))
				.mapToInt(WdupRef::getVers).max().getAsInt()));
			WfProcess process = process(wdup.getWfProcessId());
			info.setWfState(process == null ? 0 : process.getState());
		}
		return info;
	}

	/**
	 * A test plan header (EW 124, 125): its test plan is the plant's stored element of that name, of the header's major
	 * version when one is given; the header covers those revisions, the highest is the head, and its recipe row named by
	 * the test step is the step (attributive for 124, variable for 125). Nothing when no such element is stored.
	 */
	private void describeTestplan(MDARootKeyInfo stored, MDARootKeyInfo info)
	{
		if (nz(stored.getTestplanName()).equals(""))
		{
			return;
		}
		List<MDARevision> plan = select(rev -> rev.getWerkId() == stored.getParent().getWerkId() && rev.getName().equals(stored.getTestplanName())
			&& (stored.getTestplanVersion() == null || rev.getVersMajor() == stored.getTestplanVersion()));
		if (plan.isEmpty())
		{
			return;
		}
		MDARevision head = plan.get(plan.size() - 1);
		info.setTpHead(head);
		info.setTpVersFrom(plan.get(0).getVersName());
		info.setTpVersTo(head.getVersName());
		RcData step = head instanceof MDARecipe ? (RcData) first(((MDARecipe) head).getData().getList(), row -> ((RcData) row).getName().equals(stored.getTeststepName())) : null;
		if (stored.getParent().getEwTyp() == 124)
		{
			info.setTpaData(step);
		}
		else
		{
			info.setRcData(step);
		}
	}

	/**
	 * The search rules: same plant; EW type and MDA type when requested (the MDA type of the header or of
	 * a bound revision); capacity, machine group and line -1 = any, else equal (0 = the header has none);
	 * BOM version and fart -1 = any; other ids 0 or -1 = any; texts with '*' as wildcard.
	 */
	private boolean matches(MDARootKeyInfo c, MDARootKeyInfo d)
	{
		MDARootKey ck = c.getParent();
		MDARootKey k = d.getParent();
		return ck.getWerkId() == k.getWerkId() && (c.getRequestEwTyp() <= 0 || c.getRequestEwTyp() == k.getEwTyp())
			&& (c.getRequestMDATyp() <= 0 || c.getRequestMDATyp() == d.getRequestMDATyp()
				|| bound(k.getHeaderId()).stream().anyMatch(rev -> rev.getMdaTyp() == c.getRequestMDATyp()))
			&& (ck.getKapId() < 0 || ck.getKapId() == k.getKapId()) && (ck.getMaGrpId() < 0 || ck.getMaGrpId() == k.getMaGrpId())
			&& (ck.getLineId() < 0 || ck.getLineId() == k.getLineId()) && (ck.getStkVers() < 0 || ck.getStkVers() == k.getStkVers())
			&& (ck.getFart() < 0 || ck.getFart() == k.getFart()) && id(ck.getFehlArt(), k.getFehlArt()) && id(ck.getArtgrpId(), k.getArtgrpId())
			&& id(ck.getAdviceId(), k.getAdviceId()) && id(ck.getSnrMatId(), k.getSnrMatId()) && id(ck.getPmId(), k.getPmId())
			&& id(ck.getWeId(), k.getWeId()) && id(ck.getWePos(), k.getWePos()) && id(ck.getSnrId(), k.getSnrId())
			&& like(c.getArtNr(), d.getArtNr()) && like(c.getArtBez(), d.getArtBez()) && like(c.getArtWdupNr(), d.getArtWdupNr())
			&& like(c.getArtWdupBez(), d.getArtWdupBez()) && like(c.getAsCatName(), d.getAsCatName()) && like(c.getAsCatBez(), d.getAsCatBez())
			&& like(c.getChargeExt(), d.getChargeExt()) && like(c.getAsNr(), d.getAsNr()) && like(c.getAsBez(), d.getAsBez()) && like(c.getAsAvo(), d.getAsAvo())
			&& like(ck.getStkHost(), k.getStkHost()) && like(c.getFehlerBez(), d.getFehlerBez()) && like(c.getSnrMatExt(), d.getSnrMatExt())
			&& like(ck.getPmNr(), d.getEquipmentNr()) && like(c.getEquipmentNrExt(), d.getEquipmentNrExt()) && like(ck.getPmIndex(), k.getPmIndex())
			&& like(c.getWeNr(), d.getWeNr()) && like(c.getSnrExt(), d.getSnrExt()) && like(c.getResourceName(), d.getResourceName())
			&& like(c.getResourceDescription(), d.getResourceDescription()) && like(c.getAdvice(), d.getAdvice())
			&& like(c.getTestplanName(), d.getTestplanName()) && like(c.getTeststepName(), d.getTeststepName())
			&& (c.getTestplanVersion() == null || c.getTestplanVersion().equals(d.getTestplanVersion()));
	}

	private static boolean id(long criterion, long value)
	{
		return criterion <= 0 || criterion == value;
	}
}
