package com.quarelia.dm._legacy;

import com.quarelia.BasePanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

/**
 * The part of a {@link TransferSettingsPanel} that edits the parameters sent to the server with the upload
 * ({@link ServerConfig#serverParameters}): one <code>name=value</code> pair a line.
 */
@SuppressWarnings("serial")
class ServerParametersPanel extends BasePanel {

	final TransferSettingsPanel owner;

	private final JTextArea parametersArea = new JTextArea(5, 30);

	ServerParametersPanel(TransferSettingsPanel owner) {
		super(owner);
		this.owner = owner;
		parametersArea.getDocument().addDocumentListener(this);
	}

	@Override
	protected void buildUi() throws Exception {
		addRow(null, parametersArea, true);
	}

	/** Shows the parameters, one a line. */
	public void setParameters(NameValuePair[] parameters) {
		final StringBuilder text = new StringBuilder();
		if (parameters != null) {
			for (NameValuePair parameter : parameters) {
				if (text.length() > 0) text.append('\n');
				text.append(parameter.name).append('=').append(parameter.value == null ? "" : parameter.value);
			}
		}
		parametersArea.setText(text.toString());
	}

	/** The parameters of the lines that name one; null where there are none. */
	public NameValuePair[] getParameters() {
		final List<NameValuePair> result = new ArrayList<NameValuePair>();
		for (String line : parametersArea.getText().split("\n")) {
			final int split = line.indexOf('=');
			final String name = (split < 0 ? line : line.substring(0, split)).trim();
			if (name.length() == 0) continue;
			final NameValuePair parameter = new NameValuePair();
			parameter.name = name;
			parameter.value = split < 0 ? "" : line.substring(split + 1);
			result.add(parameter);
		}
		return result.isEmpty() ? null : result.toArray(new NameValuePair[0]);
	}
}
