// Stand-in for the host's servlet framework (com.lanvebex.catjsystem), which no registry serves.
package com.lanvebex.catjsystem;

/**
 * Gives the URIs of the servlets.
 */
public class CATServletManager
{
	/**
	 * Returns the URI of name under the session's servlet base URI (setting "CATServletURI", default "/").
	 */
	public static String	getURI ( final CATSession session , final String name )
	{
		final String	base	= session . getEnv ( ) . getValue ( "CATServletURI" , "/" ) ;

		return ( base . endsWith ( "/" ) ? base + name : base + "/" + name ) ;
	}
}
