package com.quarelia.datamodel;

import java.util.function.Predicate;

/**
 * The kinds of block that the workflow code treats on their own: a workflow's input (a macro input), a record
 * filter, and a macro's output. A block is of a kind when its options are of the kind's options class.
 */
public enum BlockKind implements BlockClassifier {

	INPUT(MacroInputOptions.class),
	FILTER(RecordFilterOptions.class),
	MACRO_OUTPUT(MacroOutputOptions.class);

	private final Class<? extends BlockOptions> kind;

	/** True for the blocks of this kind, as {@link #matches(Block)}. */
	public final Predicate<Block> predicate = this::matches;

	BlockKind(Class<? extends BlockOptions> kind) {
		this.kind = kind;
	}

	/** The options class of the blocks of this kind. */
	public Class<? extends BlockOptions> getKind() {
		return kind;
	}

	/** True when the block's options are of this kind. */
	public boolean matches(Block<?> block) {
		return block != null && kind.isInstance(block.options);
	}

	/** True when the block is of this kind, as {@link #matches(Block)} (BlockValidator's name). */
	public boolean accepts(Block<?> block) {
		return matches(block);
	}

	@Override
	public boolean isInstance(Block<?> block) {
		return matches(block);
	}
}
