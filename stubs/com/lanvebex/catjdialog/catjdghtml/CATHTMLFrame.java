// Stand-in for the host's web-dialog toolkit (com.lanvebex.catjdialog), which no registry serves.
package com.lanvebex.catjdialog.catjdghtml;

/**
 * A frame of the page that shows a dialog.
 */
public class CATHTMLFrame
{
	private final	String	path	;

	public	CATHTMLFrame ( final String path )
	{
		this . path	= path ;
	}

	/**
	 * Returns the JavaScript path of the frame.
	 */
	public String	getPath ( )
	{
		return ( path ) ;
	}
}
