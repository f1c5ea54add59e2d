/*
 * Stub implementation selected when the env property is "test". It makes no network calls: it
 * returns null for accounts and TURN information, ignores deletions and reports every server as
 * up.
 */
package com.norrilio.contactcenter.webinteractionsdk.service.impl.webrtc;

import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.UnreachableCmsException;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CmsAccountResponse;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CreateWebRtcAccount;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.TurnInformation;
import com.norrilio.contactcenter.webinteractionsdk.service.CmsRestClientService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

@ConditionalOnProperty(name = "webinteraction.sdk.env", havingValue = "test")
@Service
public class CmsRestClientServiceTestImpl implements CmsRestClientService {

	@Override
	public CmsAccountResponse createWebRtcAccount(CreateWebRtcAccount account) {
		return null;
	}

	@Override
	public void deleteWebRtcAccount(String accountId, int serverIndex) throws UnreachableCmsException {
		return;
	}

	@Override
	public TurnInformation getTurnInformation(int serverIndex) throws UnreachableCmsException {
		return null;
	}

	@Override
	public boolean isServerUp(int serverIndex) {
		// Because this always returns true, the load balancer's health checks mark every
		// configured server as available.
		return true;
	}

}
