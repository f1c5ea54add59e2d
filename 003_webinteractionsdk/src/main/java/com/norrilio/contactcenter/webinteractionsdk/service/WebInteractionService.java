package com.norrilio.contactcenter.webinteractionsdk.service;

import com.norrilio.contactcenter.config.webinteractionsdk.Destination;
import com.norrilio.contactcenter.webinteractionsdk.model.Queue;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.InvalidFieldException;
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
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CreateWebRtcAccount;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CreateWebRtcAccountResponse;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.TurnInformation;

import java.util.List;

/**
 * Interface for the WebInteraction backend service implementations
 * 
 */
public interface WebInteractionService {

    /**
     * Creates a new session
     * 
     * @param requestSession requestSession
     * @return sessionId
     */
    public String requestSession(RequestSession requestSession) throws InvalidFieldException, RequestFailureException,
            NotLicensedException, SessionsOverLimitException;

    /**
     * Add content to an existing session
     * 
     * @param sessionId
     * @param addContent
     * @return addContentId
     */
    public String addContent(String sessionId, AddContent addContent) throws RequestFailureException,
            NotLicensedException, SessionIdNotFoundException, SessionAlreadyDisconnectedException,
            InvalidSessionIdException;

    /**
     * Ends the session with the given id and returns the reply as a string. It
     * declares no SessionAlreadyDisconnectedException, unlike addContent and queryContent, so
     * disconnecting an already disconnected session has no dedicated exception here.
     */
    public String disconnect(String sessionId) throws RequestFailureException, NotLicensedException,
            SessionIdNotFoundException, InvalidSessionIdException;

    /**
     * Notify contact server that user is typing
     * 
     * @param sessionId
     * @param notifyTyping
     */
    public String notifyTyping(String sessionId, NotifyTyping notifyTyping) throws RequestFailureException,
            SessionIdNotFoundException;

    /**
     * Handle the query from user and return content since last query
     * 
     * @param sessionId
     * @param indexKey
     * @return queryContent
     */
    public QueryContentResponse queryContent(String sessionId, int indexKey) throws RequestFailureException,
            InvalidSessionIdException, SessionIdNotFoundException, SessionAlreadyDisconnectedException;

    /**
     * VoiceMethod for placing callback
     * 
     * @param sessionId
     * @param body
     */
    public String callMeEvent(String sessionId, CallMe body) throws RequestFailureException, NotLicensedException,
            SessionIdNotFoundException, InvalidSessionIdException;

    /**
     * Check if callback is available for a given REST phoneline name
     * 
     * @param phoneline
     * @return List of queues
     */

    public List<Queue> checkCallbackAvailability(String phoneline) throws RequestFailureException,
            WebCallbackNotAvailableException;

    /**
     * Request a voice call from website address bar or from customer iframe
     * 
     * @param callback
     * @throws RequestFailureException Error response from server
     * @throws WebCallbackRejectedException IC rejects the calback request
     */
    public String requestCallback(WebCallback callback) throws RequestFailureException, WebCallbackNotAvailableException,
            WebCallbackRejectedException;

    /**
     * Generate a new WebRtc account.
     * 
     * @param createWebRtcAccount
     * @return CreateWebRtcAccountResponse
     */
    public CreateWebRtcAccountResponse createRtcAccount(CreateWebRtcAccount createWebRtcAccount)
            throws RequestFailureException, UnreachableCmsException;

    /**
     * Remove a WebRtc account
     * 
     * @param accountId
     * @throws UnreachableCmsException
     */
    public void deleteRtcAccount(String accountId, int serverIndex) throws UnreachableCmsException;

    /**
     * Retrieve turn information from the cms server. Doesn't require a token.
     * 
     * @return TurnInformation
     */
    public TurnInformation getRtcTurnInformation(int serverIndex) throws UnreachableCmsException;

    /**
     * Lists the configured destinations. It takes no access token or session, so it can be called
     * before requestSession. Every failure is reported as RequestFailureException. The Destination
     * type comes from the configuration package, not from the model package.
     */
    public List<Destination> getDestinations() throws RequestFailureException;

}
