package com.norrilio.contactcenter.stubs;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in side of the contact center server's socket protocol: reads the frames that the
 * {@code Message} classes of 003 (client.model.Message) and 005 (servlet Message) write, and writes
 * replies they read. A frame is text: version (13), total length (8), request id (8), function
 * number (4), parameter count (4), then per parameter a length field (4 digits, 8 for the
 * extra-long pairs below) and the UTF-8 value.
 */
final class WireMessage {

	static final String VERSION = "10.04.00.0009";
	private static final int LEN_VERSION = 13;
	private static final int LEN_MESSAGE = 8;
	private static final int LEN_REQUEST_ID = 8;
	private static final int LEN_FUNCTION = 4;
	private static final int LEN_COUNT = 4;
	private static final int LEN_HEADER = LEN_VERSION + LEN_MESSAGE + LEN_REQUEST_ID + LEN_FUNCTION + LEN_COUNT;

	final int requestId;
	final String function;
	final List<String> params;

	WireMessage(int requestId, String function, List<String> params) {
		this.requestId = requestId;
		this.function = function;
		this.params = params;
	}

	/**
	 * Digits of a parameter's length field (index 0-based): 8 for the pairs the callers' readers and
	 * writers give an extra-long field, else 4.
	 */
	static int lengthWidth(String function, int index) {
		return (index == 1 && (function.equals("0040") || function.equals("0051") || function.equals("9051")
				|| function.equals("0101"))) || (index == 4 && function.equals("0071")) ? 8 : 4;
	}

	/** 1-based like the callers' getValue; "" when absent. */
	String value(int position) {
		if (position < 1 || position > params.size()) {
			return "";
		}
		return params.get(position - 1);
	}

	/** Reads one frame; null when the peer closed the connection between frames. */
	static WireMessage read(InputStream in) throws IOException {
		byte[] header = new byte[LEN_HEADER];
		int got = readFully(in, header, 0, header.length);
		if (got == 0) {
			return null;
		}
		if (got < header.length) {
			throw new EOFException("connection closed inside a header");
		}
		String head = new String(header, StandardCharsets.UTF_8);
		int length = number(head.substring(LEN_VERSION, LEN_VERSION + LEN_MESSAGE));
		int requestId = number(head.substring(LEN_VERSION + LEN_MESSAGE, LEN_VERSION + LEN_MESSAGE + LEN_REQUEST_ID));
		String function = head.substring(LEN_VERSION + LEN_MESSAGE + LEN_REQUEST_ID, LEN_HEADER - LEN_COUNT);
		int count = number(head.substring(LEN_HEADER - LEN_COUNT));
		if (length < LEN_HEADER) {
			throw new IOException("invalid message length " + length);
		}
		byte[] body = new byte[length - LEN_HEADER];
		if (readFully(in, body, 0, body.length) < body.length) {
			throw new EOFException("connection closed inside a message");
		}
		List<String> params = new ArrayList<>();
		int pos = 0;
		for (int i = 0; i < count; i++) {
			int width = lengthWidth(function, i);
			if (pos + width > body.length) {
				throw new IOException("parameter " + (i + 1) + " runs past the message length");
			}
			int valueLength = number(new String(body, pos, width, StandardCharsets.UTF_8));
			pos += width;
			if (valueLength > body.length - pos) {
				throw new IOException("parameter " + (i + 1) + " runs past the message length");
			}
			params.add(new String(body, pos, valueLength, StandardCharsets.UTF_8));
			pos += valueLength;
		}
		return new WireMessage(requestId, function, params);
	}

	/** Writes a reply frame with the given request id and function number. */
	static void write(OutputStream out, int requestId, String function, List<String> params) throws IOException {
		List<byte[]> values = new ArrayList<>();
		int length = LEN_HEADER;
		for (int i = 0; i < params.size(); i++) {
			String param = params.get(i) == null ? "" : params.get(i);
			byte[] value = param.getBytes(StandardCharsets.UTF_8);
			values.add(value);
			length += lengthWidth(function, i) + value.length;
		}
		StringBuilder head = new StringBuilder(VERSION);
		head.append(digits(length, LEN_MESSAGE)).append(digits(requestId, LEN_REQUEST_ID)).append(function)
				.append(digits(params.size(), LEN_COUNT));
		byte[] frame = new byte[length];
		byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
		System.arraycopy(headBytes, 0, frame, 0, headBytes.length);
		int pos = headBytes.length;
		for (int i = 0; i < values.size(); i++) {
			byte[] field = digits(values.get(i).length, lengthWidth(function, i)).getBytes(StandardCharsets.UTF_8);
			System.arraycopy(field, 0, frame, pos, field.length);
			pos += field.length;
			System.arraycopy(values.get(i), 0, frame, pos, values.get(i).length);
			pos += values.get(i).length;
		}
		out.write(frame);
		out.flush();
	}

	private static String digits(int value, int width) {
		String text = Integer.toString(value);
		if (text.length() > width) {
			throw new IllegalArgumentException(value + " does not fit " + width + " digits");
		}
		return "0".repeat(width - text.length()) + text;
	}

	private static int number(String text) throws IOException {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new IOException("not a number: " + text);
		}
	}

	private static int readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException {
		int done = 0;
		while (done < length) {
			int n = in.read(buffer, offset + done, length - done);
			if (n < 0) {
				break;
			}
			done += n;
		}
		return done;
	}
}
