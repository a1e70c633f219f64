// Stand-in for the host's web-dialog toolkit (com.lanvebex.catjdialog), which no registry serves.
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATSessionManager;

import java.util.Hashtable;

/**
 * The dialog manager of an HTML session: it knows the frame that shows each dialog.
 */
public class CATHTMLSessionManager extends CATSessionManager
{
	private final	Hashtable<CATDialog, CATHTMLFrame>	frames	= new Hashtable<CATDialog, CATHTMLFrame> ( ) ;

	public void	setJdgFrame ( final CATDialog dialog , final CATHTMLFrame frame )
	{
		frames . put ( dialog , frame ) ;
	}

	public CATHTMLFrame	getJdgFrame ( final CATDialog dialog )
	{
		return ( frames . get ( dialog ) ) ;
	}
}
