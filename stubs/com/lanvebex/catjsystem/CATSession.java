// Stand-in for the host's servlet framework (com.lanvebex.catjsystem), which no registry serves.
package com.lanvebex.catjsystem;

import java.util.Hashtable;

/**
 * A session: its properties, and its settings (getEnv).
 */
public class CATSession
{
	private static final	ThreadLocal<CATSession>		current		= new ThreadLocal<CATSession> ( ) ;

	private final	Hashtable<String, Object>	properties	= new Hashtable<String, Object> ( ) ;
	private final	CATEnv						env			= new CATEnv ( ) ;

	/**
	 * Makes this session the current one of the calling thread, as the host does before it calls a servlet.
	 */
	public void	setCurrent ( )
	{
		current . set ( this ) ;
	}

	public static CATSession	getCurrentSession ( )
	{
		return ( current . get ( ) ) ;
	}

	public Object	getProperty ( final String name )
	{
		return ( properties . get ( name ) ) ;
	}

	public void	putProperty ( final String name , final Object value )
	{
		properties . put ( name , value ) ;
	}

	public void	removeProperty ( final String name )
	{
		properties . remove ( name ) ;
	}

	public CATEnv	getEnv ( )
	{
		return ( env ) ;
	}
}
