/*
 * Runs LegacyWebInteractionClient over a real SocketPool whose settings come from a Mockito mock
 * pointed at a ContactCenterServer started on localhost for each test. Each test gets a new
 * server, and the pool is limited to two sockets with a 3000 ms timeout. Afterwards the pool is
 * shut down and the server closed. The tests check that a released socket is taken again, that a
 * closed idle socket is replaced by a new connection, that new sockets can still be made while the
 * pool holds idle ones, and that request IDs stay distinct across threads.
 */
package com.norrilio.contactcenter.webinteractionsdk.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.norrilio.contactcenter.stubs.ContactCenterServer;
import com.norrilio.contactcenter.webinteractionsdk.client.model.Message;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;

import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The pool and the client with real plain sockets against the contact center stand-in.
 */
class SocketPoolTest {

	/**
	 * JUnit makes a new instance for each test method by default, so every test starts with an
	 * empty pool and client.
	 */
	ContactCenterServer server;
	WebInteractionConfigService config = mock(WebInteractionConfigService.class);
	SocketPool pool = new SocketPool();
	LegacyWebInteractionClient client = new LegacyWebInteractionClient();

	@BeforeEach
	void start() throws Exception {
		// The server is started first so the port it reports can be stubbed into the config.
		server = new ContactCenterServer(0, -1).start();
		when(config.getServerName()).thenReturn("localhost");
		when(config.getServerPort()).thenReturn(server.getPort());
		when(config.getSocketTimeout()).thenReturn(3000);
		when(config.getMaxSockets()).thenReturn(2);
		// The pool and client must be wired before any send, because both read these fields
		// directly.
		pool.config = config;
		client.socketPool = pool;
	}

	@AfterEach
	void stop() {
		// This runs even when a test fails, so no socket or server is carried into the next test.
		pool.shutdown();
		server.close();
	}

	Message keepAlive() {
		return new Message("1000", List.of("host", "servlet", "6021"));
	}

	/**
	 * Leaves a closed socket idle in the pool, so the next send picks up a dead connection.
	 */
	void breakIdleSocket() throws Exception {
		Socket idle = pool.getSocket();
		idle.close();
		pool.releaseSocket(idle);
	}

	@Test
	void aReleasedSocketIsReusedByTheNextRequest() throws Exception {
		assertEquals("0000", client.sendMessage(keepAlive()).getValue(1));
		Socket used = pool.getSocket();
		pool.releaseSocket(used);
		assertEquals("0000", client.sendMessage(keepAlive()).getValue(1));
		// The earlier send put its socket back, and the next send took it again, so the pool still
		// hands out that same instance.
		assertSame(used, pool.getSocket());
	}

	@Test
	void aBrokenSocketIsReplacedOnce() throws Exception {
		pool.createIdleSocket();
		breakIdleSocket();
		// The send still succeeds, so the client opened a replacement for the closed socket.
		assertEquals("0000", client.sendMessage(keepAlive()).getValue(1));

		breakIdleSocket();
		server.close();
		// With the server gone, the replacement cannot connect, and the IOException reaches the
		// caller.
		assertThrows(IOException.class, () -> client.sendMessage(keepAlive()));
	}

	@Test
	void aNewSocketIsMadeWhenThePoolIsFullOfIdleOnes() throws Exception {
		pool.createIdleSocket();
		pool.createIdleSocket();
		// Two idle sockets already reach the configured maximum of 2, yet a new one is still
		// created.
		assertNotNull(pool.getNewSocket());
	}

	@Test
	void messagesMadeAtTheSameTimeGetDistinctRequestIds() {
		Set<Integer> ids = ConcurrentHashMap.newKeySet();
		Runnable make = () -> {
			for (int i = 0; i < 50000; i++) {
				ids.add(keepAlive().getRequestID());
			}
		};
		CompletableFuture.allOf(CompletableFuture.runAsync(make), CompletableFuture.runAsync(make), CompletableFuture.runAsync(make)).join();
		// 3 tasks × 50000 messages gives 150000; any duplicate ID would make the set smaller.
		assertEquals(150000, ids.size());
	}
}
