/*
 * Holds one message parameter's text with its UTF-8 byte length, and encodes it as a fixed-width
 * length field followed by the value bytes. Message creates these when building or parsing, sums
 * getLength into the message length, and calls toBytes in order while writing the parameter list.
 * The extra-long flag widens the length field from four to eight digits.
 */
package com.norrilio.contactcenter.webinteractionsdk.client.model;

import com.norrilio.contactcenter.webinteractionsdk.client.Util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

class ParameterPair 
{
    
    private String paramValue;
    
    private int length;

    private boolean extraLong = false;//length is written with eight digits instead of four

    
    public ParameterPair(String val)
    {
        if(val == null)
            val = "";
        if( val.length() == 0)
        {          
            // Null or empty input leaves the value null and the length 0, so toBytes writes only
            // the length field.
            length = 0;
            paramValue = null;
            return;          
        }
        
        try
        {
            // Counts bytes, not characters, so the length written matches the bytes copied.
            length = val.getBytes(StandardCharsets.UTF_8).length;
            paramValue = val;
        }
        catch (NullPointerException ne)
        {
            System.err.println(">>>ParameterPair: NullPointerExcep - input string: " + val);
        }          
    }
    
    public int getLength()
    {
        return length;
    }
    
    public String getValue()
    {
        return paramValue;
    }

    public void setExtraLong(boolean b)
    {
        extraLong = b;
    }

    @Override
    public String toString()
    {
        return "(" + length + ", " + paramValue + ")";
    }
    
    public byte[] toBytes() throws UnsupportedEncodingException
    {
        byte[] retBytes;
        // For "abc", the buffer is 4+3=7 bytes, or 8+3=11 when extra-long.
        if(extraLong)
            retBytes = new byte[Message.LEN_PARAM_VAL + Message.LEN_PARAM_VAL + length];
        else
            retBytes = new byte[Message.LEN_PARAM_VAL + length];
        
        byte[] tempBytes;
        //value length
        if(extraLong)
            tempBytes = Util.intToBytes(length, Message.LEN_PARAM_VAL + Message.LEN_PARAM_VAL) ;
        else
            tempBytes = Util.intToBytes(length, Message.LEN_PARAM_VAL) ;
        retBytes = Util.copyBytes(tempBytes, retBytes, 0);

        if (length != 0 || paramValue != null)
        {
            //value
            int index = tempBytes.length;
            tempBytes = paramValue.getBytes(StandardCharsets.UTF_8);
            retBytes = Util.copyBytes(tempBytes, retBytes, index);
        }

        return retBytes;
    }
    
}
