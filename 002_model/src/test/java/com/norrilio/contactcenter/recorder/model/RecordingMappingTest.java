/*
 * Checks how Recording maps to JSON through Gson and to XML through JAXB, and checks the CSV line
 * that AuditInfo writes. One fixed recording built by recording() serves both mapping tests, which
 * compare lower-case wire names and the values read back.
 */
package com.norrilio.contactcenter.recorder.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

class RecordingMappingTest {

	/**
	 * totalCount is set to 3 so that Gson can be seen to keep it while the JAXB output leaves it
	 * out.
	 */
	private static Recording recording() {
		Recording recording = new Recording();
		recording.setId(7L);
		recording.setFilename("call-7.wav");
		recording.setStartDateTime(new Date(1_000_000L));
		recording.setAgentId("agent-1");
		recording.setQueueName("Sales");
		recording.setErasedStatus(true);
		recording.setTotalCount(3);
		return recording;
	}

	@Test
	void recordingGoesThroughItsGsonNames() {
		Gson gson = new Gson();
		JsonObject json = gson.toJsonTree(recording()).getAsJsonObject();
		assertEquals("agent-1", json.get("agentid").getAsString());
		assertEquals("Sales", json.get("queuename").getAsString());
		assertTrue(json.get("erasedstatus").getAsBoolean());
		assertEquals(3, json.get("totalcount").getAsInt());

		Recording back = gson.fromJson(json, Recording.class);
		assertEquals("agent-1", back.getAgentId());
		assertEquals(new Date(1_000_000L), back.getStartDateTime());
		assertEquals(7L, back.getId());
	}

	@Test
	void recordingGoesThroughJaxbAndLeavesTheTotalCountOut() throws Exception {
		JAXBContext context = JAXBContext.newInstance(Recording.class);
		StringWriter xml = new StringWriter();
		// Wrapping the recording in a JAXBElement gives the marshaller the root element name
		// recording.
		context.createMarshaller().marshal(
				new JAXBElement<>(new QName("recording"), Recording.class, recording()), xml);
		assertTrue(xml.toString().contains("<agentid>agent-1</agentid>"), xml.toString());
		assertTrue(xml.toString().contains("<queuename>Sales</queuename>"), xml.toString());
		// Each assertion passes the XML as its message, so a failure prints the whole document.
		assertFalse(xml.toString().contains("totalcount"), xml.toString());

		Recording back = context.createUnmarshaller()
				.unmarshal(new StreamSource(new StringReader(xml.toString())), Recording.class).getValue();
		assertEquals("agent-1", back.getAgentId());
		assertEquals("Sales", back.getQueueName());
		assertTrue(back.isErasedStatus());
		// 1,000,000 ms is exactly 1,000 seconds, so the date compares equal even if its XML form
		// keeps only whole seconds.
		assertEquals(new Date(1_000_000L), back.getStartDateTime());
	}

	@Test
	void auditInfoWritesOneCsvLineWithTheIpBeforeTheAction() {
		Date date = new Date(0L);
		AuditInfo info = new AuditInfo("u1", "Ann", "Lee", "call-7.wav", date, AuditActionType.DELETE_RECORDING,
				"10.0.0.1", "client");
		// The expected line puts the IP address before the action name, although the constructor
		// takes the action first; the date appears in its Date.toString form.
		assertEquals("u1,Ann,Lee,call-7.wav," + date + ",10.0.0.1,DELETE_RECORDING,client", info.toCsvString());
	}
}
