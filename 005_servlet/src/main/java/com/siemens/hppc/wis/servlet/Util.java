package com.siemens.hppc.wis.servlet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * File, URL, string and byte helpers for the servlet. Every failure is printed and turned into
 * null, an unchanged input or an empty result; nothing is thrown to the caller.
 */
public class Util {

	public Util() {}

/*===========================getLocalFile============================

        reads a local file, either directly or via URL

    Parameters:
        fileName - name of the file

    Returns:
        String cpntaining read data;
        if an exception occures - returns null
======================================================================*/

	public String getLocalFile(String htmlRoot, String userLanguage,
                        String defaultLanguage, String fileName,
                        boolean urlBasedFileAccess)
	{
		// Stays "" for an empty file, so callers can tell an empty file from a failure, which
		// returns null.
		String response = "";
		BufferedReader in = null;
        String line;

		try
		{
            if(urlBasedFileAccess){ // URL
           		// In URL mode the file is fetched from this host's own web server, and both
           		// language arguments are ignored.
           		String hostAddress = InetAddress.getLocalHost().getHostAddress();
		        // The port constant is appended right after the address, so any separator before
		        // the port must be part of the constant.
		        hostAddress += Constants.WEB_SERVER_PORT;
			    String fullPath = Constants.WEB_SERVER_PROTOCOL + hostAddress
                                   + htmlRoot + fileName;

                InputStream stream = getInputStream(fullPath);
                if(stream == null) throw new IOException("cannot open " + fullPath);
                in = new BufferedReader(
                            new InputStreamReader(
                                stream, "UTF-8"));
            }

            else{   // directly
                String fullPath = htmlRoot + userLanguage + File.separator + fileName;
                // A missing file or a path outside htmlRoot throws IOException here, which leads
                // to one retry in the default language folder.
                try{
                    in = new BufferedReader(
                                new InputStreamReader(
                                    new FileInputStream(fileInside(htmlRoot, fullPath)), "UTF-8"));
                }catch(IOException ioe){
                    /* try the default language */
                    fullPath = htmlRoot + defaultLanguage + File.separator + fileName;
                    // A failure in this retry is not caught here and ends in the outer catch, so
                    // the method returns null.
                    debug("try the default language at: " + fullPath);

                    in = new BufferedReader(
                                new InputStreamReader(
                                    new FileInputStream(fileInside(htmlRoot, fullPath)), "UTF-8"));
                }

            }

			while ((line = in.readLine()) != null)
			{
                // Every line gets '\n', so "\r\n" endings become "\n" and a non-empty result
                // always ends with a newline.
                response = response + line + '\n';
			}
    		in.close();

		}catch (IOException ex){
			ex.printStackTrace();
			response = null;
		}

		return response;
	}

/*===========================getInputStream============================

    Creates and returns the inputStream associated with URL

    Parameters:
        fullURL - string containing the URL

    Returns:
        an inputStream
======================================================================*/

	public InputStream getInputStream(String fullURL){

		// Returns null instead of throwing when opening or connecting fails.
		URLConnection connect = null;
		InputStream in = null;

		try {
			connect = new URL(fullURL).openConnection();
			// setDefaultUseCaches changes the default for connections opened later, not just this
			// one.
			connect.setDefaultUseCaches(Constants.SET_CACHES);
			connect.setUseCaches(Constants.SET_CACHES);
        	connect.setDoInput(true);
        	connect.setDoOutput(false);
			connect.connect();
			in = connect.getInputStream();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return in;
	}

/*==========================================================replaceByNames=========
 Replaces all substrings in a given String
 @param
		text 	 - String for replacements
		map		 - Map containing substrings for replacements
 @return	   - String with performed replacements
================================================================================*/
    public String replaceByNames(String text, Map map)
    {
		// Keys are applied one after another in the map's iteration order. A value that contains a
		// later key is replaced again by that later key. Keys and values must be Strings.
		if(text != null && map != null){
			StringBuffer buf = new StringBuffer();

			int idx;
			String varName;
			int left = 0;
			Iterator it = map.keySet().iterator();

			while(it.hasNext()){
				varName = (String)it.next();
				// Matches are found left to right without overlap in the text from before this
				// key's pass, so a value is never searched again for its own key.
				if((idx = text.indexOf(varName, left)) >= 0)
					do{
						buf.append(text.substring(left,idx));
						buf.append((String)map.get(varName));
						left = idx + varName.length();
					}while((idx = text.indexOf(varName,left)) >= 0);
				// The tail is appended even when nothing matched, so the text is rebuilt unchanged
				// in that case.
				buf.append(text.substring(left));
				text = buf.toString();
				// Resets the buffer and scan position before the next key, which works on the new
				// text.
				buf.delete(0,buf.length());
				left = 0;
			}
			return text;
		}
		else{
			System.out.println("Warning: nothing to replace or improper input for replacements.");
			return text;
		}
    }


/*=========================insert=========================================//
   Inserts a string before the first occurrence of a marker in a base string
  Parameters:
	insertStr - string to be inserted;
	position  - marker in the base string before which insertion occurs
	text	  - base string

  Returns:
	new string containing inserted substring
//=======================================================================*/
    public String insert(String insertStr, String position, String text)
    {
        // Only the first marker counts. If any argument is null or the marker is absent, text
        // comes back unchanged. insert("X","</b>","a</b>") gives "aX</b>".
        if(insertStr != null && position != null && text != null){
            int index = text.indexOf(position);
            if(index >= 0){
                String pretext = text.substring(0,index);
                String posttext = text.substring(index);
                text = pretext + insertStr + posttext;
            }
        }
        return text;
    }
/*=====================================================================copyBytes
   Copies the bytes of the input array src into the output array dest,
   starting at the offset destBegin.
    @param src	   - the input byte array to be copied
	@param dest	   - the output byte array
	@param destBegin   - offset in the dest byte array
	If src or dest is null - dest is returned unchanged
    @return dest, or null if src does not fit into dest
//=======================================================================*/


	public static synchronized byte[] copyBytes(byte[] src, byte[] dest, int destBegin){
		int srcLen;
		// dest is written in place and returned. With a dest of length 10 and destBegin 4, a
		// 6-byte src fits and a 7-byte src returns null.
		if(src != null && dest != null){
			if(dest.length - destBegin < (srcLen = src.length)){
				System.err.println(">>>Util: byte sizes do not match:");
				return null;
			}
			else{
				for (int i = 0; i < srcLen; i++)
					dest[destBegin + i] = src [i];
				return dest;
			}
		}
		else{
			System.err.println(">>>Util: invalid src or dest byte array!");
			return dest;
		}
	}


/*----------------------------------------------------------------------getBytes
	Provides a set of bytes, optionally from the given offset and length
//----------------------------------------------------------------------------*/
	public static byte[] getBytes(byte[] src, int srcBegin, int len){
		byte[] retBytes = null;
		// Also returns null for len 0. The caller must keep srcBegin+len within src, or the copy
		// throws ArrayIndexOutOfBoundsException.
		if(len<=0){
			System.err.println(">>>Util: length is zero or negative!");
			return retBytes;
		}
		else{
			retBytes = new byte[len];
			for (int i = 0; i < len; i++)
				retBytes[i] = src[srcBegin + i];
		}
		return retBytes;
	}

/*----------------------------------------------------------------------fillZero
	Service method for intToBytes, provides the given array of bytes as an array
	with size maxLen;
	@param src - initial array of bytes
	@param maxLen	 - required length of the resulting array
//----------------------------------------------------------------------------*/
	private static byte[] fillZero(byte[] src, int maxLen){
		// 48 is ASCII '0'.
		byte zero = 48;
		int srcLen = src.length;
		int i;
		if(srcLen >= maxLen)
			return src;
		else {
			byte[] retBytes = new byte [maxLen];
			for(i = 0; i < maxLen - srcLen; i++)
				retBytes[i] = zero;
			// Copies src right-aligned: index maxLen-1 takes src[srcLen-1]. "42" with maxLen 5
			// gives "00042".
			for (i = maxLen -1; i >= maxLen -srcLen; i--)
			     retBytes[i] = src[srcLen-(maxLen-i)];
		return retBytes;
		}
	}
/*----------------------------------------------------------------------intToBytes
	Provides a set of bytes in ASCII representation of the integer myInt;
	@param myInt - integer to be converted
	@param maxLen - length to which a shorter result is padded with leading zeros;
//----------------------------------------------------------------------------*/
	public static byte[] intToBytes(int myInt, int maxLen){
		byte[] tempBytes = null;
		try{
			// Digits encode to one byte each. A result longer than maxLen is returned as is, not
			// cut.
			tempBytes = new Integer(myInt).toString().getBytes("UTF-8");
			if(tempBytes.length < maxLen) tempBytes = fillZero(tempBytes, maxLen);
		}
		catch(UnsupportedEncodingException use)
		{
			use.printStackTrace();
		}
		return tempBytes;
	}

/*===========================getPropertyFile===========================

    Constructs and fills in the Properties-object

    Parameters:
        fileName - name of the file

    Returns:
        Properties-object containing requested data
======================================================================*/

    public Properties getPropertyFile(String htmlRoot, String userLanguage,
				                        String defaultLanguage, String fileName){

        String fullPath = htmlRoot + userLanguage + File.separator + fileName;
        // Never returns null. If both language files fail, the Properties object is empty.
        Properties prop = new Properties();

        try(InputStream in = new FileInputStream(fileInside(htmlRoot, fullPath))){
            prop.load(in);
        }
        catch(IOException ex){
            // If the first load failed partway, entries read before the failure stay and the
            // default file loads on top of them.
            fullPath = htmlRoot + defaultLanguage + File.separator + fileName;
            debug("try the default language at: " + fullPath);
            try(InputStream in = new FileInputStream(fileInside(htmlRoot, fullPath))){
                prop.load(in);
            }
            catch(IOException ioexc){
                ioexc.printStackTrace();
            }
        }

        return prop;
    }


/*=====================================================================
    returns class name without package
=======================================================================*/
   	public static String getShortClassName(Class cl){
		// "java.util.HashMap" gives "HashMap". A nested class keeps its "$" part, so "a.B$C" gives
		// "B$C".
		String className = cl.getName();
		int lIndex = className.lastIndexOf('.');
		if (lIndex >= 0) {
			className = className.substring(lIndex + 1, className.length());
		}
		return className;
	}

/*=====================================================================
    returns true if userRequest is a VXML request
=======================================================================*/

    public static boolean isVXMLCall(String userRequest){
        // Exact, case-sensitive match. A null request throws NullPointerException.
        if(  userRequest.equals(Types.REQ_VXML_ENQUEUE)
            ||userRequest.equals(Types.REQ_VXML_INITIALIZE)
            ||userRequest.equals(Types.REQ_VXML_QUERYCALLINFO)
            ||userRequest.equals(Types.REQ_VXML_QUERYROUTINGINFO)
            ||userRequest.equals(Types.REQ_VXML_SETCONTACTDATA)
            ||userRequest.equals(Types.REQ_VXML_TERMINATE)
            ||userRequest.equals(Types.REQ_VXML_GETTRANSITNUMBER)
            ||userRequest.equals(Types.REQ_VXML_RELEASETRANSITNUMBER)
            ||userRequest.equals(Types.REQ_VXML_SETDISPLAY)
            ||userRequest.equals(Types.REQ_VXML_DEQUEUE)
            ||userRequest.equals(Types.REQ_VXML_GETCONTACTDATA)
            ||userRequest.equals(Types.REQ_VXML_QUERYCALLSTATUS)
            ||userRequest.equals(Types.REQ_VXML_QUERYAGENTSTATUS)
            ||userRequest.equals(Types.REQ_VXML_QUERYSYSTEMSTATUS)
            ||userRequest.equals(Types.REQ_VXML_QUERYQUEUESTATISTICS)
            ||userRequest.equals(Types.REQ_VXML_CREATECALLBACK)
            ||userRequest.equals(Types.REQ_VXML_DELETECALLBACK)
            ||userRequest.equals(Types.REQ_VXML_SETBUSINESSUNIT)
            ||userRequest.equals(Types.REQ_VXML_GETBUSINESSUNIT)
        )
        {
            return true;
        }
        else
            return false;
    }

/*=====================================================================
    returns true if userRequest is for web call back
=======================================================================*/

    public static boolean isWebCallBackCall(String userRequest){
        if(  userRequest.equals(Types.REQ_WEB_CALLBACK_AVAILABILITY)
            ||userRequest.equals(Types.REQ_WEB_CALLBACK)
        )
        {
            return true;
        }
        else
            return false;
    }

////////////////////////////////////////////////////////////////////////////////

    private void debug(String text){
        if(Constants.DEBUG_MODE)
            System.out.println(">>>Util: " + text);
    }

    private static File fileInside(String baseDir, String path) throws IOException {
        // A null or empty base means the current directory.
        File base = new File(baseDir == null || baseDir.length() == 0 ? "." : baseDir).getCanonicalFile();
        // Canonical form resolves ".." and symbolic links before the check, so a path can only
        // pass if it truly lies below the base.
        File file = new File(path).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator stops "/root2/x" from counting as inside "/root". The base folder
        // itself never passes.
        if (!basePath.endsWith(File.separator)) basePath += File.separator;
        if (!file.getPath().startsWith(basePath))
            throw new IOException("File outside of base folder: " + path);
        return file;
    }

}
