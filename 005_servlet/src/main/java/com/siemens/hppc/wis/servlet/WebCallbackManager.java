/*
 * Handles the two web callback requests, an availability check and a callback submission.
 * getServerResponse stores the HTTP request, resolves the socket server address and hands off to
 * fnReqWebCallbackAvailability or fnReqWebCallback. Each builds a Message parameter list,
 * exchanges it through Client.socketIO and maps the server's return code to a page result. The
 * handlers pass results back through the fields req, tagMap, errCode and rspMsg, so req must be
 * set first and the other fields are read afterwards. getServerResponse then wraps the result, tag
 * map and error state in a ResponseObject.
 */
package com.siemens.hppc.wis.servlet;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class WebCallbackManager
{
	/**
	 * Set at the start of getServerResponse and read by every helper, which fetch request
	 * parameters through this field.
	 */
	private HttpServletRequest req = null;
    /**
     * Placeholder tag to replacement value for the response page; each path that sets it builds a
     * new map rather than adding to an old one.
     */
    private Map tagMap = null;
    /**
     * Filled by the handlers or the catch blocks; if it is still non-empty at the end, the
     * response is flagged as an error.
     */
    private String errCode = null;
    private Message rspMsg;
    /**
     * Resolved only for the two callback requests; null afterwards means the lookup failed, and
     * the handlers are then not called.
     */
    private InetAddress socketServerAddress = null;
    private int _portNumber;
    private boolean _sslFlag;

/*=====================================================================
    Constructor
=======================================================================*/
    public WebCallbackManager(int portNumberWebCallback, boolean ssl){
        // Port and SSL flag are passed unchanged to each Client created by the handlers.
        _portNumber = portNumberWebCallback;
        _sslFlag = ssl;
    }

/*=====================================================================
    returns the response that proceeds to the user
=======================================================================*/
    public ResponseObject getServerResponse(HttpServletRequest _req) {

        req = _req;

        // The parameter must be present, since equals is called on it directly.
        String userRequest = req.getParameter("varUserRequest");
        ResponseObject respObj = null;
        String eventResult = null;

        debug("userRequest: " + req.getParameter("varUserRequest"));

        // Any other request value skips lookup and both branches, leaving eventResult null, so it
        // ends as the general error page with ERR_UNKNOWN unless errCode was already set.
        if(userRequest.equals(Types.REQ_WEB_CALLBACK_AVAILABILITY)
           ||userRequest.equals(Types.REQ_WEB_CALLBACK)){
           try{
                socketServerAddress = InetAddress.getByName(Constants.SOCKET_SERVER_NAME);
           }
           catch(UnknownHostException ukne){
                ukne.printStackTrace();
           }
        }

//		-----------------Process Request
		try
		{
            if(userRequest.equals(Types.REQ_WEB_CALLBACK_AVAILABILITY))
            {

                // A failed lookup is reported as a socket I/O error without any attempt to contact
                // the server.
                if(socketServerAddress != null)
                    eventResult = fnReqWebCallbackAvailability();
                else{
                    errCode = Message.ERR_SOCKET_IO_ERR;
                    eventResult = null;
                }

			}else if(userRequest.equals(Types.REQ_WEB_CALLBACK))
			{

                if(socketServerAddress != null)
                    eventResult = fnReqWebCallback();
                else{
                    errCode = Message.ERR_SOCKET_IO_ERR;
                    eventResult = null;
                }
			}
        }catch(InterruptedIOException ie){
            // InterruptedIOException is a subclass of IOException, so this catch has to come first
            // for timeouts to map to ERR_SOCKET_TIME_OUT.
            eventResult = null;
            errCode = Message.ERR_SOCKET_TIME_OUT;
            debug(">>>>>> " + ie.toString());
        }catch(IOException ioe){
            eventResult = null;
            errCode = Message.ERR_SOCKET_IO_ERR;
            debug(">>>>>> " + ioe.toString());
        }
//        ----------------- Finish Process Request


//      ---------------- Creating response object and setting it's Error Flags
        if(eventResult == null){
            // Any null result becomes the general error page, and the error code is exposed
            // through the <WCERRORCODE> tag, replacing any map a handler set.
            eventResult = Types.PG_GENERAL_ERR;
            if(errCode == null) errCode = Message.ERR_UNKNOWN;
            tagMap = new HashMap();
            tagMap.put("<WCERRORCODE>", errCode);
        }

        debug("eventResult: " + eventResult);

        respObj = new ResponseObject(eventResult);
        // Compared by reference, which matches because fnReqWebCallback assigns this same
        // constant. The server's rejection text moves into <WCCALLBACKERRMSG> and errCode is
        // cleared, so the rejected page is not flagged as an error.
        if(eventResult == Types.PG_WEBCALLBACK_REJECTED){
            tagMap = new HashMap();
            tagMap.put("<WCCALLBACKERRMSG>", errCode);
            errCode = null;
        }

        respObj.setTagMap(tagMap);

        // The error source is the short class name, here "WebCallbackManager".
        if(errCode != null && errCode.length() > 0){
            respObj.setErrorFlag(true);
            respObj.setErrorSource(Util.getShortClassName(this.getClass()));
         }
//      ---------------------------------------------------------------------
        return respObj;
    }

/*=======================fnReqWebCallbackAvailability====================
        requests web call back availability from the server
======================================================================*/
	private String fnReqWebCallbackAvailability() throws IOException {

		String retEventResult = null;

		// The list becomes the Message parameters in this order: site key, business unit name,
		// servlet password.
		List paramlst = new ArrayList();
        String siteKey = req.getParameter("varSiteKey");
		// A missing site key is sent as an empty string, while a missing business unit name is
		// added as null.
		if (siteKey == null) siteKey = "";
		paramlst.add(siteKey);
		paramlst.add(req.getParameter("varBusinessUnitName"));
		paramlst.add(Constants.SERVLET_PASSWORD);
		rspMsg = new Message(Types.EV_CHECK_WEB_CALLBACK_AVAILABILITY, paramlst);

		//.... send to socket server
		rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);
		// A null reply leaves the result null, which the caller turns into the general error page.
		if (rspMsg != null)
		{

			// Reply value 1 holds the return code and value 2 the encoded call type message.
			String returnCode = rspMsg.getValue(1);
			if (returnCode.equals(Message.HPPCCS_SUCCESS))		// RC_OK　the proper return value in parameter 2
			{
				String strCalltypeMessage = rspMsg.getValue(2);

				Map mapCallTypes = new HashMap();
				DecodeCallTypeMessage(strCalltypeMessage, mapCallTypes);

				String strListItems = "";
				Iterator it = mapCallTypes.keySet().iterator();
				String strKey = "";
				String strDesc = "";

				// Builds one OPTION per call type and marks the first as selected. Order follows
				// HashMap iteration, so which type comes first is not fixed. Example: key "K1"
				// with description "Sales" plus 0x0f plus more gives <OPTION value='K1'
				// selected>Sales</OPTION>.
				if (it.hasNext())
				{
					strKey = (String) it.next();
					strDesc = (String) mapCallTypes.get(strKey);

					strListItems = "<OPTION value='";
					strListItems += strKey;
					strListItems += "' selected>";
					strListItems += ResolveCallTypeName(strDesc);
					strListItems += "</OPTION>";

					while (it.hasNext())
					{
						strKey = (String) it.next();
						strDesc = (String) mapCallTypes.get(strKey);
						strListItems += "<OPTION value='";
						strListItems += strKey;
						strListItems += "'>";
						strListItems += ResolveCallTypeName(strDesc);
						strListItems += "</OPTION>";
					}
				}
				tagMap = new HashMap();
				// The undecoded message is kept as a tag as well as the built list.
				tagMap.put("<WCCALLTYPEMSG>", strCalltypeMessage);
				tagMap.put("<WCCALLTYPELIST>", strListItems);

				retEventResult = Types.PG_CAPTURE_CALLBACK_DATA;

			}
			else if (returnCode.equals("0010"))	// RC_CTC_NOT_AVAILABLE　WEBCALL NOT_AVAILABLE
			{
				// Codes "0010" and "0013" lead to the same not-available page.
				retEventResult = Types.PG_WEBCALLBACK_NOT_AVAILABLE;

			}
			else if (returnCode.equals("0013"))    // RC_INVALID_SITEKEY Webcallback not available
			{
				retEventResult = Types.PG_WEBCALLBACK_NOT_AVAILABLE;

			}
			else
			{
				retEventResult = null;
                // Unrecognised codes become errCode and end as the general error page.
                errCode = rspMsg.getValue(1);
			}

		}

        return retEventResult;
	}

/*===========================fnReqWebCallback===========================//
        performs call back request;
        sends message to socket server;
//=======================================================================*/

	private String fnReqWebCallback() throws IOException {
        String eventResult = null;

//        check if java script support is enabled
        if(!"yes".equals(req.getParameter("varJavaScriptSupport"))){
            // Fails before contacting the server unless the parameter is exactly "yes".
            errCode = Message.ERR_NO_JAVASCRIPT_SUPPORT;
            return eventResult;
        }else{

            List paramlst = new ArrayList();
            String siteKey = req.getParameter("varSiteKey");
            if (siteKey == null) siteKey = "";
            paramlst.add(siteKey);

            // Only customer name, caption and the collected call data are re-decoded through
            // getParamAsUTF8; the other fields are sent as received.
            paramlst.add(getParamAsUTF8("varCustomerName"));
            paramlst.add(req.getParameter("varPhoneNumber"));
            paramlst.add(getParamAsUTF8("varCaption"));
            paramlst.add(req.getParameter("varPriority"));
            paramlst.add(req.getParameter("varCallType"));
            paramlst.add(req.getParameter("varSchedules"));
            paramlst.add(req.getParameter("varTimezoneOffset"));

    //        collect all request parameters that are not in the exclusion list
            String callData = "";
            String paramName = "";
            // Collects every parameter not on the exclusion list, including ones already sent
            // above unless they are excluded, as name=value& pairs.
            Enumeration myenum = req.getParameterNames();
            while(myenum.hasMoreElements())
            {
                paramName = (String)myenum.nextElement();
                if (isRelevantCallData(paramName)){
                    callData += paramName + "=";
                    callData += getParamAsUTF8(paramName) + "&";
                }
            }
    //        cut the last &
            int callDataLen = callData.length();
            // Drops the trailing '&'. For example "a=1&" (length 4) becomes "a=1". An empty string
            // is left as it is.
            if(callDataLen>2) callData = callData.substring(0, callDataLen-1);

            paramlst.add(callData);
            paramlst.add(Constants.SERVLET_PASSWORD);
            rspMsg = new Message(Types.EV_SUBMIT_WEB_CALLBACK, paramlst);

    //		-----------------send to socket server
            rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

    //		-----------------Processing response
            if (rspMsg != null)
            {   //.... decode received response
                String returnCode = rspMsg.getValue(1);
                // Both "0000" and "0012" count as a confirmed callback.
                if (returnCode.equals("0000") ||//RC_OK
                    returnCode.equals("0012")
                ){	                          //RC_CTC_REJ_NOSITE
                    eventResult = Types.PG_WEBCALLBACK_CONFIRMED;
                }else if(returnCode.equals(Message.HPPCCS_WEB_CALLBACK_REJECTED))		//RC_CTC_REJECTED
                {
                    eventResult = Types.PG_WEBCALLBACK_REJECTED;
                    // Reply value 2 carries the rejection text, which getServerResponse moves into
                    // a tag.
                    errCode = rspMsg.getValue(2);	//the errorMessage
                }
                else if(returnCode.equals("0010"))//RC_CTC_NOT_AVAILABLE
                {
                    eventResult = Types.PG_WEBCALLBACK_NOT_AVAILABLE;
                }
                else if(returnCode.equals("0013"))//RC_INVALID_SITEKEY
                {                                 //Webcallback not available
                    eventResult = Types.PG_WEBCALLBACK_NOT_AVAILABLE;
                }
                else{
                    eventResult = null;
                    errCode = returnCode;
                }
            }
        }
        return eventResult;
	}


	private boolean isRelevantCallData(String para){
//        check whethere the parameter is irrelevant
        int len = Constants.EXCL_VAR_ARRAY.length;
        for(int i = 0; i < len; i++){
            // Matching ignores case, so "VARSITEKEY" and "varSiteKey" are treated alike.
            if(para.equalsIgnoreCase(Constants.EXCL_VAR_ARRAY[i]))
                return false;
        }
        return true;
    }


 //////////////////////////////////////////////////////////////////////////////////////
/*=================================getParamAsUTF8==============================*/
/**
* helper: gets cgi-parameter from request object, does unicode conversion
* parameteName - name of the parameter to get
*
* @returns: String value of the parameter
*/
    private String getParamAsUTF8 (String paramName)
    {
        String response = req.getParameter(paramName);
        // A missing or empty parameter becomes "", so the conversion below never sees null.
        if (response == null || response.length() == 0) response = "";
        try
        {
            // Re-encodes the value with Constants.ISO_LATIN_1 and decodes those bytes with
            // Constants.UTF8; if an encoding is unsupported, the value is returned unconverted.
            response = new String (response.getBytes(Constants.ISO_LATIN_1), Constants.UTF8);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return response;
    }

//////////////////////////////////////////////////////////////////////////////////////


    private void debug(String msg){
            if(Constants.DEBUG_MODE)
                System.out.println(">>>WebCallbackManager: " + msg);
    }

    private void debugWithTime(String msg){
            // Unlike debug, prints whether or not debug mode is on, showing minutes:seconds
            // without zero padding.
            Date timeStamp1 = new Date();
            System.out.println(">" + timeStamp1.getMinutes()+":"
                                          + timeStamp1.getSeconds()
                                          + "> " + msg);

    }

    ///////////////////////////////////////////////////////////////////////
    private void DecodeCallTypeMessage(String strCalltypeMessage, Map mapCallTypes)
    {
        if(strCalltypeMessage == "") return;

        String strTemp = "";

        // Entries start at each 0x10 character and run to the next one; text after the last 0x10
        // is ignored. Within an entry, the key is the text before the first 0x0f and the rest is
        // the description. Example: 0x10 "K1" 0x0f "Sales" 0x10 maps K1 to "Sales".
        int nPos1 = strCalltypeMessage.indexOf((char)0x10);
        if(nPos1 < 0) return;

        int nPos2 = strCalltypeMessage.indexOf((char) 0x0010, nPos1 + 1);
        while(nPos2 >= 0)
        {
            strTemp = strCalltypeMessage.substring(nPos1 + 1, nPos2);
            int nPos3 = strTemp.indexOf((char)0x000f);
            // Entries with no 0x0f, or with it at index 0 (an empty key), are skipped.
            if(nPos3 > 0)
            {
                mapCallTypes.put(strTemp.substring(0, nPos3), strTemp.substring(nPos3 + 1));
            }
            nPos1 = nPos2;
            nPos2 = strCalltypeMessage.indexOf((char) 0x0010, nPos1 + 1);
        }
    }

    private String ResolveCallTypeName(String strCallTypeDesc)
    {
        String strTemp = "Unknown";
        if(strCallTypeDesc == "") return strTemp;

        // Returns the description text up to its first 0x0f. "Sales" followed by 0x0f and "x"
        // gives "Sales", while "Sales" alone or a leading 0x0f gives "Unknown".
        int nPos1 = strCallTypeDesc.indexOf((char) 0x000f);

        if(nPos1 > 0)
        {
            strTemp = strCallTypeDesc.substring(0, nPos1);

        }
        return strTemp;
    }
    ///////////////////////////////////////////////////////////////////////


}
