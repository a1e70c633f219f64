/*
 * Calls ENOVWebViewerServlet through its CATServlet entry point, with session state set up the way
 * the host sets it, and checks fragments of the page it writes. Before each test, setUp makes a
 * fresh session with resource URI "/res/", servlet URI "/app/" and theme "blue", and registers an
 * HTML session manager for it. The request helper then stores a viewer, a renderer and a rectangle
 * under the "u1" prefix and runs the servlet. The tests cover action scripts, activation from
 * ready descriptors, the object and embed forms for each browser and OS, viewer properties from a
 * stored Hashtable, the logo and unsupported-OS pages, and requests that yield an empty page.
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

import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Each job of ENOVWebViewerServlet, called through CATServlet as the host calls it.
 */
public class ENOVWebViewerServletTest
{
	/**
	 * Through page(), this Windows agent with browser type 1 leads to the intel_a folder and the
	 * object form.
	 */
	private static final	String	WINDOWS	= "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)" ;
	/**
	 * Built from "HTTP.Server" plus the "/res/" setting. Jar, script and archive URLs start with
	 * it, while icons and the logo use only "/res/".
	 */
	private static final	String	RES		= "http://localhost:8080/res/" ;

	private	CATSession				session	;
	private	CATHTMLSessionManager	manager	;

	@Before
	public void	setUp ( )
	{
		session	= new CATSession ( ) ;
		session . putProperty ( "HTTP.Server" , "http://localhost:8080" ) ;
		session . getEnv ( ) . setValue ( "CATDialogResourceURI" , "/res/" ) ;
		session . getEnv ( ) . setValue ( "CATServletURI" , "/app/" ) ;
		session . getEnv ( ) . setValue ( "CATDialogTheme" , "blue" ) ;
		session . setCurrent ( ) ;
		manager	= new CATHTMLSessionManager ( ) ;
		CATSessionManager . setSessionManager ( session , manager ) ;
	}

	/**
	 * A plain CATViewer has type 0 and is ready for neither 3D nor 2D, so the action alone decides
	 * the page. A null action gives the logo page.
	 */
	private CATViewer	viewer ( final CATViewerAction action )
	{
		final CATViewer	viewer	= new CATViewer ( session , "V" , "u1" ) ;

		viewer . setAction ( action ) ;
		return ( viewer ) ;
	}

	// Stores what the host stores under "u1" (a null value is left out) and returns the page.
	private String	request ( final String uuid , final CATViewer viewer , final String ua , final int type ) throws Exception
	{
		if ( viewer != null )
		{
			// The frame path "top.f" comes back in the page as JSFrame (see viewerProperties).
			manager . setJdgFrame ( viewer , new CATHTMLFrame ( "top.f" ) ) ;
			session . putProperty ( "u1CATDialog" , viewer ) ;
		}
		if ( ua != null )
		{
			session . putProperty ( "u1CATHTMLRenderer" , new CATHTMLRenderer ( session , new CATHTMLBrowser ( ua , type ) ) ) ;
		}
		// The rectangle is stored even when the viewer and user agent are null. That is why
		// badRequests still finds "u1CATRect" after swapping in a new session.
		session . putProperty ( "u1CATRect" , new CATRect ( 0 , 0 , 10 , 10 ) ) ;

		final CATServletRequest	req		= new CATServletRequest ( ) ;
		final CATServlet		servlet	= new ENOVWebViewerServlet ( ) ;

		// A null uuid leaves the parameter unset rather than storing a null in the Hashtable.
		if ( uuid != null )
		{
			req . setParameter ( "uuid" , uuid ) ;
		}
		servlet . request ( "/viewer" , session , req ) ;
		return ( req . getOutput ( ) . toString ( ) ) ;
	}

	private String	page ( final CATViewer viewer ) throws Exception
	{
		return ( request ( "u1" , viewer , WINDOWS , 1 ) ) ;
	}

	@Test
	public void	actionPage ( ) throws Exception
	{
		// The script sits inside a JavaScript string, hence the \" quotes. Documents are escaped
		// twice: "a&b" becomes "a&amp;amp;b". Scripts such as "<S/>" are appended unescaped after
		// the Load action, whose id is "2"; the loads are numbered from 0.
		final String	create3D	= page ( viewer ( new CATViewerAction ( 0 , "x" , new String[] { "a&b" , "c<d>" } , new String[] { "<S/>" } ) ) ) ;

		assertTrue ( create3D , create3D . contains ( "<ENOVIAWebScript><Action target=\\\"ENOVWebViewerManagerCmd\\\" archive=\\\"ENOVIAWebViewerManager\\\" global=\\\"yes\\\"><Create>3D</Create></Action>"
			+ "<Action id=\\\"2\\\" target=\\\"ENOVWebScriptableViewer\\\" archive=\\\"\\\"><Load id=\\\"0\\\">a&amp;amp;b</Load><Load id=\\\"1\\\">c&amp;lt;d&amp;gt;</Load></Action><S/></ENOVIAWebScript>" ) ) ;

		// Type 1 gives Create 2D. With no documents and null scripts, no Load action follows.
		final String	create2D	= page ( viewer ( new CATViewerAction ( 1 , "x" , new String[ 0 ] , null ) ) ) ;

		assertTrue ( create2D , create2D . contains ( "<Create>2D</Create></Action></ENOVIAWebScript>" ) ) ;

		// Type 7 is neither 0 nor 1, so the page activates the action's viewer id "v7" instead.
		final String	activate	= page ( viewer ( new CATViewerAction ( 7 , "v7" , new String[ 0 ] , null ) ) ) ;

		assertTrue ( activate , activate . contains ( "<ENOVIAWebScript><Action target=\\\"ENOVWebViewerManagerCmd\\\" archive=\\\"ENOVIAWebViewerManager\\\" global=\\\"yes\\\"><Activate>v7</Activate></Action></ENOVIAWebScript>" ) ) ;
	}

	@Test
	public void	readyViewerPage ( ) throws Exception
	{
		// With no action set, only the first descriptor's id is activated, in an Action with id
		// "1". A 3D viewer and a 2D viewer give the same script.
		final CATViewerDescriptor[]	d		= { new CATViewerDescriptor ( "first" ) , new CATViewerDescriptor ( "second" ) } ;
		final CATViewer				v3D		= new CAT3DViewer ( session , "V" , "u1" ) ;
		final CATViewer				v2D		= new CAT2DViewer ( session , "V" , "u1" ) ;
		final String				active	= "<ENOVIAWebScript><Action id=\\\"1\\\" target=\\\"ENOVWebViewerManagerCmd\\\" archive=\\\"ENOVIAWebViewerManager\\\" global=\\\"yes\\\"><Activate>first</Activate></Action></ENOVIAWebScript>" ;

		v3D . setReadyFor3D ( d ) ;
		v2D . setReadyFor2D ( d ) ;
		assertTrue ( page ( v3D ) . contains ( active ) ) ;
		assertTrue ( page ( v2D ) . contains ( active ) ) ;
	}

	@Test
	public void	pageForm ( ) throws Exception
	{
		final CATViewer	viewer	= viewer ( new CATViewerAction ( 0 , "x" , new String[ 0 ] , null ) ) ;
		// This agent names both Windows and SunOS, and the expected folder is intel_a. Browser
		// type 1 writes the object form through the viewerDefinition variable.
		final String	object	= request ( "u1" , viewer , "Windows; SunOS" , 1 ) ;

		assertTrue ( object , object . contains ( "var viewerDefinition = \" id='V' classid=" ) ) ;
		assertTrue ( object . contains ( "<PARAM NAME=ARCHIVE VALUE='" + RES + "multios/intel_a/jar/ENOVIAWebViewer.jar'>" ) ) ;
		assertTrue ( object . contains ( "<script src=\"" + RES + "multios/ENOVIAWebViewer.js\"></script>" ) ) ;
		assertFalse ( object . contains ( "embed" ) ) ;

		// Browser type 2 writes the embed tag line by line with document.writeln, and SunOS maps
		// to solaris_a.
		final String	embed	= request ( "u1" , viewer , "X11; SunOS sun4u" , 2 ) ;

		assertTrue ( embed , embed . contains ( "document.writeln(\"<embed mayscript type='application/x-java-applet;version=1.4' id='V' width='100%' height='100%'\");" ) ) ;
		assertTrue ( embed . contains ( "document.writeln(\"archive='" + RES + "multios/solaris_a/jar/ENOVIAWebViewer.jar'\");" ) ) ;
		assertTrue ( embed . contains ( "document.writeln(\"<ENOVIAKeepLicenseOnExit>yes</ENOVIAKeepLicenseOnExit>\");" ) ) ;
		assertFalse ( embed . contains ( "viewerDefinition" ) ) ;

		// An agent that is only the OS name is enough to pick its jar folder.
		final String[][]	folders	= { { "AIX" , "aix_a" } , { "HP-UX" , "hpux_b" } , { "IRIX64" , "irix_a" } } ;

		for ( final String[] f : folders )
		{
			assertTrue ( f [ 0 ] , request ( "u1" , viewer , f [ 0 ] , 2 ) . contains ( RES + "multios/" + f [ 1 ] + "/jar/" ) ) ;
		}
	}

	@Test
	public void	viewerProperties ( ) throws Exception
	{
		// Each value here differs from its default. The test expects ENOVIAWebScript to be
		// appended inside the script, the server URL and toolbars to replace their defaults, and
		// ENOVIAKeepLicenseOnExit still to read "yes" despite the stored "no".
		final Hashtable<String, String>	vars	= new Hashtable<String, String> ( ) ;

		vars . put ( "ENOVIAWebScript" , "<Mine/>" ) ;
		vars . put ( "ENOVIAWebServerURL" , "http://other/" ) ;
		vars . put ( "ENOVIAWebViewerToolbars" , "tb.xml" ) ;
		vars . put ( "ENOVIAKeepLicenseOnExit" , "no" ) ;
		session . putProperty ( "u1Hashtable" , vars ) ;

		final String	stored	= page ( viewer ( new CATViewerAction ( 7 , "v7" , new String[ 0 ] , null ) ) ) ;

		assertTrue ( stored , stored . contains ( "<Activate>v7</Activate></Action><Mine/></ENOVIAWebScript>" ) ) ;
		assertTrue ( stored . contains ( "<ENOVIAWebServerURL>http://other/</ENOVIAWebServerURL>" ) ) ;
		assertTrue ( stored . contains ( "<ENOVIAWebViewerToolbars>tb.xml</ENOVIAWebViewerToolbars>" ) ) ;
		assertTrue ( stored . contains ( "<ENOVIAKeepLicenseOnExit>yes</ENOVIAKeepLicenseOnExit>" ) ) ;
		// The servlet removes the Hashtable once it has used it, so the next request below gets
		// the defaults.
		assertNull ( session . getProperty ( "u1Hashtable" ) ) ;

		final String	defaults	= page ( viewer ( new CATViewerAction ( 7 , "v7" , new String[ 0 ] , null ) ) ) ;

		// "/app" is the servlet URI without its trailing slash. The viewer id is the uuid, and the
		// archive and version paths follow the intel_a folder chosen by WINDOWS.
		assertTrue ( defaults , defaults . contains ( "<ENOVIAWebServerURL>/app</ENOVIAWebServerURL>" ) ) ;
		assertTrue ( defaults . contains ( "<ENOVIAWebServerArchive>" + RES + "multios/intel_a/</ENOVIAWebServerArchive>" ) ) ;
		assertTrue ( defaults . contains ( "<ENOVIAWebVersion>" + RES + "multios/intel_a/ENOVIAWebViewerVersion.txt</ENOVIAWebVersion>" ) ) ;
		assertTrue ( defaults . contains ( "<ENOVIAWebViewerID>u1</ENOVIAWebViewerID>" ) ) ;
		assertTrue ( defaults . contains ( "<ENOVIAWebViewerToolbars>" + RES + "multios/ENOVIAWebViewerConfig/ENOVIAWebToolbarsModular.xml</ENOVIAWebViewerToolbars>" ) ) ;
		assertTrue ( defaults . contains ( "<JSFrame>top.f</JSFrame>" ) ) ;
		assertFalse ( defaults . contains ( "<Mine/>" ) ) ;
	}

	@Test
	public void	logoPage ( ) throws Exception
	{
		// A null action on a viewer that is not ready gives the logo page. Its stylesheet is
		// "/app/" plus "css/" plus the theme "blue".
		final String	logo	= page ( viewer ( null ) ) ;

		assertTrue ( logo , logo . contains ( "<link rel='stylesheet' type='text/css' href='/app/css/blue'>" ) ) ;
		assertTrue ( logo . contains ( "<img border=0 src='/res/CATJDialogViewerLogo.jpg'>" ) ) ;
		assertFalse ( logo . contains ( "ENOVIAWebProperties" ) ) ;
	}

	@Test
	public void	unsupportedOSPage ( ) throws Exception
	{
		// A Linux agent maps to no folder, so the page shows the error icon and message instead of
		// both the viewer and the logo.
		final String	unsupported	= request ( "u1" , viewer ( null ) , "Mozilla/5.0 (X11; Linux x86_64)" , 1 ) ;

		assertTrue ( unsupported , unsupported . contains ( "<img border=0 src='/res/I_Msg_Error_Big.gif'>" ) ) ;
		assertTrue ( unsupported . contains ( "<h2>Your Operating System is not supported.</h2>" ) ) ;
		assertFalse ( unsupported . contains ( "ENOVIAWebProperties" ) ) ;
		assertFalse ( unsupported . contains ( "CATJDialogViewerLogo" ) ) ;
	}

	@Test
	public void	badRequests ( ) throws Exception
	{
		// Without a uuid parameter the page is empty.
		assertEquals ( "" , request ( null , viewer ( null ) , WINDOWS , 1 ) ) ;
		// What the first request left under "u1" is stored under the empty uuid too.
		for ( final String k : new String[] { "CATDialog" , "CATHTMLRenderer" , "CATRect" } )
		{
			session . putProperty ( k , session . getProperty ( "u1" + k ) ) ;
		}
		// The empty uuid still gives an empty page, even though its three keys now hold the u1
		// values.
		assertEquals ( "" , request ( "" , viewer ( null ) , WINDOWS , 1 ) ) ;
		// Nothing is stored under "u2", so the page is empty.
		assertEquals ( "" , request ( "u2" , viewer ( null ) , WINDOWS , 1 ) ) ;

		// The new session has no settings and no registered session manager. The viewer below is
		// built on it, since viewer(null) runs after this assignment.
		session	= new CATSession ( ) ;
		session . setCurrent ( ) ;
		// With a null agent no renderer is stored, and the page is empty. Afterwards the dialog
		// entry is gone, while the rectangle stored by request is still there.
		assertEquals ( "" , request ( "u1" , viewer ( null ) , null , 1 ) ) ;
		assertNull ( session . getProperty ( "u1CATDialog" ) ) ;
		assertNotNull ( session . getProperty ( "u1CATRect" ) ) ;
	}
}
