package com.quarelia.datamodel;

/**
 * Generates blocks of one definition, each with the definition's options ({@link BlockDefinition#createBlock()});
 * its lists hold from {@code min} to {@code max} blocks (0 to the size where not given).
 *
 * @param <OPTIONS> the options of the blocks
 */
public class OptionTreeSource<OPTIONS extends BlockOptions> extends BaseValueSource<Block<OPTIONS>> {

	/** The definition of the generated blocks. */
	public final BlockDefinition<OPTIONS> source;

	private final int min;

	private final int max;

	public OptionTreeSource(final long seed, final long size, final BlockDefinition<OPTIONS> source) {
		this(seed, size, source, 0, (int) Math.max(0, Math.min(size, Integer.MAX_VALUE)));
	}

	public OptionTreeSource(final long seed, final long size, final BlockDefinition<OPTIONS> source, final int min,
			final int max) {
		super(seed, size);
		this.source = source;
		this.min = min;
		this.max = max;
	}

	@Override
	protected int getMinCount() {
		return min;
	}

	@Override
	protected int getMaxCount() {
		return max;
	}

	@Override
	public Block<OPTIONS> generate(final long seed) {
		return source.createBlock();
	}

	@Override
	public long getTypeId() {
		return source.getInternalName() == null ? 0L : source.getInternalName().hashCode();
	}

	@Override
	public OptionTreeSource<OPTIONS> copy() {
		return new OptionTreeSource<>(seed, size, source, min, max);
	}
}
