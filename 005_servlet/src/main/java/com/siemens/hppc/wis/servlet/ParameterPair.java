/*
 * Holds one parameter value with its UTF-8 byte count and turns it into a length-prefixed byte
 * array for a message. The prefix width passed to Util.intToBytes is Message.LEN_PARAM_VAL, or
 * twice that once setExtraLong(true) is set before toBytes().
 */
package com.siemens.hppc.wis.servlet;

import java.io.UnsupportedEncodingException;

class ParameterPair {
	private String paramValue;
	private int length;
	private boolean extraLong = false;
	
	public ParameterPair(String val){
		if(val == null){
			val = "";
		}
		// Null and empty input both end here with length 0 and a null value.
		if(val.length() == 0){
			length = 0;
			paramValue = null;
			return;
		}
		try{
			// Counts UTF-8 bytes, not characters: "é" gives 2.
			length = val.getBytes("UTF-8").length;
			paramValue = val;
		}
		catch(UnsupportedEncodingException ue){
			System.err.println(">>>ParameterPair: UnsupportedEncodingException");
		}
		catch(NullPointerException ne){
			System.err.println(">>>ParameterPair: NullPointerExcep - input string: " + val);
		}
	}
	
	public int getLength(){
		return length;
	}
	
	public String getValue(){
		return paramValue;
	}
	
	public void setExtraLong(boolean b) {
		extraLong = b;
	}
	
	@Override
	public String toString(){
		return "(" + length + ", " + paramValue + ")"; 
	}
	
	public byte[] toBytes() throws UnsupportedEncodingException{
		byte[] retBytes;
		
		if(extraLong){
			// The buffer holds the doubled prefix plus the value bytes.
			retBytes = new byte[Message.LEN_PARAM_VAL*2+length];
		} else {
			retBytes = new byte[Message.LEN_PARAM_VAL+length];
		}

		byte[] tempBytes;
		
		if(extraLong){
			tempBytes = Util.intToBytes(length, Message.LEN_PARAM_VAL*2);
		} else {
			tempBytes = Util.intToBytes(length, Message.LEN_PARAM_VAL);
		}
		
		retBytes = Util.copyBytes(tempBytes, retBytes, 0);
		// For empty input only the length prefix is written.
		if(length != 0 || paramValue != null){
			int index = tempBytes.length;
			tempBytes = paramValue.getBytes("UTF-8");
			retBytes = Util.copyBytes(tempBytes, retBytes, index);
		}
		return retBytes;
	}
	
	private void debug(String msg){
		if(Constants.DEBUG_MODE){
			System.out.println(">>> Pair: " + msg);
		}
	}
}
