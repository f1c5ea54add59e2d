/*
 * Keeps one process-wide pool of client sockets to Constants.SOCKET_SERVER_NAME on portNumber.
 * They are plain TCP here, because SSLEnabled is never set true in this class. init pre-opens idle
 * sockets. getSocket hands out an idle socket, or opens a new one while idle plus in-use stays
 * under SOCKET_MAX_SOCKETS. Each borrower gives its socket back through Free, which keeps it, or
 * Fail, which closes it. destroy raises shuttingdown, wakes waiters and closes the idle sockets,
 * and the idle list and counters are shared under the instance monitor.
 */
package com.siemens.hppc.wis.servlet;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.LinkedList;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The Class SocketsPool.
 */
public class SocketsPool implements ISocketsPool {

	/************************** Members *************************************************/
	private static ISocketsPool singleInstance = new SocketsPool();
	/**
	 * Idle sockets only. Free pushes to the front and getSocket takes from the front, so the most
	 * recently returned socket is reused first, while init appends at the back.
	 */
	private LinkedList socketsList;
	/**
	 * Sockets handed out and not yet given back; addSocket adds this to the idle list size to
	 * enforce SOCKET_MAX_SOCKETS.
	 */
	private int currentlyInUse;
	private int highWaterMark;
	/**
	 * Set only by destroy and never cleared, so afterwards getSocket and addSocket return null and
	 * Free closes returned sockets.
	 */
	private boolean shuttingdown;
	private int portNumber = Constants.SOCKET_SERVER_PORT;
	private boolean SSLEnabled = false;

	/************************* Constructors **************************************************/

	/**
	 * Instantiates a new sockets pool.
	 */
	private SocketsPool ()
	{
		socketsList = new LinkedList();
		currentlyInUse = 0;
		highWaterMark = 0;
		shuttingdown = false;
	}

	/**
	 * Shuts the pool down: waits for sockets in use to be released,
	 * then closes all pooled sockets.
	 */
	@Override
	public boolean destroy() {
		boolean ret = false;
	    // Raised before waiting, so borrowers stop receiving sockets while the loop below waits
	    // for releases.
	    shuttingdown = true;
	    int count =0;
	    while(ret == false)
	    {
	        synchronized(this)
	        {
	        	// With sockets still out, the first pass only warns and wakes waiters. If any are
	        	// still out one second later, the count is forced to 0, so a third pass ends the
	        	// loop after about two seconds in all.
	        	if(currentlyInUse > 0)
	            {
	            	if(count > 0)
	            	{
	            		System.err.println("Not all sockets are released. Call notifyAll last time.");
	            		currentlyInUse = 0;
	            	}
	                ret=false;
	                notifyAll();
	                if(count == 0)
	                	System.err.println("Not all sockets are released. Call notifyAll.");
	            }
	            else
	            {
	                ret = true;
	                debug("All sockets are released.");
	            }
	            count++;
	        }
	        
	        if(ret == false)
	        {
	            try {
	                // Sleeps outside the lock so that Free and Fail can take the monitor and lower
	                // the count meanwhile.
	                Thread.sleep(1000);    
	            }
	            catch (InterruptedException ie) {
	            	ie.printStackTrace();
	            }
	        }
	    }

	    // If shutting down, close pooled connections
	    synchronized(this) {
	    	boolean printFirstErrorOnly = true;
	        while (!socketsList.isEmpty()) {
				// The socket leaves the list before close, so the list is emptied even when
				// closing throws; only the first close error is printed.
				Socket socket = (Socket) socketsList.removeFirst();
				try {
					socket.close();
					debug("socket has been closed");
				} catch (IOException e) {
					if(printFirstErrorOnly)
						e.printStackTrace();
					printFirstErrorOnly = false;
				}
			}
	    }
	    
	    return ret;
	}

	/* (non-Javadoc)
	 * @see com.siemens.hppc.wis.servlet.ISocketsPool#init()
	 */
	@Override
	synchronized public int init() {		
		int init = 0;
		boolean printFirstErrorOnly = true;
		// Each addSocket(true) parks a new socket in the idle list without counting it as in use.
		// Connection errors are swallowed, so the result says how many of SOCKET_MIN_SOCKETS
		// opened, for example 0 when the server is unreachable.
		for (int i = 0; i < Constants.SOCKET_MIN_SOCKETS; i++) {
			Socket clientSocket = null;
			try {
				clientSocket = addSocket(true);
			} catch (UnknownHostException e) {
				if(printFirstErrorOnly) 
					e.printStackTrace();
				printFirstErrorOnly = false;
			} catch (IOException e) {
				if(printFirstErrorOnly)
					e.printStackTrace();
				printFirstErrorOnly = false;
			}
			
			if(null != clientSocket)
				init++;
		}
		return init;
	}
	
	/**
	 * Gets the single instance of SocketsPool.
	 *
	 * @return the single instance of SocketsPool
	 */
	public static ISocketsPool getSingleInstance() {
		return singleInstance;
	}

	/* (non-Javadoc)
	 * @see com.siemens.hppc.wis.servlet.ISocketsPool#getHighWaterMark()
	 */
	@Override
	synchronized public int getHighWaterMark() {
		return highWaterMark;
	}

	/* (non-Javadoc)
	 * @see com.siemens.hppc.wis.servlet.ISocketsPool#getSocket()
	 */
	@Override
	synchronized public Socket getSocket() throws UnknownHostException, IOException {
		Socket clientSocket = null;
		
		int totalWait = 0;
		
		// totalWait grows by 2000 per pass whether or not wait ran its full time, so a timeout of
		// 10000 allows at most five passes.
		while(null == clientSocket && totalWait < Constants.SOCKET_TIME_OUT && false == shuttingdown)
		{
			if (!socketsList.isEmpty()) {
				++currentlyInUse;
				if (highWaterMark < currentlyInUse) {
					highWaterMark = currentlyInUse;
				}
				clientSocket = (Socket) socketsList.removeFirst();
	
			} else {
				// addSocket counts a new socket as in use itself, and its connection errors
				// propagate out of getSocket uncaught.
				clientSocket = addSocket(false);
			}
			
			if(null == clientSocket && false == shuttingdown)
			{
				try {
					wait(2000);
				} catch (InterruptedException e) {
					totalWait = Constants.SOCKET_TIME_OUT;
					e.printStackTrace();
				}
			}
			totalWait += 2000;
		}
		
		if(totalWait >= Constants.SOCKET_TIME_OUT) {
			debug("Can not allocate socket during timeout interval!");
		}
		
		return clientSocket;
	}

	/* (non-Javadoc)
	 * @see com.siemens.hppc.wis.servlet.ISocketsPool#Free(java.net.Socket)
	 */
	@Override
	public synchronized void Free(Socket clientSocket) {
		--currentlyInUse;
		// Notifying before addFirst works, because the woken getSocket cannot run until this
		// synchronized method returns, and then it finds the socket at the front.
		notify();

		// Once destroy has begun, a returned socket is closed instead of kept idle.
		if (shuttingdown) {
			try { clientSocket.close(); } catch (IOException e) { e.printStackTrace(); }
			return;
		}
		socketsList.addFirst(clientSocket);
	}

	/* (non-Javadoc)
	 * @see com.siemens.hppc.wis.servlet.ISocketsPool#Fail(java.net.Socket)
	 */
	@Override
	public void Fail(Socket socket) {
		
		synchronized (this) {
			--currentlyInUse;
			notify();
		}
		// Closing outside the lock keeps a slow close from blocking the pool. The socket is not
		// kept, which frees one slot under SOCKET_MAX_SOCKETS.
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Socket recoverSocket(Socket badSocket) throws UnknownHostException, IOException {
		
		// Opens the replacement without the lock and without touching the idle list or counters,
		// so the new socket simply takes the bad one's place among those in use.
		Socket clientSocket = null;
		if (badSocket == null) {
				return null;
        }
		if (false == SSLEnabled) {
			// Establish a socket connection
			clientSocket = new Socket(Constants.SOCKET_SERVER_NAME, portNumber);
			clientSocket.setSoTimeout(Constants.SOCKET_TIME_OUT		);
		} else {
			SSLSocket clientSSLSocket = null;
			SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
			clientSSLSocket = (SSLSocket) factory.createSocket(Constants.SOCKET_SERVER_NAME, portNumber);
			clientSSLSocket.startHandshake();
			clientSSLSocket.setSoTimeout(Constants.SOCKET_TIME_OUT		);
			clientSocket = clientSSLSocket;
		}

		if( clientSocket == null)
			throw new IOException();
		
		try{
			// The bad socket is closed only after the replacement connected; if connecting throws,
			// the bad socket stays open and the exception reaches the caller.
			badSocket.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return clientSocket;
		
	}
	/************************* Helper Methods ***************************************************/

	
	/**
	 * Adds the socket.
	 *
	 * @param addToPool the add to pool
	 * @return the socket
	 * @throws UnknownHostException the unknown host exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private Socket addSocket(boolean addToPool) throws UnknownHostException, IOException {
		if(true == shuttingdown)
			return null;

		// Example: with a maximum of 10, four idle plus six in use make 10, which is not below 10,
		// so null is returned and nothing opens.
		if (socketsList.size() + currentlyInUse < Constants.SOCKET_MAX_SOCKETS)
		{
			Socket clientSocket = null;
			if (false == SSLEnabled) {
				// Establish a socket connection
				clientSocket = new Socket(Constants.SOCKET_SERVER_NAME, portNumber);
				clientSocket.setSoTimeout(Constants.SOCKET_TIME_OUT		);
			} else {
				SSLSocket clientSSLSocket = null;
				SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
				clientSSLSocket = (SSLSocket) factory.createSocket(Constants.SOCKET_SERVER_NAME, portNumber);
				clientSSLSocket.startHandshake();
				clientSSLSocket.setSoTimeout(Constants.SOCKET_TIME_OUT		);
				clientSocket = clientSSLSocket;
			}

			if(null != clientSocket) {
				debug("new socket has been created");
				if (false == addToPool) {
					++currentlyInUse;
					if (highWaterMark < currentlyInUse) {
						highWaterMark = currentlyInUse;
					}
				} else {
					socketsList.add(clientSocket);
				}
			}
			return clientSocket;
		}
		
		return null;
	}

	private void debug(String msg) {
		if (Constants.DEBUG_MODE == true) {
			System.out.println(">>> SocketsPool: " + msg);
		}
	}
}
/* EOF */
