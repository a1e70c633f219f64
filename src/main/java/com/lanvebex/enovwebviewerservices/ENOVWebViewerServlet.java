/*
 * Serves the HTML page that embeds a viewer applet for a dialog viewer. A request names a uuid,
 * and the matching dialog, renderer, rectangle and optional property table are read from the
 * current session under keys built from that uuid, then removed as they are used. The client OS,
 * taken from the renderer's browser user agent, picks the platform folder of the applet archive,
 * while the viewer's pending action or its 3D/2D descriptors yield an action script. Script, URLs
 * and toolbar file are merged into the property table, which is written as XML either inside a
 * definition held in a JavaScript variable or inside an embed tag written by document.writeln.
 */
package com.lanvebex.enovwebviewerservices;

import com.lanvebex.catjdialog.CAT2DViewer;
import com.lanvebex.catjdialog.CAT3DViewer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATViewer;
import com.lanvebex.catjdialog.CATViewerAction;
import com.lanvebex.catjdialog.CATViewerDescriptor;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLSessionManager;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATLicenseServer;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * External Servlet providing a viewer for ENOVIA.
 * It sets the appropriate ENOVIAWebProperties to the viewer tag.
 */
public class ENOVWebViewerServlet extends CATServlet {

	/**
	 * These are compile-time constants, so they can serve as case labels in getOSfolder;
	 * OS_UNKNOWN maps to the empty folder name.
	 */
	private final	int	OS_UNKNOWN	= 0;
	private final	int	OS_WINDOWS	= 1;
	private final	int	OS_SOLARIS	= 2;
	private final	int	OS_AIX		= 3;
	private final	int	OS_HPUX		= 4;
	private final	int	OS_IRIX		= 5;

	/**
	 * Set by setOS and read by getOSfolder, so setOS must run before any folder path is built; it
	 * belongs to the servlet instance, not to a single request.
	 */
	private int	OS	= OS_UNKNOWN;

	// Client OS detection.
	private void	setOS(final String ua)throws UnknownOSException
	{
	final	String user_agent ;

		// Matching is case-insensitive and the first substring found wins, so the order of tests
		// matters: a user agent containing both "windows" and "hp" is classed as OS_WINDOWS.
		user_agent	= ua.toLowerCase();

		if	(user_agent . indexOf ( "windows" ) != -1 )
			OS	= OS_WINDOWS;
		else if ( user_agent . indexOf ( "sun" ) != -1 )
			OS	= OS_SOLARIS;
		else if ( user_agent . indexOf ( "aix" ) != -1 )
			OS	= OS_AIX ;
		else if ( user_agent . indexOf ( "hp" ) != -1 )
			OS	= OS_HPUX;
		else if ( user_agent . indexOf ( "irix" ) != -1 )
			OS	= OS_IRIX;
		else
		{
			// The field is reset before throwing so no value from an earlier call is kept; request
			// turns the exception into an error page.
			OS	= OS_UNKNOWN;
			System.err.println ( "ENOVWebViewerServlet - Unknown client OS : " + ua ) ;
			throw new UnknownOSException();
		}
	}

	// Returns the folder name for the current OS.
	private String	getOSfolder ( )
	{
		switch	( OS )
		{
		// Reached only for OS_UNKNOWN, which request never lets through to path building because
		// setOS throws first; an empty folder would give paths like "multios//".
		default		:
		
			return ( "" ) ;
		
		case OS_WINDOWS	:
		
			return ( "intel_a" ) ;

		case OS_SOLARIS	:
		
			return ( "solaris_a" ) ;

		case OS_AIX	:
		
			return ( "aix_a" ) ;
		case OS_HPUX	:
		
			return ( "hpux_b" ) ;

		case OS_IRIX	:
		
			return ( "irix_a" ) ;
		}
	}
	
	private boolean	isAdvancedLicenseAuthorized ( CATSession session )
	{
		// Asks the session's license manager whether the product "W3E.prd" is granted in the
		// session's license context; the answer picks the toolbar file variant in request.
		return ( CATLicenseServer.getLM ( session ) . isProductAuthorized ( CATLicenseServer.getContext ( session ) , "W3E.prd" ) ) ;
	}

	/**
	 * Handles a request.
	 * @param user_url User URL path.
	 * @param session CATSession.
	 * @param req CATServletRequest.
	 */
	public void		request(final String user_url, final CATSession session, final CATServletRequest req) throws IOException
	{
	final	String			id			;
	final	CATRect			rect		;
	final	CATDialog		dialog		;
			Hashtable		vars		;
	final	CATViewer		viewer		;
	final	String			name		;
			String[]		docs_esc	;
			String			script		;
	final	CATHTMLRenderer	jdr			;
			String			url			;
	final	String			resdir		;
	final	String			appletarc	;
	final	String			servarch	;
	final	CATViewerAction	action		;

		if ( req == null )
		{
			System . err . println ( "ERROR ENOVWebViewerServlet : CATServletRequest NULL" ) ;
			return ;
		}
		
		// The uuid ties this request to objects stored in the current session under keys made of
		// the uuid plus a type suffix, such as uuid followed by "CATDialog".
		id	= req . getParameter ( "uuid" ) ;
		
		if ( id == null || id . length ( ) == 0 )
		{
			System . err . println ( "ERROR ENOVWebViewerServlet : Invalid ID" ) ;
			return ;
		}

		dialog	= ( CATDialog ) CATSession . getCurrentSession ( ) . getProperty ( id + "CATDialog" ) ;
		jdr		= ( CATHTMLRenderer ) CATSession . getCurrentSession ( ) . getProperty ( id + "CATHTMLRenderer" ) ;
		rect	= ( CATRect ) CATSession . getCurrentSession ( ) . getProperty ( id + "CATRect" ) ;
		vars	= ( Hashtable ) CATSession . getCurrentSession ( ) . getProperty ( id + "Hashtable" ) ;

		// The property table is optional: a stored one is taken over and removed, otherwise an
		// empty one is used. It is removed before the other objects are checked, while each of
		// those is removed only after its own null check, so an early return leaves the later ones
		// in the session.
		if ( vars != null )
		{
			CATSession . getCurrentSession ( ) . removeProperty ( id + "Hashtable" ) ;
		}
		else
		{
			vars	= new Hashtable ( 20 ) ;
		}

		// Set on every request, replacing any stored value.
		vars	. put ( "ENOVIAKeepLicenseOnExit" , "yes" ) ;
		
		if ( dialog == null )
		{
			System . err . println ( "ERROR ENOVWebViewerServlet : Unable to get CATDialog" ) ;
			return ;
		}
		
		CATSession . getCurrentSession ( ) . removeProperty ( id + "CATDialog" ) ;

		if ( jdr == null )
		{
			System . err . println ( "ERROR ENOVWebViewerServlet : Unable to get CATHTMLRenderer" ) ;
			return ;
		}

		CATSession . getCurrentSession ( ) . removeProperty ( id + "CATHTMLRenderer" ) ;

		if ( rect == null )
		{
			System . err . println ( "ERROR ENOVWebViewerServlet : Unable to get CATRect" ) ;
			return ;
		}

		CATSession . getCurrentSession ( ) . removeProperty ( id + "CATRect" ) ;

		// The cast assumes the stored CATDialog is also a CATViewer.
		viewer	= ( CATViewer ) dialog ;
		

		//Get the frame name
		vars	. put ( "JSFrame" , ( ( CATHTMLSessionManager ) CATSessionManager . getSessionManager ( session ) ) . getJdgFrame ( viewer ) . getPath ( ) ) ;

		name	= jdr . getName ( viewer ) ;

		// The content type is set before the OS check, so both the error page and the viewer page
		// go out as HTML.
		req . setContentType ( "text/html" ) ;
		final PrintStream ps = new PrintStream ( req . getOutput ( ) ) ;


		// This stylesheet URL, built from the session's css URI and theme name, is shared by all
		// three page variants.
		final String css = CATServletManager . getURI ( session , "css" ) + "/" + CATTheme . getThemeName ( session ) ;
		try
		{
			setOS ( jdr . getBrowser () . getUserAgent ( ) ) ;
		}
		catch	( final UnknownOSException e )
		{
			// Unsupported client OS: a small page with an error icon replaces the viewer, and the
			// session entries read above are already removed at this point.
			ps . println ( "<html>" ) ;
			ps . println ( "<link rel='stylesheet' type='text/css' href='" + css + "'>" ) ;
			ps . println ( "<body>" ) ;
			ps . println ( "<table border=0>" ) ;
			ps . println ( "<tr>" ) ;
			ps . println ( "<td>" ) ;
			ps . println ( "<img border=0 src='" + jdr . getIconURI ( "I_Msg_Error_Big.gif" ) + "'>" ) ;
			ps . println ( "</td>" ) ;
			ps . println ( "<td>" ) ;
			ps . println ( "<h2>" + "Your Operating System is not supported." + "</h2>" ) ;
			ps . println ( "</td>" ) ;
			ps . println ( "</tr>" ) ;
			ps . println ( "</table>" ) ;
			ps . println ( "</body>" ) ;
			ps . println ( "</html>" ) ;
			ps . flush ( ) ;
			ps . close ( ) ;
			return;
		}
		// The script stays empty when a 3D or 2D descriptor array is null; the page is still
		// built, just without an action from here.
		script	= "" ;

		if ( ( action = viewer . getAction ( ) ) != null )
		{
		final	String[]	docs	;
		
			docs	= action . getDocuments ( ) ;

			docs_esc	= null ;

			// An empty document list leaves docs_esc null, which later skips the Load action
			// entirely.
			if ( docs . length > 0 )
			{
			StringBuffer	buffer	;
			char			c		;

				// The result goes into XML that is itself a single-quoted HTML attribute value
				// inside a JavaScript double-quoted string, so quotes, backslashes and line breaks
				// become entities instead of raw characters.
				docs_esc	= new String [ docs . length ] ;

				for	( int i = 0 ; i < docs . length ; i ++ )
				{
					buffer	= new StringBuffer ( ) ;

					for	( int j = 0 ; j < docs [ i ] . length ( ) ; j ++ )
					{
						c	= docs [ i ] . charAt ( j ) ;

						// Each document name is encoded twice: "a&b" becomes "a&amp;amp;b", and
						// '<' becomes "&amp;lt;", which one entity decode turns into "&lt;" and a
						// second into '<'.
						if	( c == '&' )
						{
							buffer	. append ( "&amp;amp;" ) ;
						}
						else if	( c == '<' )
						{
							buffer	. append ( "&amp;lt;" ) ;
						}
						else if	( c == '>' )
						{
							buffer	. append ( "&amp;gt;" ) ;
						}
						else if	( c == '"' )
						{
							buffer	. append ( "&amp;quot;" ) ;
						}
						else if	( c == '\'' )
						{
							buffer	. append ( "&amp;apos;" ) ;
						}
						else if	( c == '\\' )
						{
							buffer	. append ( "&amp;#92;" ) ;
						}
						else if	( c == '\r' )
						{
							buffer	. append ( "&amp;#13;" ) ;
						}
						else if	( c == '\n' )
						{
							buffer	. append ( "&amp;#10;" ) ;
						}
						else
						{
							buffer	. append ( c ) ;
						}
					}

					docs_esc [ i ]	= buffer . toString ( ) ;
				}
			}

			// Type 0 asks the manager to create a 3D viewer and type 1 a 2D viewer; any other type
			// activates the existing viewer whose id the action carries. Quotes are written as
			// backslash-quote because the whole script ends up inside a double-quoted JavaScript
			// string.
			if	( action . getType ( ) == 0 )
			{
				script	= "<Action target=\\\"ENOVWebViewerManagerCmd\\\" archive=\\\"ENOVIAWebViewerManager\\\" global=\\\"yes\\\"><Create>3D</Create></Action>" ;
			}
			else if	( action . getType ( ) == 1 )
			{
				script	= "<Action target=\\\"ENOVWebViewerManagerCmd\\\" archive=\\\"ENOVIAWebViewerManager\\\" global=\\\"yes\\\"><Create>2D</Create></Action>" ;
			}
			else
			{
				script	= "<Action target=\\\"ENOVWebViewerManagerCmd\\\" archive=\\\"ENOVIAWebViewerManager\\\" global=\\\"yes\\\"><Activate>" + action . getViewerID ( ) + "</Activate></Action>" ;
			}

			if	( docs_esc != null && docs_esc . length > 0 )
			{
				// One Load element per document, numbered from 0, so two documents give Load ids 0
				// and 1 inside an Action with id 2.
				script	+= "<Action id=\\\"" + "2" + "\\\" " + "target=\\\"" + "ENOVWebScriptableViewer" + "\\\" " + "archive=\\\"" + "" + "\\\">" ;

				for	( int i = 0 ; i < docs_esc . length ; i ++ )
				{
					script += "<Load id=\\\"" + i + "\\\">" + docs_esc [ i ] + "</Load>" ;
				}

				script	+= "</Action>" ;
			}
			
			// Extra scripts from the action are appended as they are, after the create or activate
			// and load actions, and are not escaped like the document names.
			String scr[] = action.getScripts();
			if (scr != null) {
				for (int i = 0; i < scr.length; i++) {
					script += scr[i]; 
				}
			}
		}
		else if	( ( viewer . getViewerType ( ) == 1 || viewer instanceof CAT3DViewer ) && viewer . isReadyFor3D ( ) )
		{
		// Without an action, a viewer that is 3D by type or by class and ready for 3D only
		// activates the viewer id of its first 3D descriptor.
		final	CATViewerDescriptor[]	d	= viewer . getDescriptors3D ( ) ;

			if	( d != null )
			{
				script	= "<Action id=\\\"" + "1" + "\\\" " + "target=\\\"" + "ENOVWebViewerManagerCmd" + "\\\" " + "archive=\\\"" + "ENOVIAWebViewerManager" + "\\\" global=\\\"yes\\\">" + "<Activate>" + d[0].getViewerID() + "</Activate></Action>" ;
			}
			else
			{
				System . out . println ( "!!! 3D desc null" ) ;
			}
		}
		else if	( ( viewer . getViewerType ( ) == 2 || viewer instanceof CAT2DViewer ) && viewer . isReadyFor2D ( ) )
		{
		// Same as the 3D branch but for 2D; a viewer that qualifies for both is handled as 3D
		// because that branch is tested first.
		final	CATViewerDescriptor[]	d	= viewer . getDescriptors2D ( ) ;

			if	( d != null )
			{
				script	= "<Action id=\\\"" + "1" + "\\\" " + "target=\\\"" + "ENOVWebViewerManagerCmd" + "\\\" " + "archive=\\\"" + "ENOVIAWebViewerManager" + "\\\" global=\\\"yes\\\">" + "<Activate>" + d[0].getViewerID() + "</Activate></Action>" ;
			}
			else
			{
				System . out . println ( "!!! 2D desc null" ) ;
			}
		}
		else
		{
			// With neither an action nor a ready 3D or 2D viewer, a page holding only the logo
			// image is sent and no applet is embedded.
			ps . println ( "<html>" ) ;
			ps . println ( "<link rel='stylesheet' type='text/css' href='" + css + "'>" ) ;
			ps . println ( "<body style=\"margin:0\">" ) ;
			ps . println ( "<table style='background: #FFFFFF;' width='100%' height='100%'><tr><td align=center><img border=0 src='" + jdr . getIconURI ( "CATJDialogViewerLogo.jpg" ) + "'></td></tr></table>" ) ;
			ps . println ( "</body>" ) ;
			ps . println ( "</html>" ) ;
			ps . flush ( ) ;
			ps . close ( ) ;
			return;
		}

		// Browser type 1 selects the variable-based markup below; any other value gets the embed
		// tag.
		final int type = jdr . getBrowser () . getType();

		url	= CATServletManager . getURI ( dialog . getSession ( ) , "" ) ;
		resdir   = dialog . getSession ( ) . getProperty ( "HTTP.Server" ) + dialog . getSession ( ) . getEnv ( ) . getValue ( "CATDialogResourceURI" , null ) ;

		if ( url != null && url . length ( ) > 1 )
			url	= url . substring ( 0 , url . length ( ) - 1 ) ;

		// Build html page.
		appletarc	= resdir ;

		servarch	= resdir ;

		// The computed action script goes in front of any script the stored table already held, so
		// creation or activation runs before those steps.
		String scripts = ( String ) vars . get ( "ENOVIAWebScript" ) ;
		
		if ( scripts != null )
		{
			vars . put ( "ENOVIAWebScript" , script + scripts ) ;
		}
		else
		{
			vars . put ( "ENOVIAWebScript" , script ) ;
		}

		if ( vars . get ( "ENOVIAWebServerURL" ) == null )
		{
			vars . put ( "ENOVIAWebServerURL" , url ) ;
		}

		if ( vars . get ( "ENOVIAWebServerArchive" ) == null )
		{
			vars . put ( "ENOVIAWebServerArchive" , servarch + "multios/" + getOSfolder() + "/" ) ;
		}

		if ( vars . get ( "ENOVIAWebVersion" ) == null )
		{
			vars . put ( "ENOVIAWebVersion" , servarch + "multios/" + getOSfolder() + "/ENOVIAWebViewerVersion.txt" ) ;
		}

		if ( vars . get ( "ENOVIAWebViewerID" ) == null )
		{
			vars . put ( "ENOVIAWebViewerID" , viewer . getUUID ( ) ) ;
		}
		
		String	license_mode	= "" ;
		
		if	( isAdvancedLicenseAuthorized ( session ) )
		{
			license_mode	= "Advanced" ;
		}
		
		// A supplied toolbar file ending in ".xml" gets the license suffix before its extension,
		// so "bar.xml" becomes "barAdvanced.xml" when licensed and stays "bar.xml" otherwise; a
		// name without ".xml" is kept unchanged.
		String	toolbars	= ( String ) vars . get ( "ENOVIAWebViewerToolbars" ) ;
		
		if ( toolbars == null )
		{
			vars . put ( "ENOVIAWebViewerToolbars" , servarch + "multios/" + "ENOVIAWebViewerConfig" + "/" + "ENOVIAWebToolbarsModular" + license_mode + ".xml" ) ;
		}
		else if	( toolbars . endsWith ( ".xml" ) )
		{
			vars . put ( "ENOVIAWebViewerToolbars" , toolbars . substring ( 0 , toolbars . length ( ) - 4 ) + license_mode + ".xml" ) ;
		}

		ps . println ( "<html>" ) ;


		ps . println ( "<head>" ) ;
		ps . println ( "</head>" ) ;
		ps . println ( "<link rel='stylesheet' type='text/css' href='" + css + "'>" ) ;
		if	( type == 1 )
		{
			ps . println ( "<body style=\"margin:0\">" ) ;
			ps . println ( "<script language=Javascript>\n" ) ;
			
			StringBuffer		buffer	;
			
			buffer	= new StringBuffer ( ) ;
			
			// The markup fragment and its XML properties are built in full first, because the
			// result is escaped and emitted as one JavaScript string literal.
			buffer	. append ( " id='" + name + "' classid='clsid:8AD9C840-044E-11D1-B3E9-00805F499D93' width='100%' height='100%' codebase='http://java.sun.com/products/plugin/autodl/jinstall-1_3_1_08-windows-i586.cab#Version=1,3,1,8'>" ) ;
			buffer	. append ( "<PARAM NAME=CODE VALUE=\'com/lanvebex/enovwebviewer/ENOVWebApplet.class\'>" ) ;
			buffer	. append ( "<PARAM NAME=CODEBASE VALUE=\'.\'>" ) ;
			buffer	. append ( "<PARAM NAME=ARCHIVE VALUE=\'" + appletarc + "multios/" + getOSfolder ( ) + "/jar/ENOVIAWebViewer.jar\'>" ) ;
			buffer	. append ( "<PARAM NAME=\'type\' VALUE=\'application/x-java-applet;jpi-version=1.4.2_03\'>" ) ;
			buffer	. append ( "<PARAM NAME=\'ENOVIAWebProperties\' VALUE=\'<?xml version=\\\"1.0\\\"?>" ) ;
			buffer	. append ( "<ENOVIAWebProperties>" ) ;
			
		// Hashtable enumeration order is unspecified, so the order of property elements can vary;
		// keys and values are cast to String.
		Enumeration keys = vars.keys();
		while (keys.hasMoreElements()) {
				String key	= (String)keys.nextElement();
				String value = ( String ) vars . get ( key ) ; 
				if (value != null) {
					buffer	. append ( "<" + key + ">" + value + "</" + key + ">" ) ;
				}
			}
			
			buffer	. append ( "</ENOVIAWebProperties>" ) ;
			buffer	. append ( "\'>" ) ;

			StringBuffer	escbuf	= new StringBuffer ( ) ;

			// Carriage returns and line feeds, which scripts or stored values can contain, become
			// backslash escapes so the JavaScript string literal stays on one line.
			for	( int i = 0 ; i < buffer . length ( ) ; i ++ )
			{
			final	char	c	;

				c	= buffer . charAt ( i ) ;

				if	( c == '\r' )
				{
					escbuf	. append ( "\\r" ) ;
				}
				else if	( c == '\n' )
				{
					escbuf	. append ( "\\n" ) ;
				}
				else
				{
					escbuf	. append ( c ) ;
				}
			}

			// The definition is written before the external script tag, so it is already defined
			// when that script runs.
			ps	. println ( "var viewerDefinition = \"" + escbuf . toString ( ) + "\";" ) ;

			ps . println ( "</script>" ) ;
			ps . println ( "<script src=\"" + appletarc + "multios/ENOVIAWebViewer.js" + "\"></script>" ) ;
		}
		else
		{
			ps . println ( "<body style=\"margin:0\">" ) ;
			ps . println ( "<script language=Javascript>\n" ) ;
			// Each part of the embed tag goes out as its own document.writeln call, so here the
			// properties are written one element per line instead of as a single escaped string.
			ps . println ( "document.writeln(\"<embed mayscript type='application/x-java-applet;version=1.4' id=\'" + name + "\' width='100%' height='100%'\");" ) ;
			ps . println ( "document.writeln(\"archive='" + appletarc + "multios/" + getOSfolder ( ) + "/jar/ENOVIAWebViewer.jar'\");" ) ;
			ps . println ( "document.writeln(\"code='com/lanvebex/enovwebviewer/ENOVWebApplet.class'\");" ) ;
			ps . println ( "document.writeln(\"ENOVIAWebProperties=\'" + "<?xml version=\\\"1.0\\\"?>" + "\");" ) ;
			ps . println ( "document.writeln(\"    <ENOVIAWebProperties>\");" ) ;
			
		Enumeration keys = vars.keys();
		while (keys.hasMoreElements()) {
				String key	= (String)keys.nextElement();
				String value = ( String ) vars . get ( key ) ; 
				if (value != null) {
					ps	. println ( "document.writeln(\"<" + key + ">" + value + "</" + key + ">\");" ) ;
				}
			}
			
			ps . println ( "document.writeln(\"    </ENOVIAWebProperties>" + "\'" + "\");" ) ;
			ps . println ( "document.writeln(\"</embed>\");" ) ;
			ps . println ( "</script>" ) ;
		}


		ps . println ( "</body>" ) ;
		ps . println ( "</html>" ) ;

		// Flushing and closing end the response, as on every other path in this method that writes
		// output.
		ps . flush ( ) ;
		ps . close ( ) ;
	}
	
	/**
	 * Carries no data; it only moves control from setOS to the error page in request.
	 */
	private static class	UnknownOSException extends Exception
	{
	}
}
