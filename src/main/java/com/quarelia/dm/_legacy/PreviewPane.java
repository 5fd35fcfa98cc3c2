package com.quarelia.dm._legacy;

/**
 * The preview of a block's data in its settings panel ({@link AbstractConfigPanel}): the first rows of the data,
 * shown below the settings while the block's preview toggle is on ({@link BlockBase#showPreviewTable}).
 */
class PreviewPane {

	final Table table;

	PreviewPane(AbstractConfigPanel<?> panel) {
		this.table = new Table(panel);
	}

	/** The preview table of the settings panel. */
	static final class Table {

		private final AbstractConfigPanel<?> panel;

		Table(AbstractConfigPanel<?> panel) {
			this.panel = panel;
		}

		/** Slides the preview in or out as the block's toggle says and shows the block's current rows. */
		void refresh() {
			panel.enablePreview();
			if (panel.isReady()) {
				panel.refresh();
			}
		}
	}
}
