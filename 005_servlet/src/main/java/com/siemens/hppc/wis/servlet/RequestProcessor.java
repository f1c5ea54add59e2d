/*
 * A servlet that answers GET and POST by choosing a VXML, web callback or chat handler from the
 * varUserRequest parameter, taking the ResponseObject that handler builds and handing it to a
 * PageManager that writes the page. init(ServletConfig) must run before any request: it loads two
 * properties files from the web application, copies their values into static fields of Constants,
 * Types and DiagsList, starts a DiagsThread and builds the plain and/or SSL socket pools. Request
 * handling reads those static fields, and it fills the server name and port in Constants on the
 * first request. destroy clears the diagnosis thread flag and tears down both pools.
 */
package com.siemens.hppc.wis.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestProcessor extends HttpServlet 
{
    /**
     * Initial capacity of the error tag maps built in doGet, each of which holds a single
     * <WCERRORCODE> entry.
     */
    private static final int MIN_MAP_SIZE = 5; 
    
	public RequestProcessor( )
	{
		super();
		System.out.println( "HiPathProcenter servlet construction ..." );
	}

	/**
	 * The servlet-API init(ServletConfig) calls this no-argument init, so it runs inside the
	 * super.init(config) call below, before either properties file is read.
	 */
	public void init() throws ServletException {
		System.out.println( "HiPathProcenter servlet init ..." );
		super.init();
	}

    /**
     * Dispatches the request to the VXML, web callback or chat manager and sends the resulting page.
     */
    public void doGet( HttpServletRequest theRequest, 
    				   HttpServletResponse theResponse)
    								throws ServletException, IOException 
    {    
    				PageManager       myPageManager = null;
    				
    	
    				// These statics are set by the first request only and then kept for every
    				// later request. The port is stored with a leading colon, so port 8080 becomes
    				// ":8080".
    				if( Constants.WEB_SERVER_NAME == null )
    					Constants.WEB_SERVER_NAME = theRequest.getServerName();
    				
    				if( Constants.WEB_SERVER_PORT == null )
    					Constants.WEB_SERVER_PORT = ":"+(new Integer( theRequest.getServerPort()).toString());
    				
    				// The "name :::: value" string is built for every parameter, but debug prints
    				// it only when servlet.debug.mode was true.
    				Enumeration myenum = theRequest.getParameterNames();
    			
    				while(myenum.hasMoreElements())
    				{
    					String name = (String)myenum.nextElement();
    					debug(name+" :::: "+theRequest.getParameter(name));
    					
    				}
    				/*
    				 * reset language property
    				 */
    				doUpdate( theRequest );
    				
    				// The handler is chosen from this value.
    				String  theUserRequest = theRequest.getParameter("varUserRequest");
    						
    				ResponseObject respObj = null;
    				
    				         // The PageManager is created before dispatch so that the catch block
    				         // can still send an error page with it.
    				         myPageManager = new PageManager(theRequest, theResponse);
    				         
    				        try
    				        {
    				     	// The checks run in a fixed order: VXML first, then web callback. A
    				     	// request that matches neither is handled as chat.
    				     	if (Util.isVXMLCall(theUserRequest))
    				        { 
    				            	// Each channel has its own SSL flag. The flag picks
    				            	// SOCKET_SERVER_PORT_SSL when true and SOCKET_SERVER_PORT when
    				            	// false, and the same flag is also passed to the manager.
    				            	respObj = new VXMLManager( 
    				            	    Constants.SOCKET_VOICEXML_SSL_FLAG ? Constants.SOCKET_SERVER_PORT_SSL : Constants.SOCKET_SERVER_PORT,
    				            	    Constants.SOCKET_VOICEXML_SSL_FLAG
    				            	).getServerResponse(theRequest);
    				        } 
    				        else if (Util.isWebCallBackCall(theUserRequest)) 
    				        {
    				            	respObj = new WebCallbackManager( 
    				            	        Constants.SOCKET_WEBCALLBACK_SSL_FLAG ? Constants.SOCKET_SERVER_PORT_SSL : Constants.SOCKET_SERVER_PORT,
    				            	        Constants.SOCKET_WEBCALLBACK_SSL_FLAG
    				            	        ).getServerResponse(theRequest);	
    				        }
    				        else
    				        {   
    				            	respObj = new ChatManager( 
    				            	        Constants.SOCKET_WEBCHAT_SSL_FLAG ? Constants.SOCKET_SERVER_PORT_SSL : Constants.SOCKET_SERVER_PORT, 
    				            	        Constants.SOCKET_WEBCHAT_SSL_FLAG
    				            	        ).getServerResponse(theRequest);
    				        }
    				        }
    				        catch( Exception e )
    				        {    
    				                // If any handler throws, its result is discarded and the
    				                // general error page is sent with ERR_UNKNOWN under the
    				                // <WCERRORCODE> tag. The error source is the short name of
    				                // this servlet's class.
    				                respObj = new ResponseObject(Types.PG_GENERAL_ERR);
    				                respObj.setErrorFlag( true);
    				                respObj.setErrorSource( Util.getShortClassName(this.getClass()));
    				                Map errMap = new HashMap(MIN_MAP_SIZE);
    				                errMap.put( "<WCERRORCODE>", Message.ERR_UNKNOWN);
    				                respObj.setTagMap(errMap);
    				            			
    				                myPageManager.sendPage( respObj); 
    				                 
    				                e.printStackTrace();
    				                // Returning here skips the normal send below, so only one page
    				                // goes out.
    				                return;
    				        }
    				        
    				        
    				        // If sending the handler's page fails, a second attempt sends the
    				        // general error page, this time with ERR_PAGE_ACCESS in place of
    				        // ERR_UNKNOWN.
    				        try
    				        {
    				    	   myPageManager.sendPage( respObj);
    				        }
    				        catch( Exception e )
    				        {    
    				        	respObj = new ResponseObject(Types.PG_GENERAL_ERR);
    				            respObj.setErrorFlag( true);
    				        	respObj.setErrorSource( Util.getShortClassName(this.getClass()));
    				        	Map errMap = new HashMap(MIN_MAP_SIZE);
    				        	errMap.put( "<WCERRORCODE>", Message.ERR_PAGE_ACCESS);
    				        	respObj.setTagMap(errMap);
    				        		
    				        	myPageManager.sendPage( respObj);    
    				        		                  	 
    				        	e.printStackTrace();   				                     
    				        	return;
    				        }
    }

    public void doPost( HttpServletRequest theRequest, HttpServletResponse theResponse )
    						throws ServletException, IOException 
	{
    		// POST and GET are treated the same way.
    		doGet( theRequest, theResponse );
	}
    
    /**
     * Loads the configuration files, starts the diagnosis thread and creates the socket pools.
     */
    public void init( ServletConfig config ) 
						throws ServletException {
		// This stores the config that getServletContext needs below, and it also runs the
		// no-argument init.
		super.init( config );
		
		System.out.println( "HiPathProcenter servlet initialization ..." );
		
    	String  osName  = System.getProperty("os.name");  
    		
    	int     realSocketNumber = 0;
    	
    	Properties      configProperties = null;
    	Properties      webpageProperties = null;
    	    	
    	System.out.println( "operating system: "+osName);
    		
    		
    		String userDir  = System.getProperty("user.dir");
    		// Both files are resolved through the servlet context to real paths under /hpwcapp.
    		String fileName = getServletContext().getRealPath("/hpwcapp/config.properties");
    		String pageFileName = getServletContext().getRealPath("/hpwcapp/page.config.properties");
    		
    		System.out.println( "user dir: "+userDir);
    		System.out.println( "config.properties : "+fileName);
    		System.out.println( "page.config.properties : "+pageFileName);
    		
    		// If either file cannot be read, the error is logged and init fails, so the servlet is
    		// not put in service.
    		FileInputStream in;
    		// initialize config.properties file
			try 
			{
				in = new FileInputStream( new File( fileName));
				
				configProperties = new Properties();
				
				// The finally block closes the stream whether or not load succeeds.
				try { configProperties.load(in); } finally { in.close(); }
				
				// print the configuration without the servlet password
				Properties printableProperties = (Properties) configProperties.clone();
				// The password is removed only from the clone. configProperties still holds it for
				// setHpwcServletConfig.
				printableProperties.remove( "servlet.password" );
				printableProperties.list( System.out );

   				in = new FileInputStream( new File( pageFileName));
				
				webpageProperties = new Properties();
				
				try { webpageProperties.load(in); } finally { in.close(); }
				
				webpageProperties.list( System.out );
				
				/**
				 * initialize property in constants use from webpageProperties
				 */
				if( Constants.languageDefaultVal == null )
				{
					// The default language is read only when no value is set yet. If
					// page.config.properties has no "default" key, a warning is printed and init
					// goes on, so doUpdate will later store null as the language.
					Constants.languageDefaultVal =  webpageProperties.getProperty("default");
					
					if( Constants.languageDefaultVal == null )
						System.out.println(  "##### configuration error - default language not defined! ");
				}
				
				
			}
			catch( IOException ioe )
			{
				debug("unable to load one of the following config file: "+fileName+" ****** "+pageFileName);
				System.err.println("unable to load one of the following config file: "+fileName+" ****** "+pageFileName);
				ioe.printStackTrace();
				throw new ServletException("unable to load the config files", ioe);
			}
	    		
	    		// The configuration must be read before the socket pools are built, because it
	    		// sets NOSSLFLAG and SSLFLAG, which decide below which pools are created.
	    		try
	    		{
	    			// A missing or non-numeric port stops this call part way; the exception is
	    			// logged and init fails, so the servlet is not put in service.
	    			setHpwcServletConfig( configProperties, webpageProperties );
	    		}
	    		catch( Exception e )
	    		{
	    			e.printStackTrace();
	    			System.err.println("invalid values in the config file: "+fileName);
	    			throw new ServletException("invalid values in the config file: "+fileName, e);
	    		}
	    		
	
    		/**
         	* Put diagnosis thread in charge of diagnosis records
    		*/
    		DiagsList.KeepDiagThreadRunning = true;
    		
        	// The thread is started only after KeepDiagThreadRunning is set to true. The destroy
        	// routines later set it back to false.
        	DiagsThread	dt = new DiagsThread();
        	dt.start();
        		/**
        		* Create non-SSL socket pool
        		*/
        	if( Constants.NOSSLFLAG )
        	{	
        		System.out.println("Creating SocketsPool non-SSL ...");
        	
        		// init returns the number of sockets actually opened. The log shows that number
        		// against the configured minimum, for example "3/5".
        		realSocketNumber = SocketsPool.getSingleInstance().init();
        	
        		System.out.println( "Connection with SocketsPool: "+realSocketNumber+"/"+ Constants.SOCKET_MIN_SOCKETS);
        	
        		DiagsList.getSingleInstance().addEntry( new DiagEntry(DiagEntry.DIAG_SEVR, "Connection with SocketsPool: "+realSocketNumber+"/"+ Constants.SOCKET_MIN_SOCKETS, "" ));
        	} 
        		
        	/**
        	 * Create SSL socket pool
        	 */
         	if( Constants.SSLFLAG )
         	{
         		// This block is not an alternative to the one above. With mixed flags, for example
         		// SSL only for webchat, both NOSSLFLAG and SSLFLAG are true and both pools are
         		// built.
         		System.out.println("Creating SocketsPool SSL ...");
         		            	
         		realSocketNumber = SocketsPoolSSL.getSingleInstance().init();
         	
         		System.out.println( "Connection with SocketsPoolSSL: "+realSocketNumber+"/"+ Constants.SOCKET_MIN_SOCKETS);
         	
         		DiagsList.getSingleInstance().addEntry( new DiagEntry(DiagEntry.DIAG_SEVR, "Connection with SocketsPoolSSL: "+realSocketNumber+"/"+ Constants.SOCKET_MIN_SOCKETS, "" ));
         	
         	}
    }
    
    /**
     * This method will get the 1st token as application name. It will be useful in static html file
     * such as details.html
     */
    void getWebApplicationName()
    {
    	// The placeholder stays unless one of the cases below finds a name.
    	Constants.PURE_SERVLET_NAME = "EmptyWebApplicationName";
    	
    	if(Constants.CHAT_SERVLET_NAME == null)
    	{
    		System.out.println("getWebApplicationName: servlet.name is not configured in config.properties!");
    		return;
    	}

    	
    	// Only the text between the first and second '/' is taken. "/chat/servlet" gives begin 0
    	// and end 5, so the name is "chat".
    	int iBeginPos = Constants.CHAT_SERVLET_NAME.indexOf("/");
    	
    	// With no '/', a non-empty name is used whole, for example "chat" gives "chat", and the
    	// warning is printed anyway. An empty name keeps the placeholder.
    	if( iBeginPos < 0 )
    	{
    		if( Constants.CHAT_SERVLET_NAME.length()>0 )
    		{
    			Constants.PURE_SERVLET_NAME = Constants.CHAT_SERVLET_NAME;
    		}
    		
    		System.out.println("getWebApplicationName: servlet.name("+Constants.CHAT_SERVLET_NAME+") is not configured correctly.");
		
    		return;
    	}
    		
   		// With no second '/', indexOf returns -1, the difference is not positive and the
   		// placeholder stays. For example, "/chat" gives -1 - 0 = -1.
   		int iEndPos = Constants.CHAT_SERVLET_NAME.indexOf("/",iBeginPos+1);
   		
   		if( iEndPos-iBeginPos > 0 )
   		{
   			Constants.PURE_SERVLET_NAME = Constants.CHAT_SERVLET_NAME.substring(iBeginPos+1,iEndPos);
   		}
   		
   		return;
    }
    
    /**
     * Reads the servlet settings and the page names from the configuration properties.
     */

    private void setHpwcServletConfig( Properties configProperties, Properties webpageProperties ) throws Exception
    {
    	String temp = null;
    	
    	// A missing servlet.name leaves this null, which getWebApplicationName reports and then
    	// skips.
    	Constants.CHAT_SERVLET_NAME = configProperties.getProperty( "servlet.name" );
    	// If the local host cannot be resolved, the exception propagates and init fails.
    	Constants.COMPUTER_NAME = InetAddress.getLocalHost().getCanonicalHostName();
    	
    	getWebApplicationName();
    	
    	temp = configProperties.getProperty( "servlet.debug.mode" );
    	// Boolean.valueOf is false for null and for any text other than "true" in any letter case.
    	Constants.DEBUG_MODE = Boolean.valueOf( temp ).booleanValue();
    	
    	Constants.SOCKET_SERVER_NAME = configProperties.getProperty( "socket.server.name" );
   	
    	temp = configProperties.getProperty( "socket.server.port" );
    	// Integer.parseInt(null) and non-numeric text both throw here, which ends the method
    	// before the SSL flags and page names are set.
    	Constants.SOCKET_SERVER_PORT = Integer.parseInt( temp );
    	
    	temp = configProperties.getProperty( "socket.server.port.ssl" );
    	Constants.SOCKET_SERVER_PORT_SSL = Integer.parseInt( temp );
    	
    	
    	// This passes the raw password on. A missing key gives null, which encryptPwd handles by
    	// leaving the password empty.
    	encryptPwd( configProperties.getProperty( "servlet.password" ));
    	
    	
    	
    	temp = configProperties.getProperty( "socket.webchat.ssl" );    	
    	// Like valueOf above, parseBoolean treats a missing key as false, so that channel uses the
    	// plain port.
    	Constants.SOCKET_WEBCHAT_SSL_FLAG = Boolean.parseBoolean( temp );
    	
    	temp = configProperties.getProperty( "socket.webcallback.ssl" );
    	Constants.SOCKET_WEBCALLBACK_SSL_FLAG = Boolean.parseBoolean( temp );
    	
    	temp = configProperties.getProperty( "socket.voicexml.ssl" );    	
    	Constants.SOCKET_VOICEXML_SSL_FLAG = Boolean.parseBoolean( temp );
    	
    	// SSLFLAG is true when at least one channel uses SSL, and NOSSLFLAG is true when at least
    	// one channel does not. With mixed settings both are true.
    	Constants.SSLFLAG = Constants.SOCKET_VOICEXML_SSL_FLAG || Constants.SOCKET_WEBCHAT_SSL_FLAG
    			|| Constants.SOCKET_WEBCALLBACK_SSL_FLAG;
    	
    	Constants.NOSSLFLAG = !Constants.SOCKET_VOICEXML_SSL_FLAG || !Constants.SOCKET_WEBCHAT_SSL_FLAG 
    			|| !Constants.SOCKET_WEBCALLBACK_SSL_FLAG;
    	
    	
    	
    	
    	// A parse failure anywhere in this block resets all four values to the defaults in the
    	// catch, including those already parsed. For example, socket.timeout=30000 with a bad
    	// diag.store.time.interval ends with the timeout at 50000.
    	try
    	{
	    	temp = configProperties.getProperty( "socket.timeout" );
	        Constants.SOCKET_TIME_OUT = Integer.parseInt( temp );
	        
	        DiagsList.DIAG_TIME_INTVL = Integer.parseInt(configProperties.getProperty( "diag.store.time.interval"));
	        DiagsList.DIAG_MAX_MEM = Integer.parseInt(configProperties.getProperty( "diag.max.entry.in.memory"));
	        DiagsList.DIAG_LEVEL_THRESHOLD = Integer.parseInt(configProperties.getProperty( "diag.level.threshold" )); 
	        
	        // An out-of-range threshold is clamped. A value below DIAG_BASE_LEVEL becomes
	        // DIAG_WARN rather than the base level, and a value above DIAG_LEVEL_MAX becomes the
	        // maximum.
	        if( DiagsList.DIAG_LEVEL_THRESHOLD < DiagEntry.DIAG_BASE_LEVEL )
	        {
	        	DiagsList.DIAG_LEVEL_THRESHOLD = DiagEntry.DIAG_WARN;
	        }
	        
	        if( DiagsList.DIAG_LEVEL_THRESHOLD > DiagEntry.DIAG_LEVEL_MAX )
	        {
	        	DiagsList.DIAG_LEVEL_THRESHOLD = DiagEntry.DIAG_LEVEL_MAX;
	        }
    	}
    	catch( Exception e )
    	{
    		e.printStackTrace();
    		debug("Format error in the diag config file!");
    		System.err.println("Format error in the diag config file!");
    		
    		Constants.SOCKET_TIME_OUT = 50000;
	        
	        DiagsList.DIAG_TIME_INTVL = 10;
	        DiagsList.DIAG_MAX_MEM = 30;
	        DiagsList.DIAG_LEVEL_THRESHOLD = DiagEntry.DIAG_WARN; 
    	}
    	
    	// The defaults are set before parsing. If socket.min.sockets parses but socket.max.sockets
    	// does not, the parsed minimum is kept and the maximum stays 10.
    	Constants.SOCKET_MIN_SOCKETS = 1;
        Constants.SOCKET_MAX_SOCKETS = 10;
        
        try
        {
        	Constants.SOCKET_MIN_SOCKETS = Integer.parseInt(configProperties.getProperty( "socket.min.sockets"));
        	Constants.SOCKET_MAX_SOCKETS = Integer.parseInt(configProperties.getProperty( "socket.max.sockets"));
        }
        catch( Exception e )
        {
        	e.printStackTrace();
    		debug("Format error in the diag config file : pooling parameters!");
    		System.err.println("Format error in the diag config file : pooling parameters!");
        }
        
        // The HTML root ends with a file separator, while the VXML root below does not.
        Constants.HTML_FILE_ROOT = getServletContext().getRealPath("/html")+File.separator;
        
        debug("HTML_FILE_ROOT : "+Constants.HTML_FILE_ROOT);

        Constants.VXML_FILE_ROOT = getServletContext().getRealPath("/VXML");
        debug("VXML_FILE_ROOT : "+Constants.VXML_FILE_ROOT);

     
        /*
         * special agent pages
         */
       Types.PG_AGENT_DISCONNECT = webpageProperties.getProperty("spec.agent.disconnect");
       // Each page name comes straight from page.config.properties, and a missing key leaves the
       // field null.
       Types.PG_REQUEST_TRANSFER = webpageProperties.getProperty("spec.request.transfer");
       Types.PG_CALLME_CONFIRM = webpageProperties.getProperty("spec.callme.confirm");
		Types.PG_CALL_ME = webpageProperties.getProperty("spec.callme.page");
       
		/**
		 * capture data page
		 */
		Types.PG_CAPTURE_DATA = webpageProperties.getProperty("start.capture.data");
		
		/**
		 * chat summary page
		 */
		Types.PG_CHAT_SUMMARY = webpageProperties.getProperty("response.chat.summary");
		
		/*
		 * one special response page for server side error code
		 */
		
		Types.PG_GENERAL_ERR = webpageProperties.getProperty("response.general.err");
		
		Types.PG_JS_CHAT_DISPATCHER  = webpageProperties.getProperty("javascript.chat.dispatcher");
	    Types.PG_JS_CHAT_CONTROL     = webpageProperties.getProperty("javascript.chat.control");
	    Types.PG_JS_CHAT_PAGE        = webpageProperties.getProperty("javascript.chat.frame");
		
	    Types.PG_WEBCALLBACK_CONFIRMED     = webpageProperties.getProperty("response.webcallback.confirmed");
	    Types.PG_WEBCALLBACK_NOT_AVAILABLE = webpageProperties.getProperty("response.webcallback.not.available");
	    Types.PG_WEBCALLBACK_REJECTED      = webpageProperties.getProperty("response.webcallback.rejected");
	    Types.PG_CAPTURE_CALLBACK_DATA     = webpageProperties.getProperty("javascript.webcallback.capture.data");
        	
		
	    // The VXML response page is read from the key named just "response".
	    Types.PG_VXML_RESPONSE = webpageProperties.getProperty("response");
        
        
    	
	    return;
    }
    
    /**
	 * Finalize the servlet
	 * 
	 */
	public void destroy() 
	{
		// The plain pool is torn down first, then the SSL pool. Each routine clears the diagnosis
		// flag and sleeps on its own, so unloading waits for that delay twice.
		destroySocketPool();
		destroySocketPoolSSL();
	}

    /**
     * 	Destroy SSL socket pool
     */
    
	private void destroySocketPoolSSL() {
		
		// The high-water mark is recorded as a diagnosis entry before the diagnosis thread is told
		// to stop.
		DiagsList.getSingleInstance().addEntry( new DiagEntry(DiagEntry.DIAG_SEVR, "Servlet has been unloaded. HighWaterMark - "+SocketsPoolSSL.getSingleInstance().getHighWaterMark(), ""));
		
		DiagsList.KeepDiagThreadRunning = false;
	     
		try {
				// The wait is (DIAG_WAIT_FOR_START + DIAG_WAIT_FOR_EXIT) seconds after the flag is
				// cleared. With 2 and 3, for example, it sleeps 5000 ms. If the wait is
				// interrupted, that is logged and shutdown goes on.
				Thread.sleep( (DiagsList.DIAG_WAIT_FOR_START + DiagsList.DIAG_WAIT_FOR_EXIT) * 1000 );
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		
	    // The boolean returned by destroy only chooses between the plain and the "with warnings"
	    // message.
	    if( SocketsPoolSSL.getSingleInstance().destroy())
	        System.out.println("Servlet has been unloaded. HighWaterMark - "+SocketsPoolSSL.getSingleInstance().getHighWaterMark());
		else
	        System.out.println("Servlet has been unloaded with warnings. HighWaterMark - "+SocketsPoolSSL.getSingleInstance().getHighWaterMark());
			
		
	}

	/*
	 * Destroy SocketPool
	 */
	private void destroySocketPool() {
		// Same sequence as destroySocketPoolSSL, applied to the plain pool.
		DiagsList.getSingleInstance().addEntry( new DiagEntry(DiagEntry.DIAG_SEVR, "Servlet has been unloaded. HighWaterMark - "+SocketsPool.getSingleInstance().getHighWaterMark(), ""));
		
		DiagsList.KeepDiagThreadRunning = false;
		     
		try {
				Thread.sleep( (DiagsList.DIAG_WAIT_FOR_START + DiagsList.DIAG_WAIT_FOR_EXIT) * 1000 );
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		
        if( SocketsPool.getSingleInstance().destroy())
            System.out.println("Servlet has been unloaded. HighWaterMark - "+SocketsPool.getSingleInstance().getHighWaterMark());
    	else
            System.out.println("Servlet has been unloaded with warnings. HighWaterMark - "+SocketsPool.getSingleInstance().getHighWaterMark());
			
		
	}
	
	/**
	 * update the language property 
	 * @param theRequest
	 */
	private void doUpdate( HttpServletRequest theRequest )
	{
			/**
			 * It only process from client side parameter!
			 */
			
		
			String languageSelected = theRequest.getParameter("varUserLanguage");
			
			// The chosen language is passed on as a request attribute, not a parameter. A missing
			// parameter falls back to the configured default.
			if( languageSelected == null )
			{
				theRequest.setAttribute( "varUserLanguage", Constants.languageDefaultVal );
			}
			else
			{
				/*
				 * double check for illegal characters
				 */
				if( languageSelected.length() > Constants.VAR_LANGUAGE_SIZE )
				{
					// The value is cut to VAR_LANGUAGE_SIZE before the character check, so only
					// the kept characters are examined.
					languageSelected = languageSelected.substring(0, Constants.VAR_LANGUAGE_SIZE);
				}
				
				// Any one of . < > & \ / rejects the whole value rather than stripping the
				// character. For example, "../en" falls back to the default language.
				if(languageSelected.indexOf('.')>=0 ||
				   languageSelected.indexOf('<')>=0 ||
				   languageSelected.indexOf('>')>=0 ||
				   languageSelected.indexOf('&')>=0 ||				   
				   languageSelected.indexOf('\\')>=0||
				   languageSelected.indexOf('/')>=0
				   )
				{
					theRequest.setAttribute( "varUserLanguage", Constants.languageDefaultVal );	
				}
				else
				{
					theRequest.setAttribute( "varUserLanguage", languageSelected );
				}
				
				
			}
			
			debug("languageSelected by system: "+theRequest.getAttribute("varUserLanguage"));
	}
	
	/**
	 * Prints the message when debug mode is on.
	 */
	private void debug( String msg )
	{
	   	// DEBUG_MODE is set from servlet.debug.mode in setHpwcServletConfig, so messages before
	   	// that call are never printed.
	   	if( Constants.DEBUG_MODE )
	   	    System.out.println(">>> RequestProcessor: "+msg);
	}
		
	private void encryptPwd( String strPwd)
		{
        // The password is reset first, so a null, empty or failing input leaves it as the empty
        // string.
        Constants.SERVLET_PASSWORD = "";
        
        
        try
        {
	        // A null password throws NullPointerException here. The catch below handles it and the
	        // password stays empty.
	        if( strPwd.length() > 0 )
	        {
	        	// clear white space from the end for original password, then do encryption
	        	
	        	int i = strPwd.length()-1;
	        	while(  ( i>0 ) && ( Character.isWhitespace(strPwd.charAt(i)) ) ) i--;
	        	
	        	// The loop stops at i > 0, so the first character is always kept. "ab  " gives
	        	// "ab", while a single space stays " ".
	        	String internalPWD = strPwd.substring(0,i+1);
	        	
	        	// At most 40 characters are transformed.
	        	if( internalPWD.length() > 40)
	        	{
	        		internalPWD = internalPWD.substring(0,40);
	        	}
	        	
	        	
	            char[] tempChars = internalPWD.toCharArray();
	            int j = 0;
	            
	            // Each character is shifted by the ENCLIST entry at the same index, and the cast
	            // to char wraps the sum modulo 65536.
	            for( j = 0; j < internalPWD.length(); j++ ) 
	    				tempChars[j] = (char)(tempChars[j] + Constants.ENCLIST[j]);
	            
	            // The stored value is the shifted text, never the plain password.
	            Constants.SERVLET_PASSWORD = new String(tempChars);
	        }
        }
        catch( Exception e )
        {
        	e.printStackTrace();
    		debug("Encrypting password failed!");
    		System.err.println("Encrypting password failed!");
        }
        	
	}
}
