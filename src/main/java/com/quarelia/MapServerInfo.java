package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The connection panel of a map server ({@link MapServer#getInfo()}), which a tile source editor shows
 * (ArcGisTileEditor): edits of its fields go to the callback, the server's answers to the response handlers.
 */
public class MapServerInfo extends JPanel {

	private Callback4 callback;

	private final List<ResponseHandler> responseHandlers = new ArrayList<ResponseHandler>();

	public void setCallback(Callback4 callback) {
		this.callback = callback;
	}

	protected Callback4 getCallback() {
		return callback;
	}

	public void addResponseHandler(ResponseHandler handler) {
		responseHandlers.add(handler);
	}

	/** Hands the server's answer for the connection to the response handlers. */
	@SuppressWarnings("unchecked")
	protected void fireResponse(ConnectionStatusProvider connection, Object response) {
		for (ResponseHandler handler : new ArrayList<ResponseHandler>(responseHandlers)) {
			handler.handle(connection, response);
		}
	}

	/** Shows the panel's fields again (the connection was set anew). */
	public void refreshView() {
		revalidate();
		repaint();
	}
}
