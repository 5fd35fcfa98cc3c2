/*
 * Defines a task over BasketAnalysisOptions that takes its key, label, description, category and
 * other texts from a static string table, supplies default options, and rejects out-of-range
 * options before use. The static initializer must fill that table before INSTANCE is built,
 * because the constructor reads from it.
 */
package com.quarelia.datamodel;

import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;

/**
 * Factory for creating {@link ColumnDefinitions3} instances.
 */
public class RuleMiningAlgorithm extends Task2<BasketAnalysisOptions> {

	/**
	 * Built last in the static block, once strings is assigned, since the constructor indexes into
	 * it.
	 */
	public static final RuleMiningAlgorithm INSTANCE;

	private static final String strings[];

	static {
		// Each source holds length-prefixed segments; every char is XOR-ed with the source key and a 7-entry table.
		final String[] sources = { "", "" };
		final char[] firstLengths = { '4', ';' };
		final int[] keys = { 98, 92 };
		final int[] table = { 13, 59, 84, 75, 106, 73, 71 };
		String[] decoded = new String[17];
		int count = 0;
		for (int source = 0; source < sources.length; source++) {
			String encoded = sources[source];
			int length = encoded.length();
			// The first segment length comes from firstLengths, and each later one from the char
			// that follows the previous segment.
			int segmentLength = firstLengths[source];
			int pos = -1;
			if (encoded.length() > 0) while (true) {
				// Steps past the length char; on the first pass pos goes from -1 to 0.
				pos++;
				char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
				for (int i = 0; i < chars.length; i++) {
					chars[i] = (char) (chars[i] ^ (keys[source] ^ table[i % 7]));
				}
				decoded[count++] = new String(chars).intern();
				// For example, with segmentLength 3 and pos 0, chars 0..2 are decoded and pos
				// becomes 3, the next length char.
				pos += segmentLength;
				if (pos >= length) {
					break;
				}
				segmentLength = encoded.charAt(pos);
			}
		}
		strings = decoded;
		INSTANCE = new RuleMiningAlgorithm();
	}

	public RuleMiningAlgorithm() {
		super(strings[7]);

		registerLabels(strings[2],
				strings[16],
				strings[5],
				strings[4]);

		registerCaptions(strings[1],
				strings[10],
				strings[10],
				strings[9]);
	}

	@Override
	public PartitioningOptions getPartitioning(BasketAnalysisOptions options) {
		return options.partitioning;
	}

	@Override
	public String getTypeName() {
		return strings[14];
	}

	@Override
	public String getDescription() {
		return strings[11];
	}

	@Override
	public String getKey() {
		return strings[0];
	}

	@Override
	public String getLabel() {
		return strings[3];
	}

	@Override
	public Class<BasketAnalysisOptions> getParameterClass() {
		return BasketAnalysisOptions.class;
	}

	@Override
	public BasketAnalysisOptions createParameters() {
		return new BasketAnalysisOptions();
	}

	@Override
	protected void validateParameters(Block<BasketAnalysisOptions> block) throws ContextException {
		final boolean was_suppressed = StyledCheckBoxMenuItem.isActive();
		// Equal bounds pass, so a minimum of 2 and a maximum of 2 are accepted.
		if (block.getOptions().minimumLength > block.getOptions().maximumLength) {
			throw new ContextException( strings[15] );
		}
		if (block.getOptions().minimumLength < 2) {
			throw new ContextException( strings[6] );
		}
		// A null confidence skips this check; otherwise the inclusive range 0..1 applies, so 1.0
		// passes and 1.01 fails.
		if (block.getOptions().minConfidence != null && (block.getOptions().minConfidence > 1 || block.getOptions().minConfidence < 0 )) {
			throw new ContextException( strings[12] );
		}
		// Same rule as for confidence: null is allowed, otherwise the value must lie in 0..1.
		if (block.getOptions().minSupport != null && (block.getOptions().minSupport > 1 || block.getOptions().minSupport < 0 )) {
			throw new ContextException( strings[8] );
		}
		if (Bean.getRegistryInstance() != null) {
			return;
		}
		StyledCheckBoxMenuItem.setSuppressed(!was_suppressed);
	}

	@Override
	public ValueResolver2<BasketAnalysisOptions> createSettings(BasketAnalysisOptions tasks_config) {
		return new ColumnDefinitions3(this);
	}

	@Override
	public String getCategory() {
		return strings[13];
	}

	@Override
	protected boolean isThreadSafe() {
		return true;
	}
}
