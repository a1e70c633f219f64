// Stand-in for the host's web-dialog toolkit (com.lanvebex.catjdialog), which no registry serves.
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

/**
 * A viewer dialog: its pending action, and its 3D and 2D descriptors once it is ready for them.
 */
public class CATViewer extends CATDialog
{
	private final	String					uuid			;
	private			CATViewerAction			action			;
	private			boolean					ready3D			;
	private			boolean					ready2D			;
	private			CATViewerDescriptor[]	descriptors3D	;
	private			CATViewerDescriptor[]	descriptors2D	;

	public	CATViewer ( final CATSession session , final String name , final String uuid )
	{
		super ( session , name ) ;
		this . uuid	= uuid ;
	}

	/**
	 * Returns 1 for a 3D viewer, 2 for a 2D viewer, 0 for any other.
	 */
	public int	getViewerType ( )
	{
		return ( 0 ) ;
	}

	public String	getUUID ( )
	{
		return ( uuid ) ;
	}

	public void	setAction ( final CATViewerAction action )
	{
		this . action	= action ;
	}

	public CATViewerAction	getAction ( )
	{
		return ( action ) ;
	}

	public void	setReadyFor3D ( final CATViewerDescriptor[] descriptors )
	{
		ready3D			= true ;
		descriptors3D	= descriptors ;
	}

	public void	setReadyFor2D ( final CATViewerDescriptor[] descriptors )
	{
		ready2D			= true ;
		descriptors2D	= descriptors ;
	}

	public boolean	isReadyFor3D ( )
	{
		return ( ready3D ) ;
	}

	public boolean	isReadyFor2D ( )
	{
		return ( ready2D ) ;
	}

	public CATViewerDescriptor[]	getDescriptors3D ( )
	{
		return ( descriptors3D ) ;
	}

	public CATViewerDescriptor[]	getDescriptors2D ( )
	{
		return ( descriptors2D ) ;
	}
}
