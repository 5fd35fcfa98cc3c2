package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.bean.Bean;
import com.quarelia.util.UserException;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * The view of the settings of a keyword match search ({@link SessionKind#createContext}): the geocode server that the
 * keywords are sent to and how many matches to read for each keyword. It also holds the run-time table that the
 * search's loops test (set, empty, unless a caller clears it: then they stop after their first pass).
 */
public class ResultFactory extends ContextBase<SessionKind, SessionState, ResultFactory> {

	private static Bean[] beans = new Bean[0];

	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(Bean[] beans) {
		ResultFactory.beans = beans;
	}

	private final JTextField serverField = new JTextField();
	private final JTextField matchesField = new JTextField();
	private SessionState settings;

	public ResultFactory(Callback4 owner) {
		super(owner);
		add(serverField, BorderLayout.NORTH);
		add(matchesField, BorderLayout.SOUTH);
	}

	@Override
	public void populate(SessionState settings) {
		this.settings = settings;
		serverField.setText(settings.geocodeServer);
		matchesField.setText(String.valueOf(settings.maxMatches));
	}

	@Override
	public SessionState readValue() throws UserException {
		SessionState result = this.settings == null ? new SessionState() : (SessionState) this.settings.copy();
		result.geocodeServer = serverField.getText();
		try {
			result.maxMatches = Integer.parseInt(matchesField.getText().trim());
		} catch (NumberFormatException e) {
			throw new UserException(e);
		}
		return result;
	}
}
