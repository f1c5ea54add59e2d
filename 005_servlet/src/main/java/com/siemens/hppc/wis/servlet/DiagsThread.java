/*
 * Runs in the background and, after a start delay, polls every DIAG_THREAD_MAX_SLEEP ms while
 * DiagsList.KeepDiagThreadRunning is true. On each pass it sends a heartbeat if more than 30 s
 * have passed since the shared heartbeat time. It then sends the pending diagnostics when the
 * shared list exceeds DIAG_MAX_MEM or the report interval has elapsed. A store request marks all
 * current entries, sends them as one message, and then removes them on success, rolls them back on
 * a failure reply, or drops them on a null reply or IOException. After the loop it adds a final
 * entry and makes one last store request.
 */
package com.siemens.hppc.wis.servlet;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * A thread implementation of sending the diagnostic list and heartbeats.
 *
*/

public class DiagsThread extends Thread
{
	// milliseconds between heartbeats
	public static final int HEARTBEAT_INTERVAL_MS = 30000;
	
	public DiagsThread()
	{
		super("DiagThread");
	}
	
	
	/**
	 * The run method of the thread.
	 */
	public void run()
	{	
		debug("running diag thread ...");

		try 
		{
			// DIAG_WAIT_FOR_START is in seconds, so it is multiplied by 1000 for sleep.
			Thread.sleep(DiagsList.DIAG_WAIT_FOR_START * 1000);

			// Approximate ms since the last report; it grows only by the sleep length, so time
			// spent sending is not counted.
			int count = 0;

			// With DIAG_TIME_INTVL 2 this is 2000, reached after 20 passes of 100 ms; with 0,
			// every pass makes a request.
			int request_interval = 
			    DiagsList.DIAG_TIME_INTVL * 1000;

			while (DiagsList.KeepDiagThreadRunning)
			{	
				Date tm = new Date();

				 // The heartbeat time is refreshed whether or not the heartbeat succeeded, so a
				 // failed one is retried only after another 30 s.
				 if (tm.getTime()  - 
				 	DiagsList.getSingleInstance().getLastHeartbeatTime().getTime() > 
				 		HEARTBEAT_INTERVAL_MS)
				 {
				 	makeHeartbeatRequest();
				 	DiagsList.getSingleInstance().updateLastHeartbeatTime();
				 }
					

				// if list size is great than DIAG_MAX_MEM => space-limit is 
				// reached, start the report-process
				// before limit is reached, try sending the report with time-out
				// in mind.
				if (DiagsList.getSingleInstance().getSize()
						 > DiagsList.DIAG_MAX_MEM)
				{
					makeDiagStoreRequest(); 
					count = 0;
				}
				else if (count >= request_interval)
				{	
					makeDiagStoreRequest(); 
					count = 0;
				}

				count += DiagsList.DIAG_THREAD_MAX_SLEEP;

				Thread.sleep(DiagsList.DIAG_THREAD_MAX_SLEEP);
			}

			// try to flush the buffer before shutdown
			// STOP HEART BEAT!
			DiagsList.getSingleInstance().addEntry(
			    new DiagEntry(DiagEntry.DIAG_SEVR,
			    "Stop heardbeat","" ));
			// The entry added just before this makes the list non-empty, so this final flush
			// always sends a message.
			makeDiagStoreRequest();

			debug("Leaving the thread run().");
		} 
		catch (InterruptedException ie) 
		{
			// An interrupt skips the final flush and ends the thread.
			ie.printStackTrace();
		}
	} 

	private void makeDiagStoreRequest()
	{
		// get the data
		DiagsList dlist = DiagsList.getSingleInstance();

		if (dlist != null)
		{
			// Returns two items per entry, tag then text, and marks each one in-process; entries
			// added while sending stay unmarked and survive removeTheSentEntries.
			List paramlst = dlist.getAllEntries();

			if ((paramlst != null) && (paramlst.size() > 0))
			{
				// SEND MESSAGE TO THE SOCKET SERVER
				Message rspMsg   = new Message(Types.EV_REQUEST_DIAG_STORE, paramlst);
				String returnCode = "";

				try
				{
					// the destination host
					InetAddress socketServerAddress 
							= InetAddress.getByName(Constants.SOCKET_SERVER_NAME);
									
					if(socketServerAddress != null)
					{
					 	rspMsg = new Client(socketServerAddress, 
												Constants.SOCKET_SERVER_PORT, false).
							socketIO(rspMsg);
					}
					else
					{
						rspMsg = null;
					}
										
					if(rspMsg != null)
					{
						// The second value of the reply carries the status code.
						returnCode = rspMsg.getValue(1);
						
						if (returnCode.equals(Message.HPPCCS_SUCCESS))
						{
							debug("diag archive successful");
														
							// clean history diag-list
							dlist.removeTheSentEntries();
						}
						else
						{
							debug("diag archive unsuccessful");
														
							// record the failed report
							dlist.addEntry(
							    new DiagEntry(DiagEntry.DIAG_SEVR,
							    "Diag Report Failed",
							    Util.getShortClassName(getClass())));
										

							// The failure notice is added unmarked, so it is kept; rollback
							// unmarks entries, or, above DIAG_MAX_MEM, drops the marked ones and
							// adds a summary at the front.
							dlist.rollbackDiagEntries();
						}
					}
					else
					{
						debug("diag archive unsuccessful - time-out");

						// A null reply drops the sent entries instead of retrying them.
						dlist.removeTheSentEntries();
					}		
				}
				catch(IOException ioe)
				{
					// Lookup or socket errors also drop the marked entries.
					dlist.removeTheSentEntries();
					ioe.printStackTrace();
				}	
			}
		}
		else
		{
			debug(dlist.getSize() + " entries only");
		}
	}


	/**
	 * Sends a plain heartbeat if NOSSLFLAG is set and an SSL heartbeat if SSLFLAG is set, so zero,
	 * one or two may go out; each lists computer name, servlet name and port, and failures are
	 * only logged.
	 */
	private void makeHeartbeatRequest() 
	{
		// SEND MESSAGE TO THE SOCKET SERVER
			
		if (Constants.NOSSLFLAG) 
		{
			List paramlst = new ArrayList();
			paramlst.add(Constants.COMPUTER_NAME);

			paramlst.add(Constants.PURE_SERVLET_NAME);
			
			// The port sent in the message is the same one this branch connects to.
			paramlst.add(Integer.toString(Constants.SOCKET_SERVER_PORT));
		
			Message rspMsg   = new Message(Types.EV_REQUEST_HEART_BEAT, paramlst);
			String returnCode = "";

			try 
			{
				// the destination host
				InetAddress socketServerAddress =
					InetAddress.getByName(Constants.SOCKET_SERVER_NAME);
									
				if (socketServerAddress != null) 
				{
					rspMsg = new Client(socketServerAddress,
						Constants.SOCKET_SERVER_PORT, false).
							socketIO(rspMsg);
					if (rspMsg != null) 
					{
						returnCode = rspMsg.getValue(1);
						
						if (returnCode.equals(Message.HPPCCS_SUCCESS)) 
						{
							debug("Heartbeat sent. "
								+ Constants.SOCKET_SERVER_NAME + ","
								+ Constants.SOCKET_SERVER_PORT + ","
								+ "No-SSL");
						}
						else
						{
							debug("Failed to send a heart beat. "
								+ "error=" + returnCode);
						}
					}
				} 
				else 
				{
					debug("HPPC Server Address is not configured. "
						+ "No heart beat sent.");
				}		
			}
			catch(IOException ioe) 
			{
				debug("Exception sending heart beat. No heart beat sent.");
			}	
		 }
	
		if (Constants.SSLFLAG) {
			List paramlst = new ArrayList();
			paramlst.add(Constants.COMPUTER_NAME);
			
			paramlst.add(Constants.PURE_SERVLET_NAME);
			
			paramlst.add(Integer.toString(Constants.SOCKET_SERVER_PORT_SSL));    
		
			Message rspMsg   = new Message(Types.EV_REQUEST_HEART_BEAT, paramlst);
			String returnCode = "";

			try 
			{
				// the destination host
				InetAddress socketServerAddress =
					InetAddress.getByName(Constants.SOCKET_SERVER_NAME);
									
				if (socketServerAddress != null) 
				{
					// This is the same exchange as the plain branch, but it uses the SSL port and
					// passes true as the Client flag.
					rspMsg = new Client(socketServerAddress,
						Constants.SOCKET_SERVER_PORT_SSL, true).
							socketIO(rspMsg);
					if (rspMsg != null) 
					{
						returnCode = rspMsg.getValue(1);
						
						if (returnCode.equals(Message.HPPCCS_SUCCESS)) 
						{
							debug("Heartbeat sent. "
								+ Constants.SOCKET_SERVER_NAME + ","
								+ Constants.SOCKET_SERVER_PORT_SSL + ","
								+ "SSL");
						}
						else
						{
							debug("Failed to send a heart beat. "
								+ "error=" + returnCode);
						}
					}
				} 
				else
				{
					debug("HPPC Server Address is not configured. "
						+ "No heart beat sent.");
				}		
			}
			catch(IOException ioe) 
			{
				debug("Exception sending heart beat. No heart beat sent.");
			}

		}
	}


	private void debug(String msg)
	{
		if (Constants.DEBUG_MODE)
			System.out.println(">>> DiagThread: " + msg);
	}
}
