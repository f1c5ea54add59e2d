package com.norrilio.contactcenter.webinteractionsdk.client.model;

import com.norrilio.contactcenter.webinteractionsdk.client.Util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Message 
{
	private static final Logger logger = LoggerFactory.getLogger(Message.class);
	
    // version, length, requestID, functionCode, noOfParams
    public static final String PRODUCT_VERSION_NUMBER = "10.04.00.0009";      
    /**
     * 13 characters. fromBytes reads the version at this fixed width, and objectToBytes writes
     * versionNumber without padding, so the version must have exactly this length.
     */
    public static final int LEN_FULL_VERSION = PRODUCT_VERSION_NUMBER.length();
    /**
     * The full version length minus 3, i.e. 10.
     */
    public static final int LEN_VERSION_NUMBER = PRODUCT_VERSION_NUMBER.length() - 3;
    public static final int LEN_REQUEST_ID = 8;
    
    /**
     * The largest value an 8-digit request ID field can hold. incRequestID wraps to 0 past it.
     */
    private static final int MAX_REQUEST_ID = 99999999;
    private static final int LEN_MESSAGE = 8;

    
    /**
     * required for parsing the first chunk, i.e. the full version and the message
     * length (so application can make sure the whole length it read).
     */
    public static final int LEN_FIRST_CHUNK = LEN_FULL_VERSION + LEN_MESSAGE;
    
    private static final int LEN_FUNCTION_NUMBER = 4;
    
    private static final int LEN_PARAM_NUMBER = 4;
    
    /**
     * Width of a normal parameter length field. Extra-long parameters use twice this, 8 digits.
     */
    public static final int LEN_PARAM_VAL = 4;
    
    public static final int POS_ADD_CHAT_DATA = 2;
    
    public static final int POS_INDEX_MSG_LEN = 8;
    
    /**
     * Parameter positions are 1-based, since getValue and getParamValue subtract 1. The same
     * number can name different parameters depending on the function number.
     */
    public static final int POS_RETURN_CODE = 1;
    
    public static final int POS_VXML_CALLID = 2;
    
    public static final int POS_VXML_ESTIMATEDWAITTIME = 2;
    
    public static final int POS_VXML_CALLSINQUEUE = 3;
    
    public static final int POS_VXML_DESTINATION = 2;
    
    public static final int POS_VXML_AGENTID = 3;
    
    public static final int POS_VXML_AGENTWAITTIME = 4;
    
    public static final int POS_VXML_DESCRIPTION = 5;
    
    public static final int POS_VXML_INITIALPRIORITY = 6;
    
    public static final int POS_VXML_ESTIMATEDWAIT = 7;
    
    public static final int POS_VXML_CALLSINQ = 8;
    
    public static final int POS_VXML_TRANSITNUMBER = 2;
    
    public static final int POS_VXML_Value = 2; 
    
    public static final int POS_VXML_POSITIONINQ = 2;
    
    public static final int POS_VXML_OVERALLSTATUS = 2;
    
    public static final int POS_VXML_SERVERSTATE = 3;
    
    public static final int POS_VXML_ENTRIES = 4;
    
    public static final int POS_VXML_AGETNID = 2;
    
    public static final int POS_VXML_DEVICE = 3;
    
    public static final int POS_VXML_AGENTSTATUS = 4;
    

    /** position number for customer service hours retrieved from center */
    public static final int POS_CK_SERV_HOURS = 2;
    

    /** position number for Session Id from center for enq. */
    public static final int POS_ENQ_SESSION_ID = 2;

    /** position number for Current customer position in queue from center for enq. */
    public static final int POS_ENQ_POSITION_IN_Q = 3;

    /** position number for Current waiting time in queue from center for enq. */
    public static final int POS_ENQ_WAITING_TIME = 4;
    
    /** position number for Name from center for enq. */
    public static final int POS_ENQ_CUSTOMER_NAME = 5;

    /** position number for caption from center for enq. */
    public static final int POS_ENQ_CAPTION = 6;

    /** position number for Current customer position response in queue from center */
    public static final int POS_QP_POSITION_IN_Q = 2;

    /** position number for push url response from center */
    public static final int POS_QP_PUSH_URL = 3;

    /** position number for time out value  response in queue position from center */
    public static final int POS_QP_TIMEOUT = 4;

 ///////////////////////////////////////////

    /** position number for chat content retrieving from center */
    public static final int POS_QC_CHAT_CONTENT = 2;

    /** position number for new index to retrieve msg from center */
    public static final int POS_QC_NEW_INDEX_KEY = 5;

    /** position number for push url response from center */
    public static final int POS_QC_PUSH_URL = 3;

    /** position number for status message */
    public static final int POS_QC_STATUS_MSG = 5;
    
    
    /** position number for agent key */
    public static final int POS_QC_AGENT_KEY = 4;
    
    /** position number for who is typing */
    public static final int POS_QC_WHO_IS_TYPING = 6;


    /**
     * position for customer name in call-me message, after function number.
     */
    public static final int POS_CLME_CUSTOMER_NAME = 2;

    /**
     * position for phone number in call-me message, after function number.
     */
    public static final int POS_CLME_PHONE_NUMBER = 3;
   
    public static final int POS_HANGUP_SESSION_ID = 2;
    
    public static final int POS_HANGUP_CUSTOMER_NAME = 3;
    
    public static final int POS_HANGUP_CAPTION = 4;
    
    public static final int POS_HANGUP_CHAT_SUMMARY = 5; 
    
    public static final int POS_Calltype_Message = 2;
    
    public static final int POS_CallbackReturn_code = 2;
    
    public static final int POS_QC_TRANSFERTO = 2;
    
    public static final int POS_VXML_QQS_CALLSINQ = 2;  
    
    public static final int POS_VXML_QQS_ESTIMATEDWAIT = 3;
    
    public static final int POS_VXML_QQS_AVERAGEWAIT = 4;
    
    public static final int POS_VXML_QQS_OLDESTCALLINQUEUE = 5;
    
    public static final int POS_VXML_QQS_SERVICELEVEL = 6;
    
    public static final int POS_VXML_CCB_CALLBACKID = 2;
    
    public static final int POS_VXML_BUS_NAME = 2;

    public static final int POS_CCA_RESPONSE = 2;
    
    //////////////////////////////////// Return code list //////////////////////////////

    public static final String HPPCCS_SUCCESS = "0000";
    
    /**
     * These query values reuse the strings of the error codes below (0001 to 0010), so comparing
     * strings alone cannot tell the two sets apart.
     */
    public static final String HPPCCS_VXML_QUERY_MIN = "0001";
    
    public static final String HPPCCS_VXML_QUERY_TWO = "0002";
    
    public static final String HPPCCS_VXML_QUERY_THREE = "0003";
    
    public static final String HPPCCS_VXML_QUERY_FOUR = "0004";
    
    public static final String HPPCCS_VXML_QUERY_FIVE = "0005";
    
    public static final String HPPCCS_VXML_QUERY_SIX = "0006";
    
    public static final String HPPCCS_VXML_QUERY_SEVEN = "0007";
    
    public static final String HPPCCS_VXML_QUERY_EIGHT = "0008";
    
    public static final String HPPCCS_VXML_QUERY_NINE = "0009";
    
    public static final String HPPCCS_VXML_QUERY_TEN = "0010";
    
    public static final String HPPCCS_SERVER_NOT_AVAILABLE = "0001";

    public static final String HPPCCS_SERVER_TIME_OUT = "0002";

    public static final String HPPCCS_SERVER_NO_AGENT = "0003";

    public static final String HPPCCS_BAD_SESSION = "0004";

    public static final String HPPCCS_BAD_PARAMETER = "0005";

    public static final String HPPCCS_BAD_VERSION = "0006";

    public static final String HPPCCS_BAD_COMMAND = "0007";

    public static final String HPPCCS_CENTER_CLOSED = "0008";

    public static final String HPPCCS_INTERNAL_ERROR = "0009";

    /** indicates the server returns that no call-me callback service is available. */
    public static final String HPPCCS_WEB_CALLBACK_IS_NOT_AVAILABLE = "0010";

    /**
     * indicates the server returns that the provision of callbacks is temporarily interrupted. Applied for Disconnect
     */
    public static final String HPPCCS_WEB_CALLBACK_REJECTED = "0011";
    
    /**
     * indicates server returns the list of available agent
     */
    public static final String HPPCCS_WEB_CALLBACK_CONFIRMED = "0012";
    
    /**
     * indicates call-me service is temporarily interrupted
     */
    public static final String HPPCCS_WEB_CALLBACK_SERVICE_DOWN = "0013";

    /**
     * indicates that the server claims the socket stream is NOT in the correct order since there has been
     * disconnected/crash .... so be client has to re-send the messages
     */
    // Function number for this special return code is 2000,
    // the server doesn't echo the function number but use this one instead.
    public static final String HPPCCS_REQUEST_RESEND = "2000";

    /**
     * indicates that the server tells client the VXML application on the IVR has disconnected from the entry point
     */
    // Function number for this special return code is 2001.
    public static final String HPPCCS_REQUEST_DISCONNECT = "2001";

    /**
     * indicates that the server tells client the HPPCCS.INI has been re-configured and client must disconnect and
     * re-connect to the server
     */
    // Function number for this special return code is 2002.
    public static final String HPPCCS_REQUEST_RECONFIG = "2002";

    
    /**
     * indicates that the server tells client for the HPPCCS.INI request for call-me
     * request!  
     */
    // Function number for this special return code is 2003.
    public static final String HPPCCS_REQUEST_CALLME = "2003"; 

    // Function number for this special return code is 2004.
    public static final String HPPCCS_REQUEST_CHAT = "2004"; 

    // Function number for this special return code is 2005.
    public static final String HPPCCS_REQUEST_TRANSFER = "2005"; 

    ///////////////////////////////////////////////////////////////////////////////////
    // unknown errors
    public static final String ERR_UNKNOWN = "1000";

    // connect with socket expires
    public static final String ERR_SOCKET_NOT_AVAILABLE = "1001";

    // connect with socket times out
    public static final String ERR_SOCKET_TIME_OUT = "1002";

    // io error, e.g. I/O transferred failed.
    public static final String ERR_SOCKET_IO_ERR = "1003";

    // I/O format error, under client control
    public static final String ERR_SOCKET_IO_UNKNOWN_FORMAT = "1004";

    // page accessing error, applied in button function
    public static final String ERR_PAGE_ACCESS = "1006";

    // Session id is null, applied in client
    public static final String ERR_SESSION_ID_IS_NULL = "1007";

    // Unable to decide whether underline JavaScript is supported or not
    // in current browser.
    public static final String ERR_NO_JAVASCRIPT_SUPPORT = "1008";

    // wrong input parameter(the length of it) is wrong
    public static final String ERR_WRONG_PARAMETER = "1011";

    
    // field variables   
    private String versionNumber = PRODUCT_VERSION_NUMBER;
    
    /**
     * Total encoded byte count including the header. objectToBytes allocates exactly this many
     * bytes.
     */
    private int messagelength;
    
    /**
     * Static and shared by all instances. theRequestID keeps the value assigned to this message.
     */
    private static int requestID = 0;
    
    private int theRequestID;
    
    private String functionNumber;
    
    /**
     * The parameter count written in the header. setMessageLength resets it to the list size.
     */
    private int paramFollowing;
    
    private List<ParameterPair> paramPairList;
    
    /**
     * Bytes last decoded by fromBytes or built by objectToBytes. Null until one of them runs.
     */
    private byte[] messageBytes;

    
    public Message()
    {

    }

    /**
     * Construction of a new message:
     * 
     * @param fnNumber this is the function code of the message
     * @param inputList the parameter values to be encoded
     */
    public Message(String fnNumber, List<String> inputList) 
    {
        // The shared counter advances even when the input below is rejected, so a rejected message
        // still uses up a request ID.
        theRequestID  = incRequestID();

        // On null or empty input the object keeps length 0 and a null parameter list. getValue,
        // getParamValue, paramlistToString and objectToBytes all dereference that list.
        if(fnNumber == null || inputList == null)
        {
            logger.error("Invalid input for constructor - check the parameter length!");
            messagelength = 0;
            paramPairList = null;
            messageBytes = null;
            return;
        } //just return if there are no paramters
        
        int paraNumber = inputList.size();

        if (paraNumber <= 0)
        {
            logger.error("Invalid input for constructor - check the parameter length!");
            messagelength = 0;
            paramPairList = null;
            messageBytes = null;
            return;
        }
            
        //version number
        versionNumber = PRODUCT_VERSION_NUMBER;

        functionNumber = fnNumber;

        paramFollowing = paraNumber;
        if (paramPairList == null)
            paramPairList = new ArrayList<ParameterPair>();

        ParameterPair pp;

        // The function/index pairs marked extra-long here have to stay in step with those in
        // fromBytes, which also recognizes 9051. Otherwise the length field written and the one
        // read would differ in width.
        for (int i = 0; i < paraNumber; i++)
        {
            pp = new ParameterPair( inputList.get(i));

            //these parameters may hold large content and therefore need
            //eight digits to hold the length rather than four.

            if((functionNumber.equals(Types.RESPONSE_QUERY_CONTENT) && i == 1)
                    || (functionNumber.equals(Types.RESPONSE_DISCONNECT) && i == 4)
                    || (functionNumber.equals(Types.EV_ADD_CONTENT) && i == 1)
                    || (functionNumber.equals(Types.RESPONSE_CHECK_WEB_CALLBACK_AVAILABILITY) && i == 1))
                pp.setExtraLong(true);

            paramPairList.add(pp);
            

        }
      
        // Total encoded size: 37 header bytes (13 version, 8 length, 8 request ID, 4 function, 4
        // count), plus a 4-byte length field per parameter, plus the UTF-8 byte length of each
        // value. For example, the values "ab" and "xyz" give 37 + 8 + 5 = 50. Function numbers
        // 0040, 0051, 0071 and 0101 add 4 more for the 8-digit length field of their extra-long
        // parameter.
        int paraTotalLength = 0;
        for (int i = 0; i < paraNumber; i++)
        {
        	paraTotalLength += paramPairList.get(i).getLength();
        }
        
        
        //calculate the length: 4 offset for each param!
        messagelength = LEN_FULL_VERSION + LEN_MESSAGE + LEN_REQUEST_ID + LEN_FUNCTION_NUMBER + LEN_PARAM_NUMBER + LEN_PARAM_VAL * paraNumber 
        					+ paraTotalLength;
        
        //room for the extra-long length field
        if (fnNumber.equals(Types.EV_ADD_CONTENT) 
        		|| fnNumber.equals(Types.RESPONSE_QUERY_CONTENT)
        		|| fnNumber.equals(Types.RESPONSE_DISCONNECT)
        		|| fnNumber.equals(Types.RESPONSE_CHECK_WEB_CALLBACK_AVAILABILITY))
        	messagelength += LEN_PARAM_VAL;
    }

    /**
     * Yields 1, 2, ... 99999999, then 0, so every ID fits the 8-digit request ID field. The
     * counter is static and shared by all messages.
     */
    private static synchronized int incRequestID()
    {
        requestID++;
        if (requestID > MAX_REQUEST_ID)
        {
            requestID = 0;
        }
        return requestID;
    }

    public int getRequestID()
    {
        return theRequestID;
    }
    
    public String getFunctionNumber()
    {
        return functionNumber;
    }

    /**
     * Changing the function number after construction does not revisit which parameters are
     * extra-long. setMessageLength does use the new number when computing the length.
     */
    public void setFunctionNumber(String funcNumber)
    {
        this.functionNumber = funcNumber;
    }
    
    public byte[] getMessageBytes()
    {
        return messageBytes;
    }
    
    public int getMessagelength()
    {
        return messagelength;
    }
    
    public void setMessagelength(int len)
    {
        messagelength = len;
    }

    public List<ParameterPair> getParameterList()
    {
        return paramPairList;
    }

    /**
     * Sums the value byte lengths only, without their length fields. Returns 0 for a null or empty
     * list.
     */
    public int getParameterListValueLength()
    {
        if(paramPairList == null || paramPairList.size() == 0)
            return 0;
        
        int len = 0, size = paramPairList.size();
        
        for(int i = 0; i < size; i++)
        {
            len += paramPairList.get(i).getLength();
        }
        
        return len;
    }
    
    /**
     * Call setMessageLength after replacing the list, so the count and length that objectToBytes
     * uses match it.
     */
    public void setParameterList(List<ParameterPair> list)
    {
        this.paramPairList = list;
    }
    
    /**
     * Set the total length of this message, message length included!
     */
    public void setMessageLength()
    {
        if (paramPairList != null)
            paramFollowing = paramPairList.size();
        else
        {
            paramFollowing = 0;
        }
            
        int paraTotalLength = 0;
        int paraNumber = paramFollowing;
        for (int i = 0; i < paraNumber; i++)
        {
        	paraTotalLength += paramPairList.get(i).getLength();
        }

        messagelength = LEN_FULL_VERSION + LEN_MESSAGE + LEN_REQUEST_ID
                + LEN_FUNCTION_NUMBER + LEN_PARAM_NUMBER + LEN_PARAM_VAL * paraNumber + paraTotalLength;
        
        
        if(functionNumber.equals(Types.EV_ADD_CONTENT) 
        		|| functionNumber.equals(Types.RESPONSE_QUERY_CONTENT)
        		|| functionNumber.equals(Types.RESPONSE_DISCONNECT)
        		|| functionNumber.equals(Types.RESPONSE_CHECK_WEB_CALLBACK_AVAILABILITY))
            messagelength += LEN_PARAM_VAL;
    }
    
    /**
     * Return the ?value? of the parameter at the position of index. The index starts from 1 and an empty string is
     * returned if the result is null.
     * 
     * @param index
     * @return value of parameter specified by index
     */
    public String getValue(int index)
    {
        String retAsString = null;
        if (paramPairList.size() >= index)
        {
            ParameterPair pair = paramPairList.get(index - 1);
            retAsString = pair.getValue();
        }

        if(retAsString == null || retAsString.equals("null"))
                retAsString = "";
        
        return retAsString;
    }

    /**
     * Get the original parameter value. e.g. value of "0085" is 0085, value of "0003" is "0003" etc.
     * 
     * @param index param. number
     * @return param. value
     */
    public String getParamValue(int index)
    {
        String retValue = null;
        if (index > paramPairList.size())
        {
            logger.error("invalid index: " + index);
        }
        else
        {
            retValue = paramPairList.get(index - 1).getValue();
        }
        return retValue;
    }

    /**
     * Parses a frame in this order: version, length, request ID, function number, count, then each
     * parameter as a length field plus its value. A non-numeric length, ID, count or value length
     * throws NumberFormatException.
     */
    public void fromBytes(byte[] byteStream) throws Exception
    {
        // Keeps a reference to the caller's array, not a copy.
        this.messageBytes = byteStream;

        int startPos = 0;

        byte[] workBytes = Util.getBytes(byteStream, startPos, LEN_FULL_VERSION);
        versionNumber = new String(workBytes, StandardCharsets.UTF_8);
        startPos += LEN_FULL_VERSION;

        workBytes = Util.getBytes(byteStream, startPos, LEN_MESSAGE);
        this.messagelength = Integer.parseInt(new String(workBytes, StandardCharsets.UTF_8));
        startPos += LEN_MESSAGE;

        workBytes = Util.getBytes(byteStream, startPos, LEN_REQUEST_ID);
        this.theRequestID = Integer.parseInt(new String(workBytes, StandardCharsets.UTF_8));
        startPos += LEN_REQUEST_ID;

        workBytes = Util.getBytes(byteStream, startPos, LEN_FUNCTION_NUMBER);
        this.functionNumber = new String(workBytes, StandardCharsets.UTF_8);
        startPos += LEN_FUNCTION_NUMBER;

        workBytes = Util.getBytes(byteStream, startPos, LEN_PARAM_NUMBER);
        this.paramFollowing = Integer.parseInt(new String(workBytes, StandardCharsets.UTF_8));

        // A fresh list replaces any previous one, so a count of zero or less yields an empty list,
        // not null.
        paramPairList = new ArrayList<ParameterPair>();

        //if there are params and add length of parma pair to offset
        if (this.paramFollowing <= 0)
        {
            return;
        }
        else
        {
            startPos += LEN_PARAM_NUMBER;
        }

        String value;
        int valLength;

        for (int i = 0; i < this.paramFollowing; i++)
        {
            // Each length field and value is bounds-checked against the remaining bytes before it
            // is read. A truncated frame therefore fails with an Exception instead of reading past
            // the end.
            if (startPos >= byteStream.length)
            {
                throw new Exception("Invalid message format!");
                
            }
            
            boolean extraLongPair = false;
            //these parameters may hold large content and therefore need
            //eight digits to hold the length rather than four.

            if((functionNumber.equals(Types.RESPONSE_QUERY_CONTENT) && i == 1) 
                    || (functionNumber.equals(Types.RESPONSE_SDK_EV_QUERY_CONTENT) && i == 1)
                    || (functionNumber.equals(Types.RESPONSE_DISCONNECT) && i == 4)
                    || (functionNumber.equals(Types.EV_ADD_CONTENT) && i == 1)
                    || (functionNumber.equals(Types.RESPONSE_CHECK_WEB_CALLBACK_AVAILABILITY) && i == 1))
            {
                extraLongPair = true;
            }

            int lenFieldSize = extraLongPair ? (LEN_PARAM_VAL + LEN_PARAM_VAL) : LEN_PARAM_VAL;
            if (lenFieldSize > byteStream.length - startPos)
            {
                throw new Exception("Invalid message format!");
            }
            workBytes = Util.getBytes(byteStream, startPos, lenFieldSize);

            valLength = Integer.parseInt(new String(workBytes, StandardCharsets.UTF_8));

            startPos += lenFieldSize;

            // For example, a 4-byte field "0003" followed by "abc" moves startPos forward by 7.
            if (valLength < 0 || valLength > byteStream.length - startPos)
            {
                throw new Exception("Invalid message format!");
            }

            // An empty value decodes to "", which ParameterPair stores as null with length 0.
            if (valLength <= 0)
            {
                value = "";
            }
            else
            {
                workBytes = Util.getBytes(byteStream, startPos, valLength);
                value = new String(workBytes, StandardCharsets.UTF_8);
            }

            ParameterPair pair = new ParameterPair(value);
            paramPairList.add(pair);

            // Marking the pair keeps its 8-digit length field if this message is encoded again.
            if(extraLongPair)
                pair.setExtraLong(true);

            startPos += valLength;
        }
    }
    
    /**
     * This method will be called after message object has been fully constructed and filed.
     * 
     * @return the encoded message bytes
     * @throws UnsupportedEncodingException 
     */
    public byte[] objectToBytes() throws UnsupportedEncodingException
    {
        byte[] retBytes = new byte[messagelength];
        
        int index = 0;            
        byte[] tempBytes;
        
        //1. Full version
        tempBytes = versionNumber.getBytes(StandardCharsets.UTF_8);
        retBytes = Util.copyBytes(tempBytes, retBytes, index);
        index += tempBytes.length;
        
        //2. Message length
        tempBytes = Util.intToBytes(messagelength, LEN_MESSAGE);
        retBytes = Util.copyBytes(tempBytes, retBytes, index);
        index += tempBytes.length;
        
        //3. Request ID
        tempBytes = Util.intToBytes(theRequestID, LEN_REQUEST_ID);
        retBytes = Util.copyBytes(tempBytes, retBytes, index);
        index += tempBytes.length;
        
        //4. Function number
        tempBytes = functionNumber.getBytes(StandardCharsets.UTF_8);
        retBytes = Util.copyBytes(tempBytes, retBytes, index);
        index += tempBytes.length;
        
        //5. Param. number
        tempBytes = Util.intToBytes(paramFollowing, LEN_PARAM_NUMBER);
        retBytes = Util.copyBytes(tempBytes, retBytes, index);
        // The loop writes every list entry, while the header carries paramFollowing. The two agree
        // only when the count was derived from this same list.
        int len = paramPairList.size();
        index += tempBytes.length;
        
        //6. Param. list
        ParameterPair pair;
        for(int i = 0; i < len; i++)
        {
            pair = paramPairList.get(i);
            tempBytes = pair.toBytes();
            retBytes = Util.copyBytes(tempBytes, retBytes, index);
            index += tempBytes.length;
        }
        
        this.messageBytes = retBytes;
                
        return retBytes;
    }
    
    public String toFormattedString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("versionNumber: ").append(versionNumber);
        buffer.append(" message length: ").append(messagelength);
        buffer.append(" request ID: ").append(theRequestID);
        buffer.append(" function number: ").append(functionNumber);
        buffer.append(" following param number: ").append(paramFollowing);
        buffer.append(paramlistToString());
        
        return buffer.toString();
    }
                  
    
    /**
     * Throws NullPointerException when the list is null, as after rejected constructor input.
     */
    public String paramlistToString()
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < paramPairList.size(); i++)
        {
            buffer.append( paramPairList.get(i).toString());
        }
        return buffer.toString();
    }   
    
}
