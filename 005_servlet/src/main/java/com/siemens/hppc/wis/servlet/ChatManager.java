/*
 * Turns one chat or web-callback HTTP request into a ResponseObject that names the page to render
 * and carries a map of tag placeholders to fill into it. getServerResponse reads varUserRequest,
 * resolves the socket server host for requests that need it, and dispatches to one private fn*
 * handler. Each handler builds a positional parameter list, sends it as a Message through a new
 * Client, and reads the reply's return code from value 1. Handlers report back through the shared
 * fields tagMap and errCode, which getServerResponse then turns into an error page, an error flag
 * or normal page data.
 */
package com.siemens.hppc.wis.servlet;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps per-request state in fields, so the helpers only work after getServerResponse has stored
 * the request, and one instance serves one request at a time.
 */
public class ChatManager {
	
	/**
	 * Request being handled; set at the start of getServerResponse and read by every helper.
	 */
	private HttpServletRequest req = null;
	/**
	 * Placeholder-to-value map for the chosen page; each helper replaces it with a new map and
	 * getServerResponse hands the final one to the ResponseObject.
	 */
	private Map tagMap = null;
	/**
	 * Error code set by a helper or exception handler; a non-empty value at the end makes the
	 * response an error.
	 */
	private String errCode = null;
	/**
	 * Last reply from the socket server; null when nothing was sent or no reply arrived.
	 */
	private Message rspMsg;
	/**
	 * Resolved host of the socket server; once set it is kept across later calls on the same
	 * instance.
	 */
	private InetAddress socketServerAddress = null;
	/**
	 * Port and SSL flag are passed unchanged to every Client this class creates.
	 */
	private int _portNumber;
	private boolean _sslFlag;

    /**
     * Only stores the connection settings; no lookup or connection happens until a request is
     * handled.
     */
    public ChatManager(int portNumberChat, boolean ssl) {
	    _portNumber = portNumberChat;
	    _sslFlag = ssl;
	}
	//get servlet response happens here
	public ResponseObject getServerResponse(HttpServletRequest httpRequest) {
		// Stored before anything else because every helper reads req instead of taking it as an
		// argument.
		req = httpRequest;
		String userRequest = req.getParameter("varUserRequest");
		ResponseObject respObj = null;
		String eventResult = null;

		debug("userRequest: "+req.getParameter("varUserRequest") + "SSL = " + _sslFlag);
		
		// Missing request type becomes an empty string, which matches no branch and ends on the
		// general error page with ERR_UNKNOWN.
		if( userRequest == null ) {
			userRequest = "";
		}
		// Caps the request type at VAR_USER_REQ_SIZE characters; a longer value is cut and then
		// usually matches no known type.
		if( userRequest.length() > Constants.VAR_USER_REQ_SIZE ) {
			userRequest = userRequest.substring( 0, Constants.VAR_USER_REQ_SIZE );
		}
		//Note: all request that will use chat services here must be added
		if(userRequest.equals(Types.REQ_JS_START) || userRequest.equals(Types.REQ_DELTA_CHAT) 
				|| userRequest.equals(Types.REQ_ADD_TO_CHAT) || userRequest.equals(Types.REQ_NOTIFY_TYPING_CHAT) 
				|| userRequest.equals(Types.REQ_HANGUP) 
				|| userRequest.equals(Types.REQ_CALLME_EVENT) || userRequest.equals(Types.REQ_WEB_CALLBACK_AVAILABILITY) 
				|| userRequest.equals(Types.REQ_WEB_CALLBACK)){
			//tcp or socket connection required
			try{
				// On an unknown host the address keeps its previous value, null on first use, and
				// each branch below turns null into ERR_SOCKET_IO_ERR.
				socketServerAddress = InetAddress.getByName(Constants.SOCKET_SERVER_NAME);
			}catch(UnknownHostException ukne){
				ukne.printStackTrace();	
			}
		}
		
		// Each branch yields a page name, or null plus errCode on failure; chat polling, adding
		// content and typing notices check the address inside their helpers instead of here.
		try{
			//NOTE: assign userRequest to eventResult calling the appropriate performEvent 
			//to achieve the transitions implicitly
			if(userRequest.equals(Types.REQ_WEBCHAT_MAIN)){
				eventResult = fnReqWebChatMain();
			 }else if(userRequest.equals(Types.REQ_JS_START)){
					if(socketServerAddress !=null)
						eventResult = fnEnqueueCall();
					else{
						errCode = Message.ERR_SOCKET_IO_ERR;
						eventResult = null;
					}
			 }else if(userRequest.equals(Types.REQ_STAT_PAGE)){
			 	// Static page request returns the page named by the client directly; if
			 	// varPageName is absent the result is null and the error page follows.
			 	eventResult = req.getParameter("varPageName");
			 }else if(userRequest.equals(Types.REQ_DELTA_CHAT)){
			 	eventResult = fnQueryContent();
			 }else if(userRequest.equals(Types.REQ_ADD_TO_CHAT)){
			 	eventResult = fnAddContent();
			 }else if(userRequest.equals(Types.REQ_NOTIFY_TYPING_CHAT)){
			 	eventResult = fnNotifyTyping(null);
			 }else if(userRequest.equals(Types.REQ_HANGUP)){
				if(socketServerAddress !=null)
					eventResult = fnDisconnect();
				else{
					errCode = Message.ERR_SOCKET_IO_ERR;
					eventResult = null;
				}
			 }else if(userRequest.equals(Types.REQ_CALLME_EVENT)){
				if(socketServerAddress !=null)
					eventResult = fnReqCallMeEvent();
				else{
					errCode = Message.ERR_SOCKET_IO_ERR;
					eventResult = null;
				}
             }else if(userRequest.equals(Types.REQ_WEB_CALLBACK_AVAILABILITY)){
				if(socketServerAddress !=null)
					eventResult = fnReqWebCallbackAvailability();
				else{
					errCode = Message.ERR_SOCKET_IO_ERR;
					eventResult = null;
				}
             }else if(userRequest.equals(Types.REQ_WEB_CALLBACK)){
				if(socketServerAddress !=null)
					eventResult = fnReqWebCallback();
				else{
					errCode = Message.ERR_SOCKET_IO_ERR;
					eventResult = null;
				}
             }
		}catch(InterruptedIOException ie){
			// A socket timeout arrives as InterruptedIOException, which extends IOException, so
			// this handler must stay before the general one to keep its own error code.
			eventResult = null;
			errCode = Message.ERR_SOCKET_TIME_OUT;
			debug(">>>>>> "+ie.toString());
		}catch(IOException ioe){
			eventResult = null;
			errCode = Message.ERR_SOCKET_IO_ERR;
			debug(">>>>>> "+ioe.toString());
		}
	
		//if eventresult is null then throw a disp page to inform user that an error occured
		if(eventResult == null){
			// Any null outcome becomes the general error page; a failure that set no code is
			// reported as ERR_UNKNOWN in WCERRORCODE.
			eventResult = Types.PG_GENERAL_ERR;
			if(errCode == null)
				errCode = Message.ERR_UNKNOWN;
			//put the error code on tagMap to be displayed to user
			tagMap = new HashMap();
			tagMap.put("<WCERRORCODE>",errCode);	
		}
		debug("eventResult: "+eventResult);
		//create the response object
		respObj = new ResponseObject(eventResult);

		// For a rejected callback the server's reason moves into WCCALLBACKERRMSG and errCode is
		// cleared, so the page renders normally without the error flag.
		if (eventResult == Types.PG_WEBCALLBACK_REJECTED) {
			tagMap = new HashMap();
			tagMap.put("<WCCALLBACKERRMSG>",errCode);
			errCode = null;				
		}
		// The tag map may be left over from the handler, the error branch above, or be null if
		// nothing set it.
		respObj.setTagMap(tagMap);
		// Only a non-empty code marks an error; the typing, add and query handlers put codes in
		// the tag map, not in errCode, so chat pages never carry the flag.
		if(errCode != null && errCode.length() > 0) {
			respObj.setErrorFlag(true);
			respObj.setErrorSource(Util.getShortClassName(this.getClass()));
		} 
		
		return respObj;
	}

	/*
	 * Method: fnNotifyTyping
	 * Notifies the server whether the customer is typing
	 */

	private String fnNotifyTyping(String varIsTypingData) throws IOException {
		// Session id is sent first, then the typing flag, then the password; the message fields
		// follow this list order.
		String sessionId = req.getParameter("varSessionID");
		//if isTyping is null, then fetch YES or NO from the jsp page
		if(varIsTypingData == null) {
			varIsTypingData = req.getParameter("varIsTypingData");
		}
		// Fixed-size list, so nothing may be added to it later.
		List paramlst = Arrays.asList(new String[] {sessionId, 
			varIsTypingData,
			Constants.SERVLET_PASSWORD}
				);
		rspMsg = null;
		String returnCode = Message.HPPCCS_SUCCESS; //important in handling later
		//only send if socketServer is set
		if (socketServerAddress != null){
			rspMsg = new Message(Types.EV_NOTIFY_TYPING, paramlst);
			rspMsg = (new Client(socketServerAddress, _portNumber, _sslFlag)).socketIO(rspMsg);
		}

		// No reply, or no address, is reported as a socket error through the tag map rather than
		// as an error page.
		if (rspMsg != null) {
			returnCode = rspMsg.getValue(1);
		} else {
			returnCode = Message.ERR_SOCKET_IO_ERR;
		}
		//errors are not shown as an error page, otherwise the chat would break
		if(returnCode.equals(Message.HPPCCS_SUCCESS)) {
			returnCode = "";
		}
		// Always returns the chat control page; on success WCERRORCODE is empty, otherwise it
		// holds the return code.
		tagMap = new HashMap();
		tagMap.put("<WCSESSIONID>",
				req.getParameter("varSessionID"));
		tagMap.put("<WCERRORCODE>",
				returnCode);
		return Types.PG_JS_CHAT_CONTROL;
	}

	/*
	 * Method: fnReqWebChatMain
	 * processes request from Webchat Page
	 */
	private String fnReqWebChatMain() throws IOException {
		// Only fills the business unit tag for the capture page; no socket traffic happens here.
		String busUnitName = req.getParameter("varBusinessUnitName");
		/* limit length and replace characters usable for path or markup injection */
        if( busUnitName != null ) {
            if( busUnitName.length() > Constants.VAR_BUNAME_SIZE ) {
                busUnitName = busUnitName.substring( 0, Constants.VAR_BUNAME_SIZE );
            }
            // Truncates to VAR_BUNAME_SIZE first, then maps each of . < > & \ / to an underscore,
            // so "a/b.c" becomes "a_b_c"; a null name is put into the map as null.
            busUnitName = busUnitName.replace( '.', '_' );
            busUnitName = busUnitName.replace( '<', '_' );
            busUnitName = busUnitName.replace( '>', '_' );
            busUnitName = busUnitName.replace( '&', '_' );
            busUnitName = busUnitName.replace( '\\', '_' );
            busUnitName = busUnitName.replace( '/', '_' );
        }	
        tagMap = new HashMap();
		tagMap.put("<WCBUSINESSUNITNAME>",busUnitName);
		
		return Types.PG_CAPTURE_DATA;
	}
	
	/*
	 * Method: fnEnqueueCall
	 * - Process request from Capture page from Webchat
	 * - This function sends request to AppService to enqueue the call
	 */
	private String fnEnqueueCall() throws IOException {
		String eventResult = null;
		// Positional parameters: priority, name, caption, destination, language, source, call
		// data, business unit, password; inserting an entry shifts every later position.
		List paramlst = new ArrayList();
		paramlst.add(req.getParameter("varSessionPriority"));
		paramlst.add(getParamAsUTF8("varCustomerName"));
		paramlst.add(getParamAsUTF8("varCaption"));
		paramlst.add(getParamAsUTF8("varDestination"));
		paramlst.add(req.getParameter("varHPPCLanguage"));
		paramlst.add(getParamAsUTF8("varSource"));
		String callData = "";
		String paramName = "";
		Enumeration myenum = req.getParameterNames();
		//<position in query string, parameter name>: keeps the call data in query string order
		TreeMap paramsInQueryOrder = new TreeMap();
		// Used to sort call data into query string order; a request with no query string makes
		// every name count as missing from it.
		String queryString = req.getQueryString();
		if(queryString == null) queryString = "";
		while (myenum.hasMoreElements()) {
			paramName = (String)myenum.nextElement();
			if(!isRelevantCallData(paramName)) continue;

			// Position of the name followed by "=" becomes the sort key; with query "b=2&a=1" a
			// gets 4 and b gets 0, so b is written first.
			int positionInQueryString = queryString.indexOf(paramName + "=" ); // "=" is important to find the exact match
			//if there is missed key word in the query string: parameter list & query string
			if(-1 == positionInQueryString) {
				// Names absent from the query string, such as form body fields, are appended
				// straight away in enumeration order, ahead of all sorted names.
				callData = callData + paramName + "=" + getParamAsUTF8(paramName) + "&";
				continue;
			}
			// Two names found at the same position would share a key, so only the first is kept.
			if(paramsInQueryOrder.containsKey(new Integer(positionInQueryString))) {
				debug("warning: dublication into CallData - only first parameter is included - " + paramName);
				continue;
			}		
			paramsInQueryOrder.put(new Integer(positionInQueryString), paramName);		
		}
		// Non-empty call data at this point means some names were not in the query string, which
		// is logged and, if the diagnostics list exists, recorded as a warning.
		if (0 != callData.compareTo("")){
			debug("warning: None-ASCII CallData names!");
			DiagsList dlist = DiagsList.getSingleInstance();
			if (dlist != null){
				dlist.addEntry(new DiagEntry(DiagEntry.DIAG_WARN, "None-ASCII CallData names!!",
					  				Util.getShortClassName(this.getClass())));
			}
		}
		// TreeMap iterates by ascending position, giving the query string order.
		Collection entries = paramsInQueryOrder.entrySet();
		Iterator it = entries.iterator();
		while(it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			paramName = (String)e.getValue();
			callData = callData + paramName + "=" + getParamAsUTF8(paramName)+ "&";
		}
		
		// Drops the trailing "&" once there is real content, e.g. "b=2&a=1&" becomes "b=2&a=1"; an
		// empty string is left as is.
		int callDataLen = callData.length();
		if(callDataLen > 2)
			callData = callData.substring(0,callDataLen-1);
		paramlst.add(callData);
		paramlst.add(getParamAsUTF8("varBusinessUnitName"));
		paramlst.add(Constants.SERVLET_PASSWORD);
		
		// Sends the start request; the reply carries the return code at 1 and the new session id
		// at 2.
		rspMsg = new Message(Types.HPPCCS_START_WEB, paramlst);
		rspMsg = (new Client(socketServerAddress, _portNumber, _sslFlag)).socketIO(rspMsg);
		
		if (rspMsg != null) {
			String returnCode = rspMsg.getValue(1);
			if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
				String sessId = rspMsg.getValue(2);

				// getValue gives "" for a missing value
				if ( sessId == null || sessId.length() == 0 ) {
					// A successful reply without a session id is treated as a failure with its own
					// code.
					errCode = Message.ERR_SESSION_ID_IS_NULL;
 					return null;
				}

				try {
					tagMap = new HashMap();
					tagMap.put("<WCSESSIONID>", sessId);
					eventResult = Types.PG_JS_CHAT_PAGE;
				} catch (NumberFormatException ne) {
					eventResult = null;
					errCode = Message.ERR_SOCKET_IO_UNKNOWN_FORMAT;
				}

			} else {
				eventResult = null;
				errCode = returnCode;
			}
		}
		return eventResult;
	}
	
	/*
	 * Method: fnAddContent
	 * Processes request from button 'Add to Chat' from WebChat page
	 */
	private String fnAddContent() throws IOException {
		String eventResult = null;
		// Session id, chat text, password, in that order.
		List paramlst = new ArrayList();
		paramlst.add(req.getParameter("varSessionID"));
		String chatData = getParamAsUTF8("varChatData");
		String returnCode = Message.HPPCCS_SUCCESS; //important in handling later
		
		// Empty text sends nothing and leaves the code at success, so the control page comes back
		// with an empty error code.
		if (chatData != null && chatData.length() > 0) {
			// In case chatData contains newlines and other special characters (encoded as &#XXX;), 
			// still replace them by <br>. Otherwise, when the session details page is refreshed, 
			// the sscript will be broken.
			if (chatData.indexOf(Constants.HTML_CODE_ARRAY[0][0]) >= 0 ||
					chatData.indexOf(Constants.HTML_CODE_ARRAY[1][0]) >= 0 ) {

				// Maps the first column of the first two HTML_CODE_ARRAY rows to their second
				// column, applied only when one of those codes occurs.
				Map codeMap = new HashMap(5);
				codeMap.put(Constants.HTML_CODE_ARRAY[0][0], Constants.HTML_CODE_ARRAY[0][1]);
				codeMap.put(Constants.HTML_CODE_ARRAY[1][0], Constants.HTML_CODE_ARRAY[1][1]);
				chatData = (new Util()).replaceByNames(chatData, codeMap);
			}
	
			// Parameters are added only inside this branch, so a message is built only for
			// non-empty text.
			paramlst.add(chatData);
			paramlst.add(Constants.SERVLET_PASSWORD);
			rspMsg = null;
			//only send if socketServer is set
			if (socketServerAddress != null){
				rspMsg = new Message(Types.EV_ADD_CONTENT, paramlst);
				rspMsg = (new Client(socketServerAddress, _portNumber, _sslFlag)).socketIO(rspMsg);
			}
			if (rspMsg != null) {
				returnCode = rspMsg.getValue(1);
			} else {
				returnCode = Message.ERR_SOCKET_IO_ERR;
			}
		}
		//errors are not shown as an error page, otherwise the chat would break
		if(returnCode.equals(Message.HPPCCS_SUCCESS)) {
			// Success becomes an empty code; any other code reaches the page in WCERRORCODE
			// instead of an error page.
			returnCode = "";
		}
		eventResult = Types.PG_JS_CHAT_CONTROL;
		tagMap = new HashMap();
		tagMap.put("<WCSESSIONID>",
				req.getParameter("varSessionID"));
		tagMap
		.put(
				"<WCERRORCODE>",
				returnCode);
		return eventResult;
	}
	
	/*
	 * Method: fnQueryContent
	 * 
	 * Queries new chat content; the data is handed to the iframe in the form of javascript.
	 */
	private String fnQueryContent() throws IOException {
		String eventResult = null;
		// Session id, last index key, password, in that order.
		List paramlst = new ArrayList();
		String sessId =req.getParameter("varSessionID");
		paramlst.add(sessId);
		//this must be sent by the iframe
		String indexKey = req.getParameter("varIndexKey");
		// Without an index key the query starts from "0".
		if(indexKey == null)
			indexKey = "0";

		paramlst.add(indexKey);
		paramlst.add(Constants.SERVLET_PASSWORD);
		rspMsg = null;
		//only send if socketServer is set
		if (socketServerAddress != null){
			rspMsg = new Message(Types.EV_QUERY_CONTENT, paramlst);
			rspMsg = (new Client(socketServerAddress, _portNumber, _sslFlag)).socketIO(rspMsg);
		}
		String returnCode;
		if (rspMsg != null) {
			returnCode = rspMsg.getValue(1);
		} else {
			returnCode = Message.ERR_SOCKET_IO_ERR;
		}
		tagMap = new HashMap();
		// Reply values 2 to 6 hold chat data, push URL, agent key, new index key and the name of
		// whoever is typing.
		if(returnCode.equals(Message.HPPCCS_SUCCESS)){
			eventResult = Types.PG_JS_CHAT_DISPATCHER;
			String strChatData = "";
			String strPushURL = "";
			String strAgentKey = "";
			String strNewIndexKey = "";
		    	String strErrorCode = "";
		    	String whoIsTyping = "";
	 
			// getValue gives an empty string for a missing value, so the string calls below do not
			// meet null.
			strChatData = rspMsg.getValue(2);
			strPushURL = rspMsg.getValue(3);
			strAgentKey = rspMsg.getValue(4);
			strNewIndexKey = rspMsg.getValue(5);
			whoIsTyping = rspMsg.getValue(6);
			//to not show who is typing when it does not exist
			if (whoIsTyping != null && !whoIsTyping.trim().equals(""))
				whoIsTyping += " typing...";
			//Correct data for JS send it
			String tt = "";
			// Escapes each double quote and backslash once for a JavaScript string, so say "hi"
			// becomes say \"hi\"; each character is checked once, so nothing is escaped twice.
			for (int i = 0; i < strChatData.length(); i++) {
				if (strChatData.charAt(i) == '\"') {
					tt += "\\\"";
				} else if (strChatData.charAt(i) == '\\') {
					tt += "\\\\";
				} else {
					tt += strChatData.charAt(i);
				}
			}
			strChatData = tt;
			//reject values containing quotes, they would break the generated javascript
	
			if ( strPushURL.indexOf("\"")+strAgentKey.indexOf("\"")+strNewIndexKey.indexOf("\"") > -3 ){
				strPushURL = "";
				strAgentKey = "";
				strNewIndexKey = indexKey;
				strErrorCode = Message.ERR_WRONG_PARAMETER;
			}
			
			tagMap.put("<WCSESSIONID>",sessId);
			tagMap.put("<WCCHATDATA>",strChatData);
			tagMap.put("<WCPUSHURL>",strPushURL);
			tagMap.put("<WCERRORCODE>",strErrorCode);
			tagMap.put("<WCAGENTKEY>", strAgentKey);
     		tagMap.put("<WCINDEX>",strNewIndexKey);
     		tagMap.put("<WCWHOISTYPING>", whoIsTyping);
		} else if(returnCode.equals(Message.HPPCCS_REQUEST_DISCONNECT)){
			eventResult = Types.PG_AGENT_DISCONNECT;
		} else if( returnCode.equals(Message.HPPCCS_REQUEST_TRANSFER) ) { //session transfered
			// Transfer page gets the target from reply value 2; the disconnect branch above leaves
			// the tag map empty.
			eventResult = Types.PG_REQUEST_TRANSFER;
			String strTransferTo = "";
			strTransferTo = rspMsg.getValue(2);
			tagMap.put("<WCTRANSFERTO>", strTransferTo);
		}
		else {
			//this will continuously query the server
			eventResult = Types.PG_JS_CHAT_DISPATCHER;
			tagMap.put("<WCSESSIONID>",sessId);
			tagMap.put("<WCCHATDATA>","");
			tagMap.put("<WCPUSHURL>","");
			//only left error code in chat dispatcher
			tagMap.put("<WCERRORCODE>",returnCode);
			tagMap.put("<WCAGENTKEY>", "");
			tagMap.put("<WCINDEX>",indexKey);
			tagMap.put("<WCWHOISTYPING>", "");
		}
		return eventResult;
	}
	
	/*
	 * Method: fnReqCallMeEvent
	 * Processes request from button 'Call customer' from WebChatFrame.jsp page
	 */
	private String fnReqCallMeEvent() throws IOException {
		String eventResult = null;
        // Session id, agent key, phone number, password; the caller has already checked the
        // address.
        List paramlst = new ArrayList();
        paramlst.add(req.getParameter("varSessionID"));
        paramlst.add(req.getParameter("varAgentKey"));
        paramlst.add(req.getParameter("varPhoneNumber"));
       	paramlst.add(Constants.SERVLET_PASSWORD);
       	
       	rspMsg = new Message(Types.EV_CALLME, paramlst);
		rspMsg = (new Client(socketServerAddress, _portNumber, _sslFlag)).socketIO(rspMsg);
		// No reply leaves errCode untouched, so the caller reports ERR_UNKNOWN unless an earlier
		// code is set.
		if(rspMsg != null){
			String returnCode = rspMsg.getValue(1);
			if(returnCode.equals(Message.HPPCCS_SUCCESS)){
				tagMap = new HashMap();
				tagMap.put("<WCCUSTOMERNAME>", rspMsg.getValue(2));
				tagMap.put("<WCPHONENUMBER>", rspMsg.getValue(3));
				eventResult = Types.PG_CALLME_CONFIRM;
			} else {
				errCode = returnCode;
			}
		}
		return eventResult;
	}
	
	/*
	 * Method: fnDisconnect
	 * Ends the chat session and returns the chat summary
	 */
	private String fnDisconnect() throws IOException {
		String eventResult = null;
        List paramlst = new ArrayList();
        paramlst.add(req.getParameter("varSessionID"));
       	paramlst.add(Constants.SERVLET_PASSWORD);
       	
       	rspMsg = new Message(Types.EV_DISCONNECT, paramlst);
		rspMsg = (new Client(socketServerAddress, _portNumber, _sslFlag)).socketIO(rspMsg);
		// Unlike the call-me handler, a missing reply here is reported explicitly as a socket
		// error.
		if(rspMsg != null){
			String returnCode = rspMsg.getValue(1);
			if(returnCode.equals(Message.HPPCCS_SUCCESS)){
				tagMap = new HashMap();
				tagMap.put("<WCSESSIONID>", rspMsg.getValue(2));
				tagMap.put("<WCCUSTOMERNAME>", rspMsg.getValue(3));
				tagMap.put("<WCCAPTION>", rspMsg.getValue(4));
				tagMap.put("<WCCHATSUMMARY>", rspMsg.getValue(5));
				eventResult = Types.PG_CHAT_SUMMARY;
			} else {
				errCode = returnCode;
			}
		} else
			errCode = Message.ERR_SOCKET_IO_ERR;
		return eventResult;
	}
	
	
	/**
	 * Asks the server which call types a site key offers and builds the option list for the
	 * callback capture page. Reply value 2 holds the encoded call types, which are decoded into a
	 * map and turned into OPTION elements, the first one marked selected. Codes 0010 and 0013 lead
	 * to the not-available page, and any other failure ends in errCode.
	 */
	private String fnReqWebCallbackAvailability() throws IOException {
		String retEventResult = null;
		List paramlst = new ArrayList();
		String siteKey = req.getParameter( "varSiteKey" );
		if( siteKey == null ) {
			siteKey = "";
		}
        paramlst.add( siteKey );
		paramlst.add(getParamAsUTF8( "varBusinessUnitName"));
       	paramlst.add(Constants.SERVLET_PASSWORD);
		
       	rspMsg = new Message(Types.EV_CHECK_WEB_CALLBACK_AVAILABILITY, paramlst);
		
		rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);
		if(rspMsg != null) {
			String returnCode = rspMsg.getValue(1);
			if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
				String strCalltypeMessage = rspMsg.getValue(2);
				Map mapCallTypes = new HashMap();
				
				// Fills the map with one key per call type record; the raw message is also passed
				// to the page unchanged in WCCALLTYPEMSG.
				DecodeCallTypeMessage( strCalltypeMessage, mapCallTypes );
				
				String strListItems = "";
				Iterator it = mapCallTypes.keySet().iterator();
				String strKey = "";
				String strDesc = "";
				// HashMap iteration order is not defined, so which call type comes first and is
				// preselected is not fixed; an empty map gives an empty list.
				if (it.hasNext()) {
					strKey = (String)it.next();
					strDesc = (String)mapCallTypes.get(strKey);

					strListItems = "<OPTION value='";
					strListItems += strKey;
					strListItems +="' selected>";
					strListItems += ResolveCallTypeName( strDesc );
					strListItems +="</OPTION>";
					
					while( it.hasNext() ) {
						strKey = (String)it.next();
						strDesc = (String)mapCallTypes.get(strKey);

						strListItems += "<OPTION value='";
						strListItems += strKey;
						strListItems +="'>";
						strListItems += ResolveCallTypeName( strDesc );
						strListItems +="</OPTION>";
					}
				}
				tagMap = new HashMap();
	   			
	   			tagMap.put("<WCCALLTYPEMSG>", strCalltypeMessage );
	   			tagMap.put("<WCCALLTYPELIST>", strListItems );
	   			
	   			retEventResult = Types.PG_CAPTURE_CALLBACK_DATA;
			} else if( returnCode.equals("0010") ) { // invalid sitekey
				// Both codes lead to the same not-available page without setting errCode.
				retEventResult = Types.PG_WEBCALLBACK_NOT_AVAILABLE;
			} else if( returnCode.equals("0013") ) { // no Calltypes for sitekey found
				retEventResult = Types.PG_WEBCALLBACK_NOT_AVAILABLE;
			} else {
				retEventResult = null;
				errCode = rspMsg.getValue(1);
			}
		}
		return retEventResult;
	}
	
	
	
	/**
	 * Submits a web callback request when the client reports JavaScript support, otherwise it
	 * fails with ERR_NO_JAVASCRIPT_SUPPORT before anything is sent. Positional parameters are site
	 * key, name, phone, caption, priority, call type, schedules, timezone offset, call data and
	 * password. Call data here is joined in parameter enumeration order, without the query string
	 * sorting used when enqueuing a chat.
	 */
	private String fnReqWebCallback() throws IOException {
		String eventResult = null;
		
		
		// Only the exact value "yes" passes; a missing parameter fails the check.
		if( ! "yes".equals( req.getParameter( "varJavaScriptSupport" ) ) ) {
			errCode = Message.ERR_NO_JAVASCRIPT_SUPPORT;
			return eventResult;
		}

		List paramlst = new ArrayList();
		String siteKey = req.getParameter( "varSiteKey" );
		if( siteKey == null ) {
			siteKey = "";
		}
        paramlst.add( siteKey );
		paramlst.add( getParamAsUTF8( "varCustomerName" ) );
		paramlst.add( req.getParameter( "varPhoneNumber" ) );
		paramlst.add( getParamAsUTF8( "varCaption" ) );
		paramlst.add( req.getParameter( "varPriority" ) );
		paramlst.add( req.getParameter( "varCallType" ) );
		paramlst.add( req.getParameter( "varSchedules" ) );
		paramlst.add( req.getParameter( "varTimezoneOffset" ) );
		
		
		String callData = "";
		
		String paramName = "";
		Enumeration myenum = req.getParameterNames();
		
		// Every parameter not in the exclusion list is included, so the fields sent individually
		// above also reappear in call data unless excluded.
		while ( myenum.hasMoreElements() ) {
			
			paramName = (String) myenum.nextElement();
			
			if (!isRelevantCallData(paramName))
				continue;
				
			callData = callData + paramName + "=" + getParamAsUTF8(paramName) + "&";
			
		}

		int callDataLen = callData.length();
		if(callDataLen > 2)
			callData = callData.substring(0,callDataLen-1);
		
		paramlst.add(callData);
		paramlst.add(Constants.SERVLET_PASSWORD);
		
		//send message
		rspMsg = new Message(Types.EV_SUBMIT_WEB_CALLBACK, paramlst);
		rspMsg = (new Client(socketServerAddress, _portNumber, _sslFlag)).socketIO(rspMsg);
		if ( rspMsg != null ) {
			
			String returnCode = rspMsg.getValue(1);
			// Both codes end on the confirmed page; a rejection keeps the server's reason from
			// value 2 for getServerResponse to move into the tag map.
			if( returnCode.equals( "0000" ) || returnCode.equals( "0012" ) ) {
				eventResult = Types.PG_WEBCALLBACK_CONFIRMED;
			} else if( returnCode.equals( Message.HPPCCS_WEB_CALLBACK_REJECTED ) ) {
				eventResult = Types.PG_WEBCALLBACK_REJECTED;
				errCode = rspMsg.getValue(2);
			} else if( returnCode.equals( "0010" ) ) { // invalid sitekey
				eventResult = Types.PG_WEBCALLBACK_NOT_AVAILABLE;
			} else if( returnCode.equals( "0013" ) ) { // no Calltypes for sitekey found
				eventResult = Types.PG_WEBCALLBACK_NOT_AVAILABLE;
			} else {
				eventResult = null;
				errCode = returnCode;
			}
			
		}
		return eventResult;
	}
	
	//utility
	private boolean isRelevantCallData(String para) {
		// Name matching ignores case, so "VARSESSIONID" is excluded just like its listed spelling.
		for ( int i=0, len=Constants.EXCL_VAR_ARRAY.length; i<len; i++ ) {
			if ( para.equalsIgnoreCase(Constants.EXCL_VAR_ARRAY[i]) )
				return false;
		}
		return true;
	}

	/**
	 * Returns the request value unchanged, or "" when it is missing or empty, so callers never get
	 * null; the value is also printed on every call regardless of DEBUG_MODE.
	 */
	private String getParamAsUTF8(String paramName) {
		paramName = req.getParameter(paramName);
		if (paramName == null || paramName.length() == 0) 
				paramName = "";
		System.out.println("PARAMNOME: " + paramName);
		return paramName;
	}
	
	//utillity
	private void debug(String msg) {
		// Output appears only when Constants.DEBUG_MODE is true.
		if(Constants.DEBUG_MODE) {
			System.out.println(">>>ChatManager: "+msg);
		}
	}

	//for performance debugging
	private void debugWithTime(String msg) {
		// Prints only minute and second without padding, e.g. "5:7", so stamps an hour or more
		// apart can look alike.
		Date timeStamp1;
		
		timeStamp1 = new Date();
		System.out.println(">" + timeStamp1.getMinutes() + ":" + timeStamp1.getSeconds() + "> " + msg);
	}

	/**
	 * Splits records delimited by char 0x10 and stores each as key before the first 0x0F and the
	 * rest as value. Only text between two delimiters counts, so a trailing record without a
	 * closing 0x10 is dropped. For 0x10 "A" 0x0F "X" 0x10 the map gets "A" to "X".
	 */
	private void DecodeCallTypeMessage( final String strCalltypeMessage, Map mapCallTypes ) {
		if( strCalltypeMessage == "" )
			return;
		
		String strTemp = "";
		// format: 'hex 0x10'CalltypeMessage1'hex 0x10'CalltypeMessage2...
		int nPos1 = strCalltypeMessage.indexOf( 16 );
		if( nPos1 < 0 ) {
			// no call type message found
			return;
		}
		
		// Each pass takes the text between the current and the next delimiter, then moves the
		// current one forward.
		int nPos2 = strCalltypeMessage.indexOf( 16, nPos1 + 1 );
		while( nPos2 >= 0 ) {
			strTemp = strCalltypeMessage.substring( nPos1 + 1, nPos2 );
			
			// format: CallType'hex 0x0F'Description
			int nPos3 = strTemp.indexOf( 15 );
			// Records whose key is empty, or with no 0x0F at all, are skipped.
			if( nPos3 > 0 )
				mapCallTypes.put( strTemp.substring( 0, nPos3 ), strTemp.substring( nPos3 + 1 ) );
			
			nPos1 = nPos2;
			nPos2 = strCalltypeMessage.indexOf( 16, nPos1 + 1 );
		}
	}
	
	/**
	 * Returns the text before the first 0x0F in a description, so "Sales" 0x0F "more" gives
	 * "Sales"; with no separator, or one at position 0, it returns "Unknown".
	 */
	private String ResolveCallTypeName( final String strCallTypeDesc ) {
		String strTemp = "Unknown";
		
		if( strCallTypeDesc == "" ) return strTemp;
		
		// format: CallType'hex 0x0F'Description
		int nPos1 = strCallTypeDesc.indexOf( 15 );
		// A separator at position 0 fails this check and keeps "Unknown" instead of an empty name.
		if( nPos1 > 0 )
			strTemp = strCallTypeDesc.substring( 0, nPos1 );
		
		return strTemp;
	}
	
}
