// Stand-in for the host's web-dialog toolkit (com.lanvebex.catjdialog), which no registry serves.
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

/**
 * A 3D viewer dialog.
 */
public class CAT3DViewer extends CATViewer
{
	public	CAT3DViewer ( final CATSession session , final String name , final String uuid )
	{
		super ( session , name , uuid ) ;
	}

	public int	getViewerType ( )
	{
		return ( 1 ) ;
	}
}
