/*
 * Holds the shared names and settings for the web servlet code: final strings for configuration
 * file paths, request variable names, placeholder tags in pages, configuration keys and charset
 * names, plus fixed sizes. Settings such as the socket server name, ports, pool bounds, SSL flags,
 * page roots and debug switch are plain static fields rather than final, so whichever code assigns
 * them changes them for every reader in the same class loader. Until assigned they keep their
 * defaults: null for strings, false or the stated value for booleans, and 0 for ints. Client reads
 * DEBUG_MODE, SOCKET_TIME_OUT and UTF8 from here on every call, so these must be set before
 * sockets are opened.
 */
package com.siemens.hppc.wis.servlet;


/**
 *
 *
 * *********************************************************************************************
 *
 * Class Constants
 * ~~~~~~~~~~~~~~~
 *
 * <p/>
 * Represents variables used in HPPCWebInteraction code.
 * The Constants (some of them are really Variables) which are used in code are defined here.<br>
 *
 * <p/>
 * <br><br>
 * *********************************************************************************************
 * <br><br>
 * <p/>
 *
 */

public class Constants {

    /**
     * In a Java literal each doubled backslash is one character, so this value holds the
     * single-backslash path \hpwcapp\config.properties; the page configuration path below is
     * written the same way.
     */
    public static final String CONFIG_FILE_NAME_WINDOWS = "\\hpwcapp\\config.properties";
    /**
     * These Unix paths are written with doubled forward slashes, which Java keeps as two
     * characters, unlike the escaped backslashes of the Windows variants.
     */
    public static final String CONFIG_FILE_NAME_UNIX = "//hpwcapp//config.properties";
    public static final String CONFIG_WEBPAGE_FILE_NAME_WINDOWS = "\\hpwcapp\\page.config.properties";
    public static final String CONFIG_WEBPAGE_FILE_NAME_UNIX = "//hpwcapp//page.config.properties";

    /**
     * Starts as null and stays null until assigned at run time, so any string concatenation or
     * comparison that reads it before then sees null.
     */
    public static String WEB_SERVER_NAME = null;
    /**
     * Has no initializer, so like the other uninitialized String fields here its value is null
     * until assigned.
     */
    public static String WEB_SERVER_PROTOCOL;
    public static String WEB_SERVER_PORT = null;
    public static boolean SET_CACHES = false;

    /**
     * Client.debug prints only while this is true, and it starts as true, so sent and received
     * message text goes to standard output until something sets it to false.
     */
    public static boolean DEBUG_MODE = true;

    //+++ Language related constants  ++++++++++++++++  Language related constants  +++++++++++++++++++++ Language related constants +++++++++++++++++++++++++++++++++++++++++++++++
    public static final String languageDefaultAttr = "default";
    /**
     * Holds the value paired with the attribute name in languageDefaultAttr; it is null until
     * assigned, so readers must be able to handle a missing default.
     */
    public static String languageDefaultVal = null;

    /**
     * Both stay null until assigned; being static, one value is shared by every request and
     * servlet instance in the class loader.
     */
    public static String SITE_KEY = null;
    public static String SERVLET_PASSWORD = null;

    //
    public static final String OPEN_HOUR_DELIMITER = "###";
    //
    public static String CHAT_SERVLET_NAME = "/HPPC70/hppcwebchat";
    //

    public static String PURE_SERVLET_NAME = "hppcwebchat";
    /**
     * A non-final default; any assignment replaces it for all readers.
     */
    public static String COMPUTER_NAME = "MyWebServer";

    //
    public static String SOCKET_SERVER_NAME = null;
    /**
     * Neither port has an initializer, so each reads as 0 until assigned.
     */
    public static int SOCKET_SERVER_PORT;
    public static int SOCKET_SERVER_PORT_SSL;
    /**
     * These three per-channel SSL flags start false, so each channel uses the non-SSL setting
     * unless its flag is switched on.
     */
    public static boolean SOCKET_WEBCHAT_SSL_FLAG = false;
    public static boolean SOCKET_WEBCALLBACK_SSL_FLAG = false;
    public static boolean SOCKET_VOICEXML_SSL_FLAG = false;
    /**
     * Client passes this to setSoTimeout in its plain and SSL paths; left at the int default of 0,
     * Java treats the timeout as infinite and a read blocks until data arrives or the stream
     * closes.
     */
    public static int SOCKET_TIME_OUT;

    //
    public static String HTML_FILE_ROOT = null;
    /**
     * Both roots are null until assigned, so building a file path from either one before then
     * yields a string that starts with null.
     */
    public static String VXML_FILE_ROOT = null;

    //  Sockets Pool
    //
    public static boolean SOCKET_POOL_FLAG;
    /**
     * Neither bound has an initializer, so both read as 0 until assigned; nothing here checks that
     * the minimum is no larger than the maximum.
     */
    public static int SOCKET_MIN_SOCKETS;
    public static int SOCKET_MAX_SOCKETS;

    /**
     * Start as opposite values, but both are non-final, so nothing keeps them opposite if either
     * one is reassigned.
     */
    public static boolean SSLFLAG = false;
    public static boolean NOSSLFLAG = true;

    //
    // There are different Encodes and the right one should be chosen against the right type.
    public static final String ISO_LATIN_1 = "8859_1";

    /**
     * Client decodes the fixed-size reply header with this charset before cutting off the version
     * prefix and parsing the length digits, so the header has to be valid UTF-8.
     */
    public static final String UTF8 = "UTF-8";

    /**
     * Each of these is a charset name passed as a plain string; an unsupported name is only
     * detected when a conversion using it is attempted.
     */
    public static final String ISO_ARABIC = "8859_6";

    public static final String CHINESE_BIG5 = "Big5";

    public static final String WIN_WEUR_LATIN_1 = "Cp1252";

    //+++++++++++++++  Variable names  ++++++++++++++++++++++++++++++++++++++++++++++

    public static final String varUserRequest = "varUserRequest";
    public static final String varSiteKey = "varSiteKey";
    public static final String varInitialUrl = "varInitialURL";
    public static final String varSessionPriority = "varSessionPriority";
    public static final String varSessionId = "varSessionID";
    public static final String varCustomerName = "varCustomerName";
    public static final String varCaption = "varCaption";
    /**
     * The value differs from the field name: varSkillType holds "varCallType", and varUserLangId,
     * varSubdirSelected and varChatType below also hold strings unlike their names, so a search
     * for the sent text must use the value.
     */
    public static final String varSkillType = "varCallType";
    public static final String varUserLanguage = "varUserLanguage";
    public static final String varUserLangId = "varHPPCLanguage";
    public static final String varSubdirSelected = "subdir";
    public static final String varChatType = "varClientType";

    //

    public static final String varChatData = "varChatData";
    /**
     * Each value here repeats its field name exactly.
     */
    public static final String varIsTypingData = "varIsTypingData";
    public static final String varIndexKey = "varIndexKey";
    public static final String varPageName = "varPageName";
    public static final String varChatSummary = "varChatSummary";
    public static final String varPhoneNumber = "varPhoneNumber";

    //
    public static final String varAgentKey = "varAgentKey";
    public static final String varSchedules = "varSchedules";
    public static final String varTimezoneOffset = "varTimezoneOffset";
    public static final String varPriority = "varPriority";
    public static final String varContactData = "varContactData";
    public static final String varJavaScriptSupport = "varJavaScriptSupport";
    public static final String varDestination = "varDestination";
    public static final String varSource = "varSource";

    //  request to VXML server
    public static final String varUniqueID = "varUniqueID";
    public static final String varANI = "varANI";
    public static final String varDNIS = "varDNIS";
    public static final String varCallID = "varCallID";
    public static final String varIVRHold = "varIVRHold";
    public static final String varQueueName = "varQueueName";
    public static final String varAniDnis = "varAniDnis";

    //
    public static final String varWaitTime = "varWaitTime";
    public static final String varOriginalAni = "varOriginalAni";
    public static final String  varOriginalDnis = "varOriginalDnis";
    public static final String  varUUID = "varUUID";
    public static final String  varVisits = "varVisits";
    public static final String  varInternalANI = "varInternalANI";
    public static final String  varInternalDNIS = "varInternalDNIS";

    /**
     * The extra spaces after String in these declarations do not change anything; the values again
     * equal the field names.
     */
    public static final String  varAgentId = "varAgentId";
    public static final String  varAgentWaitTime = "varAgentWaitTime";
    public static final String  varCallsInQ = "varCallsInQ";

    public static final String varKey = "varKey";
    public static final String varValue = "varValue";
    public static final String varisBinary = "varisBinary";
    /**
     * varTransitNumber and varInitialPriority have placeholder tags in the VoiceXML tag group
     * below, and varisBinary keeps its lowercase letter after var.
     */
    public static final String varTransitNumber = "varTransitNumber";
    public static final String varInitialPriority = "varInitialPriority";
    public static final String varDescription = "varDescription";
    public static final String varDisplayInfo = "varDisplayInfo";
    public static final String varPositionInQ = "varPositionInQ";
    public static final String varTimeOut = "varTimeOut";
    public static final String varDevice = "varDevice";
    public static final String varAgentStatus = "varAgentStatus";
    public static final String varOverallStatus = "varOverallStatus";
    public static final String varServerState = "varServerState";
    public static final String varEntries = "varEntries";
    public static final String varEstimatedWait = "varEstimatedWait";
    public static final String varBusinessUnitName = "varBusinessUnitName";
    public static final String varTermType = "varTermType";
    /**
     * varCallbackID pairs with WC_VXML_CALLBACKID, and the three varSchedule names below number
     * schedules one to three.
     */
    public static final String varCallbackID = "varCallbackID";

    public static final String varContactName = "varContactName";
    public static final String varSchedule1 = "varSchedule1";
    public static final String varSchedule2 = "varSchedule2";
    public static final String varSchedule3 = "varSchedule3";
    //
    //+++++++++++++++++++++++ Errors as a String arrays  ++++++++++++ Errors String Array ++++++++++++++++++++++++++++++++++++++++++
    //
    public static final boolean ErrReportInString = true;
    //
    //+++++++++++++++  Tags inside the HTML pages - server's parsable tags in HTML/JSP pages   +++++++++++++++++++++++++++++++++++++++++++++
    //
    public static final String WC_SESSION_ID = "<WCSESSIONID>";
    /**
     * Each tag is the literal text, angle brackets included, that appears in page content; the
     * value for WC_SKILL_TYPE is "<WCCALLTYPE>", so the field name and the tag text differ here as
     * in the variable names above.
     */
    public static final String WC_CLIENT_TYPE = "<WCCLIENTTYPE>";
    public static final String WC_USER_LANGUAGE = "<WCLANGUAGE>";
    public static final String WC_SKILL_TYPE = "<WCCALLTYPE>";
    public static final String WC_INITIAL_URL = "<WCINITIALURL>";
    public static final String WC_CUSTOMER_NAME = "<WCCUSTOMERNAME>";
    public static final String WC_CAPTION = "<WCCAPTION>";
    /**
     * WC_PUSH_URL and WC_SERVLET have no var counterpart in the variable names above.
     */
    public static final String WC_PUSH_URL = "<WCPUSHURL>";
    public static final String WC_CHAT_DATA = "<WCCHATDATA>";
    public static final String WC_AGENT_KEY = "<WCAGENTKEY>";
    /**
     * The two service hour tags differ only by a trailing 2, so a plain substring search for the
     * first tag text does not match inside the second, because the first ends with > right after
     * the word.
     */
    public static final String WC_SERVICE_HOURS = "<WCHOURSOFSERVICE>";
    public static final String WC_SERVICE_HOURS2 = "<WCHOURSOFSERVICE2>";
    public static final String WC_ERR_CODE = "<WCERRORCODE>";
    public static final String WC_CHAT_SUMMARY = "<WCCHATSUMMARY>";
    public static final String WC_PHONE_NUMBER = "<WCPHONENUMBER>";
    public static final String WC_SERVLET = "<WCSERVLET>";
    public static final String WC_CHAT_WHO_IS_TYPING = "<WCWHOISTYPING>";
    public static final String WC_CALLTYPE_MSG = "<WCCALLTYPEMSG>";
    public static final String WC_CALLTYPE_LIST = "<WCCALLTYPELIST>";
    public static final String WC_CALLBACKERR_CODE = "<WCCALLBACKERRMSG>";
    public static final String WC_CHAT_INDEX = "<WCINDEX>";
    public static final String WC_TRANSFER_TO = "<WCTRANSFERTO>";

    //  VoiceXML variables
    public static final String WC_VXML_RETURN_CODE = "<WCVXMLRETURNCODE>";
    public static final String WC_VXML_CALLID = "<WCVXMLCALLID>";
    public static final String WC_VXML_WAITTIME = "<WCVXMLWAITTIME>";
    public static final String WC_VXML_CALLSINQ = "<WCVXMLCALLSINQ>";
    public static final String WC_VXML_ORIGINALANI = "<WCVXMLORIGINALANI>";
    public static final String WC_VXML_ORIGINALDNIS = "<WCVXMLORIGINALDNIS>";
    public static final String WC_VXML_UUID = "<WCVXMLUUID>";
    public static final String WC_VXML_VISITS = "<WCVXMLVISITS>";
    public static final String WC_VXML_INTERNALANI = "<WCVXMLINTERNALANI>";
    public static final String WC_VXML_INTERNALDNIS = "<WCVXMLINTERNALDNIS>";
    /**
     * Unlike most tags in this group, this value has no VXML part even though the field name does;
     * WC_VXML_BUSINESSUNITNAME below is the same.
     */
    public static final String WC_VXML_TRANSITNUMBER = "<WCTRANSITNUMBER>";
    public static final String WC_VXML_AGENTID = "<WCVXMLAGENTID>";
    public static final String WC_VXML_AGENTWAITTIME = "<WCVXMLAGENTWAITTIME>";
    public static final String WC_VXML_DESCRIPTION = "<WCVXMLDESCRIPTION>";
    public static final String WC_VXML_ESTIMATEDWAIT = "<WCVXMLESTIMATEDWAIT>";
    public static final String WC_VXML_DESTINATION = "<WCVXMLDESTINATION>";
    public static final String WC_VXML_INITIALPRIORITY = "<WCVXMLINITIALPRIORITY>";
    public static final String WC_VXML_AVERAGEWAIT = "<WCVXMLAVERAGEWAIT>";
    public static final String WC_VXML_OLDESTCALLINQUEUE = "<WCVXMLOLDESTCALLINQUEUE>";
    public static final String WC_VXML_SERVICELEVEL = "<WCVXMLSERVICELEVEL>";
    public static final String WC_VXML_CALLBACKID = "<WCVXMLCALLBACKID>";
    public static final String WC_VXML_VALUE = "<WCVXMLVALUE>";
    public static final String WC_VXML_EXTENSION = "<WCVXMLEXTENSION>";
    public static final String WC_VXML_POSITIONINQ = "<WCVXMLPOSITIONINQ>";
    public static final String WC_VXML_DEVICE = "<WCVXMLDEVICE>";
    /**
     * The double spaces after String in these declarations have no effect.
     */
    public static final String  WC_VXML_AGENTSTATUS = "<WCVXMLAGENTSTATUS>";
    public static final String  WC_VXML_OVERALLSTATUS = "<WCVXMLOVERALLSTATUS>";
    public static final String  WC_VXML_SERVERSTATE = "<WCVXMLSERVERSTATE>";
    public static final String  WC_VXML_ENTRIES = "<WCVXMLENTRIES>";
    public static final String  WC_VXML_BUSINESSUNITNAME = "<WCBUSINESSUNITNAME>";
    /**
     * This value is a plain word, not an angle-bracket tag like those above.
     */
    public static final String ERR_TABLE_REF = "ERR_TABLE_REF";
    //
    //++++++++++++
    //++++++++++++ tags in the configuration file
    //+++++++++++++
    public static final String ATTR_DEBUG_MODE = "servlet.debug.mode";
    public static final String ATTR_SERVLET_NAME = "servlet.name";
    public static final String ATTR_SERVLET_PASSWORD = "servlet.password";

    /**
     * The three diag keys share the diag prefix and are the only keys in that group.
     */
    public static final String ATTR_DIAG_STORE_TIME = "diag.store.time.interval";
    public static final String ATTR_DIAG_MAX_ENTRY_MEM = "diag.max.entry.in.memory";
    public static final String ATTR_DIAG_LEVEL_THRESHOLD = "diag.level.threshold";

    /**
     * Each socket key lines up with one of the mutable socket fields above, for example
     * socket.timeout and SOCKET_TIME_OUT, though this code does not perform that link itself.
     */
    public static final String ATTR_SOCKET_SERVER_NAME = "socket.server.name";
    public static final String ATTR_SOCKET_SERVER_PORT = "socket.server.port";
    public static final String ATTR_SOCKET_SERVER_PORT_SSL = "socket.server.port.ssl";
    public static final String ATTR_SOCKET_WEBCHAT_SSL_FLAG = "socket.webchat.ssl";
    public static final String ATTR_SOCKET_WEBCALLBACK_SSL_FLAG = "socket.webcallback.ssl";
    public static final String ATTR_SOCKET_VOICEXML_SSL_FLAG = "socket.voicexml.ssl";
    public static final String ATTR_SOCKET_TIMEOUT = "socket.timeout";
    public static final String ATTR_SOCKET_POOLING = "socket.use.socket.pooling";
    public static final String ATTR_SOCKET_MIN_SOCKETS = "socket.min.sockets";
    public static final String ATTR_SOCKET_MAX_SOCKETS = "socket.max.sockets";

    /**
     * The page keys from here on are named after the page or script they configure.
     */
    public static final String ATTR_WEBPAGE_HTML_ROOT = "html.root.dir";
    public static final String ATTR_WEBPAGE_START_CAPTUREDATA = "start.capture.data";
    public static final String ATTR_WEBPAGE_JS_CHATCONTROL = "javascript.chat.control";
    public static final String ATTR_WEBPAGE_JS_CHATFRAME = "javascript.chat.frame";
    public static final String ATTR_WEBPAGE_JS_CAPTURE_CALLBACK_DATA = "javascript.webcallback.capture.data";
    public static final String ATTR_WEBPAGE_JS_DISPATCH = "javascript.chat.dispatcher";

    /**
     * The spec keys name special pages, while the response keys below name reply pages.
     */
    public static final String ATTR_WEBPAGE_SPEC_REQTRANSFER = "spec.request.transfer";
    public static final String ATTR_WEBPAGE_SPEC_CALLME_CONFIRM = "spec.callme.confirm";
    public static final String ATTR_WEBPAGE_SPEC_CALLME = "spec.callme.page";
    public static final String ATTR_WEBPAGE_SPEC_AGENTDISCONNECT = "spec.agent.disconnect";
    public static final String ATTR_WEBPAGE_RESPONSE_CHATSUMMARY = "response.chat.summary";
    public static final String ATTR_WEBPAGE_RESPONSE_FAQ = "response.faq";
    public static final String ATTR_WEBPAGE_RESPONSE_GENERALERR = "response.general.err";
    public static final String ATTR_WEBPAGE_RESPONSE_WEBCALLBACK_CONFIRMED = "response.webcallback.confirmed";
    public static final String ATTR_WEBPAGE_RESPONSE_WEBCALLBACK_NOT_AVAILABLE = "response.webcallback.not.available";
    public static final String ATTR_WEBPAGE_RESPONSE_WEBCALLBACK_REJECTED = "response.webcallback.rejected";
    /**
     * The value is the bare word response, which is also the first segment of the response.* keys
     * above, so only an exact key match keeps them apart.
     */
    public static final String ATTR_WEBPAGE_VXML_RESPONSE = "response";

    //
    public static final String[][] HTML_CODE_ARRAY =     { { "<", "&lt;" }, {  ">", "&gt;" } };



    //+++++++++++++++++++++++ Exclusion strings array declaration ++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public static final String[] EXCL_VAR_ARRAY =     {
                                                      varSessionPriority,
                                                      varUserRequest,
                                                      varSkillType,
                                                      varInitialUrl,
                                                      varUserLanguage,
                                                      varUserLangId,
                                                      varSiteKey,
                                                      varCustomerName,
                                                      varCaption,
                                                      "varUserRequestButton",
                                                      varPhoneNumber,
                                                      varSchedules,
                                                      varTimezoneOffset,
                                                      varChatType,
                                                        "varAreaCode",
                                                        "varPhone",
                                                        "varCountryCode",
                                                      varPriority,
                                                      "varFirstPeriod",
                                                      "varFirstDate",
                                                      "varSecondPeriod",
                                                      "varSecondDate",
                                                      varJavaScriptSupport,
                                                      varSource,
                                                        varDestination,
                                                      "Submit",
                                                      varBusinessUnitName
                                                     } ;
    //
    //+++++++++++++++++++++++ JSP HTML generated Headers ++++++++++++++++++++++++++++++++++++++++++++++++++
    public static final String CONTENT_TYPE = "text/html; charset=UTF-8";
    //
    //+++++++++++++++++++++++ Length in Bytes ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public static final int varByte16 = 16;
    /**
     * varByte15 and varByte16 are named after their own values, so the names cannot change meaning
     * without renaming.
     */
    public static final int varByte15 = 15;
    /**
     * These limits are plain counts; nothing in this class applies them, and whether they count
     * bytes or characters depends on the code that uses them.
     */
    public static final int VAR_BUNAME_SIZE = 32;
    public static final int VAR_LANGUAGE_SIZE = 50;
    public static final int VAR_USER_REQ_SIZE = 60;
    /**
     * Passwords in this code are limited to 40; the setting itself is SERVLET_PASSWORD above,
     * which holds no default.
     */
    public static final int MaxPasswordLength = 40;
    //
    // encoding key
    //
    public static final int[] ENCLIST = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

}//end of class
