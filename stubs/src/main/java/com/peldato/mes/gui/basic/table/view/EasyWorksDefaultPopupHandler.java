// Stand-in for the suite's table toolkit: popup handler of a table.
package com.peldato.mes.gui.basic.table.view;

import com.peldato.gui.util.swing.EWPopupHandler;

public interface EasyWorksDefaultPopupHandler extends EWPopupHandler
{
}
