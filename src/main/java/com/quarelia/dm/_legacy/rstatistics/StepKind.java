package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.AbstractTreeSpec;

/**
 * The kind of the statistics script step: the {@link StatisticsStep} that {@link ScriptPanel} edits.
 */
public class StepKind extends AbstractTreeSpec<StepKind, StatisticsStep, ScriptPanel> {

	public static final StepKind SCRIPT = new StepKind();

	private StepKind() {
	}
}
