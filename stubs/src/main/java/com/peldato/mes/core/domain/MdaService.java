// Stand-in for the suite's MDA service: headers (root keys), elements and their revisions, bindings.
package com.peldato.mes.core.domain;

import java.util.List;
import java.util.Map;

import com.peldato.mes.core.domain.entity.GloRcRevisionDO;
import com.peldato.mes.core.domain.entity.WdupAenderungsnummern;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKey;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKeyInfo;

public interface MdaService
{
	List<MDARootKeyInfo> mdaGetRootKeyByRootKeyInfo(ItacMesSessionContext ctx, MDARootKeyInfo criteria) throws Exception;

	List<MDARootKeyInfo> mdaGetUsage(ItacMesSessionContext ctx, MDARevision revision) throws Exception;

	List<MDARevision> mdaFindElementByRootKeyInfo(ItacMesSessionContext ctx, MDARootKeyInfo header) throws Exception;

	@SuppressWarnings("rawtypes")
	List<MDARevision> mdaFindBoundMDAElements(ItacMesSessionContext ctx, Map criteria, int filterTyp, String name, String groupIds) throws Exception;

	List<MDARevision> mdaGetMdaElementsByMdaGroupIds(ItacMesSessionContext ctx, long[] groupIds, long werkId) throws Exception;

	MDARevision mdaUnlock(ItacMesSessionContext ctx, MDARevision revision) throws Exception;

	List<MDARevision> mdaFindElementByElementId(ItacMesSessionContext ctx, long elementId) throws Exception;

	List<MDARevision> mdaFindElementByVersId(ItacMesSessionContext ctx, long versId) throws Exception;

	int getHighestVersionForRcRevision(ItacMesSessionContext ctx, GloRcRevisionDO revision) throws Exception;

	MDARevision mdaLoad(ItacMesSessionContext ctx, MDARevision revision) throws Exception;

	MDARevision mdaActivateElement(ItacMesSessionContext ctx, MDARevision revision, long unused, boolean protectedPermission) throws Exception;

	MDARootKey mdaUnbindMdaRevisionsFromRootKey(ItacMesSessionContext ctx, MDARootKey header, List<MDARevision> revisions, long persId,
		WdupAenderungsnummern erpNr) throws Exception;

	MDARootKey mdaReplaceInstruktionElement(ItacMesSessionContext ctx, MDARootKey header, MDARevision newElem, MDARevision oldElem, long persId,
		boolean activate, WdupAenderungsnummern erpNr) throws Exception;

	boolean mdaUncheckout(ItacMesSessionContext ctx, MDARevision revision) throws Exception;

	MDARootKeyInfo mdaCreateMDARootKey(ItacMesSessionContext ctx, MDARootKeyInfo header, long persId) throws Exception;
}
