/*
 * Sets up, in one process, the session state that a host prepares before it calls
 * ENOVWebViewerServlet, then runs one request and prints the page the servlet writes. The
 * command-line arguments choose the browser's user agent and type, the kind of viewer dialog, and,
 * if given, a pending action with documents to load. The session settings, the viewer's frame in
 * the session manager, and the dialog, renderer and rectangle stored under uuid-prefixed property
 * names must all be in place before servlet.request runs, because the request carries only the
 * uuid.
 */
package com.lanvebex.enovwebviewerservices;

import com.lanvebex.catjdialog.CAT2DViewer;
import com.lanvebex.catjdialog.CAT3DViewer;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATViewer;
import com.lanvebex.catjdialog.CATViewerAction;
import com.lanvebex.catjdialog.CATViewerDescriptor;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLBrowser;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLFrame;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLSessionManager;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.util.Arrays;

/**
 * Does the host's part for one request to ENOVWebViewerServlet, and prints the page.
 * Arguments: USER_AGENT BROWSER_TYPE VIEWER [ACTION_TYPE [DOCUMENT...]], VIEWER being 3D, 2D or none.
 */
public class ENOVWebViewerExample
{
	public static void	main ( final String[] args ) throws IOException
	{
		// Fewer than three arguments, or a third argument other than these three words, prints the
		// usage text and exits with status 2. BROWSER_TYPE and ACTION_TYPE are parsed later with
		// Integer.parseInt, so a non-numeric value ends in NumberFormatException.
		if ( args . length < 3 || ! Arrays . asList ( "3D" , "2D" , "none" ) . contains ( args [ 2 ] ) )
		{
			System . err . println ( "Usage: ENOVWebViewerExample USER_AGENT BROWSER_TYPE 3D|2D|none [ACTION_TYPE [DOCUMENT...]]" ) ;
			System . exit ( 2 ) ;
		}

		final CATSession	session	= new CATSession ( ) ;

		session . putProperty ( "HTTP.Server" , "http://localhost:8080" ) ;
		session . getEnv ( ) . setValue ( "CATDialogResourceURI" , "/resources/" ) ;
		session . getEnv ( ) . setValue ( "CATServletURI" , "/servlets/" ) ;
		session . getEnv ( ) . setValue ( "CATDialogTheme" , "default" ) ;
		// Binds the session to this thread, which the host also does before it calls a servlet.
		session . setCurrent ( ) ;

		final String				uuid	= "viewer-1" ;
		// For example, "3D" gives "3D-viewer". The single descriptor and any action both use this
		// id, so an action that activates a viewer names the one that the descriptor declares.
		final String				vid		= args [ 2 ] + "-viewer" ;
		final CATViewerDescriptor[]	d		= { new CATViewerDescriptor ( vid ) } ;
		final CATViewer				viewer	;

		// "3D" and "2D" get a typed subclass that is marked ready with the descriptor. "none" gets
		// a plain viewer of type 0 that is ready for neither.
		if ( args [ 2 ] . equals ( "3D" ) )
		{
			viewer	= new CAT3DViewer ( session , "ENOVViewer" , uuid ) ;
			viewer . setReadyFor3D ( d ) ;
		}
		else if ( args [ 2 ] . equals ( "2D" ) )
		{
			viewer	= new CAT2DViewer ( session , "ENOVViewer" , uuid ) ;
			viewer . setReadyFor2D ( d ) ;
		}
		else
		{
			viewer	= new CATViewer ( session , "ENOVViewer" , uuid ) ;
		}

		if ( args . length > 3 )
		{
			// The documents are every argument from index 4 on. With exactly four arguments,
			// copyOfRange(args, 4, 4) gives an empty array, not null. No scripts are passed.
			viewer . setAction ( new CATViewerAction ( Integer . parseInt ( args [ 3 ] ) , vid , Arrays . copyOfRange ( args , 4 , args . length ) , null ) ) ;
		}

		final CATHTMLSessionManager	manager	= new CATHTMLSessionManager ( ) ;

		// Registers the frame under this viewer object itself, so the viewer stored in the session
		// must be this same instance.
		manager . setJdgFrame ( viewer , new CATHTMLFrame ( "top.ENOVViewerFrame" ) ) ;
		CATSessionManager . setSessionManager ( session , manager ) ;

		// Keys are the uuid followed by a type name, such as "viewer-1CATDialog". The servlet
		// reaches them only through the uuid parameter.
		session . putProperty ( uuid + "CATDialog" , viewer ) ;
		session . putProperty ( uuid + "CATHTMLRenderer" , new CATHTMLRenderer ( session , new CATHTMLBrowser ( args [ 0 ] , Integer . parseInt ( args [ 1 ] ) ) ) ) ;
		session . putProperty ( uuid + "CATRect" , new CATRect ( 0 , 0 , 800 , 600 ) ) ;

		final CATServletRequest	req		= new CATServletRequest ( ) ;
		final CATServlet		servlet	= new ENOVWebViewerServlet ( ) ;

		req . setParameter ( "uuid" , uuid ) ;
		servlet . request ( "/ENOVWebViewer" , session , req ) ;
		// ByteArrayOutputStream.toString decodes the bytes with the platform's default charset.
		System . out . print ( req . getOutput ( ) . toString ( ) ) ;
	}
}
