package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.LoadableSpec;
import com.quarelia.SortedValueSource;

import java.util.List;

/**
 * The part of a {@link TransferSettingsPanel} that edits the source the server's answer is read from
 * ({@link ServerConfig#_downloadSource}); it edits it as {@link UploadSourcePanel} edits the upload source.
 */
@SuppressWarnings("serial")
class DownloadSourcePanel extends UploadSourcePanel {

	DownloadSourcePanel(TransferSettingsPanel owner, Callback4 manager, List<LoadableSpec> inputSpecs, SortedValueSource values) {
		super(owner, manager, inputSpecs, values);
	}
}
