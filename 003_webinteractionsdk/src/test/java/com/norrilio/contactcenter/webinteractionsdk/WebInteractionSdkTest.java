package com.norrilio.contactcenter.webinteractionsdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.norrilio.contactcenter.config.model.CMS;
import com.norrilio.contactcenter.webinteractionsdk.client.WebInteractionClient;
import com.norrilio.contactcenter.webinteractionsdk.client.model.Message;
import com.norrilio.contactcenter.webinteractionsdk.service.impl.webrtc.LoadBalancer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The program's own beans in the "test" env, with the socket client replaced by a mock that
 * answers each request with the return codes under test.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "webinteraction.sdk.env=test")
class WebInteractionSdkTest {

	static final String SESSION = "{\"priority\":5,\"customerName\":\"Ann\",\"caption\":\"Help\",\"destination\":\"Web\","
			+ "\"language\":\"English\",\"source\":\"ann@example.com\",\"businessUnitName\":\"DEFAULT\","
			+ "\"contactData\":[{\"key\":\"Order\",\"value\":\"42\"},{\"key\":\"Tier\",\"value\":\"Gold\"}]}";
	static final String CALLBACK = "{\"contactName\":\"Ann\",\"phoneNumber\":\"5551234\",\"comment\":\"c\",\"priority\":3,"
			+ "\"callbackQueueKey\":3,\"firstAttemptStartTime\":\"2030-01-01T10:00\",\"firstAttemptEndTime\":\"2030-01-01T11:30\"%s,"
			+ "\"contactData\":[{\"key\":\"Order\",\"value\":\"42\"}]}";

	@Autowired
	TestRestTemplate rest;

	@MockBean
	WebInteractionClient client;

	String token;

	@BeforeEach
	void token() {
		token = (String) issueToken("default-client-secret").getBody().get("access_token");
	}

	@SuppressWarnings("rawtypes")
	ResponseEntity<Map> issueToken(String secret) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("grant_type", "client_credentials");
		return rest.withBasicAuth("default-client-id", secret).postForEntity("/oauth/token", form, Map.class);
	}

	ResponseEntity<String> call(HttpMethod method, String path, String body, String bearer) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		if (bearer != null) {
			headers.setBearerAuth(bearer);
		}
		return rest.exchange(path, method, new HttpEntity<>(body, headers), String.class);
	}

	void serverAnswers(String... values) throws Exception {
		when(client.sendMessage(any())).thenReturn(new Message("0000", Arrays.asList(values)));
	}

	Message sentMessage() throws Exception {
		ArgumentCaptor<Message> sent = ArgumentCaptor.forClass(Message.class);
		verify(client).sendMessage(sent.capture());
		return sent.getValue();
	}

	@Test
	void tokenIsIssuedForTheConfiguredClientOnlyAndEachRequestGetsItsOwn() {
		assertEquals(HttpStatus.UNAUTHORIZED, issueToken("wrong-secret").getStatusCode());
		assertNotEquals(token, issueToken("default-client-secret").getBody().get("access_token"));
	}

	@Test
	void v1NeedsAValidBearerToken() {
		assertEquals(HttpStatus.UNAUTHORIZED, call(HttpMethod.GET, "/v1/sessions/s1/contents", null, null).getStatusCode());
		assertEquals(HttpStatus.UNAUTHORIZED, call(HttpMethod.GET, "/v1/sessions/s1/contents", null, "not-issued").getStatusCode());
		// authorization-enabled is true in this env, so WebRTC needs the token too
		assertEquals(HttpStatus.UNAUTHORIZED, call(HttpMethod.GET, "/v1/webrtc/destinations", null, null).getStatusCode());
		assertEquals(HttpStatus.OK, call(HttpMethod.GET, "/v1/webrtc/destinations", null, token).getStatusCode());
	}

	@Test
	void rootLeadsToTheDocumentationPage() {
		ResponseEntity<String> root = rest.getForEntity("/", String.class);
		assertEquals(HttpStatus.FOUND, root.getStatusCode());
		assertTrue(root.getHeaders().getLocation().toString().endsWith("/documentation.html"));
		assertTrue(rest.getForObject("/documentation.html", String.class).contains("SwaggerUIBundle"));
		assertTrue(rest.getForObject("/v2/api-docs", String.class).contains("/v1/sessions/{sessionId}/contents"));
		assertEquals(HttpStatus.OK, rest.getForEntity("/webjars/springfox-swagger-ui/swagger-ui-bundle.js", String.class).getStatusCode());
	}

	@ParameterizedTest
	@MethodSource("badSessions")
	void aSessionBodyThatBreaksTheConstraintsIsRefusedBeforeTheServerIsAsked(String body) {
		assertEquals(HttpStatus.BAD_REQUEST, call(HttpMethod.POST, "/v1/sessions", body, token).getStatusCode());
		verifyNoInteractions(client);
	}

	static Stream<String> badSessions() {
		return Stream.of(SESSION.replace("\"Ann\"", "\"\""), SESSION.replace("\"Web\"", "\"Web_1\""),
				SESSION.replace("ann@example.com", "ann@exämple.com"), SESSION.replace("\"language\":\"English\",", ""));
	}

	@ParameterizedTest(name = "{0} {1} code {3}/{4} -> {5}")
	@MethodSource("returnCodes")
	void returnCodesMapToStatuses(HttpMethod method, String path, String body, String code, String code2, int status)
			throws Exception {
		serverAnswers(code, code2, "", "0", "1", "");
		assertEquals(status, call(method, path, body, token).getStatusCodeValue());
	}

	static Stream<Arguments> returnCodes() {
		String contents = "/v1/sessions/s1/contents";
		String callback = String.format(CALLBACK, "");
		return Stream.of(
				Arguments.of(HttpMethod.POST, "/v1/sessions", SESSION, "1011", "", 400),
				Arguments.of(HttpMethod.POST, "/v1/sessions", SESSION, "0014", "", 403),
				Arguments.of(HttpMethod.POST, "/v1/sessions", SESSION, "0015", "", 503),
				Arguments.of(HttpMethod.POST, contents, "{\"content\":\"hi\"}", "0014", "", 403),
				Arguments.of(HttpMethod.POST, contents, "{\"content\":\"hi\"}", "1000", "", 500),
				Arguments.of(HttpMethod.POST, contents, "{\"content\":\"hi\"}", "0009", "", 500),
				Arguments.of(HttpMethod.POST, contents, "{\"content\":\"hi\"}", "0004", "", 404),
				Arguments.of(HttpMethod.POST, contents, "{\"content\":\"hi\"}", "0016", "", 503),
				Arguments.of(HttpMethod.POST, contents, "{\"content\":\"hi\"}", "0005", "", 400),
				Arguments.of(HttpMethod.POST, contents, "{\"content\":\"hi\"}", "9999", "", 201),
				Arguments.of(HttpMethod.DELETE, "/v1/sessions/s1", null, "0014", "", 403),
				Arguments.of(HttpMethod.DELETE, "/v1/sessions/s1", null, "0004", "", 404),
				Arguments.of(HttpMethod.DELETE, "/v1/sessions/s1", null, "0005", "", 400),
				Arguments.of(HttpMethod.POST, "/v1/sessions/s1/typing", "{\"isTyping\":true}", "0004", "", 404),
				Arguments.of(HttpMethod.GET, contents, null, "0004", "", 404),
				Arguments.of(HttpMethod.GET, contents, null, "0005", "", 400),
				Arguments.of(HttpMethod.GET, contents, null, "0001", "", 500),
				Arguments.of(HttpMethod.GET, contents, null, "0017", "", 500),
				Arguments.of(HttpMethod.GET, contents + "/3", null, "9999", "", 200),
				Arguments.of(HttpMethod.POST, "/v1/sessions/s1/call-me", "{\"agentKey\":1,\"phoneNumber\":\"5551234\"}", "0014", "", 403),
				Arguments.of(HttpMethod.POST, "/v1/sessions/s1/call-me", "{\"agentKey\":1,\"phoneNumber\":\"5551234\"}", "0004", "", 404),
				Arguments.of(HttpMethod.POST, "/v1/sessions/s1/call-me", "{\"agentKey\":1,\"phoneNumber\":\"5551234\"}", "0005", "", 400),
				Arguments.of(HttpMethod.GET, "/v1/callbacks/availability/DEFAULT", null, "0009", "", 500),
				Arguments.of(HttpMethod.GET, "/v1/callbacks/availability/DEFAULT", null, "0010", "", 503),
				Arguments.of(HttpMethod.POST, "/v1/callbacks", callback, "0000", "0018", 500),
				Arguments.of(HttpMethod.POST, "/v1/callbacks", callback, "0000", "0019", 400),
				Arguments.of(HttpMethod.POST, "/v1/callbacks", callback, "0000", "0020", 500),
				Arguments.of(HttpMethod.POST, "/v1/callbacks", callback, "1000", "", 500),
				Arguments.of(HttpMethod.POST, "/v1/callbacks", callback, "0010", "", 503),
				Arguments.of(HttpMethod.POST, "/v1/callbacks", callback, "0011", "", 503),
				Arguments.of(HttpMethod.POST, "/v1/callbacks", callback, "0012", "", 201));
	}

	@Test
	void aFailedSendIsAServerErrorAndAnUnreachableCmsIs503() throws Exception {
		when(client.sendMessage(any())).thenThrow(new IOException("connection refused"));
		assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, call(HttpMethod.DELETE, "/v1/sessions/s1", null, token).getStatusCode());
		// the CMS client of this env never reaches a CMS
		assertEquals(HttpStatus.SERVICE_UNAVAILABLE, call(HttpMethod.POST, "/v1/webrtc/account",
				"{\"phoneNumber\":\"+1 555\",\"destinationKey\":\"x\"}", token).getStatusCode());
	}

	@Test
	void theLoadBalancerGivesEachAvailableCmsItsTurn() throws Exception {
		LoadBalancer balancer = new LoadBalancer();
		ReflectionTestUtils.setField(balancer, "cmsSystems", List.of(new CMS(), new CMS(), new CMS()));
		ReflectionTestUtils.setField(balancer, "serverStatus", Map.of(0, true, 1, true, 2, true));
		assertEquals(List.of(1, 2, 0), List.of(balancer.getNextServerIndex(), balancer.getNextServerIndex(), balancer.getNextServerIndex()));
	}

	@ParameterizedTest
	@MethodSource("queryReplies")
	void queryContentSplitsContentsFromRedirects(String code, String content, String expected) throws Exception {
		serverAnswers(code, content, "http://push", "7", "4", "Bob");
		String body = call(HttpMethod.GET, "/v1/sessions/s1/contents/2", null, token).getBody();
		assertEquals("s1", sentMessage().getValue(1));
		assertEquals("2", sentMessage().getValue(2));
		assertEquals(expected, body);
	}

	static Stream<Arguments> queryReplies() {
		String tail = ",\"pushUrl\":\"http://push\",\"callMeAgentKey\":7,\"newIndexKey\":4,\"whoIsTyping\":\"Bob\"";
		String entry = "{\"agentFirstName\":\"Bob\",\"agentLastName\":\"Ray\",\"content\":\"Hello\",\"formattedContent\":\"<b>Hello</b>\","
				+ "\"from\":\"Bob Ray\",\"messageType\":\"AGENT_MESSAGE\",\"pushedUrl\":\"\"}";
		return Stream.of(
				Arguments.of("0000", "{\"content\":[" + entry + "]}",
						"{\"sessionId\":\"s1\",\"content\":[" + entry + "]" + tail + ",\"redirectUrl\":\"\",\"connected\":true}"),
				Arguments.of("0000", "http://example.com/elsewhere",
						"{\"sessionId\":\"s1\",\"content\":null" + tail + ",\"redirectUrl\":\"http://example.com/elsewhere\",\"connected\":true}"),
				Arguments.of("2001", "",
						"{\"sessionId\":\"s1\",\"content\":null" + tail + ",\"redirectUrl\":\"\",\"connected\":false}"));
	}

	@Test
	void sessionContactDataIsSentAsKeyValuePairs() throws Exception {
		serverAnswers("0000", "s9");
		ResponseEntity<String> created = call(HttpMethod.POST, "/v1/sessions", SESSION, token);
		assertEquals(HttpStatus.CREATED, created.getStatusCode());
		assertEquals("{\"sessionId\":\"s9\"}", created.getBody());
		Message sent = sentMessage();
		assertEquals("0020", sent.getFunctionNumber());
		assertEquals("Order=42&Tier=Gold", sent.getValue(7));
		assertEquals("DEFAULT", sent.getValue(8));
	}

	@ParameterizedTest
	@MethodSource("schedules")
	void callbackScheduleAndContactDataStrings(String secondWindow, String schedule) throws Exception {
		serverAnswers("0000", "");
		assertEquals(HttpStatus.CREATED, call(HttpMethod.POST, "/v1/callbacks", String.format(CALLBACK, secondWindow), token).getStatusCode());
		Message sent = sentMessage();
		assertEquals(List.of("Ann", "5551234", "c", "3", "3", schedule, "0", "Order=42"),
				List.of(sent.getValue(2), sent.getValue(3), sent.getValue(4), sent.getValue(5), sent.getValue(6),
						sent.getValue(7), sent.getValue(8), sent.getValue(9)));
	}

	static Stream<Arguments> schedules() {
		return Stream.of(Arguments.of("", "2030-01-01T10:00/2030-01-01T11:30"),
				Arguments.of(",\"secondAttemptStartTime\":\"2030-01-02T08:00\"", "2030-01-01T10:00/2030-01-01T11:30"),
				Arguments.of(",\"secondAttemptStartTime\":\"2030-01-02T08:00\",\"secondAttemptEndTime\":\"2030-01-02T09:15\"",
						"2030-01-01T10:00/2030-01-01T11:30;2030-01-02T08:00/2030-01-02T09:15"));
	}

	@Test
	void availabilityDecodesTheQueueList() throws Exception {
		serverAnswers("0000", "\u00103\u000fSales\u000fSales queue\u0010\u000fNo key\u0010"
				+ "noseparator\u00104\u000fSupport\u0010ignored");
		assertEquals("[{\"key\":3,\"name\":\"Sales\",\"description\":\"Sales queue\"},{\"key\":4,\"name\":\"Support\",\"description\":\"\"}]",
				call(HttpMethod.GET, "/v1/callbacks/availability/DEFAULT", null, token).getBody());
		assertEquals("DEFAULT", sentMessage().getValue(2));
	}
}
