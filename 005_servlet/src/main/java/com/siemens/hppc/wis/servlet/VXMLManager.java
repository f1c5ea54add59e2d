/*
 * Serves requests from a VXML interpreter by turning HTTP parameters into socket-server messages
 * and turning the replies into a tag map for a response page. getServerResponse stores the
 * request, resolves the server address and dispatches on varUserRequest to one of nineteen fnReq
 * handlers. Each handler calls resetMap and builds a positional parameter list that ends with the
 * servlet password. It exchanges that list through a new Client, copies reply values from index 2
 * onward into the var fields, then calls fillMap and returns the VXML response page. buildResponse
 * wraps the page name and tagMap into a ResponseObject, and substitutes the general error page
 * when no page was chosen. The request, the var fields, tagMap and errCode are instance state that
 * one request writes and the next overwrites.
 */
package com.siemens.hppc.wis.servlet;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The VXMLManager.
 * 
 * This class handles the requests from the VXML-Interpreter. It builds a
 * Message from the Http-Request-Parameter, sends it to the SocketServer, 
 * waits for the response Message from the SocketServer and creates
 * the proper ResponseObject.
 */

public class VXMLManager {

	/**
	 * Set at the start of getServerResponse. Every handler reads its parameters from this field,
	 * so the handlers must only run after that assignment.
	 */
	private HttpServletRequest req = null;
	/**
	 * Replaced with a new map by fillMap at the end of each handler, or by buildResponse on the
	 * error and rejected-callback paths. buildResponse hands whichever map is current to the
	 * ResponseObject.
	 */
	private Map tagMap = null;
	/**
	 * Written only by the catch clauses in getServerResponse and read by buildResponse, where a
	 * non-empty value marks the response as an error. The fnReq handlers never assign it.
	 */
	private String errCode = null;

	/**
	 * Holds the outgoing message first and is then overwritten by the reply from Client.socketIO.
	 * A null reply skips all parsing, and the response fields stay at their reset defaults.
	 */
	private Message rspMsg;
	
	/**
	 * This is the real address of the Socketserver
	 */
	private InetAddress socketServerAddress = null;

	/**
	 * Given to the constructor and passed, together with the SSL flag, to every Client the
	 * handlers create.
	 */
	private int _portNumber;
	private boolean _sslFlag;

	/*
	 * Response values returned to the VXML interpreter
	 */
	private String varReturnCode    	= "0009";
	/**
	 * resetMap restores these defaults before each request, except for varBusUnitName and
	 * varTermType. A field a handler does not fill therefore reaches the tag map as "0", and a
	 * request with no reply reports "0009".
	 */
	private String varCallID 			= "0";
	private String varWaitTime 			= "0";
	private String varCallsInQ 			= "0";
	private String varOriginalAni 		= "0";
	private String varOriginalDnis 		= "0";
	private String varUUID 				= "0";
	private String varVisits 			= "0";
	private String varInternalANI 		= "0";
	private String varInternalDNIS 		= "0";
	private String varTransitNumber 	= "0";
	private String varAgentID 			= "0";
	private String varAgentWaitTime 	= "0";
	private String varDescription 		= "0";
	private String varEstimatedWait 	= "0";
	private String varInitialPriority 	= "0";
	private String varAverageWait 		= "0";
	private String varOldestCallInQueue = "0";
	private String varServiceLevel 		= "0";
	private String varCallBackID 		= "0";
	private String varValue 			= "0";
	private String varPositionInQ 		= "0";
 	private String varDevice 			= "0";
 	private String varAgentStatus 		= "0";
 	private String varOverallStatus 	= "0";
 	private String varServerState 		= "0";
 	private String varEntries 			= "0";
 	private String varDestination 		= "0";
 	/**
 	 * Differs from varCallBackID only in case. fnReqCreateCallback writes this one, and fillMap
 	 * puts both under the same tag.
 	 */
 	private String varCallbackID 		= "0"; 	
 	/**
 	 * Written only by fnReqGetBusUnit. It is not among the fields resetMap restores.
 	 */
 	private String varBusUnitName 		= "0";
 	private String varTermType 			= "0";
	
	/**
	 * Stores connection settings only. The server host is resolved later, on each call to
	 * getServerResponse.
	 */
	public VXMLManager(int portNumberVXML, boolean ssl) {
		_portNumber = portNumberVXML;
		_sslFlag = ssl;
		System.out.println("VXMLManager connected to port: " + _portNumber + " " + _sslFlag);
	}

	/**
	 * Sends the unique ID, ANI and DNIS as an initialize request. On success, the session ID in
	 * reply value 2 becomes varCallID and is published as <WCVXMLCALLID>.
	 */
	private String fnReqInitialize() throws IOException {
		// Clears the previous request's values so none of them leak into this response. fillMap at
		// the end snapshots the fields after the reply is applied.
		resetMap();

		try {
			// The list is positional: each handler adds request parameters in a fixed order and
			// appends Constants.SERVLET_PASSWORD last.
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varUniqueID"));
			paramlst.add(req.getParameter("varANI"));
			paramlst.add(req.getParameter("varDNIS"));
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_INITIALIZE, paramlst);

			// Opens a new Client on the address resolved in getServerResponse. A null reply skips
			// the parsing below, and the return code stays "0009".
			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);
			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest"));

				// Reply value 1 is the return code in every handler; data values start at index 2.
				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {

					String sessId = rspMsg.getValue(2);
					debug("HPPC **** CallID = " + sessId);
					// A success code with an absent or empty session ID is reported as
					// ERR_SESSION_ID_IS_NULL, and varCallID stays "0".
					if (sessId == null || sessId.length() == 0) {
						varReturnCode = Message.ERR_SESSION_ID_IS_NULL;
					} else {
						varReturnCode    		= Message.HPPCCS_SUCCESS;
						varCallID 				=  sessId;
					}
				} else {
					// Any other code goes to the interpreter unchanged, with the data fields left
					// at their defaults.
					varReturnCode = returnCode;
				}
			}
		} catch (InterruptedIOException e) {
			// Socket failures are printed and absorbed here rather than rethrown. The method still
			// returns the response page, with the return code at "0009" when the exchange itself
			// failed.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Runs after the try block whether or not an exception was caught, so the page receives
		// the full set of tags.
		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends, in this order: call ID, IVR hold, queue name, initial priority, description, agent
	 * ID, agent wait time, then the password.
	 */
	private String fnReqEnqueue() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(req.getParameter("varIVRHold"));
			paramlst.add(req.getParameter("varQueueName"));
			paramlst.add(req.getParameter("varInitialPriority"));
			paramlst.add(req.getParameter("varDescription"));
			paramlst.add(req.getParameter("varAgentId"));
			paramlst.add(req.getParameter("varAgentWaitTime"));	
			paramlst.add(Constants.SERVLET_PASSWORD);

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_ENQUEUE, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {

					// For enqueue, the estimated wait is reply value 2 and calls in queue is value
					// 3. fnReqQueryQueueStatistics uses the reverse order.
					varEstimatedWait = rspMsg.getValue(2);
					varCallsInQ = rspMsg.getValue(3);
					varReturnCode = Message.HPPCCS_SUCCESS;
					debug("HPPC - varCallsInQ = " + varCallsInQ + " varEstimatedWait ="
							+ varEstimatedWait);

				} else {
					varReturnCode = returnCode;
					System.out.println("HPPC - Server ERROR = "+returnCode);
				}
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the call ID. On success, reply values 2 to 7 fill original ANI, original DNIS, UUID,
	 * visits, internal ANI and internal DNIS, in that order.
	 */
	private String fnReqQueryCallInfo() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(Constants.SERVLET_PASSWORD);

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_QUERYCALLINFO, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = returnCode;
					varOriginalAni = rspMsg.getValue(2);
					varOriginalDnis = rspMsg.getValue(3);
					varUUID = rspMsg.getValue(4);
					varVisits = rspMsg.getValue(5);
					varInternalANI = rspMsg.getValue(6);
					varInternalDNIS = rspMsg.getValue(7);
				} else {
					varReturnCode = returnCode;
				}
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the call ID. Unlike most handlers, it accepts three return codes as carrying data.
	 */
	private String fnReqQueryRoutingInfo() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(Constants.SERVLET_PASSWORD);				

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_QUERYROUTINGINFO, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);

				// Codes "0000", "0001" and "0002" all pass through and copy reply values 2 to 8.
				// For example, a reply with code "0001" still fills varDestination from value 2
				// and varAgentID from value 3.
				if (returnCode.equals("0000") || returnCode.equals ("0001") || returnCode.equals ("0002")) {
					varReturnCode = returnCode;
					varAgentID = rspMsg.getValue(3);
					// Destination comes from value 2 and agent ID from value 3, although the two
					// assignments are written in the opposite order.
					varDestination = rspMsg.getValue(2);
					varAgentWaitTime = rspMsg.getValue(4);
					varDescription = rspMsg.getValue(5);
					varInitialPriority = rspMsg.getValue(6);
					varEstimatedWait = rspMsg.getValue(7);
					varCallsInQ = rspMsg.getValue(8);

					debug("HPPC - varAgentID = " + varAgentID + " varDestination ="
							+ varDestination + " varAgentWaitTime ="
							+ varAgentWaitTime + " varDescription ="
							+ varDescription + " varIntialPriority ="
							+ varInitialPriority + " varEstimatedWait ="
							+ varEstimatedWait + " varCallsInQ ="
							+ varCallsInQ);

				} else {
					varReturnCode = returnCode;
				}
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends call ID, key and value as a set-contact-data request. Only the return code of the
	 * reply is used.
	 */
	private String fnReqSetContactData() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(req.getParameter("varKey"));
			paramlst.add(req.getParameter("varValue"));
			paramlst.add(Constants.SERVLET_PASSWORD);				

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_SETCONTACTDATA, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
				} else {
					varReturnCode = returnCode;
				}
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the call ID and the varTermType request parameter. Only the return code comes back to
	 * the interpreter.
	 */
	private String fnReqTerminate() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(req.getParameter("varTermType"));
			paramlst.add(Constants.SERVLET_PASSWORD);				

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_TERMINATE, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
				} else {
					varReturnCode = returnCode;
				}
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the call ID. On success, the number in reply value 2 is published under
	 * <WCTRANSITNUMBER>.
	 */
	private String fnReqGetTransitNumber() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(Constants.SERVLET_PASSWORD);				

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_GETTRANSITNUMBER, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
					varTransitNumber = rspMsg.getValue(2);
					debug("HPPC - Transit number = " + varTransitNumber);
				} else {
					varReturnCode = returnCode;
					System.out.println("HPPC - Server ERROR = "+returnCode);
				}
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the call ID as a release-transit-number request. Only the return code is used.
	 */
	private String fnReqReleaseTransitNumber() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_RELEASETRANSITNUMBER, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
				} else {
					varReturnCode = returnCode;
				}
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the call ID and varDisplayInfo. Only the return code is used.
	 */
	private String fnReqSetDisplay() throws IOException {
		resetMap();
		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(req.getParameter("varDisplayInfo"));
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_SETDISPLAY, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
				} else {
					varReturnCode = returnCode;
				}
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the call ID as a dequeue request. Only the return code is used.
	 */
	private String fnReqDequeue() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_DEQUEUE, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
				} else {
					varReturnCode = returnCode;
				}
			}

		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the call ID and varKey. On success, reply value 2 is published under <WCVXMLVALUE>.
	 */
	private String fnReqGetContactData() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(req.getParameter("varKey"));
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_GETCONTACTDATA, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID")+ " Key = "
						+ req.getParameter("varKey"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
					varValue = rspMsg.getValue(2);
					debug("HPPC - value = " + varValue);					
				} else {
					varReturnCode = returnCode;
					System.out.println("HPPC - Server ERROR = "+returnCode);
				}
			}		
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the call ID and the interpreter's varTimeOut parameter.
	 */
	private String fnReqQueryCallStatus() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(req.getParameter("varTimeOut"));	
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_QUERYCALLSTATUS, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);
				// The code is copied before it is checked, so every code reaches the interpreter,
				// not only the accepted ones.
				varReturnCode = returnCode;

				// Codes "0000" through "0006" carry the queue position in value 2. For example,
				// "0004" fills varPositionInQ, while "0007" is logged and leaves the position at
				// "0".
				if (returnCode.equals("0000") || returnCode.equals ("0001") || returnCode.equals ("0002") ||
					returnCode.equals("0003") || returnCode.equals("0004") || returnCode.equals ("0005") || returnCode.equals("0006")  ) {
					
					varPositionInQ = rspMsg.getValue(2);

					debug("HPPC - varPositionInQ =" + varPositionInQ);

				} else {
					System.out.println("HPPC - Server ERROR = "+returnCode);
				}
			}		

		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the agent ID and device. On success, reply values 2 to 4 fill agent ID, device and
	 * agent status.
	 */
	private String fnReqQueryAgentStatus() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varAgentId"));
			paramlst.add(req.getParameter("varDevice"));
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_QUERYAGENTSTATUS, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
					
					varAgentID = rspMsg.getValue(2);
					varDevice = rspMsg.getValue(3);
					varAgentStatus = rspMsg.getValue(4);

					debug("HPPC - varAgentID = " + varAgentID + " varDevice =" + varDevice + " varAgentStatus ="+ varAgentStatus);

				} else {
					varReturnCode = returnCode;
					System.out.println("HPPC - Server ERROR = "+returnCode);
				}
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Takes no caller input. It sends the constant "1" in the first slot, where other handlers
	 * send a call ID, followed by the password.
	 */
	private String fnReqQuerySystemStatus() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			String varDummy = "1";
			paramlst.add(varDummy);
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_QUERYSYSTEMSTATUS, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);
				// As in fnReqQueryCallStatus, the code is passed through before the check.
				varReturnCode = returnCode;

				// Codes "0000" through "0010" all fill overall status, server state and entries
				// from values 2 to 4. For example, "0007" still fills all three, while "0011" only
				// logs.
				if (returnCode.equals("0000") || returnCode.equals("0001") || returnCode.equals("0002") || returnCode.equals("0003") 
						|| returnCode.equals("0004") || returnCode.equals("0005") || returnCode.equals("0006")  || returnCode.equals("0007") 
						|| returnCode.equals("0008") || returnCode.equals("0009") || returnCode.equals("0010") ) {
					
					varOverallStatus = rspMsg.getValue(2);
					varServerState = rspMsg.getValue(3);
					varEntries = rspMsg.getValue(4);

					debug("HPPC - varOverallStatus = " + varOverallStatus + " varServerState ="+ varServerState + " varEntries ="+ varEntries);

				} else {
					System.out.println("HPPC - Server ERROR = "+returnCode);
				}
			}		

		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the queue name and business unit name. On success, values 2 to 6 give calls in queue,
	 * estimated wait, average wait, oldest call in queue and service level.
	 */
	private String fnReqQueryQueueStatistics() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();

			paramlst.add(req.getParameter("varQueueName"));
			paramlst.add(req.getParameter("varBusinessUnitName"));
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_QUERYQUEUESTATISTICS, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
					varCallsInQ = rspMsg.getValue(2);
					varEstimatedWait = rspMsg.getValue(3);
					varAverageWait = rspMsg.getValue(4);
					varOldestCallInQueue = rspMsg.getValue(5);
					varServiceLevel = rspMsg.getValue(6);

					debug("HPPC - varCallsInQ = " + varCallsInQ + " varEstimatedWait ="+ varEstimatedWait
							+ " varAverageWait ="+ varAverageWait + " varOldestCallInQueue ="+ varOldestCallInQueue 
							+ " varServiceLevel ="+ varServiceLevel);

				} else {
					varReturnCode = returnCode;
					System.out.println("HPPC - Server ERROR = "+returnCode);
				}
			}		

		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends call ID, queue, description, time zone offset, contact name and three schedule values.
	 * On success, the callback ID from value 2 goes to varCallbackID, which fillMap publishes
	 * under <WCVXMLCALLBACKID>.
	 */
	private String fnReqCreateCallback() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();

			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(req.getParameter("varQueueName"));
			paramlst.add(req.getParameter("varDescription"));
			paramlst.add(req.getParameter("varTimezoneOffset"));
			paramlst.add(req.getParameter("varContactName"));
			paramlst.add(req.getParameter("varSchedule1"));
			paramlst.add(req.getParameter("varSchedule2"));
			paramlst.add(req.getParameter("varSchedule3"));
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_CREATECALLBACK, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLBACKID = "
						+ req.getParameter("varCallbackID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
					varCallbackID = rspMsg.getValue(2);
				} else {
					varReturnCode = returnCode;
				}
			}		

		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Keyed by varCallbackID instead of the call ID. Only the return code is used.
	 */
	private String fnReqDeleteCallback() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();
			paramlst.add(req.getParameter("varCallbackID"));
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_DELETECALLBACK, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLBACKID = "
						+ req.getParameter("varCallbackID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
				} else {
					varReturnCode = returnCode;
				}
			}		

		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the call ID and the business unit name. Only the return code is used.
	 */
	private String fnReqSetBusUnit() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();

			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(req.getParameter("varBusinessUnitName"));
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_SETBUSINESSUNIT, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
				} else {
					varReturnCode = returnCode;
				}
			}		

		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Sends the call ID. On success, value 2 is published under <WCBUSINESSUNITNAME>.
	 */
	private String fnReqGetBusUnit() throws IOException {
		resetMap();

		try {
			List paramlst = new ArrayList();

			paramlst.add(req.getParameter("varCallID"));
			paramlst.add(Constants.SERVLET_PASSWORD);			

			rspMsg = new Message(Types.HPPCCS_REQ_VXML_GETBUSINESSUNIT, paramlst);

			rspMsg = new Client(socketServerAddress, _portNumber, _sslFlag).socketIO(rspMsg);

			if (rspMsg != null) {
				debug("HPPC - Send request to WIS successful - userRequest = "
						+ req.getParameter("varUserRequest") + " CALLID = "
						+ req.getParameter("varCallID"));

				String returnCode = rspMsg.getValue(1);

				if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
					varReturnCode = Message.HPPCCS_SUCCESS;
					varBusUnitName = rspMsg.getValue(2);
					debug("HPPC QueryBusUnitName returns BusUnitName=" + varBusUnitName);					
				} else {
					varReturnCode = returnCode;
				}
			}		

		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fillMap();
		return Types.PG_VXML_RESPONSE;
	}

	/**
	 * Resets all the values of the response-parameter to the default value
	 */
	private void resetMap() {
		   // Every handler calls this first, so the values of an earlier request cannot reach the
		   // next tag map. The return code stays "0009" unless a reply replaces it.
		   varReturnCode      		= "0009";
		   varCallID 	    		= "0";
		   varWaitTime 	    		= "0";
		   varCallsInQ 	    		= "0";
		   varOriginalAni     		= "0";
		   varOriginalDnis    		= "0";
		   varUUID 	    			= "0";
		   varVisits 	    		= "0";
		   varInternalANI     		= "0";
		   varInternalDNIS    		= "0";    
	       varTransitNumber 		= "0";
		   varAgentID 	    		= "0";
		   varAgentWaitTime     	= "0";
		   varDescription       	= "0";
		   varEstimatedWait     	= "0";    
		   varInitialPriority 		= "0";    
		   varAverageWait 	    	= "0";
		   varOldestCallInQueue     = "0";
		   varServiceLevel     		= "0";
		   varCallBackID 	    	= "0";
		   varValue 	    		= "0";
		   varPositionInQ 	    	= "0";
		   varDevice 				= "0";
		   varAgentStatus 	   		= "0";
		   varOverallStatus    		= "0";
		   varServerState   		= "0";
		   varEntries 	    		= "0"; 
		   varDestination			= "0";
		   varCallbackID			= "0";
	};

	/**
	 * Fills the tag map with the current response values
	 */
	private void fillMap() {
		// Built as a new map each time, after the handler has set its fields, so the tags reflect
		// this request's reply.
		tagMap = new HashMap();

		tagMap.put("<WCVXMLRETURNCODE>", varReturnCode);
		tagMap.put("<WCVXMLCALLID>", varCallID);
		tagMap.put("<WCVXMLWAITTIME>", varWaitTime);
		tagMap.put("<WCVXMLCALLSINQ>", varCallsInQ);
		tagMap.put("<WCVXMLORIGINALANI>", varOriginalAni);
		tagMap.put("<WCVXMLORIGINALDNIS>", varOriginalDnis);
		tagMap.put("<WCVXMLUUID>", varUUID);
		tagMap.put("<WCVXMLVISITS>", varVisits);
		tagMap.put("<WCVXMLINTERNALANI>", varInternalANI);
		tagMap.put("<WCVXMLINTERNALDNIS>", varInternalDNIS);
		tagMap.put("<WCTRANSITNUMBER>", varTransitNumber);
		tagMap.put("<WCVXMLAGENTID>", varAgentID);
		tagMap.put("<WCVXMLAGENTWAITTIME>", varAgentWaitTime);
		tagMap.put("<WCVXMLDESCRIPTION>", varDescription);
		tagMap.put("<WCVXMLESTIMATEDWAIT>", varEstimatedWait);
		tagMap.put("<WCVXMLDESTINATION>", varDestination);    	
		tagMap.put("<WCVXMLINITIALPRIORITY>", varInitialPriority);    	
		tagMap.put("<WCVXMLAVERAGEWAIT>", varAverageWait);
		tagMap.put("<WCVXMLOLDESTCALLINQUEUE>", varOldestCallInQueue);
		tagMap.put("<WCVXMLSERVICELEVEL>", varServiceLevel);
		// <WCVXMLCALLBACKID> is put again below with varCallbackID. HashMap keeps the later put,
		// so that tag ends up holding varCallbackID.
		tagMap.put("<WCVXMLCALLBACKID>", varCallBackID);
		tagMap.put("<WCVXMLVALUE>", varValue);
		tagMap.put("<WCVXMLPOSITIONINQ>", varPositionInQ);
		tagMap.put("<WCVXMLDEVICE>", varDevice);
		tagMap.put("<WCVXMLAGENTSTATUS>", varAgentStatus);
		tagMap.put("<WCVXMLOVERALLSTATUS>", varOverallStatus);
		tagMap.put("<WCVXMLSERVERSTATE>", varServerState);
		tagMap.put("<WCVXMLENTRIES>", varEntries);
		tagMap.put("<WCVXMLCALLBACKID>", varCallbackID);
		tagMap.put("<WCBUSINESSUNITNAME>", varBusUnitName);
	};

	/**
	 * Decides which request has to be processed and calls the appropriate method.
	 * It catches all exceptions coming from communication with the SocketServer 
	 * and handles them as generical errors.
	 * 
	 * @param httpRequest
	 * @return ResponseObject
	 */
	public ResponseObject getServerResponse(HttpServletRequest httpRequest) {
		// Stored in a field because the handlers read their parameters from it rather than from an
		// argument.
		req = httpRequest;

		// The dispatch key. A value that matches no request type leaves eventResult null, which
		// buildResponse turns into the general error page.
		String userRequest = req.getParameter("varUserRequest");
		String eventResult = null;

		debug("VXML userRequest: " + req.getParameter("varUserRequest"));
		debug("VXML: " 
				+"varUniqueID=" + req.getParameter("varUniqueID")
				+" varANI=" + req.getParameter("varANI")
				+" varDNIS=" + req.getParameter("varDNIS")
				+" varCallID=" + req.getParameter("varCallID")
				+" varIVRHold=" + req.getParameter("varIVRHold")
				+" varQueueName=" + req.getParameter("varQueueName")
				+" varInitialPriority=" + req.getParameter("varInitialPriority")
				+" varCaption=" + req.getParameter("varCaption")
				+" varKey=" + req.getParameter("varKey")
				+" varValue=" + req.getParameter("varValue")
				+" varisBinary=" + req.getParameter("varisBinary")
				+" varAgentId=" + req.getParameter("varAgentId")
				+" varDescription=" + req.getParameter("varDescription")
				+" varAniDnis=" + req.getParameter("varAniDnis")
				+"varDisplayInfo" + req.getParameter("varDisplayInfo")
				+"varPositionInQ" + req.getParameter("varPositionInQ")
				+"varDevice" + req.getParameter("varDevice")
				+"varAgentStatus" + req.getParameter("varAgentStatus")
				+"varOverallStatus" + req.getParameter("varOverallStatus")
				+"varAServerState" + req.getParameter("varServerState")
				+"varEntries" + req.getParameter("varEntries")
				+"varDestination" + req.getParameter("varDestination")
				+"varEstimatedWait" + req.getParameter("varEstimatedWait")
				+"varCallInQ" + req.getParameter("varCallsInQ")
				+"varBusinessUnitName" + req.getParameter("varBusinessUnitName"));

		try {
			// Resolved on every request, before dispatch, because each handler connects to this
			// address. A name that cannot be resolved jumps to the UnknownHostException clause
			// below.
			socketServerAddress = InetAddress.getByName(Constants.SOCKET_SERVER_NAME);

			// Compared in order against the request-type constants, and only the first match runs.
			// Each handler returns the VXML response page even when its own socket exchange fails.
			if (userRequest.equals(Types.REQ_VXML_INITIALIZE)) {
				eventResult = fnReqInitialize();
			} else if (userRequest.equals(Types.REQ_VXML_ENQUEUE)) {
				eventResult = fnReqEnqueue();
			} else if (userRequest.equals(Types.REQ_VXML_QUERYCALLINFO)) {
				eventResult = fnReqQueryCallInfo();
			} else if (userRequest.equals(Types.REQ_VXML_QUERYROUTINGINFO)) {
				eventResult = fnReqQueryRoutingInfo();
			} else if (userRequest.equals(Types.REQ_VXML_SETCONTACTDATA)) { 
				eventResult = fnReqSetContactData();
			} else if (userRequest.equals(Types.REQ_VXML_TERMINATE)) { 
				eventResult = fnReqTerminate();
			} else if (userRequest.equals(Types.REQ_VXML_GETTRANSITNUMBER)) { 
				eventResult = fnReqGetTransitNumber();
			} else if (userRequest.equals(Types.REQ_VXML_RELEASETRANSITNUMBER)) { 
				eventResult = fnReqReleaseTransitNumber();
			} else if (userRequest.equals(Types.REQ_VXML_SETDISPLAY)) { 
				eventResult = fnReqSetDisplay();
			} else if (userRequest.equals(Types.REQ_VXML_DEQUEUE)) { 
				eventResult = fnReqDequeue();
			} else if (userRequest.equals(Types.REQ_VXML_GETCONTACTDATA)) { 
				eventResult = fnReqGetContactData();
			} else if (userRequest.equals(Types.REQ_VXML_QUERYCALLSTATUS)) { 
				eventResult = fnReqQueryCallStatus();
			} else if (userRequest.equals(Types.REQ_VXML_QUERYAGENTSTATUS)) { 
				eventResult = fnReqQueryAgentStatus();
			} else if (userRequest.equals(Types.REQ_VXML_QUERYSYSTEMSTATUS)) { 
				eventResult = fnReqQuerySystemStatus();
			} else if (userRequest.equals(Types.REQ_VXML_QUERYQUEUESTATISTICS)) { 
				eventResult = fnReqQueryQueueStatistics();
			} else if (userRequest.equals(Types.REQ_VXML_CREATECALLBACK)) { 
				eventResult = fnReqCreateCallback();
			} else if (userRequest.equals(Types.REQ_VXML_DELETECALLBACK)) { 
				eventResult = fnReqDeleteCallback();
			} else if (userRequest.equals(Types.REQ_VXML_SETBUSINESSUNIT)) { 
				eventResult = fnReqSetBusUnit();
			} else if (userRequest.equals(Types.REQ_VXML_GETBUSINESSUNIT)) {
				eventResult = fnReqGetBusUnit();
			}
		} catch (InterruptedIOException ie) {
			// This clause must stay ahead of the IOException clause because InterruptedIOException
			// is its subclass. A timeout leaves no page, so buildResponse shows the general error
			// page with ERR_SOCKET_TIME_OUT.
			eventResult = null;
			errCode = Message.ERR_SOCKET_TIME_OUT;
		} catch (UnknownHostException ukne) {
			// UnknownHostException is also an IOException, so it too must precede the general
			// clause. It assigns no errCode, so buildResponse falls back to ERR_UNKNOWN when
			// errCode is null.
			ukne.printStackTrace();
		} catch (IOException ioe) {
			eventResult = null;
			// Any other I/O failure here leads to the general error page carrying
			// ERR_SOCKET_IO_ERR.
			errCode = Message.ERR_SOCKET_IO_ERR;
		}

		return buildResponse(eventResult);
	}

	/**
	 * Builds the response-object for the VXML Interpreter from the result page
	 * and the tag map; a missing result becomes a general error page.
	 * 
	 * @param eventResult
	 * @return ResponseObject
	 */
	private ResponseObject buildResponse(String eventResult) {
		// Null means no page was chosen, either from an unmatched request type or a failure caught
		// in getServerResponse. The handler's map is replaced by one holding only <WCERRORCODE>.
		if (eventResult == null) {
			eventResult = Types.PG_GENERAL_ERR;
			if (errCode == null) {
				errCode = Message.ERR_UNKNOWN;
			}
			tagMap = new HashMap();
			tagMap.put("<WCERRORCODE>", errCode);
		}
		ResponseObject respObj = new ResponseObject(eventResult);
		// For the rejected-callback page, the map carries errCode as the callback message. errCode
		// is then cleared, so this response is not flagged as an error below.
		if (eventResult == Types.PG_WEBCALLBACK_REJECTED) {
			tagMap = new HashMap();
			tagMap.put("<WCCALLBACKERRMSG>", errCode);
			errCode = null;
		}
		// The map attached here is either the handler's full tag set from fillMap or one of the
		// single-entry error maps built above.
		respObj.setTagMap(tagMap);

		// Error handling
		if (errCode != null && errCode.length() > 0) {
			// Only a non-empty errCode flags the response. The source is this class's short name,
			// taken from Util.getShortClassName.
			respObj.setErrorFlag(true);
			respObj.setErrorSource(Util.getShortClassName(this.getClass()));
		}

		return respObj;
	}

	/**
	 * convenience method for logging
	 * 
	 * @param msg
	 */
	private void debug(String msg) {	
		// Output appears only while Constants.DEBUG_MODE is on. The server-error lines and stack
		// traces elsewhere in this class print regardless.
		if (Constants.DEBUG_MODE) {
			System.out.println(">>>VXMManager: " + msg);
		}
	}
}
