// Stand-in for the host's web-dialog toolkit (com.lanvebex.catjdialog), which no registry serves.
package com.lanvebex.catjdialog;

/**
 * The rectangle that a dialog takes on the page.
 */
public class CATRect
{
	public final	int	x , y , width , height ;

	public	CATRect ( final int x , final int y , final int width , final int height )
	{
		this . x		= x ;
		this . y		= y ;
		this . width	= width ;
		this . height	= height ;
	}
}
