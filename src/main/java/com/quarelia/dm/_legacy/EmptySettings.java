package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The settings of the empty source kind ({@link EmptyTemplate}): there is nothing to set, and, as its panel
 * ({@link EmptyPanel#getSettings()}) gives no settings, there is no data to fetch either.
 */
public class EmptySettings extends AbstractQuery<EmptyTemplate, EmptySettings, EmptyPanel> {

	public EmptySettings() {
	}

	@Override
	public EmptyTemplate getSource() {
		return EmptyTemplate.INSTANCE;
	}

	@Override
	public void load() {
	}

	@Override
	public DataTable fetch(TaskNode task, FormatSettings op) throws Exception {
		throw LegacyError.fail();
	}

	/** There is nothing to change. */
	@Override
	public boolean isModified() {
		return false;
	}

	/** Always answers false, as the settings of TileActionNamed do: nothing is ever set that could be valid. */
	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public void reset() {
	}

	public EmptySettings(EmptySettings copyFrom, ArgumentHolder marker) {
	}

	@Override
	public Bean copy() {
		return new EmptySettings(this, null);
	}
}
