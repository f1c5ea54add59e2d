package com.norrilio.contactcenter.stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Starts the stand-ins for the contact center server ({@link ContactCenterServer}) and the CMS
 * ({@link CmsServer}) until the process is killed. Neither is the real server.
 *
 * <pre>
 * --port 6021 --ssl-port 8443          contact center stand-in ports (-1: no listener)
 * --queue BU=queueList                 callback queues of a business unit, in the 0100 format (repeatable)
 * --max-sessions N                     open chat sessions allowed (default: no limit)
 * --cms-port 4567                      CMS stand-in HTTPS port (-1: no CMS)
 * --cms-client-id client-id --cms-client-secret client-secret
 * </pre>
 */
public class Main {

	public static void main(String[] args) throws Exception {
		int port = 6021;
		int sslPort = 8443;
		int cmsPort = 4567;
		String cmsClientId = "client-id";
		String cmsClientSecret = "client-secret";
		List<String[]> queues = new ArrayList<>();
		Integer maxSessions = null;

		for (int i = 0; i < args.length; i++) {
			String option = args[i];
			if (i + 1 >= args.length) {
				usage("missing value after " + option);
			}
			String value = args[++i];
			switch (option) {
			case "--port":
				port = Integer.parseInt(value);
				break;
			case "--ssl-port":
				sslPort = Integer.parseInt(value);
				break;
			case "--cms-port":
				cmsPort = Integer.parseInt(value);
				break;
			case "--cms-client-id":
				cmsClientId = value;
				break;
			case "--cms-client-secret":
				cmsClientSecret = value;
				break;
			case "--max-sessions":
				maxSessions = Integer.parseInt(value);
				break;
			case "--queue":
				int equals = value.indexOf('=');
				if (equals < 0) {
					usage("--queue needs BU=queueList");
				}
				queues.add(new String[] { value.substring(0, equals), value.substring(equals + 1) });
				break;
			default:
				usage("unknown option " + option);
			}
		}

		ContactCenterServer center = new ContactCenterServer(port, sslPort);
		for (String[] queue : queues) {
			center.withQueues(queue[0], queue[1]);
		}
		if (maxSessions != null) {
			center.withMaxSessions(maxSessions);
		}
		center.start();
		if (center.getPort() >= 0) {
			System.out.println("contact center stand-in listening on port " + center.getPort() + " (plain)");
		}
		if (center.getSslPort() >= 0) {
			System.out.println("contact center stand-in listening on port " + center.getSslPort()
					+ " (SSL; clients trust it with -Djavax.net.ssl.trustStore=" + ContactCenterServer.trustStore()
					+ " -Djavax.net.ssl.trustStorePassword=changeit)");
		}
		CmsServer cms = null;
		if (cmsPort >= 0) {
			cms = new CmsServer(cmsPort, cmsClientId, cmsClientSecret).start();
			System.out.println("CMS stand-in listening on https port " + cms.getPort() + " (client id " + cmsClientId + ")");
		}

		CmsServer startedCms = cms;
		CountDownLatch stopped = new CountDownLatch(1);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			center.close();
			if (startedCms != null) {
				startedCms.close();
			}
			stopped.countDown();
		}));
		stopped.await();
	}

	private static void usage(String problem) {
		System.err.println(problem);
		System.err.println("usage: java -jar stubs.jar [--port 6021] [--ssl-port 8443] [--queue BU=queueList]..."
				+ " [--max-sessions N] [--cms-port 4567] [--cms-client-id client-id] [--cms-client-secret client-secret]");
		System.exit(2);
	}
}
