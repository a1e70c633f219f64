// Stand-in for the host's web-dialog toolkit (com.lanvebex.catjdialog), which no registry serves.
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATSession;

/**
 * Renders the dialogs of a session for one browser.
 */
public class CATHTMLRenderer
{
	private final	CATSession		session	;
	private final	CATHTMLBrowser	browser	;

	public	CATHTMLRenderer ( final CATSession session , final CATHTMLBrowser browser )
	{
		this . session	= session ;
		this . browser	= browser ;
	}

	public String	getName ( final CATDialog dialog )
	{
		return ( dialog . getName ( ) ) ;
	}

	public CATHTMLBrowser	getBrowser ( )
	{
		return ( browser ) ;
	}

	/**
	 * Returns the URI of an icon under the session's resource URI (setting "CATDialogResourceURI").
	 */
	public String	getIconURI ( final String icon )
	{
		return ( session . getEnv ( ) . getValue ( "CATDialogResourceURI" , "" ) + icon ) ;
	}
}
