package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.util.UserException;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * The view of the settings of a keyword search ({@link KeywordSearchItemKind#createContext}): the geocode server
 * that the keywords are sent to.
 */
public class KeywordSearchContext extends ContextBase<KeywordSearchItemKind, KeywordSearch, KeywordSearchContext> {

	private final JTextField serverField = new JTextField();

	private KeywordSearch settings;

	public KeywordSearchContext(Callback4 owner) {
		super(owner);
		add(serverField, BorderLayout.NORTH);
	}

	@Override
	public void populate(KeywordSearch settings) {
		this.settings = settings;
		serverField.setText(settings.geocodeServer);
	}

	@Override
	public KeywordSearch readValue() throws UserException {
		KeywordSearch result = this.settings == null ? new KeywordSearch() : (KeywordSearch) this.settings.copy();
		result.geocodeServer = serverField.getText();
		return result;
	}
}
