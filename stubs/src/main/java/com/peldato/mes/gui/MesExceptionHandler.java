// Stand-in for the suite's exception handler: shows an error from the client or the server.
package com.peldato.mes.gui;

import com.peldato.gui.exception.ExceptionSource;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;

public class MesExceptionHandler
{
	public static void processThrowable(Throwable th, ExceptionSource source)
	{
		StandardDialog.showErrorMessage(th);
	}
}
