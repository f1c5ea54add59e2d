package com.siemens.hppc.wis.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import com.norrilio.contactcenter.stubs.ContactCenterServer;

/**
 * Each job of the servlet as the container runs it: the web application from src/main/webapp in
 * an embedded Jetty, talking to the contact center stand-in. The test's config.properties differs
 * from the committed one only in the stand-in's ports, VoiceXML going through the SSL pool and a
 * one-second diagnosis interval.
 */
class RequestProcessorTest {

	private static HttpClient http;
	private static final String QUEUES = "\u0010" + "7\u000fBilling\u000fInvoices" + "\u0010";
	private static String servlet;
	private static ContactCenterServer center;

	@BeforeAll
	static void start(@TempDir Path overlay) throws Exception {
		System.setProperty("javax.net.ssl.trustStore", ContactCenterServer.trustStore().toString());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		// made after the trust store is set: the default SSL context is read once
		http = HttpClient.newHttpClient();
		center = new ContactCenterServer(0, 0).withQueues("Sales", QUEUES).start();

		String config = Files.readString(Path.of("src/main/webapp/hpwcapp/config.properties"))
				.replaceAll("socket.server.port=\\d+", "socket.server.port=" + center.getPort())
				.replaceAll("socket.server.port.ssl=\\d+", "socket.server.port.ssl=" + center.getSslPort())
				.replace("socket.voicexml.ssl=false", "socket.voicexml.ssl=true")
				.replaceAll("diag.store.time.interval=\\d+", "diag.store.time.interval=1");
		Files.createDirectories(overlay.resolve("hpwcapp"));
		Files.writeString(overlay.resolve("hpwcapp/config.properties"), config);

		Server jetty = new Server(0);
		WebAppContext webApp = new WebAppContext();
		webApp.setContextPath("/webchat");
		webApp.setBaseResource(new ResourceCollection(new String[] { overlay.toString(), "src/main/webapp" }));
		webApp.setParentLoaderPriority(true);
		jetty.setHandler(webApp);
		jetty.start();
		servlet = "http://localhost:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/webchat/servlet";
	}

	static String get(String query) throws Exception {
		HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(servlet + "?" + query)).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(200, response.statusCode());
		return response.body();
	}

	static String find(String regex, String page) {
		Matcher matcher = Pattern.compile(regex).matcher(page);
		assertTrue(matcher.find(), regex + " not in " + page);
		return matcher.group(1);
	}

	@Test
	void chat() throws Exception {
		String main = get("varUserRequest=REQ_WEBCHAT_MAIN&varBusinessUnitName=Sales");
		assertTrue(main.contains("value=\"REQ_JS_START\"") && main.contains("name=\"varBusinessUnitName\" value=\"Sales\""), main);

		String chat = get("varUserRequest=REQ_JS_START&varCustomerName=Ann&varCaption=Invoice&varSessionPriority=1"
				+ "&varBusinessUnitName=Sales&Email=ann@example.com");
		String session = find("name=\"varSessionID\" value=\"(\\d+)\"", chat);
		assertTrue(chat.contains("action=\"/webchat/servlet\""), chat);

		String sent = get("varUserRequest=REQ_ADD_TO_CHAT&varSessionID=" + session + "&varChatData=1%3C2");
		assertEquals("", find("<span id=\"error\">(.*)</span>", sent));
		String typing = get("varUserRequest=REQ_NOTIFY_TYPING_CHAT&varSessionID=" + session + "&varIsTypingData=YES");
		assertEquals("", find("<span id=\"error\">(.*)</span>", typing));

		String delta = get("varUserRequest=REQ_DELTA_CHAT&varSessionID=" + session + "&varIndexKey=1");
		assertTrue(delta.contains("chatUpdate(\"Ann: Invoice<br>Ann: 1&lt;2<br>\", \"Ann typing...\""), delta);
		assertTrue(delta.contains("varIndexKey=3&"), delta);
		assertTrue(get("varUserRequest=REQ_DELTA_CHAT&varSessionID=" + session + "&varIndexKey=3").contains("chatUpdate(\"\""));

		String callMe = get("varUserRequest=REQ_STAT_PAGE&varPageName=callme.html");
		assertTrue(callMe.contains("value=\"REQ_CALLME\""), callMe);
		String confirmed = get("varUserRequest=REQ_CALLME&varSessionID=" + session + "&varAgentKey=0&varPhoneNumber=555-0100");
		assertTrue(confirmed.contains("We will call Ann at 555-0100."), confirmed);

		String summary = get("varUserRequest=REQ_HANG_UP&varSessionID=" + session);
		assertTrue(summary.contains("Session " + session + ": Ann, Invoice"), summary);
		assertTrue(summary.contains("Ann: 1&lt;2<br>Call me: 555-0100<br>"), summary);
		assertTrue(get("varUserRequest=REQ_DELTA_CHAT&varSessionID=" + session + "&varIndexKey=3")
				.contains("The agent has closed the chat."));
	}

	@Test
	void callback() throws Exception {
		String form = get("varUserRequest=REQ_CALLBACK_AVAILABILITY&varBusinessUnitName=Sales");
		assertTrue(form.contains("<OPTION value='7' selected>Billing</OPTION>") && form.contains("REQ_WEB_CALLBACK"), form);
		String request = "varUserRequest=REQ_WEB_CALLBACK&varJavaScriptSupport=yes&varCallType=7&varCustomerName=Ann"
				+ "&varPriority=1&varSchedules=&varTimezoneOffset=0&varPhoneNumber=";
		assertTrue(get(request + "555-0100").contains("We will call you back."));
		assertTrue(get(request + "none").contains("<span id=\"reason\">0019</span>"));
		assertTrue(get("varUserRequest=REQ_CALLBACK_AVAILABILITY&varBusinessUnitName=Support")
				.contains("callbacks are not available"));
	}

	/** VoiceXML goes through the SSL pool here; each request after INITIALIZE names the call it made. */
	@Test
	void voiceXml() throws Exception {
		String initialized = get("varUserRequest=REQ_VXML_INITIALIZE&varUniqueID=u1&varANI=111&varDNIS=222");
		assertEquals("0000", find("varReturnCode\" expr=\"'(\\d+)'", initialized));
		String call = "&varCallID=" + find("varCallID\" expr=\"'(\\d+)'", initialized);
		String[][] steps = {
				{ "REQ_VXML_SETBUSINESSUNIT&varBusinessUnitName=Sales", "0000", null },
				{ "REQ_VXML_GETBUSINESSUNIT", "0000", "varBusinessUnitName\" expr=\"'Sales'" },
				{ "REQ_VXML_SETCONTACTDATA&varKey=account&varValue=42", "0000", null },
				{ "REQ_VXML_GETCONTACTDATA&varKey=account", "0000", "varValue\" expr=\"'42'" },
				{ "REQ_VXML_SETDISPLAYINFO&varDisplayInfo=vip", "0000", null },
				{ "REQ_VXML_ENQUEUE&varQueueName=Q1&varAgentId=a1", "0000", "varCallsInQ\" expr=\"'1'" },
				{ "REQ_VXML_QUERYCALLSTATUS", "0000", "varPositionInQ\" expr=\"'1'" },
				{ "REQ_VXML_QUERYROUTINGINFO", "0000", "varDestination\" expr=\"'Q1'" },
				{ "REQ_VXML_QUERYQUEUESTATISTICS&varQueueName=Q1", "0000", "varCallsInQ\" expr=\"'1'" },
				{ "REQ_VXML_QUERYAGENTSTATUS&varAgentId=a1", "0000", "varAgentStatus\" expr=\"'BUSY'" },
				{ "REQ_VXML_QUERYSYSTEMSTATUS", "0000", "varServerState\" expr=\"'RUNNING'" },
				{ "REQ_VXML_GETTRANSITNUMBER", "0000", "varTransitNumber\" expr=\"'1000'" },
				{ "REQ_VXML_RELEASETRANSITNUMBER", "0000", null },
				{ "REQ_VXML_CREATECALLBACK&varQueueName=Q1&varContactName=Ann", "0000", "varCallbackID\" expr=\"'1'" },
				{ "REQ_VXML_DELETECALLBACK&varCallbackID=1", "0000", null },
				{ "REQ_VXML_DELETECALLBACK&varCallbackID=1", "0005", null },
				{ "REQ_VXML_DEQUEUE", "0000", null },
				{ "REQ_VXML_QUERYCALLINFO", "0000", "varOriginalDnis\" expr=\"'222'" },
				{ "REQ_VXML_TERMINATE", "0000", null },
				{ "REQ_VXML_GETBUSINESSUNIT", "0004", null } };
		for (String[] step : steps) {
			String page = get("varUserRequest=" + step[0] + call);
			assertEquals(step[1], find("varReturnCode\" expr=\"'(\\d+)'", page), step[0]);
			assertTrue(step[2] == null || page.contains(step[2]), step[0] + ": " + page);
		}
	}

	@ParameterizedTest
	@ValueSource(strings = { "REQ_HANG_UP", "REQ_CALLME&varAgentKey=0&varPhoneNumber=555-0100" })
	void serverErrorShowsGeneralErrorPageWithItsCode(String request) throws Exception {
		assertTrue(get("varUserRequest=" + request + "&varSessionID=999").contains("(error 0004)"));
	}

	/** The SSL client without pool talks to the server it was given; the business unit replies are those Types names. */
	@Test
	void businessUnitRepliesThroughTheSslClient() throws Exception {
		Client client = new Client(InetAddress.getByName("localhost"), center.getSslPort(), true);
		assertEquals(Types.HPPCCS_REQ_VXML_SETBUSINESSUNIT_RESPONSE,
				client.socketIO_SSL(new Message("0290", List.of("1", "Sales", ""))).getFunctionNumber());
		assertEquals(Types.HPPCCS_REQ_VXML_GETBUSINESSUNIT_RESPONSE,
				client.socketIO_SSL(new Message("0300", List.of("1", ""))).getFunctionNumber());
	}

	@Test
	void errorPagesAreSentToTheServerAsDiagnosisRecords() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true, StandardCharsets.UTF_8));
		Constants.DEBUG_MODE = true;
		try {
			assertTrue(get("varUserRequest=REQ_STAT_PAGE&varPageName=missing.html").contains("(error 1006)"));
			// the record is sent with the next report, and the stand-in's 0000 answer is logged after it
			Pattern sent = Pattern.compile("sent: \\S+0090.*SEVR.*:::1006:::RequestProcessor[\\s\\S]*diag archive successful");
			String log = "";
			for (int wait = 0; wait < 150 && !sent.matcher(log).find(); wait++) {
				Thread.sleep(100);
				log = seen.toString(StandardCharsets.UTF_8);
			}
			assertTrue(sent.matcher(log).find(), log);
		} finally {
			Constants.DEBUG_MODE = false;
			System.setOut(out);
		}
	}

	/** doUpdate: the language shown (and the folder looked in) is the request's, unless it could name a path. */
	@ParameterizedTest
	@CsvSource({ "'', en", "'&varUserLanguage=de', de", "'&varUserLanguage=..%2Fx', en", "'&varUserLanguage=a.b', en",
			"'&varUserLanguage=%3Cx', en", "'&varUserLanguage=a%5Cb', en",
			"'&varUserLanguage=abcdefghijabcdefghijabcdefghijabcdefghijabcdefghijXYZ', abcdefghijabcdefghijabcdefghijabcdefghijabcdefghij" })
	void languageOfThePage(String parameter, String language) throws Exception {
		assertTrue(get("varUserRequest=REQ_WEBCHAT_MAIN&varBusinessUnitName=Sales" + parameter)
				.contains("<html lang=\"" + language + "\">"));
	}
}
