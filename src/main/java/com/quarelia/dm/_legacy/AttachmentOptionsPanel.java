package com.quarelia.dm._legacy;

import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.CustomFormatPanel;
import com.quarelia.FileDataSource;
import com.quarelia.FormPanel;
import com.quarelia.FormatOptions;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;

/**
 * The attachment part of an {@link ExportOptionsPanel}: the data file that is sent with the email (its source),
 * the attachment's name and the time stamp that the name may end with.
 */
class AttachmentOptionsPanel extends FormPanel {

	/** The project, value source and flag of the export panel that this part belongs to. */
	final EditorFactory exportContext;
	final SortedValueSource exportSettings;
	final boolean exportTarget;

	private final BorderedPanel3 nameField = new BorderedPanel3(this);
	private final CustomFormatPanel timestampSelector = new CustomFormatPanel("", this);

	/** The data file that is attached (its format and options), kept as it was last set. */
	private FileDataSource source;

	AttachmentOptionsPanel(Callback4 owner, EditorFactory exportContext, SortedValueSource exportSettings, boolean exportTarget) {
		super(owner);
		this.exportContext = exportContext;
		this.exportSettings = exportSettings;
		this.exportTarget = exportTarget;
	}

	@Override
	protected void initComponents() throws Exception {
		nameField.addChangeListener(updateListener);
		addRow("", nameField);

		timestampSelector.setOwnerForm(this);
		timestampSelector.addOwnerListener(this);
		addRow(timestampSelector);
	}

	public void setSource(FileDataSource source) {
		this.source = source;
	}

	public FileDataSource getSource() {
		return source;
	}

	public void setAttachmentName(String name) {
		nameField.setText(name == null ? "" : name);
	}

	public String getAttachmentName() {
		return nameField.getText().trim();
	}

	public void setTimestampOptions(FormatOptions options) {
		if (options != null) {
			timestampSelector.setOptions(options);
		}
	}

	public FormatOptions getTimestampOptions() throws ContextException {
		return timestampSelector.getOptions();
	}
}
