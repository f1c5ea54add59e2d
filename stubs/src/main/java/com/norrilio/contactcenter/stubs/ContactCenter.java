package com.norrilio.contactcenter.stubs;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the contact center server's handling of the chat, callback, keep-alive and
 * diagnosis requests of 003 (WebInteractionServiceImpl, KeepAliveTask) and 005 (ChatManager,
 * WebCallbackManager, DiagsThread). It holds the chat sessions it opened, their contents and
 * flags, the callback queues it was configured with, the callbacks and diagnosis records it took,
 * and computes every reply from the request and that state. No routing, no agents; licensing of
 * the real server is not modelled.
 */
final class ContactCenter {

	// return codes, as the callers check them (003's ReturnCodeEnum, 005's ChatManager)
	static final String OK = "0000";
	static final String BAD_SESSION = "0004";
	static final String BAD_PARAMETER = "0005";
	static final String BAD_COMMAND = "0007";
	static final String CALLBACK_NOT_AVAILABLE = "0010";
	static final String CALLBACK_REJECTED = "0011";
	static final String SESSIONS_OVER_LIMIT = "0015";
	static final String WRONG_STATE = "0016";
	static final String INVALID_CALL_TYPE_KEY = "0018";
	static final String INVALID_PHONE_NUMBER = "0019";
	static final String SCHEDULES_EXPIRED = "0020";
	static final String INVALID_PARAMETERS = "1011";
	static final String DISCONNECTED = "2001";

	private static final char QUEUE_SEPARATOR = (char) 0x10;
	private static final char FIELD_SEPARATOR = (char) 0x0f;
	private static final DateTimeFormatter SCHEDULE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");

	private final Map<String, String> queuesByBusinessUnit = new LinkedHashMap<>();
	private volatile int maxSessions = Integer.MAX_VALUE;

	private final Map<String, Session> sessions = new LinkedHashMap<>();
	private long lastSessionId = 0;
	private final List<List<String>> callbacks = new ArrayList<>();
	private final List<String> diagnosisRecords = new ArrayList<>();
	private final Map<String, String> keepAlivePorts = new LinkedHashMap<>();
	private final VoiceXmlCalls voiceXml = new VoiceXmlCalls();

	private static final class Entry {
		final String from;
		final String content;
		final String messageType;

		Entry(String from, String content, String messageType) {
			this.from = from;
			this.content = content;
			this.messageType = messageType;
		}
	}

	/** A request refused with its return code before it changed anything. */
	private static final class Refused extends Exception {
		final String code;

		Refused(String code) {
			super(code, null, false, false);
			this.code = code;
		}
	}

	private static final class Session {
		final String id;
		final String customerName;
		final String caption;
		final List<Entry> contents = new ArrayList<>();
		boolean connected = true;
		boolean typing;
		String callMeNumber = "";

		Session(String id, String customerName, String caption) {
			this.id = id;
			this.customerName = customerName;
			this.caption = caption;
		}
	}

	synchronized void addQueues(String businessUnit, String queueList) {
		queuesByBusinessUnit.put(businessUnit, queueList);
	}

	void setMaxSessions(int max) {
		maxSessions = max;
	}

	/** Answers one request: the reply's parameters, value 1 being the return code. */
	synchronized List<String> answer(WireMessage request) {
		try {
			return answerOrRefuse(request);
		} catch (Refused e) {
			return reply(e.code);
		}
	}

	private List<String> answerOrRefuse(WireMessage request) throws Refused {
		switch (request.function) {
		case "0020":
			return openSession(request);
		case "0040":
			return addContent(request);
		case "0050":
		case "9050":
			return queryContent(request);
		case "0070":
			return disconnect(request);
		case "0080":
			return callMe(request);
		case "0090":
			return storeDiagnosis(request);
		case "0100":
			return queues(request);
		case "0110":
			return requestCallback(request);
		case "0310":
			return notifyTyping(request);
		case "1000":
			return keepAlive(request);
		default:
			if (VoiceXmlCalls.handles(request.function)) {
				return voiceXml.answer(request, this);
			}
			return reply(BAD_COMMAND);
		}
	}

	synchronized int openSessionCount() {
		int open = 0;
		for (Session session : sessions.values()) {
			if (session.connected) {
				open++;
			}
		}
		return open;
	}

	static List<String> reply(String... values) {
		return new ArrayList<>(Arrays.asList(values));
	}

	// 0020: priority, customer name, caption, destination, language, source, contact data, business unit
	private List<String> openSession(WireMessage request) {
		String priority = request.value(1);
		String customerName = request.value(2);
		if (request.params.size() < 8 || customerName.trim().isEmpty()
				|| (!priority.isEmpty() && !priority.matches("-?\\d+"))) {
			return reply(INVALID_PARAMETERS);
		}
		int open = openSessionCount();
		if (open >= maxSessions) {
			return reply(SESSIONS_OVER_LIMIT);
		}
		Session session = new Session(Long.toString(++lastSessionId), customerName, request.value(3));
		if (!session.caption.isEmpty()) {
			session.contents.add(new Entry(customerName, session.caption, "CUSTOMER_MESSAGE"));
		}
		sessions.put(session.id, session);
		// session id, position in queue, waiting time, customer name, caption
		return reply(OK, session.id, Integer.toString(open + 1), "0", session.customerName, session.caption);
	}

	/** The session named by value 1; with connectedOnly, one that has ended is refused too. */
	private Session session(WireMessage request, boolean connectedOnly) throws Refused {
		String id = request.value(1);
		if (!id.matches("\\d+")) {
			throw new Refused(BAD_PARAMETER);
		}
		Session session = sessions.get(id);
		if (session == null) {
			throw new Refused(BAD_SESSION);
		}
		if (connectedOnly && !session.connected) {
			throw new Refused(WRONG_STATE);
		}
		return session;
	}

	// 0040: session id, content
	private List<String> addContent(WireMessage request) throws Refused {
		Session session = session(request, true);
		session.contents.add(new Entry(session.customerName, request.value(2), "CUSTOMER_MESSAGE"));
		return reply(OK);
	}

	// 0050 (005) and 9050 (003): session id, index key. Contents are numbered from 1; the reply holds
	// those numbered indexKey and up, the push URL, the call-me agent key, the next index key and who
	// is typing.
	private List<String> queryContent(WireMessage request) throws Refused {
		Session session = session(request, false);
		int indexKey;
		try {
			indexKey = Integer.parseInt(request.value(2).trim());
		} catch (NumberFormatException e) {
			return reply(BAD_PARAMETER);
		}
		List<Entry> entries = session.contents.subList(Math.min(Math.max(indexKey, 1) - 1, session.contents.size()),
				session.contents.size());
		String content = request.function.equals("9050") ? contentMap(entries) : chatText(entries);
		String whoIsTyping = session.typing && session.connected ? session.customerName : "";
		return reply(session.connected ? OK : DISCONNECTED, content, "", "0",
				Integer.toString(session.contents.size() + 1), whoIsTyping);
	}

	/** 003's form: {"content":[{...Content fields...}]}, "" when there is nothing to return. */
	private static String contentMap(List<Entry> entries) {
		if (entries.isEmpty()) {
			return "";
		}
		List<Object> list = new ArrayList<>();
		for (Entry entry : entries) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("agentFirstName", "");
			item.put("agentLastName", "");
			item.put("content", entry.content);
			item.put("formattedContent", entry.content.isEmpty() ? entry.from : entry.from + ": " + entry.content);
			item.put("from", entry.from);
			item.put("messageType", entry.messageType);
			item.put("pushedUrl", "");
			list.add(item);
		}
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("content", list);
		return Json.write(map);
	}

	/** 005's form: the chat lines as page text, "from: content<br>" each. */
	private static String chatText(List<Entry> entries) {
		StringBuilder text = new StringBuilder();
		for (Entry entry : entries) {
			text.append(entry.from).append(": ").append(entry.content).append("<br>");
		}
		return text.toString();
	}

	// 0070: session id. Replies session id, customer name, caption and the chat summary.
	private List<String> disconnect(WireMessage request) throws Refused {
		Session session = session(request, true);
		session.connected = false;
		session.typing = false;
		session.contents.add(new Entry(session.customerName, "", "CUSTOMER_DISCONNECT"));
		StringBuilder summary = new StringBuilder();
		for (Entry entry : session.contents) {
			if (entry.messageType.equals("CUSTOMER_MESSAGE")) {
				summary.append(entry.from).append(": ").append(entry.content).append("<br>");
			}
		}
		if (!session.callMeNumber.isEmpty()) {
			summary.append("Call me: ").append(session.callMeNumber).append("<br>");
		}
		return reply(OK, session.id, session.customerName, session.caption, summary.toString());
	}

	// 0080: session id, agent key, phone number. Keeps the number; replies customer name and number.
	private List<String> callMe(WireMessage request) throws Refused {
		Session session = session(request, true);
		session.callMeNumber = request.value(3);
		return reply(OK, session.customerName, session.callMeNumber);
	}

	// 0310: session id, typing flag ("true"/"false"; "yes"/"1" also count as typing)
	private List<String> notifyTyping(WireMessage request) throws Refused {
		Session session = session(request, true);
		String flag = request.value(2).trim();
		session.typing = flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("yes") || flag.equals("1");
		return reply(OK);
	}

	// 1000: computer name, servlet name, the port the client uses
	private List<String> keepAlive(WireMessage request) {
		if (!request.value(3).matches("\\d{1,5}")) {
			return reply(BAD_PARAMETER);
		}
		keepAlivePorts.put(request.value(1) + "/" + request.value(2), request.value(3));
		return reply(OK);
	}

	// 0090: pairs of level name and text (DiagsList.getAllEntries)
	private List<String> storeDiagnosis(WireMessage request) {
		if (request.params.size() < 2) {
			return reply(BAD_PARAMETER);
		}
		for (int i = 1; i + 1 <= request.params.size(); i += 2) {
			diagnosisRecords.add(request.value(i) + " " + request.value(i + 1));
		}
		return reply(OK);
	}

	// 0100: site key, business unit. Replies the unit's queue list (0x10 key 0x0F name 0x0F description ... 0x10).
	private List<String> queues(WireMessage request) {
		String queueList = queuesByBusinessUnit.get(request.value(2));
		if (queueList == null || queueKeys(queueList).isEmpty()) {
			return reply(CALLBACK_NOT_AVAILABLE, "");
		}
		return reply(OK, queueList);
	}

	// 0110: site key, contact name, phone number, comment, priority, queue key, schedule, time zone
	// offset, contact data. Value 2 of the reply is the callback server's code, value 3 the callback id.
	private List<String> requestCallback(WireMessage request) {
		List<String> keys = new ArrayList<>();
		for (String queueList : queuesByBusinessUnit.values()) {
			keys.addAll(queueKeys(queueList));
		}
		if (keys.isEmpty()) {
			return reply(CALLBACK_NOT_AVAILABLE, "");
		}
		if (!keys.contains(request.value(6).trim())) {
			return reply(CALLBACK_REJECTED, INVALID_CALL_TYPE_KEY);
		}
		if (!isPhoneNumber(request.value(3))) {
			return reply(CALLBACK_REJECTED, INVALID_PHONE_NUMBER);
		}
		if (schedulesExpired(request.value(7))) {
			return reply(CALLBACK_REJECTED, SCHEDULES_EXPIRED);
		}
		callbacks.add(new ArrayList<>(request.params));
		return reply(OK, OK, Integer.toString(callbacks.size()));
	}

	/** Keys of a queue list in the 0100 format; entries without 0x0F or with an empty key are skipped. */
	static List<String> queueKeys(String queueList) {
		List<String> keys = new ArrayList<>();
		int start = queueList.indexOf(QUEUE_SEPARATOR);
		while (start >= 0) {
			int end = queueList.indexOf(QUEUE_SEPARATOR, start + 1);
			if (end < 0) {
				break;
			}
			String entry = queueList.substring(start + 1, end);
			int field = entry.indexOf(FIELD_SEPARATOR);
			if (field > 0) {
				keys.add(entry.substring(0, field));
			}
			start = end;
		}
		return keys;
	}

	/** Digits with optional '+', spaces, '-', '(' and ')', 3 to 20 digits in all. */
	private static boolean isPhoneNumber(String phone) {
		if (!phone.matches("\\+?[0-9 ()\\-]+")) {
			return false;
		}
		int digits = phone.replaceAll("[^0-9]", "").length();
		return digits >= 3 && digits <= 20;
	}

	/**
	 * True when the schedule is in 003's form ("start/end" windows in UTC, yyyy-MM-ddTHH:mm, joined by
	 * ';') and every window has ended. A schedule in another form is not judged.
	 */
	private static boolean schedulesExpired(String schedule) {
		if (schedule.trim().isEmpty()) {
			return false;
		}
		LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
		try {
			for (String window : schedule.split(";")) {
				String[] times = window.split("/");
				if (times.length != 2) {
					return false;
				}
				LocalDateTime.parse(times[0].trim(), SCHEDULE_FORMAT);
				if (!LocalDateTime.parse(times[1].trim(), SCHEDULE_FORMAT).isBefore(now)) {
					return false;
				}
			}
		} catch (DateTimeParseException e) {
			return false;
		}
		return true;
	}
}
