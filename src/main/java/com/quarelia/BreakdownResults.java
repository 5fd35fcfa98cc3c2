/*
 * Lays out the columns of a breakdown result, placing each breakdown (grouping) field and each
 * result (function) field of a BreakdownSpec at a position in the context table's field order, and
 * keeps maps between positions and context field indexes in both directions. One constructor
 * builds that layout from the spec; the other takes it from a template instance. Subclasses supply
 * row and column index mapping, bitsets and per-column computation. getValue caches each column's
 * computed value, and loadValues evaluates a result column's formula row by row into a typed
 * array, loading earlier-named columns first and refusing to re-enter a column.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StopWatch;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.TimeInterval;
import com.quarelia.util.TypeTokens;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class BreakdownResults {
	/**
	 * Holds definition.getDefinition(), not the spec object passed in.
	 */
	protected final BreakdownSpec definition;
	protected final AbstractFilterTable fieldNames;
	protected final DataTable2 context;
	protected final DataTable2 baseSource;
	protected final int sourceSize;
	protected final int baseSize;
	protected final int fieldCount;
	/**
	 * Per-position value cache filled lazily by getValue; a null slot means not yet computed.
	 */
	protected final Object[] cachedValues;
	/**
	 * The first constructor fills only result positions, so breakdown positions stay null.
	 */
	protected final Class[] valueClasses;
	/**
	 * Keyed by the field's index in the context table, as is resultFieldMap.
	 */
	protected final HashMap<Integer, Breakdown> breakdownFields;
	protected final HashMap<Integer, FunctionRule> resultFieldMap;
	protected final int breakdownCount;
	protected final boolean[] breakdownFlags;
	/**
	 * Holds a Breakdown where breakdownFlags is true and a FunctionRule otherwise.
	 */
	protected final Object[] fieldDefinitions;
	/**
	 * Position to context field index; -1 marks a position no field was assigned to.
	 */
	protected final int[] fieldIndexes;
	/**
	 * Context field index to position; -1 for context fields outside the spec.
	 */
	protected final int[] positionByIndex;
	protected final HashMap<String, Integer> positionByName;
	/**
	 * Sizes the arrays built by loadValues; the first constructor leaves it at zero and the copy
	 * constructor takes the template's count.
	 */
	protected int rowCount;
	/**
	 * Message fragments built by the static block and joined into the error texts in loadValues.
	 */
	private static final String[] STRINGS;

	static {
		// Decodes the string table: two segments of length-prefixed chunks, each with its own key
		final String[] strings = new String[6];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 5;
		int key = 14;
		boolean lastSegment = false;
		int pos = -1;
		if (data.length() > 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 122;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 125;
					break;
				case 4:
					mask = 100;
					break;
				case 5:
					mask = 117;
					break;
				default:
					mask = 106;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastSegment) {
				break;
			}
			lastSegment = true;
			data = "";
			dataLength = "".length();
			chunkLength = 2;
			pos = -1;
			key = 98;
		}
		STRINGS = strings;
	}

	protected BreakdownResults(final DataTable2 context, final BreakdownSpec definition,
			final AbstractFilterTable fieldNames, final StopWatch clock) {
		super();
		this.loadingFields = new HashSet<Integer>();
		// Checked before any use, since every later field is derived from the definition.
		if (definition == null) {
			throw new IllegalStateException();
		}
		this.definition = definition.getDefinition();
		this.fieldNames = fieldNames;
		this.context = context;
		this.baseSource = context.getBaseSource();
		this.sourceSize = context.getSize();
		this.baseSize = this.baseSource.getSize();
		this.breakdownFields = new HashMap<Integer, Breakdown>();
		this.resultFieldMap = new HashMap<Integer, FunctionRule>();
		this.positionByName = new HashMap<String, Integer>();
		// Positions are sized by the spec's list lengths, while breakdownCount below counts
		// distinct context indexes.
		this.fieldCount = this.definition.breakdowns.list.size() + this.definition.resultFields.size();
		this.cachedValues = new Object[this.fieldCount];
		this.valueClasses = new Class[this.fieldCount];
		for (final Breakdown breakDown : this.definition.breakdowns.list) {
			final int index = breakDown.field.getIndex(context);
			this.breakdownFields.put(new Integer(index), breakDown);
		}
		for (final FunctionRule resultField : this.definition.resultFields) {
			final int index2 = resultField.field.getIndex(context);
			this.resultFieldMap.put(new Integer(index2), resultField);
		}
		this.breakdownCount = this.breakdownFields.size();
		this.breakdownFlags = new boolean[this.fieldCount];
		this.fieldDefinitions = new Object[this.fieldCount];
		this.fieldIndexes = new int[this.fieldCount];
		this.positionByIndex = new int[context.getFieldCount()];
		Arrays.fill(this.fieldIndexes, -1);
		Arrays.fill(this.positionByIndex, -1);
		int f = 0;
		// Positions follow context field order, not spec order: with context fields a,b,c,d, a
		// breakdown on c and a result on a, position 0 is a, position 1 is c, and positionByIndex
		// becomes [0,-1,1,-1].
		for (int j = 0; j < context.getFieldCount(); ++j) {
			final Integer jdx = new Integer(j);
			// A field index found in both maps is laid out as a breakdown because this test comes
			// first.
			if (this.breakdownFields.containsKey(jdx)) {
				this.breakdownFlags[f] = true;
				this.fieldDefinitions[f] = this.breakdownFields.get(jdx);
			} else {
				if (!this.resultFieldMap.containsKey(jdx)) {
					continue;
				}
				this.breakdownFlags[f] = false;
				this.fieldDefinitions[f] = this.resultFieldMap.get(jdx);
			}
			this.fieldIndexes[f] = j;
			this.positionByIndex[j] = f;
			this.positionByName.put(context.getNameAt(j), new Integer(f));
			++f;
		}
		// Each result column's class is asked of its function, using the context field index
		// behind the position.
		for (int s = 0; s < this.fieldCount; ++s) {
			if (!this.breakdownFlags[s]) {
				final int baseIndex = this.getFieldIndex(s);
				final FunctionRule rule = (FunctionRule) this.fieldDefinitions[s];
				this.valueClasses[s] = rule.getFunction().getColumnClass(context, baseIndex);
			}
		}
	}

	/**
	 * Takes the layout arrays and maps from the template through BeanUtils3.copy instead of
	 * rebuilding them, so only the sizes come from the new context and the definition's field
	 * lists are not read here.
	 */
	protected BreakdownResults(final DataTable2 context, final BreakdownSpec definition,
			final AbstractFilterTable fieldNames, final BreakdownResults tmpl) {
		super();
		this.loadingFields = new HashSet<Integer>();
		if (definition == null) {
			throw new IllegalStateException();
		}
		this.definition = definition.getDefinition();
		this.fieldNames = fieldNames;
		this.context = context;
		this.baseSource = context.getBaseSource();
		this.sourceSize = context.getSize();
		this.baseSize = this.baseSource.getSize();
		this.fieldCount = tmpl.fieldCount;
		this.cachedValues = BeanUtils3.copy(tmpl.cachedValues);
		this.valueClasses = BeanUtils3.copy(tmpl.valueClasses);
		this.breakdownFields = BeanUtils3.copy(tmpl.breakdownFields);
		this.resultFieldMap = BeanUtils3.copy(tmpl.resultFieldMap);
		this.breakdownCount = tmpl.breakdownCount;
		this.breakdownFlags = BeanUtils3.copy(tmpl.breakdownFlags);
		this.fieldDefinitions = BeanUtils3.copy(tmpl.fieldDefinitions);
		this.fieldIndexes = BeanUtils3.copy(tmpl.fieldIndexes);
		this.positionByIndex = BeanUtils3.copy(tmpl.positionByIndex);
		this.positionByName = BeanUtils3.copy(tmpl.positionByName);
		this.rowCount = tmpl.rowCount;
	}

	public abstract BreakdownResults createInstance(final DataTable2 p0, final AbstractFilterTable p1,
			final BreakdownSpec p2);

	protected abstract Class fieldClass(final int p0, final int p1);

	/**
	 * Skips only histogram breakdowns. With useHistogramFieldDataType it skips; with includeAll or
	 * no query it keeps. A fixed interval of 2.0 keeps, while 1.0 skips unless the query is a date
	 * and DateFormatProvider flags a one-unit interval for the source node's values. Without a
	 * fixed interval it keeps when fieldNames is ignoring, else skips for time-based or aggregated
	 * query options.
	 */
	protected boolean shouldSkipBin(final Breakdown field, final Query query, final int source) {
		if (field.type != ChartType.HISTOGRAM) {
			return false;
		}
		if (field.useHistogramFieldDataType) {
			return true;
		}
		if (field.includeAll) {
			return false;
		}
		if (query == null) {
			return false;
		}
		if (field.fixedIntervalSize) {
			if (field.intervalSize.doubleValue() != 1.0) {
				return false;
			}
			if (query.kind == TypeTokens.DATE) {
				final TimeInterval interval = new TimeInterval(field.intervalSizeDateUnit, 1);
				return !DateFormatProvider.isFlagged(interval,
						this.context.getNode(source).getBinding().getStringValues());
			}
			return true;
		}
		if (this.fieldNames.isIgnoring()) {
			return false;
		}
		final QueryOptions options = query.getOptions();
		return options.isTimeBased() || options.isAggregated();
	}

	/**
	 * Returns -1 for a position that holds no field.
	 */
	public int getFieldIndex(final int queried) {
		return this.fieldIndexes[queried];
	}

	public int getReverseIndex(final int source) {
		return this.positionByIndex[source];
	}

	public final int getColumnCount() {
		return this.fieldCount;
	}

	public Class getFieldClass(final int column) {
		return this.valueClasses[column];
	}

	boolean isBreakdown(final int column) {
		return this.breakdownFlags[column];
	}

	public final int getRowCount() {
		return this.rowCount;
	}

	protected abstract AbstractVariable createHistogramReader(final AbstractNode p0);

	/**
	 * Returns null unless the field is a histogram and var resolves to a present node; a
	 * single-value var wraps var itself, a frozen one wraps the resolved node.
	 */
	protected AbstractVariable createHistogramResult(final AbstractNode var, final Breakdown field, final Query query) {
		if (field == null || field.type != ChartType.HISTOGRAM) {
			return null;
		}
		final AbstractNode def = var.resolve(this.context);
		if (!def.isPresent()) {
			return null;
		}
		if (var.isSingleValue()) {
			return new TableColumnOptions(this, var, query, var);
		}
		if (var.isFrozen()) {
			return new SmartDateFormatFactory(this, var, query, def);
		}
		return null;
	}

	public int[] getIndexes(final int within) {
		return this.getIndexesOf(within);
	}

	/**
	 * Wraps the single index in an array so subclasses implement only the array form.
	 */
	public int[] getIndexesOf(final int value) {
		return this.mapIndexes(new int[] { value });
	}

	public abstract int[] mapIndexes(final int[] p0);

	public abstract BitSet filterBits(final BitSet p0);

	public abstract BitSet getRowBits(final int p0);

	/**
	 * Wraps a copy of the subclass's BitSet as an IntSet.
	 */
	public IntSet getRowBitmap(final int row) {
		return IntSets.ofBitSetCopy(this.getRowBits(row));
	}

	public int[] getColumnIndexes(final int value) {
		return this.getColumnIndex(value);
	}

	public int[] getColumnIndex(final int value) {
		return this.mapColumnIndexes(new int[] { value });
	}

	public abstract int[] mapColumnIndexes(final int[] p0);

	public abstract BitSet mapBits(final BitSet p0);

	public abstract BitSet getColumnBits(final int p0);

	public IntSet getColumnBitmap(final int column) {
		return IntSets.ofBitSetCopy(this.getColumnBits(column));
	}

	public abstract TreeNode2 getColumnValues(final int p0);

	protected abstract Object computeValue(final int p0);

	/**
	 * Computes once per column; a null result leaves the slot empty, so computeValue runs again on
	 * the next call.
	 */
	public Object getValue(final int column) {
		if (this.cachedValues[column] == null) {
			this.cachedValues[column] = this.computeValue(column);
		}
		return this.cachedValues[column];
	}

	// Columns already being loaded, used to detect cyclic dependencies
	private HashSet<Integer> loadingFields;

	/**
	 * The set's add returns false when the column was already entered, which turns a re-entry into
	 * an exception naming the column and thread.
	 */
	protected Object loadValues(final int column) {
		if (!this.loadingFields.add(column)) {
			throw new IllegalStateException(STRINGS[2] + this.fieldNames.getNameAt(column) + STRINGS[4]
					+ ThreadUtil.getThreadName(Thread.currentThread()));
		}
		final DataTable dataTable = this.context.getTable().getDataTable();
		final FunctionRule definition = (FunctionRule) this.fieldDefinitions[column];
		final int columnIndex = definition.field.getIndex(this.context);
		final List names = dataTable.getFieldNames();
		// Columns named before this one in the data table are loaded first so the formula can read
		// them: with names x,y,z and field z, bound is 2 and x and y are loaded if fieldNames
		// knows them.
		final int bound = CollectionUtils2.indexOfIgnoreCase(names, definition.field.fieldName);
		if (bound >= 0) {
			for (int k = 0; k < bound; ++k) {
				final String name = (String) names.get(k);
				final int pos = this.fieldNames.indexOf(name);
				if (pos >= 0) {
					this.getValue(pos);
				}
			}
		}
		ErrorContext errorContext = null;
		// When this settings flag is true the formula is never evaluated and every row receives
		// the error value.
		boolean hasError = this.context.getSettings().getStringValues();
		String errorMessage = Messages.localize(STRINGS[0]);
		if (!hasError) {
			// Evaluates the column's formula in strict mode against the result's own field names.
			errorContext = new ErrorContext(
					dataTable.getFormula(this.context.getColumnOffset(columnIndex)));
			try {
				errorContext.attach(new ProjectContext2(this.fieldNames, true));
				errorContext.options.strictMode.setEnabled(true);
				errorContext.evaluate();
			} catch (final FormulaException | EvaluationException ex) {
				final String detail = TextUtil.sanitize(ex.getMessage());
				errorMessage = errorMessage + STRINGS[1] + detail;
				System.err.println(errorMessage);
				hasError = true;
				errorContext = null;
			}
		}
		Object rv;
		// Error values: LONG and DATE use long arrays filled with Long.MIN_VALUE, DOUBLE uses
		// -Double.MAX_VALUE, and any other class a String array of the message.
		if (this.valueClasses[column] == TypeTokens.LONG) {
			rv = new long[this.rowCount];
			if (hasError) {
				Arrays.fill((long[]) rv, Long.MIN_VALUE);
			}
		} else if (this.valueClasses[column] == TypeTokens.DOUBLE) {
			rv = new double[this.rowCount];
			if (hasError) {
				Arrays.fill((double[]) rv, -Double.MAX_VALUE);
			}
		} else if (this.valueClasses[column] == TypeTokens.DATE) {
			rv = new long[this.rowCount];
			if (hasError) {
				Arrays.fill((long[]) rv, Long.MIN_VALUE);
			}
		} else {
			rv = new String[this.rowCount];
			if (hasError) {
				Arrays.fill((String[]) rv, errorMessage);
			}
		}
		if (!hasError) {
			final AbstractVariable var = this.context.getVariable(columnIndex);
			final FormatSettings locale = var.getLocale();
			// The converter is built from the variable's locale and pattern and the same
			// strict-mode option used for evaluation.
			final ValueConverter converter = ValueConverter.createNamed(this.valueClasses[column],
					SizeAndTimeFormatter.forLocale(locale.locale), DateFormatCache.forKey(locale), locale,
					var.getPattern(), errorContext.options.strictMode);
			for (int j = 0; j < this.rowCount; ++j) {
				Object rawValue;
				try {
					rawValue = converter.convert(errorContext.getValue(this.fieldNames, j));
				} catch (ValueException ex2) {
					// Only string columns keep a readable conversion error; other classes get
					// null, which the store below turns into the error value.
					if (this.valueClasses[column] == TypeTokens.STRING) {
						rawValue = Messages.localize(STRINGS[5]) + STRINGS[3] + ex2.getMessage();
					} else {
						rawValue = null;
					}
				}
				// Dates are stored as epoch milliseconds in the long array; a null value becomes
				// the column's error value.
				if (this.valueClasses[column] == TypeTokens.LONG) {
					((long[]) rv)[j] = ((rawValue != null) ? ((Number) rawValue).longValue() : Long.MIN_VALUE);
				} else if (this.valueClasses[column] == TypeTokens.DOUBLE) {
					((double[]) rv)[j] = ((rawValue != null) ? ((Number) rawValue).doubleValue()
							: -Double.MAX_VALUE);
				} else if (this.valueClasses[column] == TypeTokens.DATE) {
					((long[]) rv)[j] = ((rawValue != null) ? ((Date) rawValue).getTime() : Long.MIN_VALUE);
				} else {
					((String[]) rv)[j] = (String) rawValue;
				}
			}
		}
		return rv;
	}
}
