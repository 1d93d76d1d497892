// Stand-in for the suite's MDA toolkit: what every MDA element editor offers.
package com.peldato.mes.gui.basic.mda;

import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MdaGroup;

public interface MDAEditorInterface
{
	/** Modes: 0 view, 1 edit, 2 new, 3 activate/validate, 4 edit light (recipe rows), 5 deactivate. */
	int VIEW = 0, EDIT = 1, NEW = 2, ACTIVATE = 3, EDIT_LIGHT = 4, DEACTIVATE = 5;

	/** Loads the revision into the editor; false = refused (nothing to show). */
	boolean load(MDARevision rev, int mode);

	/** The saved or created revision after OK, null after Cancel. */
	MDARevision getMDARevision();

	/** Presets the group of a new element: the group (null = the type's root group) and its path texts. */
	void setDefaultMDAGroup(MdaGroup group, String groupPath, String fullGroupPath);
}
