/*
 * Runs a TableParser over the input table using this step's ParserConfig and returns the parser's
 * table as the result. buildResult gives the parser one list per field, holding the field name
 * followed by that field's text in each row, and then calls search to produce the output. The
 * config is the step's only bean property, so equality, hashing and copying all go through it, and
 * copies take a deep copy of the config.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanUtil;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Messages;

public class ParserStep extends TableOperation<ParserStep> {

	/**
	 * Parser settings. The default constructor creates them, and copying the step deep-copies
	 * them.
	 */
	public ParserConfig parserConfig;

	public ParserStep() {
		this.parserConfig = createParserConfig();
	}

	private ParserConfig createParserConfig() {
		final ParserConfig parseConfig = new ParserConfig();
		return parseConfig;
	}

	@Override
	protected DataTable2 buildResult(final DataTable2 context, final boolean useCache, final boolean isCurrent, final TaskNode taskListener, final Component parent, final ActionMetadata actionMetadata) throws ProcessingException {

		// The parser is built against the context's session and configured before any column is
		// added.
		final TableParser parser = new TableParser(context.getSession());
		parser.setConfig(this.parserConfig);
		for (int i = 0; i < context.getFieldCount(); i++) {
			// Each column list holds the field name at index 0 and the text of row j at index j +
			// 1, so a table of 3 rows gives lists of size 4.
			final ArrayList<Object> columnParams = new ArrayList<>();
			columnParams.add(context.getFieldName(i));
			for (int j = 0; j < context.getRowCount(); j++) {
				columnParams.add(context.getText(i, j, false));
			}
			parser.addColumn(columnParams);
		}

		// search runs the parse, with the parent component passed through and null as the first
		// argument.
		final DataTable2 output = parser.search(null, parent);

		return output;
	}

	@Override
	public String describe() {
		return Messages.translate(ParserStep.LABEL);
	}

	@Override
	public boolean allowsMultipleOutputs() {
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsFiltered(final Bean obj, final BeanFilter filterForNested) {
		final ParserStep other = (ParserStep) obj;
		// Both configs must be the same class before their nested comparison under the given
		// filter runs. Two null configs count as equal through the reference check.
		if (this.parserConfig != other.parserConfig && (this.parserConfig == null || other.parserConfig == null
				|| this.parserConfig.getClass() != other.parserConfig.getClass()
				|| !BeanUtil.nestedEquals(this.parserConfig, other.parserConfig, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(final Bean obj) {
		final ParserStep other = (ParserStep) obj;
		// Same rule as equalsFiltered, but the configs are compared with equalsBean and no filter.
		if (this.parserConfig != other.parserConfig && (this.parserConfig == null || other.parserConfig == null
				|| this.parserConfig.getClass() != other.parserConfig.getClass()
				|| !this.parserConfig.equalsBean(other.parserConfig))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		int result = 1;
		result = 31 * result + (this.parserConfig == null ? 0 : this.parserConfig.hashCode());
		return result;
	}

	public ParserStep(final ParserStep copyFrom, final CopyMarker marker) {
		super(copyFrom, null);
		// copyBean gives the copy its own ParserConfig, so later changes to one step's config do
		// not reach the other.
		this.parserConfig = (ParserConfig) (copyFrom.parserConfig == null ? null : copyFrom.parserConfig.copyBean());
	}

	@BeanGenerated
	protected void assignFrom(final ParserStep copyFrom) {
		super.assignFrom(copyFrom);
		this.parserConfig = (ParserConfig) (copyFrom.parserConfig == null ? null : copyFrom.parserConfig.copyBean());
	}

	@Override
	@BeanGenerated
	public Bean copyBean() {
		return new ParserStep(this, null);
	}

	static {
		// Decode the label
		final char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length != 0) do {
			final int key;
			switch (pos % 7) {
				case 0: {
					key = 71;
					break;
				}
				case 1: {
					key = 13;
					break;
				}
				case 2: {
					key = 11;
					break;
				}
				case 3: {
					key = 65;
					break;
				}
				case 4: {
					key = 126;
					break;
				}
				case 5: {
					key = 109;
					break;
				}
				default: {
					key = 90;
					break;
				}
			}
			// Each character is XORed with 120 ^ key, where key cycles through seven values by
			// position, and the result is interned into LABEL.
			chars[pos] = (char) (chars[pos] ^ (120 ^ key));
			pos++;
		} while (pos < chars.length);
		LABEL = new String(chars).intern();
	}

	private static final String LABEL;

}
