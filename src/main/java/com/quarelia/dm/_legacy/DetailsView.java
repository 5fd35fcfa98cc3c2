package com.quarelia.dm._legacy;

/**
 * The details view of a block (see {@link ConnectorNode#getDetailsView()}): its frame, which is open or closed. While
 * it is open, the block's title row does not expand (see {@link DatasetRowPanel#updateButtons()}).
 */
public class DetailsView {

	/** The frame of the details view. */
	public final Frame frame = new Frame();

	/** The frame of a details view: open or closed. */
	public static class Frame {

		private boolean open;

		public boolean isOpen() {
			return open;
		}

		public void setOpen(boolean open) {
			this.open = open;
		}
	}
}
