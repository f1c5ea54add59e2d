/*
 * Turns each contact-center request into a positional string Message, sends it through
 * WebInteractionClient and maps the reply's return code onto checked exceptions. The WebRTC
 * account calls go to the CMS REST client instead, and destination data comes from the
 * configuration service. Each message-based method follows the same order. It adds parameters in a
 * fixed order ending with an empty string, then sends the message and turns any send failure into
 * RequestFailureException. It then switches on the return code and only afterwards reads result
 * fields from the reply. The three injected collaborators are the only state; nothing about a
 * session is kept here between calls.
 */
package com.norrilio.contactcenter.webinteractionsdk.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norrilio.contactcenter.config.webinteractionsdk.Destination;
import com.norrilio.contactcenter.config.webinteractionsdk.WebRtcConfig;
import com.norrilio.contactcenter.webinteractionsdk.client.WebInteractionClient;
import com.norrilio.contactcenter.webinteractionsdk.client.model.Message;
import com.norrilio.contactcenter.webinteractionsdk.client.model.Types;
import com.norrilio.contactcenter.webinteractionsdk.model.Content;
import com.norrilio.contactcenter.webinteractionsdk.model.ModelUtil;
import com.norrilio.contactcenter.webinteractionsdk.model.Queue;
import com.norrilio.contactcenter.webinteractionsdk.model.enums.ReturnCodeEnum;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.InvalidCallbackQueueKey;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.InvalidFieldException;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.InvalidPhoneNumberException;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.InvalidScheduleExpiredException;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.InvalidSessionIdException;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.NotLicensedException;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.RequestFailureException;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.SessionAlreadyDisconnectedException;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.SessionIdNotFoundException;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.SessionsOverLimitException;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.UnreachableCmsException;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.WebCallbackNotAvailableException;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.WebCallbackRejectedException;
import com.norrilio.contactcenter.webinteractionsdk.model.requests.AddContent;
import com.norrilio.contactcenter.webinteractionsdk.model.requests.CallMe;
import com.norrilio.contactcenter.webinteractionsdk.model.requests.NotifyTyping;
import com.norrilio.contactcenter.webinteractionsdk.model.requests.RequestSession;
import com.norrilio.contactcenter.webinteractionsdk.model.requests.WebCallback;
import com.norrilio.contactcenter.webinteractionsdk.model.responses.QueryContentResponse;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CmsAccountResponse;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CreateWebRtcAccount;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CreateWebRtcAccountResponse;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.TurnInformation;
import com.norrilio.contactcenter.webinteractionsdk.service.CmsRestClientService;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A Spring-managed bean whose collaborators are injected into fields, so an instance created with
 * new has all three left null.
 */
@Service
public class WebInteractionServiceImpl implements WebInteractionService {

	private static final Logger logger = LoggerFactory.getLogger(WebInteractionServiceImpl.class);

	@Autowired
	WebInteractionConfigService config;

	@Autowired
	WebInteractionClient webInteractionClient;

	@Autowired
	CmsRestClientService restClient;

	/**
	 * Starts a web session and returns the session id from the reply. The Message carries no field
	 * names, so removing or reordering any add shifts every later parameter.
	 */
	@Override
	public String requestSession(RequestSession requestSession) throws RequestFailureException {
		List<String> params = new ArrayList<String>();
		params.add(Integer.toString(requestSession.getPriority()));
		params.add(requestSession.getCustomerName());
		params.add(requestSession.getCaption());
		params.add(requestSession.getDestination());
		params.add(requestSession.getLanguage());
		params.add(requestSession.getSource());
		// Contact data is flattened into a single string field by ModelUtil rather than sent as
		// separate parameters.
		params.add(ModelUtil.contactDataArrayToString(requestSession.getContactData()));
		params.add(requestSession.getBusinessUnitName());

		// Every request in this class ends its parameter list with an empty string; keep it when
		// adding fields.
		params.add("");
		Message message = new Message(Types.HPPCCS_START_WEB, params);

		Message response = null;

		try {
			response = this.webInteractionClient.sendMessage(message);
		} catch (Exception e) {
			logger.error("Could not sendMessage", e);
			throw new RequestFailureException();
		}

		// Only three codes raise exceptions here; any other code falls to the default branch and
		// the session id position is read as the result.
		String returnCode = response.getValue(Message.POS_RETURN_CODE);

		switch (ReturnCodeEnum.getEnum(returnCode)) {

		case INVALID_PARAMETERS:
			throw new InvalidFieldException();
		case NOT_LICENSED:
			throw new NotLicensedException();
		case SESSION_OVER_LIMIT:
			throw new SessionsOverLimitException();
		default:
			break;
		}

		return response.getValue(Message.POS_ENQ_SESSION_ID);
	}

	/**
	 * Appends text to an existing session and returns the raw return code string when no listed
	 * failure code comes back.
	 */
	@Override
	public String addContent(String sessionId, AddContent addContent)
			throws RequestFailureException, NotLicensedException, SessionIdNotFoundException,
			SessionAlreadyDisconnectedException, InvalidSessionIdException {

		List<String> params = new ArrayList<String>();
		params.add(sessionId);
		params.add(addContent.getContent());
		params.add("");
		Message message = new Message(Types.EV_ADD_CONTENT, params);

		Message response = null;

		try {
			response = this.webInteractionClient.sendMessage(message);
		} catch (Exception e) {
			logger.error("addContent: Could not sendMessage");
			throw new RequestFailureException();
		}

		String returnCode = response.getValue(Message.POS_RETURN_CODE);

		// UNEXPECTED_EXCEPTION and PROGRAM_ERROR both surface as RequestFailureException; a
		// request in the wrong state is reported as an already disconnected session, and bad
		// parameters as an invalid session id.
		switch (ReturnCodeEnum.getEnum(returnCode)) {
		case NOT_LICENSED:
			throw new NotLicensedException();
		case UNEXPECTED_EXCEPTION:
		case PROGRAM_ERROR:
			throw new RequestFailureException();
		case SESSION_NOT_EXIST:
			throw new SessionIdNotFoundException();
		case REQUEST_AT_WRONG_STATE:
			throw new SessionAlreadyDisconnectedException();
		case BAD_PARAMETERS:
			throw new InvalidSessionIdException();
		default:
			break;
		}

		return returnCode;
	}

	/**
	 * Ends a session. Unlike addContent, a wrong-state or program-error code is not mapped here
	 * and is returned as the result.
	 */
	@Override
	public String disconnect(String sessionId) throws RequestFailureException, NotLicensedException,
			SessionIdNotFoundException, InvalidSessionIdException {
		List<String> params = new ArrayList<String>();
		params.add(sessionId);
		params.add("");
		Message message = new Message(Types.EV_DISCONNECT, params);

		Message response = null;

		try {
			response = this.webInteractionClient.sendMessage(message);
		} catch (Exception e) {
			logger.error("disconnect: Could not sendMessage");
			throw new RequestFailureException();
		}

		String returnCode = response.getValue(Message.POS_RETURN_CODE);

		switch (ReturnCodeEnum.getEnum(returnCode)) {
		case NOT_LICENSED:
			throw new NotLicensedException();
		case SESSION_NOT_EXIST:
			throw new SessionIdNotFoundException();
		case BAD_PARAMETERS:
			throw new InvalidSessionIdException();
		default:
			break;
		}

		return returnCode;
	}

	@Override
	public String notifyTyping(String sessionId, NotifyTyping notifyTyping)
			throws RequestFailureException, SessionIdNotFoundException {

		List<String> params = new ArrayList<String>();
		params.add(sessionId);
		// Boolean.toString sends the literal "true" or "false".
		params.add(Boolean.toString(notifyTyping.getIsTyping()));
		params.add("");
		Message message = new Message(Types.EV_NOTIFY_TYPING, params);

		Message response = null;

		try {
			response = this.webInteractionClient.sendMessage(message);
		} catch (Exception e) {
			logger.error("notifyTyping: Could not sendMessage");
			throw new RequestFailureException();
		}

		String returnCode = response.getValue(Message.POS_RETURN_CODE);

		// Only a missing session is treated as an error; every other code is handed back to the
		// caller.
		switch (ReturnCodeEnum.getEnum(returnCode)) {
		case SESSION_NOT_EXIST:
			throw new SessionIdNotFoundException();
		default:
			break;
		}

		return returnCode;
	}

	/**
	 * Fetches chat content from indexKey onward and bundles the reply fields into a
	 * QueryContentResponse.
	 */
	@Override
	public QueryContentResponse queryContent(String sessionId, int indexKey)
			throws RequestFailureException, InvalidSessionIdException, SessionIdNotFoundException,
			SessionAlreadyDisconnectedException {

		List<String> params = new ArrayList<String>();
		params.add(sessionId);
		params.add(Integer.toString(indexKey));
		params.add("");
		Message message = new Message(Types.SDK_EV_QUERY_CONTENT, params);

		Message response = null;

		try {
			response = this.webInteractionClient.sendMessage(message);
		} catch (Exception e) {
			logger.error("queryContent: Could not sendMessage");
			throw new RequestFailureException();
		}

		// A disconnected session is not an error: the reply is still parsed and returned with
		// connected set to false.
		boolean connected = true;
		String returnCode = response.getValue(Message.POS_RETURN_CODE);

		switch (ReturnCodeEnum.getEnum(returnCode)) {
		case SESSION_NOT_EXIST:
			throw new SessionIdNotFoundException();
		case BAD_PARAMETERS:
			throw new InvalidSessionIdException();
		case NO_TELEPHONY_SERVER:
			throw new RequestFailureException();
		case NO_ROUTING_SERVER:
			throw new RequestFailureException();
		case SESSION_DISCONNECTED:
			connected = false;
			break;
		default:
			break;
		}

		String pushUrl = response.getValue(Message.POS_QC_PUSH_URL);

		// Integer.parseInt throws an unchecked NumberFormatException if this field is empty or not
		// numeric, and nothing here catches it.
		int callMeAgentKey = Integer.parseInt(response.getValue(Message.POS_QC_AGENT_KEY));

		// The new index key is passed back to the caller inside the response.
		int newIndexKey = Integer.parseInt(response.getValue(Message.POS_QC_NEW_INDEX_KEY));

		String whoIsTyping = response.getValue(Message.POS_QC_WHO_IS_TYPING);

		String content = response.getValue(Message.POS_QC_CHAT_CONTENT);

		// Empty content short-circuits: the response carries a null list and an empty redirect
		// URL, and no JSON parse is attempted.
		if (content.isEmpty()) {
			return new QueryContentResponse(sessionId, null, pushUrl, callMeAgentKey, newIndexKey, whoIsTyping, "", connected);
		}

		HashMap<String, ArrayList<Content>> contentMap = null;
		String redirectUrl = "";
		List<Content> contentList = null;

		// Content that is not a JSON content map is treated as a redirect URL
		try {
			// The content must be a JSON object keyed by strings with arrays of Content as values.
			// Valid JSON without a "content" key gives a null list and an empty redirect URL, not
			// a redirect.
			contentMap = new ObjectMapper().readValue(content,
					new TypeReference<HashMap<String, ArrayList<Content>>>() {
					});
			contentList = contentMap.get("content");
		} catch (Exception e) {
			redirectUrl = content;
		}

		return new QueryContentResponse(sessionId, contentList, pushUrl, callMeAgentKey, newIndexKey, whoIsTyping, redirectUrl, connected);
	}

	/**
	 * Sends a call-me request with an agent key and phone number. Send failures are rethrown
	 * without being logged, unlike the other calls.
	 */
	@Override
	public String callMeEvent(String sessionId, CallMe callMe)
			throws RequestFailureException, NotLicensedException, SessionIdNotFoundException, InvalidSessionIdException {

		List<String> params = new ArrayList<String>();
		params.add(sessionId);
		params.add(Integer.toString(callMe.getAgentKey()));
		params.add(callMe.getPhoneNumber());
		params.add("");
		Message message = new Message(Types.EV_CALLME, params);

		Message response = null;

		try {
			response = this.webInteractionClient.sendMessage(message);
		} catch (Exception e) {
			throw new RequestFailureException();
		}

		String returnCode = response.getValue(Message.POS_RETURN_CODE);

		switch (ReturnCodeEnum.getEnum(returnCode)) {
		case NOT_LICENSED:
			throw new NotLicensedException();
		case SESSION_NOT_EXIST:
			throw new SessionIdNotFoundException();
		case BAD_PARAMETERS:
			throw new InvalidSessionIdException();
		default:
			break;
		}

		return returnCode;
	}

	@Override
	public List<Queue> checkCallbackAvailability(String businessUnitKey) throws RequestFailureException, WebCallbackNotAvailableException {
		// The business unit key goes in the second position, with empty strings before and after
		// it.
		List<String> params = new ArrayList<String>();
		params.add("");
		params.add(businessUnitKey);
		params.add("");

		Message message = new Message(Types.EV_CHECK_WEB_CALLBACK_AVAILABILITY, params);

		Message response = null;

		try {
			response = this.webInteractionClient.sendMessage(message);
		} catch (Exception e) {
			logger.error("checkCallbackAvailability: Could not sendMessage");
			throw new RequestFailureException();
		}

		String returnCode = response.getValue(Message.POS_RETURN_CODE);

		switch (ReturnCodeEnum.getEnum(returnCode)) {
		case PROGRAM_ERROR:
			throw new RequestFailureException();
		case WEBCALLBACK_NOT_AVAILABLE:
			throw new WebCallbackNotAvailableException();
		default:
			break;
		}

		// The queue list is read from fixed position 2 rather than a named Message constant, then
		// decoded by ModelUtil into Queue objects.
		String queueString = response.getValue(2);
		return ModelUtil.decodeWebCallbackQueueString(queueString);
	}

	/**
	 * Submits a web callback. InvalidCallbackQueueKey, InvalidPhoneNumberException and
	 * InvalidScheduleExpiredException are thrown without being declared, so they must be unchecked
	 * exceptions.
	 */
	@Override
	public String requestCallback(WebCallback webCallback) throws RequestFailureException, WebCallbackNotAvailableException, WebCallbackRejectedException {
		List<String> params = new ArrayList<String>();
		params.add("");
		params.add(webCallback.getContactName());
		params.add(webCallback.getPhoneNumber());
		params.add(webCallback.getComment());
		params.add(Integer.toString(webCallback.getPriority()));
		params.add(Integer.toString(webCallback.getCallbackQueueKey()));

		// Builds the schedule field from the callback request.
		String schedule = ModelUtil.buildScheduleString(webCallback);

		params.add(schedule);
		// A fixed "0" is always sent in this position.
		params.add("0");
		params.add(ModelUtil.contactDataArrayToString(webCallback.getContactData()));
		params.add("");

		Message message = new Message(Types.EV_SUBMIT_WEB_CALLBACK, params);

		Message response = null;

		try {
			response = this.webInteractionClient.sendMessage(message);
		} catch (Exception e) {
			throw new RequestFailureException();
		}

		// Check the callback server's return code before the general one
		String callbackServerReturnCode = response.getValue(Message.POS_CallbackReturn_code);

		// A match here throws before the general code is read, so a reply carrying both a
		// callback-server failure and a general failure reports the callback-server one.
		switch (ReturnCodeEnum.getEnum(callbackServerReturnCode)) {
		case INVALIDCALLTYPEKEY:
			throw new InvalidCallbackQueueKey();
		case INVALID_PHONENUM:
			throw new InvalidPhoneNumberException();
		case SCHEDULESEXPIRED:
			throw new InvalidScheduleExpiredException();
		default:
			break;
		}

		String returnCode = response.getValue(Message.POS_RETURN_CODE);
		switch (ReturnCodeEnum.getEnum(returnCode)) {
		case UNEXPECTED_EXCEPTION:
			throw new RequestFailureException();
		case WEBCALLBACK_NOT_AVAILABLE:
			throw new WebCallbackNotAvailableException();
		case WEBCALLBACK_REJECTED:
			throw new WebCallbackRejectedException();
		default:
			break;
		}

		// On success the general return code, not the callback-server code, is returned.
		return returnCode;
	}

	/**
	 * Creates a WebRTC account through the CMS and attaches a pilot number chosen from the
	 * configured destinations.
	 */
	@Override
	public CreateWebRtcAccountResponse createRtcAccount(CreateWebRtcAccount account) throws RequestFailureException, UnreachableCmsException {

		CmsAccountResponse response = restClient.createWebRtcAccount(account);
		// A null reply from the REST client is the signal that the CMS could not be reached.
		if(response == null){
			throw new UnreachableCmsException();
		}
		else {
			WebRtcConfig webRtcConfig = config.getWebRtcConfig();
			// Keys are compared after lower-casing and trimming on both sides, so a requested "
			// Sales " matches a configured "sales". The first matching destination wins.
			String destinationKey = account.getDestinationKey().toLowerCase().trim();
			String pilotNumber = null;
			for (Destination destination : webRtcConfig.getDestinations()) {
				String key = destination.getKey().toLowerCase().trim();
				if(key.equals(destinationKey)){
					pilotNumber = destination.getPilotNumber();
					break;
				}
			}

			// Fall back to the first configured destination
			if(pilotNumber == null){
				// With no match, the first configured destination is used. An empty destination
				// list makes get(0) throw IndexOutOfBoundsException.
				Destination dest = webRtcConfig.getDestinations().get(0);
				pilotNumber = dest.getPilotNumber();
				logger.warn("createRtcAccount - Unable to find a valid destination with key: [{}]. Using destination: [{}] (Pilot Number: [{}])",
						destinationKey, dest.getKey(), pilotNumber);
			}
			else {
				logger.debug("createRtcAccount - Destination Key: {}, Pilot Number: [{}]", account.getDestinationKey(), pilotNumber);
			}

			// The account id, server address and server index come from the CMS reply; only the
			// pilot number comes from configuration.
			return new CreateWebRtcAccountResponse(response.getAccountId(), response.getServerAddress(), pilotNumber, response.getServerIndex());
		}
	}

	/**
	 * Deletes through the REST client on the given server index, such as the one returned by
	 * createRtcAccount.
	 */
	@Override
	public void deleteRtcAccount(String accountId, int serverIndex) throws UnreachableCmsException {
		restClient.deleteWebRtcAccount(accountId, serverIndex);
	}

	@Override
	public TurnInformation getRtcTurnInformation(int serverIndex) throws UnreachableCmsException {
		return restClient.getTurnInformation(serverIndex);
	}

	/**
	 * Reads WebRtcConfig from the config service on each call, so the result follows whatever
	 * configuration that service currently holds.
	 */
	@Override
	public List<Destination> getDestinations() throws RequestFailureException {
		return config.getWebRtcConfig().getDestinations();
	}
}
