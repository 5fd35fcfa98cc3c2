package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.DataTable;
import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

/**
 * The kind of an R script element (a {@link DataInputSettings}), which the plug-in registers as a source while R is
 * set up ({@link #isEnabled()}); its static controller runs the saved scripts from the menus.
 */
public class RIGHT_TAG extends ElementType2<DataInputSettings> {

	public static final RIGHT_TAG INSTANCE = new RIGHT_TAG();

	/** Runs the saved scripts that the user chooses on the window's selection. */
	static final StatisticsController serverController = StatisticsController.INSTANCE;

	private RIGHT_TAG() {
	}

	/** Whether R is set up, so that the scripts can run (see {@link REnvironment#ensureReady()}). */
	public boolean isEnabled() {
		try {
			REnvironment.ensureReady();
			return true;
		} catch (ProcessingException e) {
			return false;
		}
	}

	@Override
	public String getName() {
		return RScriptType.INSTANCE.getName();
	}

	@Override
	public DataInputSettings createDefault() {
		return RScriptType.INSTANCE.createItem();
	}

	/** Runs the scripts that the user chooses on the window's selection. */
	@Override
	public void apply(ActionContext context) {
		serverController.applyTo(context, serverController.getChoice());
	}

	@Override
	public DataTable load(FieldValue source, TaskNode node) throws Exception {
		return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
	}
}
