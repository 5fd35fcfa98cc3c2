package com.quarelia.entity;

import java.util.function.Supplier;

import javax.swing.JFrame;

/**
 * What the classic server does when it is started: run a scheduler action, run the actions of a stream, or
 * run the server.
 */
public interface LaunchHandler {

	void handleExecuteAction(String actionName) throws Exception;

	void handleStreamAction() throws Exception;

	void handleServer() throws Exception;

	/**
	 * Creates the window of the server; returns null where the server runs without one.
	 */
	JFrame createServerUi(Supplier<String> wsUrlProvider);
}
