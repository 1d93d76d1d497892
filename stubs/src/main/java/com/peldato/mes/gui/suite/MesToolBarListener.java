// Stand-in for the suite's tool bar listener mark: a method the tool bar calls for the named actions.
package com.peldato.mes.gui.suite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MesToolBarListener
{
	MesToolBarAction[] value();
}
