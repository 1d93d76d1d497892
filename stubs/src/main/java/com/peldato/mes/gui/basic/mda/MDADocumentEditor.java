// Stand-in for the suite's MDA toolkit: the editor of document and script elements (types 8, 13, 14): their text in a fixed-width font.
package com.peldato.mes.gui.basic.mda;

import java.awt.Font;

public class MDADocumentEditor extends MDAElementEditor
{
	private static final long serialVersionUID = 1L;

	public MDADocumentEditor(int mdaTyp)
	{
		super(mdaTyp);
		txt_content.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		txt_content.setRows(20);
	}
}
