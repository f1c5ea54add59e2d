/*
 * Starts the Spring Boot application on a random port and, in a static initializer, starts a small
 * in-process HTTP server that plays the upstream SDK. It also writes a temporary catalina.base
 * config file that points the application at that server. Each test calls the application through
 * TestRestTemplate, then checks both the reply and the request body the fake server recorded in
 * Sdk.last. Sdk's state lives in one static instance shared by every test, so tests compare counts
 * before and after a call, or use ids taken from replies, rather than fixed totals. Two tests
 * build services by hand: one to control token age, one to point catalina.base somewhere else for
 * a while.
 */
package com.norrilio.contactcenter.webinteractionsdkexample;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norrilio.contactcenter.webinteractionsdkexample.model.requests.WebCallbackRequest;
import com.norrilio.contactcenter.webinteractionsdkexample.service.ConfigurationService;
import com.norrilio.contactcenter.webinteractionsdkexample.service.WebInteractionSDKService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.FileSystemUtils;

/**
 * Drives 004 through its own HTTP endpoints (a real Tomcat on a free port). A local HTTP server,
 * started here on a free port, answers the calls 004 makes to the SDK (003) as 003 does: basic
 * authentication challenge and token at /oauth/token, bearer token on /v1/**, sessions kept from
 * the requests it received. catalina.base/conf/webinteractionexample.xml points 004 at it.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WebInteractionSDKExampleTest {

	/**
	 * Used both by the tests, to read recorded upstream bodies, and by Sdk.handle, to write its
	 * replies.
	 */
	static final ObjectMapper JSON = new ObjectMapper();
	/**
	 * Static, so issued tokens, sessions and recorded bodies build up across all tests in the
	 * class, whatever order they run in.
	 */
	static final Sdk SDK = new Sdk();
	static final Path BASE;
	static final HttpServer SERVER;

	static {
		try {
			// Port 0 lets the system choose a free port. No executor is set, so requests are
			// handled one at a time on the server's own dispatcher thread.
			SERVER = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			// A single context catches every path; Sdk.handle does its own routing.
			SERVER.createContext("/", SDK::handle);
			SERVER.start();
			BASE = Files.createTempDirectory("e2e004");
			// The client id and secret written here must match the Basic credentials Sdk.handle
			// checks at /oauth/token, or every upstream call gets 401.
			writeConfig(BASE, "http://localhost:" + SERVER.getAddress().getPort(), "example-client", "example-secret");
			// ConfigurationService reads conf/webinteractionexample.xml under this property, as
			// configurationFileIsWrittenWithDefaultsThenRead shows.
			System.setProperty("catalina.base", BASE.toString());
		} catch (IOException e) {
			// A checked exception cannot leave a static initializer; wrapping it makes the class
			// fail to load, so every test fails.
			throw new ExceptionInInitializerError(e);
		}
	}

	@Autowired
	TestRestTemplate rest;

	@Autowired
	ConfigurationService config;

	@AfterAll
	static void stop() {
		SERVER.stop(0);
		FileSystemUtils.deleteRecursively(BASE.toFile());
	}

	/**
	 * Values are pasted into the XML without escaping, so they must not contain XML special
	 * characters such as < or &.
	 */
	static void writeConfig(Path base, String address, String id, String secret) throws IOException {
		Files.createDirectories(base.resolve("conf"));
		Files.writeString(base.resolve("conf/webinteractionexample.xml"), "<configuration><address>" + address
				+ "</address><client-id>" + id + "</client-id><client-secret>" + secret + "</client-secret></configuration>");
	}

	@Test
	void rootRedirectsToThePage() {
		ResponseEntity<String> root = rest.getForEntity("/", String.class);
		assertEquals(302, root.getStatusCodeValue());
		assertTrue(root.getHeaders().getLocation().toString().endsWith("/index.html"));
		assertTrue(rest.getForObject("/index.html", String.class).contains("fetch("));
	}

	@Test
	void chatOpensSendsReceivesTypesCallsMeAndDisconnects() throws Exception {
		ResponseEntity<Map> opened = rest.postForEntity("/sessions", Map.of("businessUnitName", "DEFAULT", "customerName", "Ann",
				"caption", "Hi", "language", "English", "source", "ann@example.com", "priority", 5), Map.class);
		assertEquals(201, opened.getStatusCodeValue());
		String id = (String) opened.getBody().get("sessionId");
		// Checks that the customer name reached the upstream session-creation body, not just the
		// local reply.
		assertEquals("Ann", JSON.readTree(SDK.last.get("POST /v1/sessions")).get("customerName").asText());

		assertEquals(201, rest.postForEntity("/sessions/" + id + "/contents", Map.of("content", "Hello"), Void.class).getStatusCodeValue());
		// After one posted text, asking from key 0 makes Sdk start at key max(1, 0) = 1 and return
		// that text, with newIndexKey = 1 text + 1 = 2.
		Map<?, ?> query = rest.getForObject("/sessions/" + id + "/contents/0", Map.class);
		assertEquals("Hello", ((Map<?, ?>) ((List<?>) query.get("content")).get(0)).get("content"));
		assertEquals(2, query.get("newIndexKey"));
		// Asking from key 2 when only key 1 exists makes the loop in Sdk run zero times, so
		// content comes back null.
		assertNull(rest.getForObject("/sessions/" + id + "/contents/2", Map.class).get("content"));

		assertEquals(200, rest.postForEntity("/sessions/" + id + "/typing", Map.of("isTyping", true), Void.class).getStatusCodeValue());
		// Compared as exact strings, so field order and JSON types (a boolean here, a number for
		// agentKey below) in the upstream body matter.
		assertEquals("{\"isTyping\":true}", SDK.last.get("POST /v1/sessions/typing"));
		assertEquals(200, rest.postForEntity("/sessions/" + id + "/call-me", Map.of("agentKey", 7, "phoneNumber", "555-0100"), Void.class).getStatusCodeValue());
		assertEquals("{\"agentKey\":7,\"phoneNumber\":\"555-0100\"}", SDK.last.get("POST /v1/sessions/call-me"));

		// Sdk only marks the session disconnected, so reading its contents afterwards still works
		// and reports connected false.
		assertEquals(200, rest.exchange("/sessions/" + id, HttpMethod.DELETE, null, Void.class).getStatusCodeValue());
		assertEquals(false, rest.getForObject("/sessions/" + id + "/contents", Map.class).get("connected"));
	}

	@Test
	void callbackQueuesAreListedAndACallbackIsRequested() throws Exception {
		List<?> queues = rest.getForObject("/callbacks/availability/Sales", List.class);
		assertEquals(Map.of("key", 3, "name", "Sales callbacks", "description", "queue of Sales"), queues.get(0));
		// The space is percent-encoded on the way in, and getPath() on the fake server decodes it,
		// so the queue name shows the unit name survived both hops intact.
		assertEquals("Sales Team callbacks", ((Map<?, ?>) rest.getForObject("/callbacks/availability/Sales Team", List.class).get(0)).get("name"));

		Map<String, Object> request = Map.of("contactName", "Ann", "phoneNumber", "555-0100", "priority", 10, "callbackQueueKey", 3,
				"firstAttemptStartTime", "2030-01-02T10:00", "firstAttemptEndTime", "2030-01-02T11:00", "timezoneOffset", -60);
		assertEquals(201, rest.postForEntity("/callbacks", request, Void.class).getStatusCodeValue());
		// Confirms the queue key and the local date-time string are forwarded unchanged.
		Map<?, ?> sent = JSON.readValue(SDK.last.get("POST /v1/callbacks"), Map.class);
		assertEquals(3, sent.get("callbackQueueKey"));
		assertEquals("2030-01-02T10:00", sent.get("firstAttemptStartTime"));
		// read by its constructor's property names alone, as any mapper without parameter names does
		assertEquals(3, JSON.readValue(JSON.writeValueAsString(request), WebCallbackRequest.class).getCallbackQueueKey());
	}

	@Test
	void webRtcAuthenticationReturnsAToken() {
		Map<?, ?> token = rest.getForObject("/webrtc/authentication", Map.class);
		// The token must be one the fake server issued, so the application returns the upstream
		// token, not one it made itself.
		assertTrue(SDK.tokens.contains(token.get("access_token")));
		assertEquals("bearer", token.get("token_type"));
		// 3600 holds whatever the test order, because tokenIsRefreshedOnlyWhenExpired puts
		// SDK.expiresIn back to 3600.
		assertEquals(3600, token.get("expires_in"));
		assertEquals("all", token.get("scope"));
	}

	@ParameterizedTest
	@CsvSource({ "/sessions/unknown/contents/1, GET", "/sessions/unknown/contents, POST" })
	void sdkErrorStatusIsPassedThrough(String path, HttpMethod method) {
		// For an unknown session, Sdk answers 404 with no body; the test checks that the
		// application passes both through unchanged.
		ResponseEntity<String> reply = rest.exchange(path, method, new HttpEntity<>(Map.of("content", "x")), String.class);
		assertEquals(404, reply.getStatusCodeValue());
		assertNull(reply.getBody());
	}

	/** A token is asked for when there is none, or when its expires_in (seconds, 0 = never) has passed. */
	@ParameterizedTest
	@CsvSource({ "3600, 3599, 1", "3600, 3601, 2", "0, 864000, 1" })
	void tokenIsRefreshedOnlyWhenExpired(long expiresIn, long ageSeconds, int tokensAsked) throws Exception {
		// Built outside Spring so its token state starts empty and is not shared with the bean the
		// other tests use; the configuration is injected by reflection.
		WebInteractionSDKService service = new WebInteractionSDKService();
		ReflectionTestUtils.setField(service, "config", config);
		// 0 makes Sdk leave expires_in out of the token reply.
		SDK.expiresIn = expiresIn;
		// Other tests have already been issued tokens, so only the increase is counted.
		int before = SDK.tokens.size();
		try {
			assertEquals(200, service.checkWebCallbackAvailability("Sales").getStatusCodeValue());
			long granted = (long) ReflectionTestUtils.getField(service, "tokenGrantedTime");
			// Moves the grant time back by ageSeconds, in milliseconds. With 3600/3599 the token
			// is still valid (1 asked); with 3600/3601 it has expired (2 asked); with 0/864000 it
			// never expires (1 asked).
			ReflectionTestUtils.setField(service, "tokenGrantedTime", granted - ageSeconds * 1000);
			assertEquals(200, service.checkWebCallbackAvailability("Sales").getStatusCodeValue());
		} finally {
			// Restored so later tests get the default 3600-second tokens again.
			SDK.expiresIn = 3600;
		}
		assertEquals(tokensAsked, SDK.tokens.size() - before);
	}

	@Test
	void configurationFileIsWrittenWithDefaultsThenRead() throws Exception {
		Path base = Files.createTempDirectory("conf004");
		String running = System.getProperty("catalina.base");
		System.setProperty("catalina.base", base.toString());
		try {
			// No file exists under the new base yet, so construction writes one with default
			// values and uses the default address.
			assertEquals("https://localhost/webinteractionsdk", new ConfigurationService().getWebInteractionSDKUrl());
			assertTrue(Files.readString(base.resolve("conf/webinteractionexample.xml")).contains("<client-id>default-client-id</client-id>"));
			writeConfig(base, "http://localhost:8180", "site", "secret");
			ConfigurationService read = new ConfigurationService();
			assertEquals(List.of("http://localhost:8180", "site", "secret"), List.of(read.getWebInteractionSDKUrl(), read.getClientId(), read.getClientSecret()));
		} finally {
			// Put back so ConfigurationService instances built later read the fake server's file
			// again.
			System.setProperty("catalina.base", running);
			FileSystemUtils.deleteRecursively(base.toFile());
		}
	}

	/** Answers 003's HTTP API from its own state, the way 003 does. */
	static class Sdk {
		/**
		 * Tokens in issue order; a token's index is the number in its name, "token-N".
		 */
		final List<String> tokens = new CopyOnWriteArrayList<>();
		/**
		 * Session id to the texts posted to it, in order: the text at list index i has index key i
		 * + 1.
		 */
		final Map<String, List<String>> sessions = new ConcurrentHashMap<>();
		/**
		 * DELETE adds an id here instead of removing the session, so its contents stay readable.
		 */
		final Set<String> disconnected = ConcurrentHashMap.newKeySet();
		/**
		 * The last request body seen for each route key; a later request on the same key replaces
		 * it.
		 */
		final Map<String, String> last = new ConcurrentHashMap<>();
		/**
		 * Volatile because a test thread sets it while the server thread reads it.
		 */
		volatile long expiresIn = 3600;

		void handle(HttpExchange exchange) throws IOException {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String[] path = exchange.getRequestURI().getPath().split("/");
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			// Session paths lose their id and index, so routes stay fixed strings. For example,
			// GET /v1/sessions/session-0/contents/0 becomes "GET /v1/sessions/contents", and
			// DELETE /v1/sessions/session-0 becomes "DELETE /v1/sessions".
			String route = exchange.getRequestMethod() + " " + (path.length > 3 && path[2].equals("sessions")
					? "/v1/sessions" + (path.length > 4 ? "/" + path[4] : "") : exchange.getRequestURI().getPath());
			// Recorded before any checks, so even requests rejected with 401 or 404 overwrite the
			// entry.
			last.put(route, body);
			String reply = "";
			int status = 200;
			if (route.equals("POST /oauth/token")) {
				if (!("Basic " + Base64.getEncoder().encodeToString("example-client:example-secret".getBytes())).equals(auth)) {
					exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"oauth2/client\"");
					status = 401;
				} else {
					// The name comes from the list size before the add, so the first token is
					// token-0.
					tokens.add("token-" + tokens.size());
					Map<String, Object> token = new HashMap<>(Map.of("access_token", tokens.get(tokens.size() - 1), "token_type", "bearer", "scope", "all"));
					if (expiresIn != 0) {
						token.put("expires_in", expiresIn);
					}
					reply = JSON.writeValueAsString(token);
				}
			} else if (auth == null || !tokens.contains(auth.substring("Bearer ".length()))) {
				status = 401;
			} else if (route.equals("POST /v1/sessions")) {
				// Sessions are never removed, so ids such as session-0 and session-1 are never
				// reused.
				String id = "session-" + sessions.size();
				sessions.put(id, new ArrayList<>());
				status = 201;
				reply = "{\"sessionId\":\"" + id + "\"}";
			} else if (route.startsWith("GET /v1/callbacks/availability/")) {
				reply = JSON.writeValueAsString(List.of(Map.of("key", 3, "name", path[4] + " callbacks", "description", "queue of " + path[4])));
			} else if (route.equals("POST /v1/callbacks")) {
				status = 201;
			} else if (!sessions.containsKey(path[3])) {
				status = 404;
			} else if (route.equals("POST /v1/sessions/contents")) {
				sessions.get(path[3]).add(JSON.readTree(body).get("content").asText());
				status = 201;
			} else if (route.equals("GET /v1/sessions/contents")) {
				List<String> contents = sessions.get(path[3]);
				// Index keys start at 1. With two texts and from = 2, only the second text is
				// returned, with newIndexKey 3.
				int from = Math.max(1, Integer.parseInt(path[5]));
				List<Map<String, String>> content = new ArrayList<>();
				for (int key = from; key <= contents.size(); key++) {
					content.add(Map.of("from", "customer", "content", contents.get(key - 1), "messageType", "TEXT"));
				}
				reply = "{\"sessionId\":\"" + path[3] + "\",\"content\":" + (content.isEmpty() ? "null" : JSON.writeValueAsString(content))
						+ ",\"pushUrl\":\"\",\"callMeAgentKey\":0,\"newIndexKey\":" + (contents.size() + 1)
						+ ",\"whoIsTyping\":\"\",\"redirectUrl\":\"\",\"connected\":" + !disconnected.contains(path[3]) + "}";
			} else if (route.equals("DELETE /v1/sessions")) {
				disconnected.add(path[3]);
			}
			// An empty reply sends length -1, which means no body; writing zero bytes after that
			// is harmless.
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		}
	}
}
