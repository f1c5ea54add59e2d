/*
 * Tests the servlet's helper classes directly, with no container: deriving the application name,
 * replacing page tags, writing and reading the fixed-width message text, client socket timeouts,
 * Util failures returned as null, and the diagnosis level rules. Several tests change public
 * static settings on Constants and DiagsList that the whole JVM shares. Each saves the old value
 * and restores it in finally, so other tests keep the configured behaviour.
 */
package com.siemens.hppc.wis.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The rules the servlet's jobs rest on. */
class RulesTest {

	@ParameterizedTest
	@CsvSource({ "/webchat/servlet, webchat", "x/app/servlet, app", "plain, plain",
			"/only, EmptyWebApplicationName", "'', EmptyWebApplicationName", ", EmptyWebApplicationName" })
	void webApplicationNameIsTheFirstPathToken(String servletName, String expected) {
		String configured = Constants.CHAT_SERVLET_NAME;
		String pure = Constants.PURE_SERVLET_NAME;
		try {
			Constants.CHAT_SERVLET_NAME = servletName;
			// The result is not returned but written into Constants.PURE_SERVLET_NAME, so that
			// field is both read and restored. For example, "x/app/servlet" gives "app".
			new RequestProcessor().getWebApplicationName();
			assertEquals(expected, Constants.PURE_SERVLET_NAME);
		} finally {
			Constants.CHAT_SERVLET_NAME = configured;
			Constants.PURE_SERVLET_NAME = pure;
		}
	}

	@ParameterizedTest
	@CsvSource({ "'<A> and <A>', '1 and 1'", "'<A><B>', '12'", "'no tags', 'no tags'", "'<C> stays', '<C> stays'",
			"'<B>', '2'" })
	void pageTagsAreReplacedByTheirValues(String page, String expected) {
		// Insertion order fixes the order in which tags are replaced; a tag with no entry, such as
		// <C>, is left as it is.
		Map<String, String> tags = new LinkedHashMap<>();
		tags.put("<A>", "1");
		tags.put("<B>", "2");
		assertEquals(expected, new Util().replaceByNames(page, tags));
	}

	@Test
	void messageIsWrittenAsFixedWidthText() {
		Message message = new Message("0040", Arrays.asList("12", "hé", ""));
		// After the fixed 13-character prefix come an 8-digit total length, an 8-digit request id,
		// a 4-digit function, a 4-digit value count, then each value preceded by its length. The
		// second value's length has 8 digits. Lengths count UTF-8 bytes, so "hé" is 3, and the
		// total is 13+8+8+4+4+4+2+8+3+4 = 58.
		String expected = "10.04.00.0009" + "00000058" + String.format("%08d", message.getRequestID()) + "0040" + "0003"
				+ "0002" + "12" + "00000003" + "hé" + "0000";
		assertEquals(expected, new String(message.objectToBytes(), StandardCharsets.UTF_8));
	}

	@Test
	void messageIsReadFromFixedWidthText() {
		// a 0051 reply: its second value has an eight-digit length
		String text = "10.04.00.0009" + "00000070" + "00000042" + "0051" + "0004" + "00040000" + "00000008" + "Ann: hé"
				+ "0000" + "00013";
		Message message = new Message();
		// The values read are "0000" (length 4), "Ann: hé" (8-digit length 8, since é takes two
		// bytes), "" (length 0) and "3" (length 1). The whole text is 70 bytes, which matches its
		// header.
		message.bytesToObject(text.getBytes(StandardCharsets.UTF_8));
		assertEquals(text.getBytes(StandardCharsets.UTF_8).length, message.getMessagelength());
		assertEquals(42, message.getRequestID());
		assertEquals("0051", message.getFunctionNumber());
		assertEquals("0000", message.getValue(1));
		assertEquals("Ann: hé", message.getValue(2));
		assertEquals("", message.getValue(3));
		assertEquals("3", message.getValue(4));
	}

	/** The client without pool closes its socket when the answer does not come in time. */
	@Test
	void plainClientClosesItsSocketWhenTheAnswerTimesOut() throws Exception {
		int timeout = Constants.SOCKET_TIME_OUT;
		try (ServerSocket silent = new ServerSocket(0)) {
			Constants.SOCKET_TIME_OUT = 300;
			Client client = new Client(InetAddress.getLoopbackAddress(), silent.getLocalPort(), false);
			// The server socket never accepts before the client sends, so the client's read waits
			// the 300 ms and times out.
			assertThrows(SocketTimeoutException.class, () -> client.socketIO_PLAIN(new Message("0050", List.of("1", "0", ""))));
			try (Socket accepted = silent.accept()) {
				accepted.setSoTimeout(2000);
				// readAllBytes only returns at end of stream. If the client had left its socket
				// open, the 2-second timeout would throw and fail the test.
				accepted.getInputStream().readAllBytes(); // ends once the client has closed
			}
		} finally {
			Constants.SOCKET_TIME_OUT = timeout;
		}
	}

	/** A page asked for by a URL that cannot be opened is null, like any failure of Util. */
	@Test
	void pageFromAnUnopenableUrlIsNull() {
		String protocol = Constants.WEB_SERVER_PROTOCOL;
		try {
			// An unknown URL scheme makes opening the page fail, and getLocalFile then returns
			// null.
			Constants.WEB_SERVER_PROTOCOL = "nosuchprotocol://";
			assertNull(new Util().getLocalFile("/html/", "en", "en", "chat.html", true));
		} finally {
			Constants.WEB_SERVER_PROTOCOL = protocol;
		}
	}

	@ParameterizedTest
	@CsvSource({ "10.04.00.0009000000450000000100210002000400000009000", "10.04.00.000900000045000000010021000x",
			"10.04.00.000900000045000000010021000200040000" })
	void malformedMessageHasNoValues(String text) {
		Message message = new Message();
		// The three texts are a value running past the end, a count field that is not digits, and
		// a declared second value that is missing. Each must leave no parameter list rather than a
		// partial one.
		message.bytesToObject(text.getBytes(StandardCharsets.UTF_8));
		assertNull(message.getParameterList());
	}

	@ParameterizedTest
	@CsvSource({ "104, 105, -3", "105, 105, 1", "107, 105, 1" })
	void diagnosisBelowTheThresholdIsNotKept(int level, int threshold, int result) {
		int configured = DiagsList.DIAG_LEVEL_THRESHOLD;
		try {
			DiagsList.DIAG_LEVEL_THRESHOLD = threshold;
			// addEntry returns -3 below the threshold and 1 at or above it. The DiagsList
			// singleton is shared, so entries that are kept stay in it after the test.
			assertEquals(result, DiagsList.getSingleInstance().addEntry(new DiagEntry(level, "test", "RulesTest")));
		} finally {
			DiagsList.DIAG_LEVEL_THRESHOLD = configured;
		}
	}

	@ParameterizedTest
	@CsvSource({ "-1", "108" })
	void diagnosisLevelOutsideTheRangeIsRefused(int level) {
		// The constructor throws for -1 and 108, while the previous test builds entries at levels
		// 104, 105 and 107 without error.
		assertThrows(RuntimeException.class, () -> new DiagEntry(level, "test", "RulesTest"));
	}
}
