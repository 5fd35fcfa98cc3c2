package com.quarelia.dm._legacy;

import javax.swing.JPanel;

/** The panel of a report's source: it shows the block that the report is read from. */
class ReportSourcePanel extends JPanel {

	/** The block that the report is read from. */
	final Block block;

	ReportSourcePanel(Block block) {
		this.block = block;
	}

	/** A report's source block: where the report comes from and the data source that it is queried through. */
	static class Block {

		private final Object source;

		private final LegacyDataSource dataSource;

		Block(Object source, LegacyDataSource dataSource) {
			this.source = source;
			this.dataSource = dataSource;
		}

		/** Where the report comes from (a {@link LocalReportSource} for a report at hand). */
		Object getSource() {
			return source;
		}

		LegacyDataSource getDataSource() {
			return dataSource;
		}
	}
}
