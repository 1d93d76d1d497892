// Stand-in for the suite's permission constants: one number per user permission.
package com.peldato.mes.util.constants;

public class UserPermission
{
	public static final long BIT_ADM_BERECHTIGUNG_MDA_VIEW = 1;
	public static final long BIT_ADM_BERECHTIGUNG_MDA_EDIT = 2;
	public static final long BIT_ADM_BERECHTIGUNG_MDA_EDIT_TREE = 3;
	public static final long BIT_ADM_BERECHTIGUNG_MDA_DEACTIVATE = 4;
	public static final long BIT_ADM_BERECHTIGUNG_STAMMDATEN_WDUP_EDIT = 5;
	public static final long BIT_PERM7_ADM_MDA_EDIT_SCRIPT = 6;
	public static final long BIT_PERM7_ADM_MDA_EDIT_PROTECTED = 7;
}
