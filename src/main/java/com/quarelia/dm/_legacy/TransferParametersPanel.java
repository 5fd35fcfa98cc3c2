package com.quarelia.dm._legacy;

import com.quarelia.BasePanel;

import javax.swing.JTextField;

/**
 * The part of a {@link TransferSettingsPanel} that edits where the transfer goes: the URL of the server that a
 * {@link DatasetView} uploads its tables to ({@link ServerConfig#serverUrl}).
 */
@SuppressWarnings("serial")
class TransferParametersPanel extends BasePanel {

	final TransferSettingsPanel owner;

	private final JTextField serverUrlField = new JTextField(30);

	TransferParametersPanel(TransferSettingsPanel owner) {
		super(owner);
		this.owner = owner;
		serverUrlField.getDocument().addDocumentListener(this);
	}

	@Override
	protected void buildUi() throws Exception {
		addRow(null, serverUrlField, true);
	}

	/** Shows the server URL of the view. */
	public void load(DatasetView view) {
		serverUrlField.setText(view.context == null || view.context.serverUrl == null ? "" : view.context.serverUrl);
	}

	/** Writes the server URL of the field into the view (null where the field is empty). */
	public void store(DatasetView view) {
		final String url = serverUrlField.getText().trim();
		view.context.serverUrl = url.length() == 0 ? null : url;
	}
}
