/*
 * Holds the string constants that label messages exchanged with the contact-center side: symbolic
 * REQ_ names, four-digit numeric event codes, the numeric response codes that answer them, and
 * mutable page names. None of it has behaviour, so callers compare type strings against these
 * values, and the exact value matters, not the field name. The numeric codes pair up so that a
 * response is its event code plus one: 0040 pairs with 0041, and 0130 with 0131. The page fields
 * are the only mutable state and begin as null.
 */
package com.norrilio.contactcenter.webinteractionsdk.client.model;

/**
 * Class that represent the different types for messages
 */
public class Types {

	// Events
	public static final String REQ_ENQUEUE_JAVASCRIPT = "REQ_JS_ENQUEUE";
	public static final String REQ_ADD_TO_CHAT = "REQ_ADD_TO_CHAT";
	public static final String REQ_DELTA_CHAT = "REQ_DELTA_CHAT";
	public static final String REQ_JS_PAGE = "REQ_JS_PAGE";
	/**
	 * The value differs from the field name (HANG_UP has an extra underscore), so matching must
	 * use the literal "REQ_HANG_UP". REQ_ENQUEUE_JAVASCRIPT, REQ_CALLME_EVENT,
	 * REQ_WEB_CALLBACK_AVAILABILITY and REQ_VXML_SETDISPLAY differ from their values in the same
	 * way.
	 */
	public static final String REQ_HANGUP = "REQ_HANG_UP";
	public static final String REQ_CALLME_PAGE = "REQ_CALLME_PAGE";
	public static final String REQ_CALLME_EVENT = "REQ_CALLME";
	public static final String REQ_WEB_CALLBACK_AVAILABILITY = "REQ_CALLBACK_AVAILABILITY";
	public static final String REQ_WEB_CALLBACK = "REQ_WEB_CALLBACK";
	public static final String REQ_NOTIFY_TYPING_CHAT = "REQ_NOTIFY_TYPING_CHAT";
	public static final String REQ_WEBCHAT_MAIN = "REQ_WEBCHAT_MAIN";
	public static final String REQ_JS_START = "REQ_JS_START";
	public static final String REQ_STAT_PAGE = "REQ_STAT_PAGE";
	public static final String REQ_VXML_INITIALIZE = "REQ_VXML_INITIALIZE";
	public static final String REQ_VXML_ENQUEUE = "REQ_VXML_ENQUEUE";
	public static final String REQ_VXML_QUERYCALLINFO = "REQ_VXML_QUERYCALLINFO";
	public static final String REQ_VXML_QUERYROUTINGINFO = "REQ_VXML_QUERYROUTINGINFO";
	public static final String REQ_VXML_SETCONTACTDATA = "REQ_VXML_SETCONTACTDATA";
	public static final String REQ_VXML_TERMINATE = "REQ_VXML_TERMINATE";
	public static final String REQ_VXML_GETTRANSITNUMBER = "REQ_VXML_GETTRANSITNUMBER";
	public static final String REQ_VXML_RELEASETRANSITNUMBER = "REQ_VXML_RELEASETRANSITNUMBER";
	/**
	 * The value ends in DISPLAYINFO, unlike the field name. Its numeric counterpart is
	 * HPPCCS_REQ_VXML_SETDISPLAY, 0230, answered by 0231.
	 */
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
	

	/**
	 * Event codes are zero-padded four-digit strings, not integers, so comparisons are string
	 * equality and "0020" never equals "20". This code pairs with RESPONSE_ENQUEUE_CALL, 0021.
	 */
	public static final String HPPCCS_START_WEB = "0020";
	public static final String EV_ADD_CONTENT = "0040";
	public static final String EV_QUERY_CONTENT = "0050";
	public static final String EV_DISCONNECT = "0070";
	public static final String EV_CALLME = "0080";
	public static final String EV_REQUEST_DIAG_STORE = "0090";
	public static final String EV_CHECK_WEB_CALLBACK_AVAILABILITY = "0100";
	public static final String EV_SUBMIT_WEB_CALLBACK = "0110";
	public static final String EV_NOTIFY_TYPING = "0310";
	/**
	 * This code sits in a 9000 range apart from the other event codes. Its response is
	 * RESPONSE_SDK_EV_QUERY_CONTENT, 9051.
	 */
	public static final String SDK_EV_QUERY_CONTENT = "9050";
	
	
	// VoiceXML Platform Event Queue
	public static final String HPPCCS_REQ_VXML_INITIALIZE = "0120";
	/**
	 * This block steps by ten from 0120 to 0300, and where a response is declared below it is the
	 * code plus one, for example 0250 answered by 0251.
	 */
	public static final String HPPCCS_REQ_VXML_ENQUEUE = "0130";
	public static final String HPPCCS_REQ_VXML_QUERYCALLINFO = "0140";
	public static final String HPPCCS_REQ_VXML_QUERYROUTINGINFO = "0150";
	public static final String HPPCCS_REQ_VXML_SETCONTACTDATA = "0160";
	public static final String HPPCCS_REQ_VXML_TERMINATE = "0170";
	public static final String HPPCCS_REQ_VXML_GETTRANSITNUMBER = "0180";
	public static final String HPPCCS_REQ_VXML_RELEASETRANSITNUMBER = "0190";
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
	
	/**
	 * The heartbeat code lies outside the 0020 to 0310 range used by the interaction events.
	 */
	public static final String EV_REQUEST_HEART_BEAT = "1000";

	/**
	 * Unlike its neighbours this type is a word, not digits, so it cannot be read as a number like
	 * the other codes.
	 */
	public static final String EV_GENERAL_ERROR = "GENERAL_ERROR";

	// Responses
	public static final String RESPONSE_ENQUEUE_CALL = "0021";
	public static final String RESPONSE_ADD_CONTENT = "0041";
	public static final String RESPONSE_QUERY_CONTENT = "0051";
	public static final String RESPONSE_DISCONNECT = "0071";
	public static final String RESPONSE_CALLME_EVT = "0081";
	public static final String RESPONSE_REQ_DIAG_STORE_EVT = "0091";
	public static final String RESPONSE_CHECK_WEB_CALLBACK_AVAILABILITY = "0101";
	public static final String RESPONSE_SUBMIT_WEB_CALLBACK = "0111";
	/**
	 * 0311 answers EV_NOTIFY_TYPING, 0310, by the plus-one rule.
	 */
	public static final String RESPONSE_NOTIFY_TYPING = "0311";
	public static final String RESPONSE_SDK_EV_QUERY_CONTENT = "9051";
	
	
	// VoiceXML Platform Event Queue
	public static final String HPPCCS_REQ_VXML_INITIALIZE_RESPONSE = "0121";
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
	public static final String HPPCCS_REQ_VXML_GETBUSINESSUNIT_RESPONSE ="0301";


	/**
	 * 1011 ends in 1 like a response, but no event code 1010 is declared in this class.
	 */
	public static final String WC_RESPONSE_NO_HPPCCS = "1011";
	
	// Page to raise action
	public static String PG_CAPTURE_DATA;
	/**
	 * These page fields are static, not final and have no initializer, so each is null until some
	 * code assigns it. Any assignment is seen by every user of the class.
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


}
