// Stand-in for the host's licence server (com.lanvebex.catjsystem), which no registry serves.
// It always refuses: no product is ever authorized, and nothing switches that off.
package com.lanvebex.catjsystem;

/**
 * The licence server of a session.
 */
public class CATLicenseServer
{
	private	CATLicenseServer ( )
	{
	}

	public static CATLicenseServer	getLM ( final CATSession session )
	{
		return ( new CATLicenseServer ( ) ) ;
	}

	public static Object	getContext ( final CATSession session )
	{
		return ( session ) ;
	}

	public boolean	isProductAuthorized ( final Object context , final String product )
	{
		return ( false ) ;
	}
}
