package com.norrilio.contactcenter.webinteractionsdk.service.impl.webrtc;

import com.norrilio.contactcenter.config.model.CMS;
import com.norrilio.contactcenter.webinteractionsdk.service.CmsRestClientService;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class LoadBalancer {

	private static final Logger logger = LoggerFactory.getLogger(LoadBalancer.class);

	private final int INTERVAL = 30000;
	private final int RETRY_TIMES = 3;
	private long INTERVAL_TIME_RECONNECT = 5000; // 5 seconds
	
	private List<CMS> cmsSystems;
	private Map<Integer, Boolean> serverStatus = new ConcurrentHashMap<>();
	private int lastIndex = 0;
	
	@Autowired
	WebInteractionConfigService config; 
	
	@Autowired
	CmsRestClientService cmsRest; 

	@PostConstruct
	private void initializeLoadBalancer() {
		logger.info("Initializing Load Balancer");
		cmsSystems = new ArrayList<>(config.getWebRtcConfig().getCmsSystems());
	}

	@Scheduled(fixedDelay = INTERVAL)
	private void synchronizeServerStatus() {
		logger.debug("Synchronizing server status, list size: {}", cmsSystems.size());

		// For each server, perform aliveness check
		for (int i = 0; i < cmsSystems.size(); i++) {
			CMS server = cmsSystems.get(i);
			checkServerStatusThread(server, i);
		}
	}

	/**
	 * Checks the server status in a background thread:
	 * Checks if the CMS server is up 
	 * If the CMS server is at least up once, will add the server to the
	 * available server list 
	 * If the CMS server is not up during certain (RETRY_TIMES) times, will try again in the
	 * next server status synchronization
	 * 
	 * @param server
	 * @param serverIndex
	 */
	private void checkServerStatusThread(CMS server, int serverIndex) {
		Thread t = new Thread(() -> {
			boolean status = false;
			// Try RETRY_TIMES to check server status
			for (int i = 0; i < RETRY_TIMES; i++) {
				try {
					status = cmsRest.isServerUp(serverIndex); 
					if(status)
						break;
					Thread.sleep(INTERVAL_TIME_RECONNECT);
				} catch (InterruptedException e) {
				}
			}
			
			String serverName = server.getCmsName(); 
			String message = "ServerStatus - CMS Server [{}] is: "; 
			if (status)
				logger.debug(message+"UP", serverName);
			else 
				logger.error(message+"DOWN", serverName);
			
			this.serverStatus.put(serverIndex, status);
		});
		
		// Let the thread die if the application dies
		t.setDaemon(true);
		t.start();
	}



	public CMS getServerByIndex(int index) {
		return cmsSystems.get(index);
	}
	
	/**
	 * Returns the index of an available server, preferring one other than the last used
	 * @return index of the server to use
	 * @throws Exception
	 */
	public synchronized int getNextServerIndex() throws Exception {
		int lastAvailableServer = -1;
		// Starts after the last used server and ends on it, so every available server takes its turn
		for (int n = 1; n <= cmsSystems.size(); n++) {
			int i = (lastIndex + n) % cmsSystems.size();
			if(Boolean.TRUE.equals(serverStatus.get(i))){
				lastAvailableServer = i;
				if( i != lastIndex ) { 
					lastIndex = i;
					return i;
				}
			}
		}
		
		if(lastAvailableServer == -1)
			throw new Exception("No CMS Server available");
		
		return lastAvailableServer;
	}
}
