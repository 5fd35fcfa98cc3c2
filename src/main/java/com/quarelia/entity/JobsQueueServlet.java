/*
 * Registers JobsQueueSocket with Jetty's WebSocket factory, so each WebSocket connection this
 * servlet accepts is handled by that class.
 */
package com.quarelia.entity;

import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

public class JobsQueueServlet extends WebSocketServlet {

	public static final String jobsQueuePath = "/jobsqueue";

	@Override
	public void configure(WebSocketServletFactory factory) {

		factory.register(JobsQueueSocket.class);

	}

}
