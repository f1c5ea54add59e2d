package com.norrilio.contactcenter.webinteractionsdkexample.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norrilio.contactcenter.webinteractionsdkexample.model.Queue;
import com.norrilio.contactcenter.webinteractionsdkexample.model.requests.AddContent;
import com.norrilio.contactcenter.webinteractionsdkexample.model.requests.CallMe;
import com.norrilio.contactcenter.webinteractionsdkexample.model.requests.NotifyTyping;
import com.norrilio.contactcenter.webinteractionsdkexample.model.requests.RequestSession;
import com.norrilio.contactcenter.webinteractionsdkexample.model.requests.WebCallbackRequest;
import com.norrilio.contactcenter.webinteractionsdkexample.model.responses.OAuthToken;
import com.norrilio.contactcenter.webinteractionsdkexample.model.responses.QueryContentResponse;
import com.norrilio.contactcenter.webinteractionsdkexample.model.responses.RequestSessionResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.TrustAllStrategy;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContextBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.util.UriUtils;

/**
 * Calls the Web Interaction SDK REST API. One HttpClient and one OAuth token are cached per bean
 * and reused by every call.
 */
@Service
public class WebInteractionSDKService {

	@Autowired
	ConfigurationService config;

	private final static ObjectMapper objMapper = new ObjectMapper(); /* Object Serializer / Deserializer */

	/* Runtime caching params */
	private HttpClient httpClient;
	private OAuthToken currentToken;
	private long tokenGrantedTime;

	/**
	 * Client id and secret become basic credentials for any host. The token request relies on
	 * them. They are read once, so later configuration changes are not seen by the cached client.
	 */
	private void createHttpClient() throws Exception {
		CredentialsProvider provider = new BasicCredentialsProvider();
		provider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(config.getClientId(), config.getClientSecret()));
		HttpClientBuilder clientBuilder = HttpClientBuilder.create().setDefaultCredentialsProvider(provider);

		// ignoreSSL() currently always returns false, so this branch is not taken.
		if (config.ignoreSSL()) {
			clientBuilder = clientBuilder.setSSLContext(new SSLContextBuilder().loadTrustMaterial(null, TrustAllStrategy.INSTANCE).build()).setSSLHostnameVerifier(NoopHostnameVerifier.INSTANCE);
		}
		
		httpClient = clientBuilder.build();
	}

	/**
	 * Executes HttpServices, caching HttpClient for fast operations
	 * 
	 * @param httpRequest
	 * @return HttpResponse
	 * @throws Exception
	 */
	private HttpResponse executeHttpRequest(HttpRequestBase httpRequest) throws Exception {
		// The client is built lazily on the first request and then reused for every later call.
		if (httpClient == null) {
			createHttpClient();
		}

		return httpClient.execute(httpRequest);
	}

	/**
	 * Checks whether a new token is needed: no token yet, or a token with a
	 * non-zero lifetime that has elapsed.
	 * 
	 * @return true if the API has to be authorized again
	 * @throws Exception
	 */
	private boolean hasTokenExpired() throws Exception {
		// expires_in is in seconds and is scaled to milliseconds. For example, with a grant at
		// 1,000,000 ms and expires_in 300, the token counts as expired once the clock passes
		// 1,300,000. An expires_in of 0 is treated as never expiring.
		if (currentToken == null || (currentToken.getExpires_in() != 0 && tokenGrantedTime + (currentToken.getExpires_in() * 1000) < System.currentTimeMillis())) {
			return true;
		}
		return false;
	}

	/**
	 * URL Authorization Service
	 * 
	 * @description -> HTTP Post
	 *              {WebInteractionSDKAddress}:/oauth/token with form parameters scope=all&grant_type=client_credentials
	 * 
	 * @return OAuthToken
	 * @throws Exception
	 */
	public OAuthToken authorizeApi() throws Exception {
		// Form POST. The client's basic credentials authenticate it, so the token request sends no
		// bearer header.
		HttpPost httpPost = new HttpPost(config.getWebInteractionSDKUrl() + "/oauth/token");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("scope", "all"));
		params.add(new BasicNameValuePair("grant_type", "client_credentials"));
		httpPost.setEntity(new UrlEncodedFormEntity(params));

		HttpResponse response = executeHttpRequest(httpPost);
		// The body is parsed without checking the status code.
		OAuthToken token = objMapper.readValue(response.getEntity().getContent(), OAuthToken.class);

		// Releasing the request returns the connection to the client's pool after the body stream
		// has been read.
		httpPost.releaseConnection();
		return token;
	}

	private void authorize() throws Exception {
		currentToken = authorizeApi();
		// The time is taken after the reply arrives, so expiry is counted from receipt and not
		// from the server's grant.
		tokenGrantedTime = System.currentTimeMillis();
	}

	/**
	 * Request Session
	 * 
	 * @param requestSession
	 * @description -> HTTP Post {WebInteractionSDKAddress}:/v1/sessions
	 * @return ResponseEntity with RequestSessionResponse
	 * @throws Exception
	 */
	public ResponseEntity<RequestSessionResponse> requestSession(RequestSession requestSession) throws Exception {
		// The token must be refreshed before the headers are built, because the Authorization
		// header reads currentToken.
		if (hasTokenExpired()) {
			authorize();
		}

		HttpPost httpPost = new HttpPost(config.getWebInteractionSDKUrl() + "/v1/sessions");

		/* set headers for service response and json request object */
		httpPost.setHeader("Accept", "application/json;charset=UTF-8");
		httpPost.setHeader("Content-Type", "application/json;charset=UTF-8");
		httpPost.setHeader("Authorization", "Bearer " + currentToken.getAccess_token());

		String objJson = objMapper.writeValueAsString(requestSession);
		httpPost.setEntity(new StringEntity(objJson, StandardCharsets.UTF_8));

		HttpResponse response = executeHttpRequest(httpPost);
		
		int statusCode = response.getStatusLine().getStatusCode();
		RequestSessionResponse requestSessionResponse = null;
		// The body is read only on 201 Created. Any other status returns a null body together with
		// the upstream status.
		if (statusCode == HttpStatus.CREATED.value()) {
			try {
				requestSessionResponse = objMapper.readValue(response.getEntity().getContent(), RequestSessionResponse.class);
			} catch (Exception e) {
				httpPost.releaseConnection();
				throw e;
			}
		}
		// HttpStatus.valueOf throws IllegalArgumentException for a status code Spring does not
		// define.
		ResponseEntity<RequestSessionResponse> entity = new ResponseEntity<RequestSessionResponse>(requestSessionResponse, HttpStatus.valueOf(statusCode));
		
		// Released after the body is read, because the content stream belongs to the pooled
		// connection.
		httpPost.releaseConnection();
		return entity;
	}

	/**
	 * Disconnects an open Session
	 * 
	 * @param sessionId
	 * @description -> HTTP Delete {WebInteractionSDKAddress}:/v1/sessions/{sessionId}
	 * @return ResponseEntity
	 * @throws Exception
	 */
	public ResponseEntity<?> disconnect(String sessionId) throws Exception {
		if (hasTokenExpired()) {
			authorize();
		}

		// sessionId is appended without encoding, so it must already be a valid path segment.
		HttpDelete httpDelete = new HttpDelete(config.getWebInteractionSDKUrl() + "/v1/sessions/" + sessionId);
		
		/* set basic headers for service response */
		httpDelete.setHeader("Content-Type", "application/json;charset=UTF-8");
		httpDelete.setHeader("Authorization", "Bearer " + currentToken.getAccess_token());


		HttpResponse response = executeHttpRequest(httpDelete);

		int statusCode = response.getStatusLine().getStatusCode();
		// Only the upstream status is passed back, and the reply body is ignored.
		ResponseEntity<Object> entity = new ResponseEntity<Object>(HttpStatus.valueOf(statusCode));
		
		httpDelete.releaseConnection();
		return entity;
	}

	/**
	 * Request Agents to call
	 * 
	 * @param sessionId (corresponds to {sessionId} path variable)
	 * @param callMe
	 * @description -> HTTP Post {WebInteractionSDKAddress}:/v1/sessions/{sessionId}/call-me
	 * @return ResponseEntity
	 * @throws Exception
	 */
	public ResponseEntity<?> callMe(String sessionId, CallMe callMe) throws Exception {
		if (hasTokenExpired()) {
			authorize();
		}

		// sessionId is appended without encoding, as in the other session calls.
		HttpPost httpPost = new HttpPost(config.getWebInteractionSDKUrl() + "/v1/sessions/" + sessionId + "/call-me");

		/* set headers for service response and json request object */
		httpPost.setHeader("Content-Type", "application/json;charset=UTF-8");
		httpPost.setHeader("Authorization", "Bearer " + currentToken.getAccess_token());

		String objJson = objMapper.writeValueAsString(callMe);
		httpPost.setEntity(new StringEntity(objJson, StandardCharsets.UTF_8));

		HttpResponse response = executeHttpRequest(httpPost);
		int statusCode = response.getStatusLine().getStatusCode();
		// Only the upstream status is returned, and any reply body is dropped.
		ResponseEntity<Object> entity = new ResponseEntity<Object>(HttpStatus.valueOf(statusCode));
		
		httpPost.releaseConnection();
	
		return entity;
	}

	/**
	 * Add content to the contact index to share with agent or businessUnit.
	 * 
	 * @param sessionId (corresponds to {sessionId} path variable)
	 * @param addContent
	 * @description -> HTTP Post {WebInteractionSDKAddress}:/v1/sessions/{sessionId}/contents
	 * @return ResponseEntity
	 * @throws Exception
	 */
	public ResponseEntity<?> addContent(String sessionId, AddContent addContent) throws Exception {
		if (hasTokenExpired()) {
			authorize();
		}

		// sessionId is appended without encoding.
		HttpPost httpPost = new HttpPost(config.getWebInteractionSDKUrl() + "/v1/sessions/" + sessionId + "/contents");

		/* Set headers for service response and json request object */
		httpPost.setHeader("Content-Type", "application/json;charset=UTF-8");
		httpPost.setHeader("Authorization", "Bearer " + currentToken.getAccess_token());
				

		String objJson = objMapper.writeValueAsString(addContent);
		httpPost.setEntity(new StringEntity(objJson, StandardCharsets.UTF_8));

		HttpResponse response = executeHttpRequest(httpPost);
		int statusCode = response.getStatusLine().getStatusCode();
		// Only the status is forwarded to the caller.
		ResponseEntity<Object> entity = new ResponseEntity<Object>(HttpStatus.valueOf(statusCode));
		
		httpPost.releaseConnection();

		return entity;
	}

	/**
	 * Notify that the customer is typing
	 * 
	 * @param sessionId (corresponds to {sessionId} path variable)
	 * @param notifyTyping object with data of who in being notified.
	 * @description -> HTTP Post {WebInteractionSDKAddress}:/v1/sessions/{sessionId}/typing
	 * @return ResponseEntity
	 * @throws Exception
	 */
	public ResponseEntity<?> notifyTyping(String sessionId, NotifyTyping notifyTyping) throws Exception {
		if (hasTokenExpired()) {
			authorize();
		}

		// sessionId is appended without encoding.
		HttpPost httpPost = new HttpPost(config.getWebInteractionSDKUrl() + "/v1/sessions/" + sessionId + "/typing");

		/* Set headers for service response and json request object */
		httpPost.setHeader("Content-Type", "application/json;charset=UTF-8");
		httpPost.setHeader("Authorization", "Bearer " + currentToken.getAccess_token());

		String objJson = objMapper.writeValueAsString(notifyTyping);
		httpPost.setEntity(new StringEntity(objJson, StandardCharsets.UTF_8));

		HttpResponse response = executeHttpRequest(httpPost);
		int statusCode = response.getStatusLine().getStatusCode();
		
		// Only the status is forwarded, and the reply body is ignored.
		ResponseEntity<Object> entity = new ResponseEntity<Object>(HttpStatus.valueOf(statusCode));
		
		httpPost.releaseConnection();

		return entity;
	}

	/**
	 * Query Content to retrieve information from the index
	 * 
	 * @param sessionId (corresponds to {sessionId} path variable)
	 * @param indexKey
	 * @description -> HTTP Get {WebInteractionSDKAddress}:/v1/sessions/{sessionId}/contents/{indexKey}
	 * @return ResponseEntity with QueryContentResponse. Success: HTTP 200.
	 * @throws Exception
	 */
	public ResponseEntity<QueryContentResponse> queryContent(String sessionId, int indexKey) throws Exception {
		if (hasTokenExpired()) {
			authorize();
		}

		// indexKey is written as a plain decimal number in the path.
		HttpGet httpGet = new HttpGet(config.getWebInteractionSDKUrl() + "/v1/sessions/" + sessionId + "/contents/" + indexKey);

		/* set headers for service response and json request object */
		httpGet.setHeader("Accept", "application/json;charset=UTF-8");
		httpGet.setHeader("Content-Type", "application/json;charset=UTF-8");
		httpGet.setHeader("Authorization", "Bearer " + currentToken.getAccess_token());

		HttpResponse response = executeHttpRequest(httpGet);

		int statusCode = response.getStatusLine().getStatusCode();
		QueryContentResponse queryContentResponse = null;
		// The body is parsed only on 200 OK. Other statuses give a null body with the upstream
		// status.
		if (statusCode == HttpStatus.OK.value()) {
			try {
				queryContentResponse = objMapper.readValue(response.getEntity().getContent(), QueryContentResponse.class);
			} catch (Exception e) {
				httpGet.releaseConnection();
				throw e;
			}
		}
		ResponseEntity<QueryContentResponse> entity = new ResponseEntity<QueryContentResponse>(queryContentResponse, HttpStatus.valueOf(statusCode));
		
		httpGet.releaseConnection();

		return entity;
	}

	
	/**
	 * Verifies if a web callback can be performed.
	 * 
	 * @param businessUnitName
	 * @description -> HTTP Get {WebInteractionSDKAddress}:/v1/callbacks/availability/{businessUnitName}
	 * @return ResponseEntity List<Queue>
	 * @throws Exception
	 */
	public ResponseEntity<List<Queue>> checkWebCallbackAvailability(String businessUnitName) throws Exception {
		if (hasTokenExpired()) {
			authorize();
		}

		// businessUnitName is encoded as one path segment, so a space in it stays part of the name.
		HttpGet httpGet = new HttpGet(config.getWebInteractionSDKUrl() + "/v1/callbacks/availability/"+UriUtils.encodePathSegment(businessUnitName, StandardCharsets.UTF_8));
		/* set headers for service response */
		httpGet.setHeader("Accept", "application/json;charset=UTF-8");
		httpGet.setHeader("Content-Type", "application/json;charset=UTF-8");
		httpGet.setHeader("Authorization", "Bearer " + currentToken.getAccess_token());

		HttpResponse response = executeHttpRequest(httpGet);
		
		int statusCode = response.getStatusLine().getStatusCode();
		List<Queue> queues=null;
		if (statusCode == HttpStatus.OK.value()) {
			try {
				// The TypeReference keeps the element type. Without it Jackson would produce a
				// list of maps instead of Queue objects.
				queues = objMapper.readValue(response.getEntity().getContent(), new TypeReference<List<Queue>>() {});
			} catch (Exception e) {
				httpGet.releaseConnection();
				throw e;
			}
		}

		// queues stays null for any status other than 200.
		ResponseEntity<List<Queue>> entity =  new ResponseEntity<List<Queue>>(queues,HttpStatus.valueOf(statusCode));		
		
		httpGet.releaseConnection();

		return entity;

	}
	
	
	/**
	 * Create a callback interaction that will be submited to the Callback.
	 * 
	 * @param webCallbackRequest
	 * @description -> HTTP Post {WebInteractionSDKAddress}:/v1/callbacks
	 * @return ResponseEntity with HttpStatus value
	 * @throws Exception
	 */
	public ResponseEntity<?> requestWebCallback(WebCallbackRequest webCallbackRequest) throws Exception {

		if (hasTokenExpired()) {
			authorize();
		}

		HttpPost httpPost = new HttpPost(config.getWebInteractionSDKUrl() + "/v1/callbacks");
		
		/* Set headers for service response and json request object */
		httpPost.setHeader("Accept", "application/json;charset=UTF-8");
		httpPost.setHeader("Content-Type", "application/json;charset=UTF-8");		
		httpPost.setHeader("Authorization", "Bearer " + currentToken.getAccess_token());
		
		String objJson = objMapper.writeValueAsString(webCallbackRequest);
		httpPost.setEntity(new StringEntity(objJson, StandardCharsets.UTF_8));
		
		HttpResponse response = executeHttpRequest(httpPost);		
		int statusCode = response.getStatusLine().getStatusCode();
		// Only the status is returned, and the reply body is not read.
		ResponseEntity<Object>  entity=  new ResponseEntity<Object>(HttpStatus.valueOf(statusCode));
		
		httpPost.releaseConnection();
		
		return entity;
		
	}

}
