// Stand-in for the host's servlet framework (com.lanvebex.catjsystem), which no registry serves.
package com.lanvebex.catjsystem;

import java.util.Hashtable;

/**
 * The settings of a session.
 */
public class CATEnv
{
	private final	Hashtable<String, String>	values	= new Hashtable<String, String> ( ) ;

	public void	setValue ( final String name , final String value )
	{
		values . put ( name , value ) ;
	}

	/**
	 * Returns the setting, or def when the session has none of that name.
	 */
	public String	getValue ( final String name , final String def )
	{
		final String	value	= values . get ( name ) ;

		return ( value != null ? value : def ) ;
	}
}
