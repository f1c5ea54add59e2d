/*
 * Pools SSL client sockets to Constants.SOCKET_SERVER_NAME on SOCKET_SERVER_PORT_SSL, using the
 * same scheme as the plain pool: an idle list, an in-use counter, a peak and a shutdown flag under
 * the instance monitor. _SSLEnabled is true and never changed here, so every socket is created by
 * the default SSLSocketFactory. Before each handshake, addSocket and recoverSocket restrict the
 * socket to the TLS protocol names cached by GetEnabledprotocolsAndCipherSuites, turn on HTTPS
 * host name checking and set the read timeout. The protocol list is computed from the first socket
 * created and reused for all later ones.
 */
package com.siemens.hppc.wis.servlet;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.LinkedList;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The Class SocketsPoolSSL.
 */
public class SocketsPoolSSL implements ISocketsPool
{

	
	/************************** Members *************************************************/
	private static SocketsPoolSSL singleInstance = new SocketsPoolSSL();
	/**
	 * Idle sockets whose handshake already completed; the front holds the most recently freed one.
	 */
	private LinkedList _socketsList;
	/**
	 * Counted up when a socket is handed out and down in Free and Fail; destroy may force it to 0.
	 */
	private int _currentlyInUse;
	private int _highWaterMark;
	private boolean _shuttingdown;
	private int _portNumber = Constants.SOCKET_SERVER_PORT_SSL;
	/**
	 * Always true in this class, so the plain Socket branches in addSocket and recoverSocket are
	 * not taken.
	 */
	private boolean _SSLEnabled = true;
	/**
	 * Null until the first SSL socket is set up, then holds the TLS protocol names passed to every
	 * later socket.
	 */
	private String[] sEnabledProtocols;
	/**
	 * Once true, GetEnabledprotocolsAndCipherSuites returns at once, so the lists are built a
	 * single time.
	 */
	private boolean _bEnabledProtocolsAndCipherSuitesInitialized;
	private String[] 	SupportedProtocols;
	/**
	 * Read from the first socket only; the cipher suites are printed but never applied, so each
	 * socket keeps its default enabled suites.
	 */
	private String[] 	SupportedCipherSuites;											

	/************************* Constructors **************************************************/

	/**
	 * Instantiates a new sockets pool.
	 */
	private SocketsPoolSSL()
	{
		_socketsList = new LinkedList();
		_currentlyInUse = 0;
		_highWaterMark = 0;
		_shuttingdown = false;
		_bEnabledProtocolsAndCipherSuitesInitialized = false;
	}

	/**
	 * Shuts the pool down: waits for sockets in use to be released,
	 * then closes all pooled sockets.
	 */
	@Override
	public boolean destroy()
	{
		boolean ret = false;
		_shuttingdown = true;
		int count = 0;
		while (ret == false) {
			synchronized (this) {
				// Example: two sockets out and neither returned gives a warning on pass one, a
				// forced reset to 0 on pass two and ret true on pass three.
				if (_currentlyInUse > 0) {
					if (count > 0) {
						System.err.println("Not all sockets are released. Call notifyAll last time.");
						_currentlyInUse = 0;
					}
					ret = false;
					notifyAll();
					if (count == 0) {
						System.err.println("Not all sockets are released. Call notifyAll.");
					}
				} else {
					ret = true;
					debug("All sockets are released.");
				}
				count++;
			}

			if (ret == false) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}
		}

		// If shutting down, close pooled connections
		synchronized (this) {
			boolean printFirstErrorOnly = true;
			while (!_socketsList.isEmpty()) {
				// Removed before closing, so one failing close does not stop the rest from being
				// closed.
				Socket socket = (Socket) _socketsList.removeFirst();
				try {
					socket.close();
					debug("socket has been closed");
				} catch (IOException e) {
					if (printFirstErrorOnly)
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
		// Each successful addSocket(true) performs a full handshake, so init may take up to
		// SOCKET_MIN_SOCKETS handshakes; failures count as zero rather than aborting.
		for (int i = 0; i < Constants.SOCKET_MIN_SOCKETS; i++) {
			Socket clientSocket = null;
			try {
				clientSocket = addSocket(true);
			} catch (UnknownHostException e) {
				if (printFirstErrorOnly)
					e.printStackTrace();
				printFirstErrorOnly = false;
			} catch (IOException e) {
				if (printFirstErrorOnly)
					e.printStackTrace();
				printFirstErrorOnly = false;
			}

			if (null != clientSocket)
				init++;
		}
		return init;
	}

	/**
	 * Gets the single instance of SocketsPoolSSL.
	 *
	 * @return the single instance of SocketsPoolSSL
	 */
	public static SocketsPoolSSL getSingleInstance()
	{
		return singleInstance;
	}

	/* (non-Javadoc)
	 * @see com.siemens.hppc.wis.servlet.ISocketsPool#getHighWaterMark()
	 */
	@Override
	synchronized public int getHighWaterMark()
	{
		return _highWaterMark;
	}

	/* (non-Javadoc)
	 * @see com.siemens.hppc.wis.servlet.ISocketsPool#getSocket()
	 */
	@Override
	synchronized public Socket getSocket() throws UnknownHostException, IOException
	{
		Socket clientSocket = null;

		int totalWait = 0;

		// Stops when a socket is found, when the summed 2000 ms steps reach SOCKET_TIME_OUT, or
		// once destroy has begun.
		while (null == clientSocket && totalWait < Constants.SOCKET_TIME_OUT && false == _shuttingdown) 
		{
			if (!_socketsList.isEmpty()) 
			{
				++_currentlyInUse;
				if (_highWaterMark < _currentlyInUse) 
				{
					_highWaterMark = _currentlyInUse;
				}
				clientSocket = (Socket) _socketsList.removeFirst();

			} 
			else
			{
				// A failed connect or handshake throws out of getSocket and releases the monitor;
				// no counter changed, because addSocket increments only after success.
				clientSocket = addSocket(false);
			}

			if (null == clientSocket && false == _shuttingdown) 
			{
				try 
				{
					// Releases the monitor for up to two seconds, so Free and Fail can give a
					// socket back and notify.
					wait(2000);
				} 
				catch (InterruptedException e) 
				{
					// Forces the loop to end after this pass.
					totalWait = Constants.SOCKET_TIME_OUT;
					e.printStackTrace();
				}
			}
			totalWait += 2000;
		}

		if (totalWait >= Constants.SOCKET_TIME_OUT) 
		{
			debug("Can not allocate socket during timeout interval!");
		}

		return clientSocket;
	}

	/* (non-Javadoc)
	 * @see com.siemens.hppc.wis.servlet.ISocketsPool#Free(java.net.Socket)
	 */
	@Override
	public synchronized void Free(Socket clientSocket) 
	{
		--_currentlyInUse;
		notify();

		// Once destroy has begun, a returned socket is closed instead of kept idle.
		if (_shuttingdown)
		{
			// During shutdown the returned socket is closed here rather than reaching the idle
			// list that destroy drains.
			try { clientSocket.close(); } catch (IOException e) { e.printStackTrace(); }
			return;
		}
		_socketsList.addFirst(clientSocket);
	}

	/* (non-Javadoc)
	 * @see com.siemens.hppc.wis.servlet.ISocketsPool#Fail(java.net.Socket)
	 */
	@Override
	public void Fail(Socket socket) 
	{

		synchronized (this) 
		{
			// Only the counter update is locked; the close below runs unlocked.
			--_currentlyInUse;
			notify();
		}
		try 
		{
			socket.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public Socket recoverSocket(Socket badSocket) throws UnknownHostException, IOException 
	{

		// Builds a fresh SSL socket with the same setup as addSocket, but outside the monitor and
		// without changing the idle list or counters.
		Socket clientSocket = null;
		if (badSocket == null) 
		{
			return null;
		}
		if (false == _SSLEnabled)
		{
			// Establish a socket connection
			clientSocket = new Socket(Constants.SOCKET_SERVER_NAME, _portNumber);
			clientSocket.setSoTimeout(Constants.SOCKET_TIME_OUT		);
			} 
		else 
		{
			SSLSocket clientSSLSocket = null;
			SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
			clientSSLSocket = (SSLSocket) factory.createSocket(Constants.SOCKET_SERVER_NAME,_portNumber);
			try
			{
				GetEnabledprotocolsAndCipherSuites(clientSSLSocket);
				clientSSLSocket.setEnabledProtocols(sEnabledProtocols);
				SSLParameters sslParameters = clientSSLSocket.getSSLParameters();
				sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
				clientSSLSocket.setSSLParameters(sslParameters);
				clientSSLSocket.setSoTimeout(Constants.SOCKET_TIME_OUT		);
				clientSSLSocket.startHandshake();
			}
			catch (IOException e)
			{
				// The half-built replacement is closed before rethrowing, while the bad socket is
				// left open for the caller.
				clientSSLSocket.close();
				throw e;
			}
			clientSocket = clientSSLSocket;
			}

		if( clientSocket == null)
			throw new IOException();
		
		try
		{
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
	private Socket addSocket(boolean addToPool) throws UnknownHostException,
			IOException {
		// Runs under the monitor held by init or getSocket.
		if (true == _shuttingdown)
			return null;

		// Capacity counts idle and in-use sockets together, so a socket that Fail closed frees a
		// slot and a socket that Free returned does not.
		if (_socketsList.size() + _currentlyInUse < Constants.SOCKET_MAX_SOCKETS) 
		{
			Socket clientSocket = null;
			if (false == _SSLEnabled)
			{
				// Establish a socket connection
				clientSocket = new Socket(Constants.SOCKET_SERVER_NAME, _portNumber);
				clientSocket.setSoTimeout(Constants.SOCKET_TIME_OUT		);
			} 
			else 
			{
				debug("Creating new SSL socket = " + _portNumber + " " +  Constants.SOCKET_SERVER_NAME);
				SSLSocket clientSSLSocket = null;
				SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
				clientSSLSocket = (SSLSocket) factory.createSocket(Constants.SOCKET_SERVER_NAME,_portNumber);
				try
				{
					GetEnabledprotocolsAndCipherSuites(clientSSLSocket);
					// Enabled protocols, the host name check and the timeout must be set before
					// the handshake, which fixes the protocol for this connection and may wait
					// for the server. GetEnabledprotocolsAndCipherSuites runs first so
					// sEnabledProtocols is filled.
					clientSSLSocket.setEnabledProtocols(sEnabledProtocols);
					SSLParameters sslParameters = clientSSLSocket.getSSLParameters();
					// With identification set to HTTPS, JSSE checks the server certificate against
					// SOCKET_SERVER_NAME during the handshake and throws if they differ.
					sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
					clientSSLSocket.setSSLParameters(sslParameters);
					clientSSLSocket.setSoTimeout(Constants.SOCKET_TIME_OUT		);
					clientSSLSocket.startHandshake();
				}
				catch (IOException e)
				{
					// Closing here keeps a socket that failed setup from staying open; the rethrow
					// comes before any counter or list change.
					clientSSLSocket.close();
					throw e;
				}
				clientSocket = clientSSLSocket;
			}

			if (null != clientSocket) 
			{
				debug("new SSL socket has been created");
				if (false == addToPool)
				{
					// Only a socket handed straight to a borrower is counted in use and may raise
					// the peak.
					++_currentlyInUse;
					if (_highWaterMark < _currentlyInUse) 
					{						
						_highWaterMark = _currentlyInUse;
					}
				}
				else
				{
					_socketsList.add(clientSocket);
				}
			}
			return clientSocket;
		}

		return null;
	}
	
	private void GetEnabledprotocolsAndCipherSuites(SSLSocket sslSocket)
	{		
		if(_bEnabledProtocolsAndCipherSuitesInitialized == true)
			return;
		// Create the Enabled protocols and Cipher suites
		{								
			SupportedProtocols = sslSocket.getSupportedProtocols();
			SupportedCipherSuites = sslSocket.getSupportedCipherSuites();
			
			// first count how many TLSv are there, this is the enabled protocol list
			int j = 0;
			// The first pass counts the matches so the array can be sized exactly; the second
			// fills it.
			for (int i = 0; i< SupportedProtocols.length; i++)
			{
				// Example: supported protocols {"SSLv3", "TLSv1", "TLSv1.2", "SSLv2Hello"} give j
				// = 2 and an enabled list {"TLSv1", "TLSv1.2"}.
				if(SupportedProtocols[i].contains("TLSv"))
					j++;
			}
			sEnabledProtocols = new String[j];
			
			// now copy the TLSv protocols, we alse enable them
			j = 0;
			for (int i = 0; i< SupportedProtocols.length; i++)
			{
				if(SupportedProtocols[i].contains("TLSv"))
				{
					sEnabledProtocols[j]  = SupportedProtocols[i];
					// Printed through System.out on every first setup, whatever
					// Constants.DEBUG_MODE is.
					System.out.println("EnabledProtocol("+j+") = " + sEnabledProtocols[j]);
					j++;
				}
			}			
			// Log the supported Cipher suites
			for (int i = 0; i< SupportedCipherSuites.length; i++)
				System.out.println("SupportedCipherSuites("+i+") = " + SupportedCipherSuites[i]);
			
			// Set only after both lists are filled, so a later call never sees a partly built
			// array.
			_bEnabledProtocolsAndCipherSuitesInitialized = true;
		}
	}
	
	private void debug(String msg) {
		if (Constants.DEBUG_MODE == true) {
			System.out.println(">>> SocketsPoolSSL: " + msg);
		}
	}
}
/* EOF */
