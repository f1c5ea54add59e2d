/*
 * Sends a heartbeat request to the server on a fixed schedule, carrying this host's name, the
 * configured servlet name and the port in use. Each run makes up to five attempts through the
 * injected client and stops at the first success return code. Failures are logged and never
 * rethrown, so the schedule keeps running.
 */
package com.norrilio.contactcenter.webinteractionsdk.client;

import com.norrilio.contactcenter.webinteractionsdk.client.model.Message;
import com.norrilio.contactcenter.webinteractionsdk.client.model.Types;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

@Configuration
@EnableScheduling
public class KeepAliveTask {
  private static final Logger logger = LoggerFactory.getLogger(KeepAliveTask.class);
  /**
   * Attempts per scheduled run; they follow each other with no pause between them.
   */
  private static final int KEEP_ALIVE_RETRIES = 5;
  /**
   * Kept as the value sent when the hostname lookup in the constructor fails.
   */
  private String computerName = "localhost";
  private String servletName = "servletname";

  @Autowired
  WebInteractionClient webInteractionClient;

  @Autowired
  WebInteractionConfigService config;

  /**
   * Runs before the autowired fields are injected, so only the hostname is resolved here.
   */
  public KeepAliveTask() {
    try {
      computerName = InetAddress.getLocalHost().getCanonicalHostName();
    } catch (UnknownHostException e) {
      logger.error("Could not retrieve hostname", e);
    }
  }

  /**
   * First run 10 s after startup; each later run starts 5 s after the previous one finishes, so
   * runs never overlap.
   */
  @Scheduled(initialDelay = 10000, fixedDelay = 5000)
  public void keepAlive() {
    try {
      if (config.isKeepAliveDisabled()) {
        return;
      }

      for (int i = 0; i < KEEP_ALIVE_RETRIES; i++) {
        logger.debug("Sending keep alive request. Retry {}",i);

        try {
          Message keepAlive = buildKeepAlive();
          Message response = webInteractionClient.sendMessage(keepAlive);

          // A null return code makes equals throw, and the inner catch counts that as a failed
          // attempt.
          String returnCode = response.getValue(Message.POS_RETURN_CODE);
          if (returnCode.equals(Message.HPPCCS_SUCCESS)) {
            logger.info("Successful keep alive after {} retries",i);
            break;
          }

          logger.error("Keep alive failed. Retry {} Return code={}",new Object[] {i,returnCode});
        } catch (Exception ex) {
          logger.error("Keep alive failed. Retry {}",i,ex);
        }
      }
      logger.debug("Keep alive done");
    } catch (Exception e) {
      logger.error("Failed to send keep alive", e);
    }
  }

  private Message buildKeepAlive() {
    // Read again on every call, so a changed servlet name is sent on the next heartbeat.
    servletName = config.getServletName();

    List<String> params = new ArrayList<String>();
    params.add(computerName);
    params.add(servletName);
    // When SSL is enabled the SSL port is sent instead, the same port SocketPool connects to.
    int port = config.getServerPort();
    if (config.isSSLEnabled() ) {
      port = config.getServerPortSSL();
    }
    params.add(Integer.toString(port));

    return new Message(Types.EV_REQUEST_HEART_BEAT, params);
  }
}
