/*
 * After Spring finishes starting, fills the socket pool with idle connections, one tenth of the
 * configured maximum and at least one. For example, a maximum of 25 gives floorDiv 2, and a
 * maximum of 5 gives 0, which is raised to 1.
 */
package com.norrilio.contactcenter.webinteractionsdk.client;

import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
public class SocketPoolStarter {

  @Autowired
  WebInteractionConfigService config;

  @Autowired
  SocketPool socketPool;

  private static Logger logger = LoggerFactory.getLogger(SocketPoolStarter.class);

  /*
  Event is executed when spring boot finish its initialization
   */
  @EventListener(ApplicationReadyEvent.class)
  public void initPool() {
    logger.info("Starting SocketPool...");

    int maxSockets = config.getMaxSockets();
    int poolStartSize = Math.floorDiv(maxSockets, 10);
    if (poolStartSize < 1) {
      poolStartSize = 1;
    }

    // initialize the pool with 10% of max sockets
    for (int i=0;i < poolStartSize;i++) {
      try {
        // A full or shutting-down pool returns null without throwing, so the loop goes on; only an
        // exception stops it.
        socketPool.createIdleSocket();
      } catch (Exception e) {
        logger.error("Failed to start pool",e);
        break;
      }
    }

    // Logs the planned size, not the number of sockets actually created.
    logger.info("SocketPool started with size {}",poolStartSize);
  }
}
