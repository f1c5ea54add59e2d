/*
 * Declares a socket pool: init and destroy bracket its use, getSocket hands out a socket, Free or
 * Fail returns it, and recoverSocket takes a bad one.
 */
package com.siemens.hppc.wis.servlet;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public interface ISocketsPool
{
	public boolean     destroy();
	public int         init();
	public int         getHighWaterMark();
	public Socket      getSocket() throws UnknownHostException, IOException;
	public void        Free(Socket s);
	public void        Fail(Socket s);
	public Socket      recoverSocket(Socket badSocket) throws UnknownHostException, IOException;
}
