package com.quarelia.entity;

import com.quarelia.bean.BeanXml;
import com.quarelia.util.ErrorReporter2;

import java.io.IOException;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;

/**
 * The socket of the jobs queue page ({@link JobsQueueServlet}): sends the jobs of the job manager when the page
 * connects and again on each message of the page.
 */
public class JobsQueueSocket extends WebSocketAdapter {

	@Override
	public void onWebSocketConnect(Session session) {
		super.onWebSocketConnect(session);
		sendJobs();
	}

	@Override
	public void onWebSocketText(String message) {
		sendJobs();
	}

	private void sendJobs() {
		if (!isConnected()) return;
		SchedulerApiResponse response = new SchedulerApiResponse();
		response.jobs.addAll(JobManager.instance.listJobs());
		try {
			getRemote().sendString(BeanXml.toXml(null, response, false));
		} catch (IOException e) {
			ErrorReporter2.report(e);
		}
	}
}
