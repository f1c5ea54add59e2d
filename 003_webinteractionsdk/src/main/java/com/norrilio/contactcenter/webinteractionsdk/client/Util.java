package com.norrilio.contactcenter.webinteractionsdk.client;

import java.nio.charset.StandardCharsets;

public class Util {

  /**
   * Copy the bytes of src into dest, starting at destBegin
   */
  public static synchronized byte[] copyBytes(byte[] src, byte[] dest, int destBegin) {
    if( src != null && dest != null ) {
      int offset = dest.length - destBegin;
      int srcLen = src.length;

      if( offset < srcLen ) {
        System.err.println(">>>Util: byte sizes do not match:" );
        return null;
      }

      for( int i = 0; i < srcLen; i++ ) {
        dest[destBegin+i] = src[i];
      }

      return dest;

    }

    System.err.println(">>>Util: invalid src or dest byte array!" );
    return dest;
  }

  /**
   * Get len bytes of src, starting at srcBegin
   */
  public static byte[] getBytes(byte[] src, int srcBegin, int len) {
    byte[] retBytes = null;

    // Zero or negative len yields null, not an empty array.
    if( len <= 0 ) {
      System.err.println(">>>Util: length is zero or negative!" );
    } else {
      retBytes = new byte[len];

      for( int i = 0; i < len; i++ ) {
        retBytes[i] = src[srcBegin+i];
      }

    }

    return retBytes;
  }


  /*
    Fills a byte array with zeros if the array len is less than maxLen
   */
  private static byte[] fillZero(byte[] src, int maxLen) {
    // Pads with ASCII '0' so the result stays decimal text. For example, "42" with maxLen 4
    // becomes "0042".
    byte zero = 0x30; // '0' in ASCII
    int srcLen = src.length;
    byte[] retBytes = null;

    if( srcLen >= maxLen ) {
      return src;
    }

    retBytes = new byte[maxLen];

    for( int i = 0; i < maxLen-srcLen; i++ ) {
      retBytes[i] = zero; // fill in zeros before bytes
    }

    for( int i = maxLen-1; i >= maxLen-srcLen; i-- ) {
      retBytes[i] = src[srcLen-(maxLen-i)]; // copy remaining bytes in the same order
    }

    return retBytes;

  } // end fillZero()

  /*
   * Convert integer to bytes
   */
  public static byte[] intToBytes(int myInt, int maxLen) {
    byte[] tempBytes = null;

    tempBytes = new Integer(myInt).toString().getBytes(StandardCharsets.UTF_8);

    // Longer results are returned as is, not cut. For example, 12345 with maxLen 4 gives 5 bytes.
    if (tempBytes.length < maxLen) {
      tempBytes = fillZero(tempBytes, maxLen);
    }

    return tempBytes;

  } // end intToBytes()
}
