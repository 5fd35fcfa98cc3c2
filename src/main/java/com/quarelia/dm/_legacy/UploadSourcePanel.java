package com.quarelia.dm._legacy;

import com.quarelia.BasePanel;
import com.quarelia.Callback4;
import com.quarelia.FileDataSource;
import com.quarelia.LoadableSpec;
import com.quarelia.SortedValueSource;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.List;

import javax.swing.JTextField;

/**
 * The part of a {@link TransferSettingsPanel} that edits the source the transfer uploads its tables in
 * ({@link ServerConfig#_uploadSource}): the location of the file source.
 */
@SuppressWarnings("serial")
class UploadSourcePanel extends BasePanel {

	final TransferSettingsPanel owner;
	final Callback4 manager;
	final List<LoadableSpec> inputSpecs;
	final SortedValueSource values;

	private final JTextField locationField = new JTextField(30);
	private FileDataSource source;

	UploadSourcePanel(TransferSettingsPanel owner, Callback4 manager, List<LoadableSpec> inputSpecs, SortedValueSource values) {
		super(owner);
		this.owner = owner;
		this.manager = manager;
		this.inputSpecs = inputSpecs;
		this.values = values;
		locationField.getDocument().addDocumentListener(this);
	}

	@Override
	protected void buildUi() throws Exception {
		addRow(null, locationField, true);
	}

	/** Shows the given source (null: none is set, the transfer takes the default one). */
	public void setSource(FileDataSource source) {
		this.source = source;
		final Resource resource = source == null || source.getLocation() == null ? null : source.getResource();
		locationField.setText(resource == null ? "" : resource.getLocation());
	}

	/** The source as edited: a copy of the one shown with the location of the field; null where none is set. */
	public FileDataSource getSelectedSource() {
		final String location = locationField.getText().trim();
		if (source == null && location.length() == 0) return null;
		final FileDataSource result = source == null ? new FileDataSource() : (FileDataSource) source.copy();
		if (location.length() == 0) result.setLocation(null); else result.setResource(ResourceLoader2.load(location));
		return result;
	}
}
