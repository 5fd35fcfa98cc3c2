package com.quarelia.datamodel;

/** Tells the macro blocks (sub-workflow blocks, whose options are {@link AbstractMacroOptions}) from the others. */
public final class MacroChecks {

	private MacroChecks() {
	}

	/** Whether the block runs another workflow: its options name a macro. */
	public static boolean isMacro(Block<?> block) {
		return block != null && block.getOptions() instanceof AbstractMacroOptions;
	}
}
