package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the buttons of a block's title row ({@link DatasetRowPanel}) and tells
 * the row which of its buttons the block offers.
 */
class RowActionHandler implements ActionListener {

	private final ConnectorNode host;

	RowActionHandler(ConnectorNode host) {
		this.host = host;
	}

	private BlockBase getBlock() {
		return host.getBlock();
	}

	/** The block's data is out of date, itself or through its inputs, and can be run again. */
	boolean canRefresh() {
		return getBlock().isStale() && !host.getConnector().isRunning();
	}

	/** Runs the block again, as the refresh button does; with the flag, its title row shows the new state. */
	void refresh(final boolean updateRow) {
		host.apply();
		final DatasetRowPanel row = host.getHandler();
		if (updateRow && row != null) {
			row.scheduleUpdate();
		}
	}

	/** The block still waits for its settings: the settings button is pinned. */
	boolean canReport() {
		return getBlock().needsConfiguration();
	}

	/** The block shows its settings at all. */
	boolean isReportOffered() {
		return !(getBlock() instanceof PublishBlock) || ((PublishBlock) getBlock()).publisher != null;
	}

	/** A publishing block whose last publication failed or is pending can be published again. */
	boolean canExport() {
		if (!(getBlock() instanceof PublishBlock)) {
			return false;
		}
		final PublishBlock publisher = (PublishBlock) getBlock();
		return publisher.lastException != null || publisher.pendingTasks != null && publisher.pendingTasks.length > 0;
	}

	/** The block waits to be run by the user. */
	boolean canTrigger() {
		return getBlock().needsExecution();
	}

	/** The block can be run by the user: a publishing block. */
	boolean isTriggerOffered() {
		return getBlock() instanceof PublishBlock;
	}

	/** The block has data whose first rows can be shown. */
	boolean canPreview() {
		return getBlock().isPreviewable();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final DatasetRowPanel row = host.getHandler();
		if (row == null) {
			return;
		}
		final Object source = e.getSource();
		if (source == row.statusButton) {
			row.toggle(false);
		} else if (source == row.titleButton || source == row.reportButton || source == row.editButton) {
			host.configure();
		} else if (source == row.maximiseButton) {
			getBlock().maximised = !getBlock().maximised;
			host.updateLayout();
			row.updateButtons();
		} else if (source == row.previewButton || source == row.publishButton) {
			getBlock().showPreviewTable = !getBlock().showPreviewTable;
			row.updatePreviewToggle();
			row.updateButtons();
		} else if (source == row.refreshButton || source == row.exportButton || source == row.boltButton) {
			host.apply();
			row.scheduleUpdate();
		} else if (source == row.errorLinkButton) {
			row.showErrors();
		}
	}
}
