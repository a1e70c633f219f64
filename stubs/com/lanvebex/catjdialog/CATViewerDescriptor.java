// Stand-in for the host's web-dialog toolkit (com.lanvebex.catjdialog), which no registry serves.
package com.lanvebex.catjdialog;

/**
 * Describes one viewer of a viewer dialog.
 */
public class CATViewerDescriptor
{
	private final	String	viewerID	;

	public	CATViewerDescriptor ( final String viewerID )
	{
		this . viewerID	= viewerID ;
	}

	public String	getViewerID ( )
	{
		return ( viewerID ) ;
	}
}
