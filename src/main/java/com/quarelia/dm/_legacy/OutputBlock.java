package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;

/**
 * The block that publishes the model's data as the dataset of the workspace; the id of that dataset
 * is kept so that the next run replaces it.
 */
public class OutputBlock extends PublishBlock {

	public long currentOmniscopeDatasetID = -1;

	public OutputBlock() {
	}

	/**
	 * Sets the id of the dataset that this block publishes to; a new id makes the block publish
	 * again.
	 */
	public void setDatasetId(long id, FormatSettings regional) {
		if (this.currentOmniscopeDatasetID != id) {
			this.currentOmniscopeDatasetID = id;
			this.dirty = true;
		}
	}
}
