// Stand-in for the suite's workflow service: the release processes of MDA element revisions.
package com.peldato.mes.core.domain;

import com.peldato.mes.core.domain.mig.dataobjects.workflow.WfProcess;

public interface WorkflowService
{
	/** The process, or null when there is none with that id. */
	WfProcess wfGetProcess(ItacMesSessionContext ctx, long processId) throws Exception;
}
