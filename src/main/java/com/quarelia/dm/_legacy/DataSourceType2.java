package com.quarelia.dm._legacy;

import com.quarelia.AbstractTreeSpec;

/**
 * The kind of the legacy transfer step: the {@link DatasetView} (upload to a server, download of the result) that
 * {@link TransferSettingsPanel} edits.
 */
public class DataSourceType2 extends AbstractTreeSpec<DataSourceType2, DatasetView, TransferSettingsPanel> {

	public static final DataSourceType2 LEGACY = new DataSourceType2();

	private DataSourceType2() {
	}
}
