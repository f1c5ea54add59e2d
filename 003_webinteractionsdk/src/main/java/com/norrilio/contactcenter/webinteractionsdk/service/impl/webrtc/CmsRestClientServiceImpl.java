/*
 * Talks to CMS servers over HTTPS REST to create and delete WebRTC SIP-trunk accounts, fetch TURN
 * credentials and check server status, choosing servers by index through the load balancer. Before
 * each call it makes sure there is a bearer token for that server index: authorizeRest fetches one
 * with client-credentials Basic auth and caches it in currentTokens along with its expiry. On a
 * 401 (NotAuthorizedException) the cached token is cleared, a new one is fetched and the same call
 * is repeated on the same server. The load balancer's scheduled health checks call isServerUp, and
 * getNextServerIndex only returns indexes that those checks marked up.
 */
package com.norrilio.contactcenter.webinteractionsdk.service.impl.webrtc;

import com.norrilio.contactcenter.config.model.CMS;
import com.norrilio.contactcenter.webinteractionsdk.model.exceptions.UnreachableCmsException;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CmsAccountResponse;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CmsOAuthResponse;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CreateWebRtcAccount;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.OAuthToken;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.TurnInformation;
import com.norrilio.contactcenter.webinteractionsdk.service.CmsRestClientService;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;

import java.net.URI;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.UriBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.stereotype.Service;

/**
 * The bean exists only when the env property matches "prod" or "dev" in full, because
 * String.matches requires a whole-string match.
 */
@ConditionalOnExpression("'${webinteraction.sdk.env}'.matches('prod|dev')")
@Service
public class CmsRestClientServiceImpl implements CmsRestClientService {

	private static final Logger logger = LoggerFactory.getLogger(CmsRestClientServiceImpl.class);

	private Client client;
	private SSLContext sc;
	private int CMS_REST_PORT = 4567;

	/**
	 * Maps a server index to its cached token and is shared by all request threads, which is why
	 * the map is synchronized.
	 */
	private Map<Integer, OAuthToken> currentTokens = Collections.synchronizedMap(new HashMap<>());

	@Autowired
	WebInteractionConfigService config;

	@Autowired
	LoadBalancer loadBalancer;
	
	/**
	 * If SSL or client setup throws, the error is only logged and client stays null, so every
	 * later request fails inside its try block.
	 */
	public CmsRestClientServiceImpl() {
		try {
			useDefaultTrust();
			client = buildClient();
		} catch (Exception e) {
			logger.error("Error initializing CmsRestClient: {}", e.getMessage());
		}
	}

	/**
	 * Use the JVM's default trust (javax.net.ssl.trustStore, else the JDK's CA certificates); the
	 * host name is checked against the certificate as well
	 */
	private void useDefaultTrust() throws NoSuchAlgorithmException {
		sc = SSLContext.getDefault();
	}

	/**
	 * Builds the REST client for the current environment
	 * 
	 * @return Client
	 */
	private Client buildClient() {
		return ClientBuilder.newBuilder().sslContext(sc).build();
	}

	/**
	 * Builds the HTTPS URI of a CMS REST resource
	 * 
	 * @param path
	 * @param cmsAddress
	 * @return URI
	 */
	private URI getURI(String path, String cmsAddress) {
		UriBuilder uriBuilder = UriBuilder.fromPath(path)
										  .scheme("https")
										  .host(cmsAddress)
										  .port(CMS_REST_PORT);
		
	    return uriBuilder.build();
	}

	/**
	 * Connect to the CMS REST API and authorize the client to perform further REST
	 * calls
	 * 
	 * @param serverIndex
	 * @throws UnreachableCmsException
	 */
	private void authorizeRest(int serverIndex) throws UnreachableCmsException { 
		CMS cms = loadBalancer.getServerByIndex(serverIndex);
		String cmsAddress = cms.getCmsAddress();
		String clientCredentials = String.format("%s:%s", 
				cms.getClientCredentials().getId(), 
				cms.getClientCredentials().getSecret());
		// The id and secret are joined as "id:secret" and Base64-encoded for the Basic
		// Authorization header; getBytes uses the platform charset.
		clientCredentials = Base64.getEncoder().encodeToString(clientCredentials.getBytes()); 
		URI uri =  getURI("/webrtc/oauth/token", cmsAddress);
		
		try {
			CmsOAuthResponse resp = client.target(uri)
				.queryParam("grant_type", "client_credentials")
					.request()
					.header("Authorization", "Basic "+clientCredentials)
					.post(Entity.json(null), CmsOAuthResponse.class);

			// The expiresIn value is treated as minutes, so 30 becomes 30*60*1000 = 1,800,000 ms
			// from now; the long literals keep the product from overflowing int.
			Date expirationDate = new Date(System.currentTimeMillis() + (resp.getExpiresIn()*60L*1000L)); // Minutes to Millis
			currentTokens.put(serverIndex, new OAuthToken(resp.getAccessToken(), expirationDate));
		} catch (Exception e) {
			logger.info("authorizeRest - Failed for server: [{}]: {}", cms.getCmsName(), e.getMessage());
			// Any failure, including an HTTP error or a null client, surfaces as
			// UnreachableCmsException and leaves the previous map entry unchanged.
			throw new UnreachableCmsException();
		}
	}

	/**
	 * Check whether the token has expired or not
	 * 
	 * @return boolean
	 */
	private boolean hasTokenExpired(int serverIndex) {
		OAuthToken token = currentTokens.get(serverIndex);
		if (token == null)
			return true;
		
		// A token counts as expired one minute early. One that expires in 90 s is still used,
		// because now+60 s comes before its expiry; one that expires in 45 s is refreshed.
		Date expirationDate = new Date(System.currentTimeMillis() + 60000); // add a minute
		return (expirationDate.compareTo(token.getExpirationDate()) >= 0);
	}

	@Override
	public CmsAccountResponse createWebRtcAccount(CreateWebRtcAccount account) {
		int serverIndex = 0;
		try {
			// This throws when no server is currently marked up, and the caller then gets null
			// instead of an exception.
			serverIndex = loadBalancer.getNextServerIndex();
		} catch (Exception e) {
			logger.error("createWebRtcAccount - Failure to create account: {}", e.getMessage());
			return null;
		}
		return createWebRtcAccount(account, serverIndex);
	}

	/**
	 * Creates an account for WebRtc to use
	 * 
	 * @return CmsAccountResponse
	 */
	private CmsAccountResponse createWebRtcAccount(CreateWebRtcAccount account, int serverIndex) {
		// authorizeRest either stores a token or throws, so the token read below exists after this
		// step.
		if (hasTokenExpired(serverIndex)) 
			authorizeRest(serverIndex); // Authorize if token expired

		// Only digits are kept for the URL path, so " (12) 34-56 " becomes "123456".
		String phoneNumber = account.getPhoneNumber()
				.trim()
				.replaceAll("[^\\d]", "");
		
		CMS cms = loadBalancer.getServerByIndex(serverIndex); 
		String serverAddress = cms.getCmsAddress(); 
		
		logger.debug("createWebRtcAccount - Using server [{}], address: [{}]", cms.getCmsName(), serverAddress);
		
		URI uri =  getURI("/webrtc/accounts/sip-trunk/"+phoneNumber, serverAddress);

		String accountId = null;
		
		try {
			OAuthToken currentToken = currentTokens.get(serverIndex); 
			accountId = client.target(uri)
						.request("application/json;charset=UTF-8")
						.header("Authorization", "Bearer "+currentToken.getToken())
						.post(Entity.json(null), String.class);
		} catch(NotAuthorizedException e) {
			logger.warn("createWebRtcAccount - API not authorized, attempting to authorize and request a new account again");
			// Clearing the entry makes hasTokenExpired treat the token as missing on the retry.
			currentTokens.put(serverIndex, null);
			authorizeRest(serverIndex);
			// The retry goes to the same server index with the fresh token. An
			// UnreachableCmsException from the reauthorization propagates to the caller.
			if (currentTokens.get(serverIndex) != null)
				return createWebRtcAccount(account, serverIndex);
 		} catch (Exception e) {
			logger.error("createWebRtcAccount - Failed to create WebRtc account: {}", e.getMessage());
			return null;
		}
		// The account id is the raw response body. It is returned together with the server index
		// and address so the caller can later delete the account on the same server.
		return new CmsAccountResponse(accountId, serverIndex, serverAddress);
		
	}

	@Override
	public void deleteWebRtcAccount(String accountId, int serverIndex) throws UnreachableCmsException { 
		if (hasTokenExpired(serverIndex))
			authorizeRest(serverIndex); // Authorize if token expired
		
		String serverAddress = loadBalancer.getServerByIndex(serverIndex).getCmsAddress();
		URI uri =  getURI("/webrtc/accounts/sip-trunk/"+accountId, serverAddress);
		
		try {
			OAuthToken currentToken = currentTokens.get(serverIndex);
			client.target(uri)
				.request()
				.header("Authorization", "Bearer "+currentToken.getToken())
				.delete();
		} catch (NotAuthorizedException e) {
			logger.warn("deleteWebRtcAccount - API not authorized, attempting to authorize and request the deletion of the account");
			currentTokens.put(serverIndex, null);
			authorizeRest(serverIndex);
			if (currentTokens.get(serverIndex) != null)
				deleteWebRtcAccount(accountId, serverIndex);
		} catch (Exception e) {
			logger.error("deleteWebRtcAccount - Failed to delete WebRtc account: {}", e.getMessage());
			// Failures other than 401 are reported as UnreachableCmsException, not as a null
			// result as in account creation.
			throw new UnreachableCmsException();
		}
	}

	@Override
	public TurnInformation getTurnInformation(int serverIndex) throws UnreachableCmsException {
		if (hasTokenExpired(serverIndex)) 
			authorizeRest(serverIndex); // Authorize if token expired
		// This stays null only if the 401 branch falls through without retrying.
		TurnInformation turnInfo = null;
		
		String serverAddress = loadBalancer.getServerByIndex(serverIndex).getCmsAddress();
		URI uri =  getURI("/webrtc/turn-credentials", serverAddress);
		
		try {
			OAuthToken currentToken = currentTokens.get(serverIndex);
			turnInfo = client.target(uri)
				.request()
				.header("Authorization", "Bearer "+currentToken.getToken())
				.get(TurnInformation.class);
		} catch(NotAuthorizedException e) {
			logger.warn("getTurnInformation - API not authorized, attempting to authorize and request the credentials again");
			currentTokens.put(serverIndex, null);
			authorizeRest(serverIndex);
			
			if (currentTokens.get(serverIndex) != null)
				return getTurnInformation(serverIndex);
			
		} catch (Exception e) {
			logger.error("getTurnInformation - Failed to get Turn Information: {}", e.getMessage());
			throw new UnreachableCmsException();
		}
		return turnInfo;
	}

	/**
	 * Never throws: any failure to authorize or reach the server is reported as false, which the
	 * load balancer's retry loop relies on.
	 */
	@Override
	public boolean isServerUp(int serverIndex) {
		try {
			if (hasTokenExpired(serverIndex)) 
				authorizeRest(serverIndex); // Authorize if token expired
		} catch (UnreachableCmsException e) {
			return false;
		}
		
		CMS cms = loadBalancer.getServerByIndex(serverIndex);
		URI uri =  getURI("/webrtc/status", cms.getCmsAddress());

		try {
			OAuthToken currentToken = currentTokens.get(serverIndex);
			String status = client.target(uri)
				.request()
				.header("Authorization", "Bearer "+currentToken.getToken())
				.get(String.class);
			
			// The server counts as up only when the response body is exactly "OK".
			if (!"OK".equals(status)) {
				return false;
			}
			
		} catch(NotAuthorizedException e){
			logger.warn("isServerUp - API not authorized, attempting to authorize and request the credentials again");
			currentTokens.put(serverIndex, null);
			try {
				authorizeRest(serverIndex);
			} catch (UnreachableCmsException e1) {
				return false;
			}
			
			if (currentTokens.get(serverIndex) != null) {
				return isServerUp(serverIndex);
			}
			return false;
			
		} catch (Exception e) {
			return false;
		}
		 
		return true;
	}

}
