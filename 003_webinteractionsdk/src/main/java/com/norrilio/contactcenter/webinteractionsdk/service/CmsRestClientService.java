package com.norrilio.contactcenter.webinteractionsdk.service;

import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.UnreachableCmsException;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CmsAccountResponse;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CreateWebRtcAccount;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.TurnInformation;

/**
 * Interface for communicating with CMS
 * 
 */
public interface CmsRestClientService {

    /**
     * Creates a WebRTC client credential and returns login credentials and STUN information
     * 
     * @param createWebRtcAccount Post body object
     * @return CmsAccountResponse
     */
    public CmsAccountResponse createWebRtcAccount(CreateWebRtcAccount createWebRtcAccount);

    /**
     * Delete a WebRTC client credential
     * 
     * @param username CMS WebRTC account id
     * @param socketTimeout Timeout value for the delete request
     * @throws UnreachableCmsException When CMS server is unavailable
     */
    public void deleteWebRtcAccount(String username, int socketTimeout) throws UnreachableCmsException;

    /**
     * Retrieve the turn relay service information from CMS
     * 
     * @param socketTimeout Timeout value for the get request
     * @return TurnInformation
     * @throws UnreachableCmsException When CMS server is unavailable
     */
    public TurnInformation getTurnInformation(int socketTimeout) throws UnreachableCmsException;

    /**
     * Returns true if the CMS server is available, returns false otherwise
     * 
     * @param socketTimeout Timeout for test request
     * 
     * @return true/false
     */
    public boolean isServerUp(int socketTimeout);
}
