// Stand-in for the host's web-dialog toolkit (com.lanvebex.catjdialog), which no registry serves.
package com.lanvebex.catjdialog.catjdghtml;

/**
 * The client's browser: its user agent, and its type (1 for a browser that takes the object tag).
 */
public class CATHTMLBrowser
{
	private final	String	userAgent	;
	private final	int		type		;

	public	CATHTMLBrowser ( final String userAgent , final int type )
	{
		this . userAgent	= userAgent ;
		this . type			= type ;
	}

	public String	getUserAgent ( )
	{
		return ( userAgent ) ;
	}

	public int	getType ( )
	{
		return ( type ) ;
	}
}
