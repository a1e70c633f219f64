// Stand-in for the host's servlet framework (com.lanvebex.catjsystem), which no registry serves.
package com.lanvebex.catjsystem;

import java.io.IOException;

/**
 * A servlet of the host: the host calls each servlet through this type.
 */
public abstract class CATServlet
{
	/**
	 * Handles a request.
	 * @param user_url User URL path.
	 * @param session CATSession.
	 * @param req CATServletRequest.
	 */
	public abstract void	request ( String user_url , CATSession session , CATServletRequest req ) throws IOException ;
}
