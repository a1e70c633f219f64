// Stand-in for the host's servlet framework (com.lanvebex.catjsystem), which no registry serves.
package com.lanvebex.catjsystem;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

/**
 * A request: its parameters, and the output that the servlet writes the page to and the host reads afterwards.
 */
public class CATServletRequest
{
	private final	Hashtable<String, String>	parameters	= new Hashtable<String, String> ( ) ;
	private final	ByteArrayOutputStream		output		= new ByteArrayOutputStream ( ) ;
	private			String						contentType	;

	public void	setParameter ( final String name , final String value )
	{
		parameters . put ( name , value ) ;
	}

	public String	getParameter ( final String name )
	{
		return ( parameters . get ( name ) ) ;
	}

	public void	setContentType ( final String type )
	{
		contentType	= type ;
	}

	public ByteArrayOutputStream	getOutput ( )
	{
		return ( output ) ;
	}
}
