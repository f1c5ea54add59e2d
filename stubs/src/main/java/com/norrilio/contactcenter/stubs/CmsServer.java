/*
 * Every request goes to one handler, which reads and discards the body, handles the token path by
 * itself, answers 404 for other unknown paths, and checks the bearer token before choosing a reply
 * by path and method. The issued tokens and created accounts sit in concurrent maps that the
 * pool's daemon threads share, and start must run before getPort can answer.
 */
package com.norrilio.contactcenter.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the CMS (the media server behind WebRTC) as 003's CmsRestClientServiceImpl calls
 * it over HTTPS: {@code POST /webrtc/oauth/token} (basic client credentials, answers a bearer token
 * and {@code expires_in} in minutes), and with that token {@code POST /webrtc/accounts/sip-trunk/{phone}}
 * (creates an account, answers its id), {@code DELETE /webrtc/accounts/sip-trunk/{id}},
 * {@code GET /webrtc/turn-credentials} (003's TurnInformation: username, password, ttl, uris) and
 * {@code GET /webrtc/status} ("OK"). A missing, unknown or expired token gets 401. It keeps the
 * tokens it issued and the accounts it created; it is not the real CMS and relays no media.
 */
public class CmsServer implements AutoCloseable {

	private static final int TOKEN_MINUTES = 60;
	private static final int TURN_PORT = 3478;
	private static final String ACCOUNTS = "/webrtc/accounts/sip-trunk/";

	private final int requestedPort;
	private final String clientId;
	private final String clientSecret;
	/** token -> expiry (epoch millis) */
	private final Map<String, Long> tokens = new ConcurrentHashMap<>();
	/** account id -> phone number */
	private final Map<String, String> accounts = new ConcurrentHashMap<>();
	private final AtomicLong lastAccount = new AtomicLong();
	private HttpsServer server;
	private ExecutorService executor;

	public CmsServer(int port, String clientId, String clientSecret) {
		this.requestedPort = port;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	public CmsServer start() throws IOException {
		server = HttpsServer.create(new InetSocketAddress(requestedPort), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(KeyMaterial.serverContext()));
		executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "cms-stub");
			thread.setDaemon(true);
			return thread;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	@Override
	public void close() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (InputStream body = exchange.getRequestBody()) {
			body.readAllBytes();
		}
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/webrtc/oauth/token")) {
				if (!method.equals("POST")) {
					send(exchange, 405, "text/plain", "");
				} else {
					token(exchange);
				}
				return;
			}
			if (!path.equals("/webrtc/status") && !path.equals("/webrtc/turn-credentials") && !path.startsWith(ACCOUNTS)) {
				send(exchange, 404, "text/plain", "");
				return;
			}
			Long expiry = tokens.get(bearer(exchange));
			if (expiry == null || expiry < System.currentTimeMillis()) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Bearer");
				send(exchange, 401, "application/json", Json.write(Map.of("error", "invalid_token")));
				return;
			}
			if (path.equals("/webrtc/status") && method.equals("GET")) {
				send(exchange, 200, "text/plain", "OK");
			} else if (path.equals("/webrtc/turn-credentials") && method.equals("GET")) {
				turnCredentials(exchange, expiry);
			} else if (path.startsWith(ACCOUNTS) && method.equals("POST")) {
				String phone = path.substring(ACCOUNTS.length());
				if (!phone.matches("\\d+")) {
					send(exchange, 400, "text/plain", "phone number must be digits");
					return;
				}
				String id = "sip-" + lastAccount.incrementAndGet() + "-" + phone;
				accounts.put(id, phone);
				send(exchange, 200, "text/plain", id);
			} else if (path.startsWith(ACCOUNTS) && method.equals("DELETE")) {
				send(exchange, accounts.remove(path.substring(ACCOUNTS.length())) == null ? 404 : 204, "text/plain", "");
			} else {
				send(exchange, 405, "text/plain", "");
			}
		} catch (GeneralSecurityException e) {
			send(exchange, 500, "text/plain", e.getMessage());
		}
	}

	private void token(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		if (query == null || !List.of(query.split("&")).contains("grant_type=client_credentials")) {
			send(exchange, 400, "application/json", Json.write(Map.of("error", "unsupported_grant_type")));
			return;
		}
		String expected = Base64.getEncoder()
				.encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization == null || !authorization.equals("Basic " + expected)) {
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic");
			send(exchange, 401, "application/json", Json.write(Map.of("error", "invalid_client")));
			return;
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, System.currentTimeMillis() + TOKEN_MINUTES * 60_000L);
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("access_token", token);
		reply.put("expires_in", TOKEN_MINUTES);
		send(exchange, 200, "application/json", Json.write(reply));
	}

	/**
	 * TURN REST style credentials valid as long as the caller's token: user name
	 * "expiry-seconds:client id", password the Base64 HMAC-SHA1 of it keyed with the client secret.
	 */
	private void turnCredentials(HttpExchange exchange, long tokenExpiry) throws IOException, GeneralSecurityException {
		long expirySeconds = tokenExpiry / 1000;
		String username = expirySeconds + ":" + clientId;
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(clientSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		String password = Base64.getEncoder().encodeToString(mac.doFinal(username.getBytes(StandardCharsets.UTF_8)));
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null || host.isEmpty()) {
			host = "localhost";
		} else if (host.lastIndexOf(':') > host.lastIndexOf(']')) {
			host = host.substring(0, host.lastIndexOf(':'));
		}
		List<String> uris = new ArrayList<>();
		uris.add("turn:" + host + ":" + TURN_PORT + "?transport=udp");
		uris.add("turn:" + host + ":" + TURN_PORT + "?transport=tcp");
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("username", username);
		reply.put("password", password);
		reply.put("ttl", Math.max(0, expirySeconds - System.currentTimeMillis() / 1000));
		reply.put("uris", uris);
		send(exchange, 200, "application/json", Json.write(reply));
	}

	private static String bearer(HttpExchange exchange) {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization == null || !authorization.startsWith("Bearer ")) {
			return "";
		}
		return authorization.substring("Bearer ".length()).trim();
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		if (status == 204) {
			exchange.sendResponseHeaders(status, -1);
		} else {
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			if (bytes.length > 0) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			}
		}
		exchange.close();
	}
}
