// Stand-in for the suite's GUI exception handler: shows a caught exception to the user.
package com.peldato.mes.gui.basic.exception;

import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;

public class EwExceptionHandlerGUI
{
	public static EwExceptionHandlerGUI instance(Object owner)
	{
		return new EwExceptionHandlerGUI();
	}

	public void consumeAll(Exception ex)
	{
		StandardDialog.showErrorMessage(ex);
	}
}
