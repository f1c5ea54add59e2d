package com.norrilio.contactcenter.webinteractionsdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.norrilio.contactcenter.config.model.CMS;
import com.norrilio.contactcenter.stubs.CmsServer;
import com.norrilio.contactcenter.stubs.ContactCenterServer;
import com.norrilio.contactcenter.webinteractionsdk.client.SocketPool;
import com.norrilio.contactcenter.webinteractionsdk.client.WebInteractionClient;
import com.norrilio.contactcenter.webinteractionsdk.client.model.Message;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;
import com.norrilio.contactcenter.webinteractionsdk.service.impl.webrtc.CmsRestClientServiceImpl;
import com.norrilio.contactcenter.webinteractionsdk.service.impl.webrtc.LoadBalancer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Each job through the HTTP API of 003 in prod, reading its XML file from a catalina.base folder,
 * against the contact center stand-in (SSL port only, so every socket has to use it) and the CMS
 * stand-in on its fixed port.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "webinteraction.sdk.env=prod")
@DirtiesContext
class StandInJobsTest {

	static final String SESSION = "{\"priority\":5,\"customerName\":\"Ann\",\"caption\":\"Help\",\"language\":\"English\","
			+ "\"source\":\"ann@example.com\",\"businessUnitName\":\"Sales\"}";
	static final String CALLBACK = "{\"contactName\":\"Ann\",\"phoneNumber\":\"%s\",\"priority\":3,\"callbackQueueKey\":%d,"
			+ "\"firstAttemptStartTime\":\"%s\",\"firstAttemptEndTime\":\"%s\"}";

	static ContactCenterServer server;
	static CmsServer cms;
	static Path base;

	@Autowired
	TestRestTemplate rest;

	@SpyBean
	WebInteractionClient client;

	@Autowired
	LoadBalancer loadBalancer;

	HttpHeaders headers;

	@BeforeAll
	static void startStandIns() throws Exception {
		server = new ContactCenterServer(-1, 0).withQueues("Sales", "\u00103\u000fSales queue\u000fCall me back\u0010")
				.withMaxSessions(6).start();
		cms = new CmsServer(4567, "cms-id", "cms-secret").start();
		System.setProperty("javax.net.ssl.trustStore", ContactCenterServer.trustStore().toString());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		// the default SSL context may already be made (without this trust store) by an earlier test
		SSLContext trusting = SSLContext.getInstance("TLS");
		trusting.init(null, null, null);
		SSLContext.setDefault(trusting);
		base = Files.createTempDirectory("catalina-base");
		Files.createDirectories(base.resolve("conf"));
		Files.writeString(base.resolve("conf/webinteractionsdk.xml"), "<webinteractionsdk-config>"
				+ "<server-name>localhost</server-name><server-port>-1</server-port>"
				+ "<server-port-ssl>" + server.getSslPort() + "</server-port-ssl><server-ssl-enabled>true</server-ssl-enabled>"
				+ "<socket-timeout>5000</socket-timeout><max-sockets>4</max-sockets><servlet-name>jobs</servlet-name>"
				+ "<oauth-client-id>site</oauth-client-id><oauth-client-secret>site-secret</oauth-client-secret>"
				+ "<oauth-token-validity-time>0</oauth-token-validity-time>"
				+ "<webrtc><authorization-enabled>false</authorization-enabled><cms-systems><cms><cms-name>CMS</cms-name>"
				+ "<cms-address>localhost</cms-address><client-credentials><id>cms-id</id><secret>cms-secret</secret>"
				+ "</client-credentials></cms></cms-systems><destinations>"
				+ "<destination><key>sales</key><pilot-number>1000</pilot-number></destination>"
				+ "<destination><key>support</key><pilot-number>2000</pilot-number></destination>"
				+ "</destinations></webrtc></webinteractionsdk-config>");
		System.setProperty("catalina.base", base.toString());
	}

	@AfterAll
	static void stopStandIns() {
		System.clearProperty("catalina.base");
		server.close();
		cms.close();
	}

	@BeforeEach
	void token() {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("grant_type", "client_credentials");
		@SuppressWarnings("rawtypes")
		Map token = rest.withBasicAuth("site", "site-secret").postForObject("/oauth/token", form, Map.class);
		headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.setBearerAuth((String) token.get("access_token"));
	}

	<T> ResponseEntity<T> call(HttpMethod method, String path, String body, Class<T> type) {
		return rest.exchange(path, method, new HttpEntity<>(body, headers), type);
	}

	String openSession() {
		ResponseEntity<Map> created = call(HttpMethod.POST, "/v1/sessions", SESSION, Map.class);
		assertEquals(HttpStatus.CREATED, created.getStatusCode());
		return (String) created.getBody().get("sessionId");
	}

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> contents(Map<String, Object> query) {
		return (List<Map<String, Object>>) query.get("content");
	}

	@Test
	void opensASessionAndRefusesOnceTheServerLimitIsReached() {
		assertTrue(openSession().matches("\\d+"));
		int status;
		int opened = 1;
		while ((status = call(HttpMethod.POST, "/v1/sessions", SESSION, String.class).getStatusCodeValue()) == 201) {
			assertTrue(++opened <= 6);
		}
		assertEquals(503, status);
		assertEquals(400, call(HttpMethod.POST, "/v1/sessions", SESSION.replace("Ann", ""), String.class).getStatusCodeValue());
		for (int id = 1; id <= 6; id++) {
			call(HttpMethod.DELETE, "/v1/sessions/" + id, null, String.class);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	void addsContentAndQueriesAllOrFromAnIndexKey() {
		String id = openSession();
		assertEquals(HttpStatus.CREATED, call(HttpMethod.POST, "/v1/sessions/" + id + "/contents", "{\"content\":\"hi\"}", String.class).getStatusCode());
		Map<String, Object> all = call(HttpMethod.GET, "/v1/sessions/" + id + "/contents", null, Map.class).getBody();
		assertEquals(List.of("Help", "hi"), contents(all).stream().map(c -> c.get("content")).toList());
		assertEquals(3, all.get("newIndexKey"));
		Map<String, Object> fromTwo = call(HttpMethod.GET, "/v1/sessions/" + id + "/contents/2", null, Map.class).getBody();
		assertEquals("hi", contents(fromTwo).get(0).get("content"));
		assertEquals(1, contents(fromTwo).size());
		assertEquals(true, fromTwo.get("connected"));
		assertEquals(HttpStatus.NOT_FOUND, call(HttpMethod.GET, "/v1/sessions/999999/contents", null, String.class).getStatusCode());
	}

	@Test
	@SuppressWarnings("unchecked")
	void notifiesTyping() {
		String id = openSession();
		assertEquals(HttpStatus.OK, call(HttpMethod.POST, "/v1/sessions/" + id + "/typing", "{\"isTyping\":true}", String.class).getStatusCode());
		assertEquals("Ann", call(HttpMethod.GET, "/v1/sessions/" + id + "/contents/9", null, Map.class).getBody().get("whoIsTyping"));
	}

	@Test
	void sendsACallMeNumber() {
		String id = openSession();
		assertEquals(HttpStatus.OK, call(HttpMethod.POST, "/v1/sessions/" + id + "/call-me", "{\"agentKey\":1,\"phoneNumber\":\"+1 555 0100\"}", String.class).getStatusCode());
		assertEquals(HttpStatus.NOT_FOUND, call(HttpMethod.POST, "/v1/sessions/999999/call-me", "{\"agentKey\":1,\"phoneNumber\":\"5550100\"}", String.class).getStatusCode());
	}

	@Test
	@SuppressWarnings("unchecked")
	void disconnects() {
		String id = openSession();
		assertEquals(HttpStatus.OK, call(HttpMethod.DELETE, "/v1/sessions/" + id, null, String.class).getStatusCode());
		assertEquals(false, call(HttpMethod.GET, "/v1/sessions/" + id + "/contents", null, Map.class).getBody().get("connected"));
		assertEquals(HttpStatus.SERVICE_UNAVAILABLE, call(HttpMethod.POST, "/v1/sessions/" + id + "/contents", "{\"content\":\"late\"}", String.class).getStatusCode());
	}

	@Test
	void checksCallbackAvailability() {
		assertEquals("[{\"key\":3,\"name\":\"Sales queue\",\"description\":\"Call me back\"}]",
				call(HttpMethod.GET, "/v1/callbacks/availability/Sales", null, String.class).getBody());
		assertEquals(HttpStatus.SERVICE_UNAVAILABLE, call(HttpMethod.GET, "/v1/callbacks/availability/Nobody", null, String.class).getStatusCode());
	}

	@Test
	void requestsACallback() {
		String later = String.format(CALLBACK, "+1 555 0100", 3, "2099-01-01T10:00", "2099-01-01T11:00");
		assertEquals(HttpStatus.CREATED, call(HttpMethod.POST, "/v1/callbacks", later, String.class).getStatusCode());
		assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, call(HttpMethod.POST, "/v1/callbacks", later.replace("\"callbackQueueKey\":3", "\"callbackQueueKey\":9"), String.class).getStatusCode());
		assertEquals(HttpStatus.BAD_REQUEST, call(HttpMethod.POST, "/v1/callbacks", later.replace("+1 555 0100", "call me"), String.class).getStatusCode());
		assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, call(HttpMethod.POST, "/v1/callbacks", later.replace("2099", "2001"), String.class).getStatusCode());
	}

	@Test
	@SuppressWarnings("unchecked")
	void webRtcJobsNeedNoTokenWhenAuthorizationIsOff() throws Exception {
		headers.remove(HttpHeaders.AUTHORIZATION);
		ResponseEntity<Map> account = call(HttpMethod.POST, "/v1/webrtc/account", "{\"phoneNumber\":\"+1 555 0100\",\"destinationKey\":\" Support \"}", Map.class);
		// the CMS is used once the load balancer has found it up
		for (int i = 0; i < 50 && account.getStatusCode() == HttpStatus.SERVICE_UNAVAILABLE; i++) {
			Thread.sleep(200);
			account = call(HttpMethod.POST, "/v1/webrtc/account", "{\"phoneNumber\":\"+1 555 0100\",\"destinationKey\":\" Support \"}", Map.class);
		}
		assertEquals(HttpStatus.CREATED, account.getStatusCode());
		assertEquals("localhost", account.getBody().get("cmsAddress"));
		assertEquals("2000", account.getBody().get("pilotNumber"));
		assertTrue(((String) account.getBody().get("accountId")).endsWith("15550100"));
		Map<String, Object> fallback = call(HttpMethod.POST, "/v1/webrtc/account", "{\"phoneNumber\":\"5550101\",\"destinationKey\":\"unknown\"}", Map.class).getBody();
		assertEquals("1000", fallback.get("pilotNumber"));
		assertEquals(HttpStatus.OK, call(HttpMethod.DELETE, "/v1/webrtc/account/0/" + account.getBody().get("accountId"), null, String.class).getStatusCode());
		Map<String, Object> turn = call(HttpMethod.GET, "/v1/webrtc/turn-information/0", null, Map.class).getBody();
		assertTrue(((String) turn.get("username")).endsWith(":cms-id"));
		assertTrue(((List<String>) turn.get("uris")).get(0).startsWith("turn:"));
		assertEquals("[{\"key\":\"sales\",\"pilotNumber\":\"1000\"},{\"key\":\"support\",\"pilotNumber\":\"2000\"}]",
				call(HttpMethod.GET, "/v1/webrtc/destinations", null, String.class).getBody());
		assertEquals(HttpStatus.UNAUTHORIZED, call(HttpMethod.GET, "/v1/sessions/1/contents", null, String.class).getStatusCode());
	}

	@Test
	void theSslPortIsRefusedUnderAHostNameItsCertificateIsNotMadeFor() {
		WebInteractionConfigService other = mock(WebInteractionConfigService.class);
		when(other.isSSLEnabled()).thenReturn(true);
		when(other.getServerName()).thenReturn("127.0.0.2");
		when(other.getServerPortSSL()).thenReturn(server.getSslPort());
		when(other.getSocketTimeout()).thenReturn(1000);
		when(other.getMaxSockets()).thenReturn(1);
		SocketPool pool = new SocketPool();
		ReflectionTestUtils.setField(pool, "config", other);
		assertThrows(SSLHandshakeException.class, pool::getSocket);
	}

	@Test
	void theCmsIsReachedOnlyUnderAHostNameItsCertificateIsMadeFor() {
		CMS other = new CMS();
		other.setCmsAddress("127.0.0.2");
		other.setClientCredentials(loadBalancer.getServerByIndex(0).getClientCredentials());
		LoadBalancer balancer = mock(LoadBalancer.class);
		when(balancer.getServerByIndex(0)).thenReturn(other);
		CmsRestClientServiceImpl cmsClient = new CmsRestClientServiceImpl();
		ReflectionTestUtils.setField(cmsClient, "loadBalancer", balancer);
		assertFalse(cmsClient.isServerUp(0));
		other.setCmsAddress("localhost");
		assertTrue(cmsClient.isServerUp(0));
	}

	@Test
	void sendsKeepAlivesToTheServer() throws Exception {
		CompletableFuture<Message> keepAlive = new CompletableFuture<>();
		doAnswer(invocation -> {
			Message reply = (Message) invocation.callRealMethod();
			if ("1000".equals(invocation.<Message>getArgument(0).getFunctionNumber())) {
				keepAlive.complete(invocation.getArgument(0));
				assertEquals("0000", reply.getValue(1));
			}
			return reply;
		}).when(client).sendMessage(any());
		Message sent = keepAlive.get(20, TimeUnit.SECONDS);
		assertEquals(List.of("jobs", Integer.toString(server.getSslPort())), List.of(sent.getValue(2), sent.getValue(3)));
	}
}
