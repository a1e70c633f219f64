// Stand-in for the host's web-dialog toolkit (com.lanvebex.catjdialog), which no registry serves.
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjsystem.CATSession;

/**
 * The themes of the dialogs.
 */
public class CATTheme
{
	/**
	 * Returns the theme that the session's setting "CATDialogTheme" names.
	 */
	public static String	getThemeName ( final CATSession session )
	{
		return ( session . getEnv ( ) . getValue ( "CATDialogTheme" , null ) ) ;
	}
}
