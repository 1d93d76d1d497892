// Stand-in for the suite's GUI toolkit: where a reported error came from.
package com.peldato.gui.exception;

public enum ExceptionSource
{
	CLIENT, SERVER
}
