package com.norrilio.contactcenter.webinteractionsdk.client;

import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeoutException;

import javax.annotation.PreDestroy;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * Every live socket is in exactly one of inUseSockets or idleSockets. Their sum is capped by
 * getMaxSockets. All state is guarded by this instance's monitor.
 */
@Service
public class SocketPool {
  private static final Logger logger = LoggerFactory.getLogger(SocketPool.class);

  @Autowired
  WebInteractionConfigService config;

  private List<Socket> inUseSockets = new ArrayList<>();
  private Queue<Socket> idleSockets = new LinkedList<>();

  private boolean shuttingDown = false;
  private boolean wasInitialized = false;
  private String enabledProtocols[];

  /**
   * Milliseconds per wait step while no socket is available.
   */
  private static int GET_SOCKET_RETRY_INTERVAL = 2000;

  @PreDestroy
  public synchronized void shutdown() {
    logger.info("Shutting down SocketPool...");

    shuttingDown = true;

    // closeSocket removes from inUseSockets, so iterate over a copy
    new ArrayList<>(inUseSockets).forEach(socket -> closeSocket(socket));
    // closeSocket only removes from inUseSockets, so closed idle sockets stay queued. getSocket
    // never hands them out because shuttingDown is checked first.
    idleSockets.forEach(socket -> closeSocket(socket));
  }

  @Scheduled(fixedDelay = 10000)
  public synchronized void report() {
    logger.info("idleSocketsQueue={} inUseSockets={}",idleSockets.size(),inUseSockets.size());
  }

  /**
   * Get a new socket that will be removed from the pool
   * @throws UnknownHostException
   * @throws IOException
   * @throws TimeoutException
   */
  public synchronized Socket getNewSocket() throws UnknownHostException, IOException, TimeoutException {
    // This still counts against the maximum. In a full pool getSocket closes the longest-idle
    // socket to make room.
    return getSocket(false);
  }

  /**
   * Get a socket from the pool, will try o use one from the idle queue
   * @throws UnknownHostException
   * @throws IOException
   * @throws TimeoutException
   */
  public synchronized Socket getSocket() throws UnknownHostException, IOException, TimeoutException {
    return getSocket(true);
  }

  /**
   * Get a socket from the pool
   * @param canReuse - if true will try to get an idle socket
   * @throws UnknownHostException
   * @throws IOException
   * @throws TimeoutException
   */
  public synchronized Socket getSocket(boolean canReuse) throws UnknownHostException, IOException, TimeoutException {
    Socket clientSocket = null;
    int totalTimeWaiting=0;
    // The value in ms is both the read timeout and the total wait budget. For example, 5000 allows
    // waits at 0, 2000 and 4000, about 6000 ms in all. Zero or less throws at once without trying.
    int timeout = config.getSocketTimeout();

    logger.debug("Retrieving socket. Timeout={}",timeout);
    while (totalTimeWaiting < timeout) {
      if (shuttingDown) {
        logger.debug("SocketPool shutting down...");
        return null;
      }

      if (canReuse) {
        clientSocket = getIdleSocket();
      } else if (!idleSockets.isEmpty() && inUseSockets.size() + idleSockets.size() >= config.getMaxSockets()) {
        // An idle socket is not reused here, so it is closed to free its place under the cap.
        closeSocket(idleSockets.poll());
      }

      if (clientSocket != null) {
        logger.debug("Got idle socket after totalTimeWaiting={}. New idleSocketsQueue={} inUseSockets={}",
                new Object[] {totalTimeWaiting,idleSockets.size(),inUseSockets.size()});
        return clientSocket;
      }

      clientSocket = addSocket();
      if (clientSocket != null) {
        logger.debug("Got socket after totalTimeWaiting={}",totalTimeWaiting);
        // Freshly created sockets go straight to the in-use list here; idle ones are moved by
        // getIdleSocket.
        inUseSockets.add(clientSocket);
        return clientSocket;
      }

      try {
        // wait releases the monitor so releaseSocket or createIdleSocket can notify. An early wake
        // still counts a full interval.
        this.wait(GET_SOCKET_RETRY_INTERVAL);
      } catch (InterruptedException e) {
        logger.debug("Wait was interrupted. Forcing timeout");
        throw new TimeoutException("Wait was interrupted.");
      }

      totalTimeWaiting += GET_SOCKET_RETRY_INTERVAL;
    }

    throw new TimeoutException("Could not retrieve a socket");
  }

  /**
   * Removes a socket from the inUseQueue and puts it into the idle queue
   */
  public synchronized void releaseSocket(Socket socket) {
    // Matched by identity, not equals.
    inUseSockets.removeIf(element -> element == socket);
    idleSockets.add(socket);
    logger.debug("releaseSocket new idleSocketsQueue={} inUseSockets={}",idleSockets.size(),inUseSockets.size());
    // Wakes one thread waiting in getSocket.
    this.notify();
  }

  /**
   * Will close a socket and remove it from the inUseQueue
   */
  public synchronized void closeSocket(Socket socket) {
    if (socket == null) {
      logger.debug("Trying to remove null socket. Nothing will be done.");
      return;
    }

    try {
      // Only the in-use list is touched; a socket closed while idle stays in the idle queue.
      inUseSockets.removeIf(element -> element == socket);
      logger.debug("removeSocket new idleSocketsQueue={} inUseSockets={}",idleSockets.size(),inUseSockets.size());

      socket.close();
    } catch (Exception ex) {
      logger.error("Failed to close socket while removing it.",ex);
    }

  }

  /**
   * Creates an idle socket and adds it to the idle socket queue
   * @throws UnknownHostException
   * @throws IOException
   */
  public synchronized Socket createIdleSocket() throws UnknownHostException, IOException{
    Socket clientSocket = addSocket();
    if (clientSocket == null) {
      logger.warn("Could not add idle socket");
      return null;
    }

    logger.debug("New idle socket added");
    idleSockets.add(clientSocket);
    this.notify();

    return clientSocket;
  }

  /**
   * Creates a new socket without reusing an existing one. Will check config value for max number of sockets.
   * The caller adds it to a queue
   * @throws UnknownHostException
   * @throws IOException
   */
  private synchronized Socket addSocket() throws UnknownHostException, IOException{
    if (shuttingDown) {
      logger.debug("SocketPool shutting down. Socket will not be added");
      return null;
    }

    // The cap counts both lists, so idle sockets also block creation.
    int totalSockets = inUseSockets.size() + idleSockets.size();
    if (totalSockets >= config.getMaxSockets()) {
      logger.debug("SocketPool at max socket capacity. No socket can be added. Max Sockets={}",config.getMaxSockets());
      return null;
    }

    if (config.isSSLEnabled()) {
      logger.debug("SSL is enabled, addding SSL socket");
      return createSSLSocket();
    }

    logger.debug("SSL is disabled, adding plain socket");
    return createPlainSocket();
  }

  /**
   * Will try to get an idle socket. If it finds one will direcly add it into the inUseQueue
   */
  private Socket getIdleSocket() {
    // FIFO: the longest-idle socket is reused first.
    Socket clientSocket = idleSockets.poll();
    if (clientSocket != null) {
      inUseSockets.add(clientSocket);
    }

    return clientSocket;
  }

  /**
   * Creates a plain socket to communicate with the server
   * @throws UnknownHostException
   * @throws IOException
   */
  private Socket createPlainSocket() throws UnknownHostException, IOException {
    Socket clientSocket = null;
    String serverName = config.getServerName();
    int port = config.getServerPort();

    int timeout = config.getSocketTimeout();

    logger.debug("Creating socket for serverName={} port={} timeout={}",new Object[] {serverName,port,timeout});
    clientSocket = new Socket(serverName,port);
    // The timeout applies to each read, so a silent server makes readMessage fail with a
    // SocketTimeoutException, which is an IOException.
    clientSocket.setSoTimeout(timeout);

    return clientSocket;
  }

  /**
   * Creates an SSL socket to communicate with the server
   * @throws UnknownHostException
   * @throws IOException
   */
  private Socket createSSLSocket() throws UnknownHostException, IOException {
    SSLSocket clientSSLSocket = null;

    String serverName = config.getServerName();
    int port = config.getServerPortSSL();
    int timeout = config.getSocketTimeout();


    logger.debug("Creating SSL socket for serverName={} port={} timeout={}",new Object[] {serverName,port,timeout});
    SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

    clientSSLSocket = (SSLSocket)factory.createSocket(serverName,port);
    // The server's certificate has to be made for serverName.
    SSLParameters sslParameters = clientSSLSocket.getSSLParameters();
    sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
    clientSSLSocket.setSSLParameters(sslParameters);
    // The handshake runs here during creation, so handshake failures surface as IOException from
    // getSocket.
    initializeProtocols(clientSSLSocket);

    clientSSLSocket.setEnabledProtocols(enabledProtocols);
    clientSSLSocket.startHandshake();
    clientSSLSocket.setSoTimeout(timeout);

    return clientSSLSocket;
  }

  /**
   * Initialize the enabled TLS protocols from the ones the socket supports.
   */
  private synchronized void initializeProtocols(SSLSocket sslSocket) {
    // The protocol list is taken once from the first SSL socket and reused for all later ones.
    if (wasInitialized) {
      return;
    }

    wasInitialized=true;
    logger.info("Initializing TLS protocols");
    List<String> enabledProtocolsList = new ArrayList<>();
    String[] protocols = sslSocket.getSupportedProtocols();

    for (String p : protocols) {
      // Keeps only names containing "TLSv", so entries such as "SSLv3" or "SSLv2Hello" are
      // dropped.
      if (!p.contains("TLSv")) {
        logger.info("TLS Protocol {} will not be used", p);
      } else {
        logger.info("TLS protocol {} will be used", p);
        enabledProtocolsList.add(p);
      }
    }

    protocols = sslSocket.getSupportedCipherSuites();
    for (String p : protocols) {
      logger.info("TLS supported cipher: {}", p);
    }

    // wasInitialized is already true, so this is never retried. enabledProtocols stays null, and
    // setEnabledProtocols rejects null with IllegalArgumentException.
    if (enabledProtocolsList.isEmpty()) {
      logger.error("Could not find a valid TLS protocol. Look your JVM supported protocols, it must have one of: TLSv1, TLSv1.1 or TLSv1.2.");
      return;
    }

    // copyOf with String[].class turns the Object[] from toArray into a String[].
    enabledProtocols = Arrays.copyOf(enabledProtocolsList.toArray(), enabledProtocolsList.size(), String[].class);
  }
}
