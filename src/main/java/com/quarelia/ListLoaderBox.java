package com.quarelia;

import java.util.List;

/**
 * The list of the documents that a {@link DocumentFormatPanel} offers to publish into: it loads the names that the
 * panel lists ({@link DocumentFormatPanel#listOptions()}) in the font of the form that shows it.
 */
class ListLoaderBox extends ListLoader {

	ListLoaderBox(final DocumentFormatPanel<?> panel, final FormPanel form) {
		super(new PanelOptions(panel));
		setFontSize(form.getFont().getSize2D());
	}

	/** The names that the panel lists. */
	private static final class PanelOptions implements ItemSource2 {

		private final DocumentFormatPanel<?> panel;

		PanelOptions(final DocumentFormatPanel<?> panel) {
			this.panel = panel;
		}

		@Override
		public List<String> getItems() {
			try {
				return panel.listOptions();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}

		/** The names are asked of the panel each time: nothing is kept to drop. */
		@Override
		public void reset() {
		}
	}
}
