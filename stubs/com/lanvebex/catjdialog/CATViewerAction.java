// Stand-in for the host's web-dialog toolkit (com.lanvebex.catjdialog), which no registry serves.
package com.lanvebex.catjdialog;

/**
 * An action for a viewer: 0 creates a 3D viewer, 1 a 2D viewer, another type activates the viewer of
 * getViewerID; the documents are loaded, then the scripts run.
 */
public class CATViewerAction
{
	private final	int			type		;
	private final	String		viewerID	;
	private final	String[]	documents	;
	private final	String[]	scripts		;

	public	CATViewerAction ( final int type , final String viewerID , final String[] documents , final String[] scripts )
	{
		this . type			= type ;
		this . viewerID		= viewerID ;
		this . documents	= documents ;
		this . scripts		= scripts ;
	}

	public int	getType ( )
	{
		return ( type ) ;
	}

	public String	getViewerID ( )
	{
		return ( viewerID ) ;
	}

	public String[]	getDocuments ( )
	{
		return ( documents ) ;
	}

	public String[]	getScripts ( )
	{
		return ( scripts ) ;
	}
}
