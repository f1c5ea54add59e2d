package com.norrilio.contactcenter.stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the contact center server's VoiceXML requests 0120-0300 as 005's VXMLManager sends
 * them. It keeps per call id what it was told (caller data, contact data, display info, business
 * unit, the queue the call waits in, the transit number it handed out) and the callbacks it
 * created, and computes each reply from them. Queue figures are counted from the calls it holds;
 * there are no agents.
 */
final class VoiceXmlCalls {

	private static final int FIRST_TRANSIT_NUMBER = 1000;

	private static final class Call {
		final String uniqueId;
		final String ani;
		final String dnis;
		final Map<String, String> contactData = new HashMap<>();
		String displayInfo = "";
		String businessUnit = "";
		String queueName = "";
		String initialPriority = "";
		String description = "";
		String agentId = "";
		String agentWaitTime = "";
		long enqueuedAt;
		Integer transitNumber;

		Call(String uniqueId, String ani, String dnis) {
			this.uniqueId = uniqueId;
			this.ani = ani;
			this.dnis = dnis;
		}
	}

	private final Map<String, Call> calls = new LinkedHashMap<>();
	private long lastCallId = 0;
	/** Call ids per queue name, in the order they were enqueued. */
	private final Map<String, List<String>> queues = new HashMap<>();
	/** Seconds waited by the calls that left each queue through a dequeue. */
	private final Map<String, List<Long>> servedWaits = new HashMap<>();
	private final Map<String, Integer> enqueuedTotals = new HashMap<>();
	private final TreeSet<Integer> freeTransitNumbers = new TreeSet<>();
	private int nextTransitNumber = FIRST_TRANSIT_NUMBER;
	private final Map<String, List<String>> callbacks = new LinkedHashMap<>();
	private long lastCallbackId = 0;

	static boolean handles(String function) {
		return function.matches("0(1[2-9]|2[0-9]|30)0");
	}

	List<String> answer(WireMessage request, ContactCenter center) {
		switch (request.function) {
		case "0120":
			return initialize(request);
		case "0200":
			return queueStatistics(request);
		case "0220":
			return callbacks.remove(request.value(1)) == null ? ContactCenter.reply(ContactCenter.BAD_PARAMETER)
					: ContactCenter.reply(ContactCenter.OK);
		case "0240":
			return agentStatus(request);
		case "0280":
			return ContactCenter.reply(ContactCenter.OK, center.openSessionCount() + calls.size() > 0 ? "BUSY" : "IDLE",
					"RUNNING", Integer.toString(calls.size()));
		default:
			break;
		}
		String id = request.value(1);
		if (!id.matches("\\d+")) {
			return ContactCenter.reply(ContactCenter.BAD_PARAMETER);
		}
		Call call = calls.get(id);
		if (call == null) {
			return ContactCenter.reply(ContactCenter.BAD_SESSION);
		}
		switch (request.function) {
		case "0130":
			return enqueue(id, call, request);
		case "0140":
			// no routing here: the internal ANI and DNIS are the ones the call came in with
			return ContactCenter.reply(ContactCenter.OK, call.ani, call.dnis, call.uniqueId,
					Long.toString(calls.values().stream().filter(c -> c.ani.equals(call.ani)).count()), call.ani,
					call.dnis);
		case "0150":
			return ContactCenter.reply(ContactCenter.OK, call.queueName, call.agentId, call.agentWaitTime,
					call.description, call.initialPriority, estimatedWait(call.queueName, position(id, call)),
					Integer.toString(queue(call.queueName).size()));
		case "0160":
			if (request.value(2).isEmpty()) {
				return ContactCenter.reply(ContactCenter.BAD_PARAMETER);
			}
			call.contactData.put(request.value(2), request.value(3));
			return ContactCenter.reply(ContactCenter.OK);
		case "0170":
			leaveQueue(id, call);
			releaseTransitNumber(call);
			calls.remove(id);
			return ContactCenter.reply(ContactCenter.OK);
		case "0180":
			if (call.transitNumber == null) {
				call.transitNumber = freeTransitNumbers.isEmpty() ? nextTransitNumber++ : freeTransitNumbers.pollFirst();
			}
			return ContactCenter.reply(ContactCenter.OK, Integer.toString(call.transitNumber));
		case "0190":
			return releaseTransitNumber(call) ? ContactCenter.reply(ContactCenter.OK)
					: ContactCenter.reply(ContactCenter.BAD_PARAMETER);
		case "0210":
			return createCallback(request);
		case "0230":
			call.displayInfo = request.value(2);
			return ContactCenter.reply(ContactCenter.OK);
		case "0250":
			if (call.enqueuedAt == 0) {
				return ContactCenter.reply(ContactCenter.BAD_PARAMETER);
			}
			servedWaits.computeIfAbsent(call.queueName, k -> new ArrayList<>()).add(waited(call));
			leaveQueue(id, call);
			return ContactCenter.reply(ContactCenter.OK);
		case "0260":
			String value = call.contactData.get(request.value(2));
			return value == null ? ContactCenter.reply(ContactCenter.BAD_PARAMETER)
					: ContactCenter.reply(ContactCenter.OK, value);
		case "0270":
			return ContactCenter.reply(ContactCenter.OK, Integer.toString(position(id, call)));
		case "0290":
			call.businessUnit = request.value(2);
			return ContactCenter.reply(ContactCenter.OK);
		case "0300":
			return ContactCenter.reply(ContactCenter.OK, call.businessUnit);
		default:
			return ContactCenter.reply(ContactCenter.BAD_COMMAND);
		}
	}

	// 0120: unique id, ANI, DNIS. Replies the new call id.
	private List<String> initialize(WireMessage request) {
		String id = Long.toString(++lastCallId);
		calls.put(id, new Call(request.value(1), request.value(2), request.value(3)));
		return ContactCenter.reply(ContactCenter.OK, id);
	}

	// 0130: call id, IVR hold, queue name, initial priority, description, agent id, agent wait time.
	// Replies the estimated wait (seconds) and the calls in that queue.
	private List<String> enqueue(String id, Call call, WireMessage request) {
		String queueName = request.value(3);
		if (queueName.isEmpty()) {
			return ContactCenter.reply(ContactCenter.BAD_PARAMETER);
		}
		leaveQueue(id, call);
		call.queueName = queueName;
		call.initialPriority = request.value(4);
		call.description = request.value(5);
		call.agentId = request.value(6);
		call.agentWaitTime = request.value(7);
		call.enqueuedAt = System.currentTimeMillis();
		queue(queueName).add(id);
		enqueuedTotals.merge(queueName, 1, Integer::sum);
		return ContactCenter.reply(ContactCenter.OK, estimatedWait(queueName, position(id, call)),
				Integer.toString(queue(queueName).size()));
	}

	// 0200: queue name, business unit. Replies calls in queue, estimated wait, average wait, oldest
	// call's wait (seconds) and the service level (percent of the queue's calls dequeued so far).
	private List<String> queueStatistics(WireMessage request) {
		String queueName = request.value(1);
		if (queueName.isEmpty()) {
			return ContactCenter.reply(ContactCenter.BAD_PARAMETER);
		}
		List<String> waiting = queue(queueName);
		long total = 0;
		long oldest = 0;
		for (String id : waiting) {
			long waited = waited(calls.get(id));
			total += waited;
			oldest = Math.max(oldest, waited);
		}
		int enqueued = enqueuedTotals.getOrDefault(queueName, 0);
		int served = servedWaits.getOrDefault(queueName, List.of()).size();
		return ContactCenter.reply(ContactCenter.OK, Integer.toString(waiting.size()),
				estimatedWait(queueName, waiting.size() + 1), Long.toString(waiting.isEmpty() ? 0 : total / waiting.size()),
				Long.toString(oldest), Integer.toString(enqueued == 0 ? 100 : served * 100 / enqueued));
	}

	// 0210: call id, queue name, description, time zone offset, contact name, schedules 1-3. Replies the callback id.
	private List<String> createCallback(WireMessage request) {
		if (request.value(2).isEmpty()) {
			return ContactCenter.reply(ContactCenter.BAD_PARAMETER);
		}
		String id = Long.toString(++lastCallbackId);
		callbacks.put(id, new ArrayList<>(request.params));
		return ContactCenter.reply(ContactCenter.OK, id);
	}

	// 0240: agent id, device. Replies agent id, device and BUSY while a queued call waits for that agent.
	private List<String> agentStatus(WireMessage request) {
		String agentId = request.value(1);
		if (agentId.isEmpty()) {
			return ContactCenter.reply(ContactCenter.BAD_PARAMETER);
		}
		boolean awaited = false;
		for (Call call : calls.values()) {
			awaited |= call.enqueuedAt != 0 && agentId.equals(call.agentId);
		}
		return ContactCenter.reply(ContactCenter.OK, agentId, request.value(2), awaited ? "BUSY" : "AVAILABLE");
	}

	private List<String> queue(String queueName) {
		return queues.computeIfAbsent(queueName, k -> new ArrayList<>());
	}

	/** 1-based place in its queue, 0 when the call is not queued. */
	private int position(String id, Call call) {
		return call.enqueuedAt == 0 ? 0 : queue(call.queueName).indexOf(id) + 1;
	}

	/** Calls ahead times the average wait of the calls this queue has served so far. */
	private String estimatedWait(String queueName, int position) {
		List<Long> waits = servedWaits.getOrDefault(queueName, List.of());
		long average = 0;
		for (long wait : waits) {
			average += wait;
		}
		average = waits.isEmpty() ? 0 : average / waits.size();
		return Long.toString(Math.max(position - 1, 0) * average);
	}

	private static long waited(Call call) {
		return (System.currentTimeMillis() - call.enqueuedAt) / 1000;
	}

	private void leaveQueue(String id, Call call) {
		if (call.enqueuedAt != 0) {
			queue(call.queueName).remove(id);
			call.enqueuedAt = 0;
		}
	}

	private boolean releaseTransitNumber(Call call) {
		if (call.transitNumber == null) {
			return false;
		}
		freeTransitNumbers.add(call.transitNumber);
		call.transitNumber = null;
		return true;
	}
}
