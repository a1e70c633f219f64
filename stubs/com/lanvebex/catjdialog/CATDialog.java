// Stand-in for the host's web-dialog toolkit (com.lanvebex.catjdialog), which no registry serves.
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

/**
 * A dialog of a session, under the name that the renderer gives it.
 */
public class CATDialog
{
	private final	CATSession	session	;
	private final	String		name	;

	public	CATDialog ( final CATSession session , final String name )
	{
		this . session	= session ;
		this . name		= name ;
	}

	public CATSession	getSession ( )
	{
		return ( session ) ;
	}

	public String	getName ( )
	{
		return ( name ) ;
	}
}
