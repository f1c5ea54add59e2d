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
     * @param accountId CMS WebRTC account id
     * @param serverIndex Index of the CMS server that holds the account
     * @throws UnreachableCmsException When CMS server is unavailable
     */
    public void deleteWebRtcAccount(String accountId, int serverIndex) throws UnreachableCmsException;

    /**
     * Retrieve the turn relay service information from CMS
     * 
     * @param serverIndex Index of the CMS server to ask
     * @return TurnInformation
     * @throws UnreachableCmsException When CMS server is unavailable
     */
    public TurnInformation getTurnInformation(int serverIndex) throws UnreachableCmsException;

    /**
     * Returns true if the CMS server is available, returns false otherwise
     * 
     * @param serverIndex Index of the CMS server to check
     * 
     * @return true/false
     */
    public boolean isServerUp(int serverIndex);
}
