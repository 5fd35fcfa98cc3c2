package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.util.UserException;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * The view of the settings of a batch keyword search ({@link BatchKeywordKind#createContext}): the geocode
 * server that the keywords are sent to. Keywords are sent in batches of the settings' batch size.
 */
public class BatchResultFactory extends ContextBase<BatchKeywordKind, BatchKeywordSearch, BatchResultFactory> {

	private static boolean batchEnabled = true;

	/** Whether keywords are sent to the server in batches rather than one request for the first alone. */
	public static boolean isBatchEnabled() {
		return batchEnabled;
	}

	private final JTextField serverField = new JTextField();

	private BatchKeywordSearch settings;

	public BatchResultFactory(Callback4 owner) {
		super(owner);
		add(serverField, BorderLayout.NORTH);
	}

	@Override
	public void populate(BatchKeywordSearch settings) {
		this.settings = settings;
		serverField.setText(settings.geocodeServer);
	}

	@Override
	public BatchKeywordSearch readValue() throws UserException {
		BatchKeywordSearch result = this.settings == null ? new BatchKeywordSearch() : (BatchKeywordSearch) this.settings.copy();
		result.geocodeServer = serverField.getText();
		return result;
	}
}
