package com.norrilio.contactcenter.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLServerSocket;

/**
 * Stand-in for the contact center server that 003 (client.SocketPool, LegacyWebInteractionClient)
 * and 005 (Client, SocketsPool, SocketsPoolSSL) talk to: it speaks their {@code Message} wire
 * format on a plain port and an SSL port, answers each request on the same connection with the
 * same request id (many requests per connection, many connections at once), and computes every
 * answer from the request and what it holds (see {@link ContactCenter}). It is not the real
 * server: no routing, no agents, and licensing of the real server is not modelled.
 */
public class ContactCenterServer implements AutoCloseable {

	private final int requestedPort;
	private final int requestedSslPort;
	private final ContactCenter center = new ContactCenter();
	private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
	private ServerSocket plain;
	private ServerSocket ssl;
	private volatile boolean closed;

	/**
	 * @param port plain port; 0 picks a free port, -1 opens no plain listener
	 * @param sslPort SSL port; 0 picks a free port, -1 opens no SSL listener
	 */
	public ContactCenterServer(int port, int sslPort) {
		this.requestedPort = port;
		this.requestedSslPort = sslPort;
	}

	/**
	 * Callback queues of a business unit for 0100, in the reply's format: each entry is 0x10, key,
	 * 0x0F, name, 0x0F, description, and the list ends with 0x10. A 0110 is accepted for any key
	 * configured here. A business unit without queues gets the not-available code.
	 */
	public ContactCenterServer withQueues(String businessUnit, String queueList) {
		center.addQueues(businessUnit, queueList);
		return this;
	}

	/** 0020 beyond this many open (not disconnected) sessions answers the sessions-over-limit code. */
	public ContactCenterServer withMaxSessions(int max) {
		center.setMaxSessions(max);
		return this;
	}

	/** Binds the listeners and serves in background threads. */
	public ContactCenterServer start() throws IOException {
		if (requestedPort >= 0) {
			plain = new ServerSocket(requestedPort);
			accept(plain, "plain");
		}
		if (requestedSslPort >= 0) {
			SSLServerSocket socket = (SSLServerSocket) KeyMaterial.serverContext().getServerSocketFactory()
					.createServerSocket(requestedSslPort);
			ssl = socket;
			accept(ssl, "ssl");
		}
		return this;
	}

	public int getPort() {
		return plain == null ? -1 : plain.getLocalPort();
	}

	public int getSslPort() {
		return ssl == null ? -1 : ssl.getLocalPort();
	}

	/**
	 * PKCS12 trust store (password "changeit") that trusts the SSL port, for
	 * -Djavax.net.ssl.trustStore. Made with the JDK's keytool under java.io.tmpdir if missing.
	 */
	public static Path trustStore() {
		return KeyMaterial.trustStore();
	}

	@Override
	public void close() {
		closed = true;
		for (ServerSocket listener : new ServerSocket[] { plain, ssl }) {
			if (listener != null) {
				try {
					listener.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}
		for (Socket connection : connections) {
			try {
				connection.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private void accept(ServerSocket listener, String name) {
		Thread thread = new Thread(() -> {
			while (!closed) {
				try {
					Socket connection = listener.accept();
					connections.add(connection);
					Thread worker = new Thread(() -> serve(connection), "contact-center-stub-" + name + "-connection");
					worker.setDaemon(true);
					worker.start();
				} catch (IOException e) {
					if (!closed) {
						System.err.println("contact center stand-in: accept failed on " + name + " port: " + e);
					}
				}
			}
		}, "contact-center-stub-" + name + "-" + listener.getLocalPort());
		thread.setDaemon(true);
		thread.start();
	}

	private void serve(Socket connection) {
		try (Socket socket = connection) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			WireMessage request;
			while ((request = WireMessage.read(in)) != null) {
				List<String> reply = center.answer(request);
				WireMessage.write(out, request.requestId, replyFunction(request.function), reply);
			}
		} catch (IOException e) {
			if (!closed) {
				System.err.println("contact center stand-in: connection ended: " + e.getMessage());
			}
		} finally {
			connections.remove(connection);
		}
	}

	/** The request's function number plus one, four digits: 0020 is answered by 0021, 9050 by 9051. */
	private static String replyFunction(String function) {
		try {
			return String.format("%04d", Integer.parseInt(function) + 1);
		} catch (NumberFormatException e) {
			return function;
		}
	}
}
