// Stand-in for the host's web-dialog toolkit (com.lanvebex.catjdialog), which no registry serves.
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

import java.util.Hashtable;

/**
 * The dialog manager of a session, as the host set it.
 */
public class CATSessionManager
{
	private static final	Hashtable<CATSession, CATSessionManager>	managers	= new Hashtable<CATSession, CATSessionManager> ( ) ;

	public static void	setSessionManager ( final CATSession session , final CATSessionManager manager )
	{
		managers . put ( session , manager ) ;
	}

	public static CATSessionManager	getSessionManager ( final CATSession session )
	{
		return ( managers . get ( session ) ) ;
	}
}
