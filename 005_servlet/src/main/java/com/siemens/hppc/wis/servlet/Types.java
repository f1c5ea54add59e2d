/*
 * Collects the string constants used by the servlet code. These are the request type names it
 * handles, four-digit event and response codes named for HPPCCS, and static page-name slots. The
 * codes are text with leading zeros, so they match only as exact strings, and "0040" does not
 * equal "40".
 */
package com.siemens.hppc.wis.servlet;

/**
 * The Class Types.
 */
public class Types {
	
	/************************** Servlet Request types *********************************************/
    public static final String REQ_ENQUEUE_JAVASCRIPT = "REQ_JS_ENQUEUE";
    /**
     * Several values differ from their constant names, for example REQ_HANGUP holds "REQ_HANG_UP"
     * and REQ_CALLME_EVENT holds "REQ_CALLME"; a string comparison sees the value, not the name.
     */
    public static final String REQ_ADD_TO_CHAT = "REQ_ADD_TO_CHAT";
    public static final String REQ_DELTA_CHAT = "REQ_DELTA_CHAT";
    public static final String REQ_JS_PAGE =  "REQ_JS_PAGE";
    public static final String REQ_HANGUP =  "REQ_HANG_UP";
    public static final String REQ_CALLME_PAGE = "REQ_CALLME_PAGE";
    public static final String REQ_CALLME_EVENT = "REQ_CALLME";
    /**
     * The value drops the WEB of the constant name.
     */
    public static final String REQ_WEB_CALLBACK_AVAILABILITY = "REQ_CALLBACK_AVAILABILITY";
    public static final String REQ_WEB_CALLBACK = "REQ_WEB_CALLBACK";
    public static final String REQ_NOTIFY_TYPING_CHAT = "REQ_NOTIFY_TYPING_CHAT";
    public static final String REQ_WEBCHAT_MAIN = "REQ_WEBCHAT_MAIN";
    public static final String REQ_JS_START = "REQ_JS_START";
    public static final String REQ_STAT_PAGE = "REQ_STAT_PAGE";
    
    // webCHAT VXML types
    public static final String REQ_VXML_INITIALIZE = "REQ_VXML_INITIALIZE";
    /**
     * Each of these 19 request names has an HPPCCS_REQ_VXML_ code with the same suffix further
     * down. REQ_VXML_SETDISPLAY is the one whose value, "REQ_VXML_SETDISPLAYINFO", does not end
     * with the name's suffix.
     */
    public static final String REQ_VXML_ENQUEUE = "REQ_VXML_ENQUEUE";
    public static final String REQ_VXML_QUERYCALLINFO = "REQ_VXML_QUERYCALLINFO";
    public static final String REQ_VXML_QUERYROUTINGINFO = "REQ_VXML_QUERYROUTINGINFO";
    public static final String REQ_VXML_SETCONTACTDATA = "REQ_VXML_SETCONTACTDATA";
    public static final String REQ_VXML_TERMINATE = "REQ_VXML_TERMINATE";
    public static final String REQ_VXML_GETTRANSITNUMBER = "REQ_VXML_GETTRANSITNUMBER";
    public static final String REQ_VXML_RELEASETRANSITNUMBER = "REQ_VXML_RELEASETRANSITNUMBER";
    public static final String REQ_VXML_SETDISPLAY = "REQ_VXML_SETDISPLAYINFO";
    public static final String REQ_VXML_DEQUEUE = "REQ_VXML_DEQUEUE";
    public static final String REQ_VXML_GETCONTACTDATA = "REQ_VXML_GETCONTACTDATA";
    public static final String REQ_VXML_QUERYCALLSTATUS = "REQ_VXML_QUERYCALLSTATUS";
    public static final String REQ_VXML_QUERYAGENTSTATUS = "REQ_VXML_QUERYAGENTSTATUS";
    public static final String REQ_VXML_QUERYQUEUESTATISTICS = "REQ_VXML_QUERYQUEUESTATISTICS";
    public static final String REQ_VXML_CREATECALLBACK = "REQ_VXML_CREATECALLBACK";
    public static final String REQ_VXML_DELETECALLBACK = "REQ_VXML_DELETECALLBACK";
    public static final String REQ_VXML_QUERYSYSTEMSTATUS = "REQ_VXML_QUERYSYSTEMSTATUS";
    public static final String REQ_VXML_SETBUSINESSUNIT = "REQ_VXML_SETBUSINESSUNIT";
    public static final String REQ_VXML_GETBUSINESSUNIT = "REQ_VXML_GETBUSINESSUNIT";
    // *******************************************************************************************/
    
    /************************** HPPCCS Types *******************************************************/
    
    public static final String HPPCCS_START_WEB = "0020";
    
    /**
     * These codes step by ten from 0040 to 0110 with no 0060. EV_NOTIFY_TYPING stands apart at
     * 0310, one step past the last VXML code 0300.
     */
    public static final String EV_ADD_CONTENT = "0040";
    public static final String EV_QUERY_CONTENT = "0050";
	public static final String EV_DISCONNECT = "0070";
	public static final String EV_CALLME = "0080";
	public static final String EV_REQUEST_DIAG_STORE = "0090";
	public static final String EV_CHECK_WEB_CALLBACK_AVAILABILITY = "0100";
	public static final String EV_SUBMIT_WEB_CALLBACK = "0110";
	public static final String EV_NOTIFY_TYPING = "0310";
	
	// VXML HPPCCS types
	public static final String HPPCCS_REQ_VXML_INITIALIZE = "0120";
	/**
	 * In the order listed, the VXML codes rise by ten from 0120 to 0300 without a gap, which
	 * differs from the order of the request names above.
	 */
	public static final String HPPCCS_REQ_VXML_ENQUEUE = "0130";
	public static final String HPPCCS_REQ_VXML_QUERYCALLINFO = "0140";
	public static final String HPPCCS_REQ_VXML_QUERYROUTINGINFO = "0150";
	public static final String HPPCCS_REQ_VXML_SETCONTACTDATA = "0160";
	public static final String HPPCCS_REQ_VXML_TERMINATE = "0170";
	public static final String HPPCCS_REQ_VXML_GETTRANSITNUMBER = "0180";
	public static final String HPPCCS_REQ_VXML_RELEASETRANSITNUMBER = "0190";
	/**
	 * QUERYQUEUESTATISTICS, CREATECALLBACK and DELETECALLBACK, 0200 to 0220, are the only VXML
	 * codes with no _RESPONSE constant below.
	 */
	public static final String HPPCCS_REQ_VXML_QUERYQUEUESTATISTICS = "0200";
	public static final String HPPCCS_REQ_VXML_CREATECALLBACK = "0210";
	public static final String HPPCCS_REQ_VXML_DELETECALLBACK = "0220";
	public static final String HPPCCS_REQ_VXML_SETDISPLAY = "0230";
	public static final String HPPCCS_REQ_VXML_QUERYAGENTSTATUS = "0240";
	public static final String HPPCCS_REQ_VXML_DEQUEUE = "0250";
	public static final String HPPCCS_REQ_VXML_GETCONTACTDATA = "0260";
	public static final String HPPCCS_REQ_VXML_QUERYCALLSTATUS = "0270";
	public static final String HPPCCS_REQ_VXML_QUERYSYSTEMSTATUS = "0280";
	public static final String HPPCCS_REQ_VXML_SETBUSINESSUNIT = "0290";
	public static final String HPPCCS_REQ_VXML_GETBUSINESSUNIT = "0300";
	
	// Heart beat request type
	public static final String EV_REQUEST_HEART_BEAT="1000";
	
	/**
	 * The only EV_ value that is a word rather than a four-digit code.
	 */
	public static final String EV_GENERAL_ERROR = "GENERAL_ERROR";

    /*************************  Page names ******************************************/
    public static String PG_CAPTURE_DATA;
    /**
     * The page fields are neither final nor initialised, so each stays null until something
     * assigns it. Being static, one assignment is seen by every user of the class.
     */
    public static String PG_GENERAL_ERR;
    public static String PG_JS_CHAT_PAGE;
    public static String PG_JS_CHAT_CONTROL;
    public static String PG_CHAT_SUMMARY;
    public static String PG_CALL_ME;
    public static String PG_CALLME_CONFIRM;
    public static String PG_AGENT_DISCONNECT;
    public static String PG_WEBCALLBACK_CONFIRMED;
    public static String PG_WEBCALLBACK_NOT_AVAILABLE;
    public static String PG_WEBCALLBACK_REJECTED;
    public static String PG_CAPTURE_CALLBACK_DATA;
    public static String PG_JS_CHAT_DISPATCHER;
    public static String PG_REQUEST_TRANSFER;
    public static String PG_VXML_RESPONSE;
    
    // ************** Responses from HPPCCS ******************************************
    
    public static final String RESPONSE_ENQUEUE_CALL= "0021";
    /**
     * Each response code here equals a request code with its last digit changed from 0 to 1. For
     * example RESPONSE_ENQUEUE_CALL 0021 pairs with HPPCCS_START_WEB 0020, and
     * RESPONSE_NOTIFY_TYPING 0311 with EV_NOTIFY_TYPING 0310.
     */
    public static final String RESPONSE_ADD_CONTENT = "0041";
    public static final String RESPONSE_QUERY_CONTENT = "0051";
	public static final String RESPONSE_DISCONNECT = "0071";
	public static final String RESPONSE_CALLME_EVT = "0081";
	public static final String RESPONSE_REQ_DIAG_STORE_EVT = "0091";
	public static final String RESPONSE_CHECK_WEB_CALLBACK_AVAILABILITY = "0101";
	public static final String RESPONSE_SUBMIT_WEB_CALLBACK = "0111";
	public static final String RESPONSE_NOTIFY_TYPING = "0311";
	
	// VXML HPPCCS responses
	public static final String HPPCCS_REQ_VXML_INITIALIZE_RESPONSE = "0121";
	/**
	 * The same rule holds for every VXML response. After 0191 the next is 0231, because 0201 to
	 * 0221 have no constant.
	 */
	public static final String HPPCCS_REQ_VXML_ENQUEUE_RESPONSE = "0131";
	public static final String HPPCCS_REQ_VXML_QUERYCALLINFO_RESPONSE = "0141";
	public static final String HPPCCS_REQ_VXML_QUERYROUTINGINFO_RESPONSE = "0151";
	public static final String HPPCCS_REQ_VXML_SETCONTACTDATA_RESPONSE = "0161";
	public static final String HPPCCS_REQ_VXML_TERMINATE_RESPONSE = "0171";
	public static final String HPPCCS_REQ_VXML_GETTRANSITNUMBER_RESPONSE = "0181";
	public static final String HPPCCS_REQ_VXML_RELEASETRANSITNUMBER_RESPONSE = "0191";
	public static final String HPPCCS_REQ_VXML_SETDISPLAY_RESPONSE = "0231";
	public static final String HPPCCS_REQ_VXML_QUERYAGENTSTATUS_RESPONSE = "0241";
	public static final String HPPCCS_REQ_VXML_DEQUEUE_RESPONSE = "0251";
	public static final String HPPCCS_REQ_VXML_GETCONTACTDATA_RESPONSE = "0261";
	public static final String HPPCCS_REQ_VXML_QUERYCALLSTATUS_RESPONSE = "0271";
	public static final String HPPCCS_REQ_VXML_QUERYSYSTEMSTATUS_RESPONSE = "0281";
	public static final String HPPCCS_REQ_VXML_SETBUSINESSUNIT_RESPONSE = "0291";
	public static final String HPPCCS_REQ_VXML_GETBUSINESSUNIT_RESPONSE = "0301";
		
	// Response signalling that no HPPCCS channel is available
	public static final String WC_RESPONSE_NO_HPPCCS = "1011";
	// *****************************************************************************************
		
}
