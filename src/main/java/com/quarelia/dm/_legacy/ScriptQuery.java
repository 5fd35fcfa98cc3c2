/*
 * Runs a user-supplied script against the input tables and turns whatever it returns into a new
 * result table. runAction calls runScript, which builds one script text from helper functions, a
 * binding per input and the user code, and evaluates it in a fresh engine under a time limit.
 * runScript then evaluates a second short script over that first result in the same context.
 * runAction shapes the returned value: a DataTable2 is converted directly, while arrays and
 * scalars are split into columns whose type is inferred from their values. The bean methods
 * compare, hash and copy the three settings script, timeoutMs and firstResultRowIsFieldNames.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.AbstractDatasetView;
import com.quarelia.Action3;
import com.quarelia.ActionExecSettings;
import com.quarelia.ArrayFactory;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable2;
import com.quarelia.Debug;
import com.quarelia.ActionOption;
import com.quarelia.LazyClassResolver;
import com.quarelia.NameFilter2;
import com.quarelia.ProjectContext2;
import com.quarelia.ReferenceResolver;
import com.quarelia.ScriptEngineHolder;
import com.quarelia.ScriptSupport;
import com.quarelia.StatsAwtListener;
import com.quarelia.StatusError;
import com.quarelia.ValueResolver;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ErrorContext;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FlagException;
import com.quarelia.util.GuardException;
import com.quarelia.util.Messages;
import com.quarelia.util.Strings;
import com.quarelia.util.TypeTokens;

import java.util.Date;
import java.util.HashSet;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptException;
import javax.script.SimpleScriptContext;

public class ScriptQuery extends AbstractDatasetView<ViewDebugHelper, ScriptQuery, ValueHolder> {

	/* ###########################################################################
	 * Simple properties 
	 */

	public String script;
	
	/**
	 * Limit in milliseconds given to each of the two script evaluations; error messages report it
	 * in whole seconds, so the default 60000 shows as 60.
	 */
	public int timeoutMs = 60000;
	
	/**
	 * When set, runAction reads the first entry of each inner array as that column's name and
	 * skips it as data, so the column count drops by one.
	 */
	public boolean firstResultRowIsFieldNames = false; // First result row may optionally be field names

	public ScriptQuery() {
	}

	/* ###########################################################################
	 * Getters
	 */
	
	@Override
	public ViewDebugHelper getDataset() {
		return ViewDebugHelper.SCRIPT;
	}

	/* ###########################################################################
	 * Actions
	 */

	@Override
	protected Action3 createExecutor(ActionOption... varIns) {
		// Always throws, so callers must not ask this view for an executor.
		throw new IllegalStateException();
	}
	
	@Override
	protected ChangeSet runAction(ValueResolver resolver, boolean actuallyPerformTheActionIfFalse, FormatSettings options) throws ErrorContext { 
		
			// A missing script is rejected with a FlagException before any engine is created.
			if (script==null) throw new FlagException(TEXTS[8]);
			
			// The input tables are bound in order, so the first input gets the names ending in 1.
			Object result = runScript(script, resolver.getInputs(), timeoutMs);
			
			if (result instanceof DataTable2) {
				return ArrayFactory.toChangeSet((DataTable2)result);
			} else {
				
				Object[] rows; 
	 
				if (result instanceof Object[]) {
					
					Object[] array = (Object[])result;

					boolean always2d = true;
					// An array whose elements are all arrays is taken as a list of columns;
					// otherwise, as with [1, 2, 3], it is wrapped as a single column of three
					// values. An empty array counts as all-arrays and yields no columns.
					for (Object row : (Object[])result) if (!(row instanceof Object[])) always2d=false;
					rows = always2d ? array : new Object[]{ array };
					
				} else {
					
					//Scalar
					rows = new Object[]{ new Object[]{ result } };

				}

				int columnCount = 0;
				if (rows.length>0) {
					// Every column gets the length of the first inner array; shorter arrays are
					// padded with null below and extra values in longer ones are ignored.
					columnCount = ((Object[])rows[0]).length; // Assume that all rows have same number of columns
				}
				
				int rowOfDataOnly = 0;
				if (firstResultRowIsFieldNames) {
					columnCount--;
					rowOfDataOnly = 1;
				}
				
				// Each inner array becomes one column, so these arrays are sized by the number of
				// inner arrays.
				Object[] columnData = new Object[rows.length]; 
				String[] columnName = new String[columnData.length]; 
				Class[] columnClass = new Class[columnData.length]; 

				for (int col=0 ; col<columnData.length ; col++) {
					
					Object[] row = (Object[])rows[col];
					
					if (firstResultRowIsFieldNames) {
						if (row.length>0) {
							columnName[col] = String.valueOf(row[0]);
						}
					}
					
					// Columns without a name entry, or all columns when names are off, fall back
					// to a default name that is deduplicated further down.
					if (columnName[col]==null) {
						columnName[col] = TEXTS[6];
					}

					//Try to find type 
					Class type = null;
					// The first non-null value fixes the type as date, number or string, and any
					// later value of another kind turns the column into strings. For {"x", 3} the
					// type starts as string, 3 is a number, so the column is string and 3 is
					// stored as "3". A column of only nulls leaves type null.
					for (int i=0 ; i<columnCount ; i++) {
						Object value = null;
						if ((i + rowOfDataOnly) < row.length) {
							value = row[i + rowOfDataOnly];
						}
						if (value!=null) {
							Class best = value instanceof Date ? TypeTokens.DATE : value instanceof Number ? TypeTokens.NUMBER : TypeTokens.STRING;
							if (type==null) type = best;
							if (type!=best) {
								type = TypeTokens.STRING; // Mixture... use String
								break;
							}
						}
					}

					//Read as primitive types 
					Object data;
					// Dates and numbers go into primitive arrays (epoch milliseconds and doubles);
					// everything else, including an all-null column, goes into a String array.
					if (type==TypeTokens.DATE) {
						data = new long[columnCount];
						columnClass[col] = TypeTokens.DATE;
					} else if (type==TypeTokens.NUMBER) {
						data = new double[columnCount];
						columnClass[col] = TypeTokens.NUMBER;
					} else {
						data = new String[columnCount];
						columnClass[col] = TypeTokens.STRING;
					}
					for (int i=0 ; i<columnCount ; i++) {
						Object value = null;
						if ((i + rowOfDataOnly) < row.length) {
							value = row[i + rowOfDataOnly];
						}
						if (value==null) {
							// Primitive arrays cannot hold null, so a missing date becomes
							// Long.MIN_VALUE and a missing number -Double.MAX_VALUE.
							if (type==TypeTokens.DATE) ((long[])data)[i] = Long.MIN_VALUE;
							else if (type==TypeTokens.NUMBER) ((double[])data)[i] = -Double.MAX_VALUE;
							else; //Use null value for String
						} else {
							if (type==TypeTokens.DATE) {
								((long[])data)[i] = ((Date)value).getTime();
							} else if (type==TypeTokens.NUMBER) {
								((double[])data)[i] = ((Number)value).doubleValue();
							} else {
								String text = Strings.normalize(String.valueOf(value));
								// Text that is empty after normalisation is stored as null, the
								// same as a missing value.
								if (text!=null && text.length()==0) text = null;
								((String[])data)[i] = text;
							}
						}
					}
					columnData[col] = data;
				}
	
				//Make column names unique
				HashSet<String> existingNames = new HashSet<String>();
				// Names pass through Strings.makeUnique in column order against the names already
				// taken, so each earlier column's name constrains the later ones.
				for (int i=0 ; i<columnName.length ; i++) {
					columnName[i] = Strings.makeUnique(columnName[i], existingNames, true);
					existingNames.add(columnName[i]);
				}
				
				// Worked example with names on: [["a", 1, 2], ["b", "x", 3]] gives columnCount 2,
				// column a as numbers {1.0, 2.0} and column b as strings {"x", "3"}.
				return new ChangeSet(columnName, columnClass, columnData, columnCount, options);
				
			}

	}

	@Override
	protected void performChanges(ValueResolver resolver, boolean actuallyPerformTheActionIfFalse) throws ErrorContext {
		// Nothing to change; this action only creates a new result table
	}

	@Override
	public void applyOptions(boolean includeSystemOptions) throws ErrorContext {
		
		// Nothing to apply
		
	}
	
	@Override
	public String describeChanges(ActionExecSettings result) {
		return null; // Nothing we can do to describe changes
	}
	
	@Override
	public boolean isSkippable() {
		// Marks this view as skippable; it changes nothing, since performChanges does nothing.
		return true;
	}
	
	/* ###########################################################################
	 * Helper methods
	 */

	static Object runScript(String userCode, ChangeSet[] inputs, int timeoutMs) throws ErrorContext {

		// A new engine holder and context are made on every call; both evaluations below use this
		// same pair, so the second script runs where the first left its bindings.
		final ScriptEngineHolder javaScriptEngine = new ScriptEngineHolder();
			
			ScriptContext scriptContext = new SimpleScriptContext();
				Bindings bindings = scriptContext.getBindings(ScriptContext.ENGINE_SCOPE);

				StringBuilder internalCode = new StringBuilder();
				StatsAwtListener.addStartInternalCodeComments(internalCode);

				// Internal functions used by instance helper functions
				internalCode.append(StatsAwtListener.getInternalFunctions());
				internalCode.append(TEXTS[12]);

				// Each input i gets a bridge object bound under a name ending in i+1, plus
				// matching function definitions in the generated prefix; the bindings are put
				// before evaluation so the prefix can reference them.
				for (int i=0 ; i<inputs.length ; i++) {
					
					ChangeSet input = inputs[i];
						
					String referenceToNode = TEXTS[20] + (i+1);
					String scriptEngineVarName = TEXTS[13] + (i+1);
	
					NameFilter2 nameFilter = ReferenceResolver.createFor(input, true, false);
					
					// Add this result object in the frame
					ProjectContext2 localContext = new ProjectContext2(input, false);
					LazyClassResolver package2Class = new LazyClassResolver(localContext);
					Object scriptBridgeFoValue = new StatsAwtListener(input, nameFilter, package2Class, scriptEngineVarName, null);
					bindings.put(scriptEngineVarName, scriptBridgeFoValue);
					
					StatsAwtListener.addFunctionDefinitions(nameFilter, internalCode, referenceToNode, scriptEngineVarName, false, false);
					internalCode.append(TEXTS[1] + referenceToNode + TEXTS[17]);
					
				}
				StatsAwtListener.addEndInternalCodeComments(internalCode);
		
				// User code is appended last, after the internal code, so it can call everything
				// defined above it.
				internalCode.append(userCode);
				
				String queryString = internalCode.toString();
	
				//Execute the query to obtain query result
				
				Object result;
				try {
					result = ScriptSupport.evaluateScript(queryString, timeoutMs, javaScriptEngine, scriptContext, TEXTS[18], null);
					
				} catch (ScriptException e) {
					
					if (Debug.INTERNAL.isEnabled()) {
						new ErrorReporter2(TEXTS[9], e).withDetail((Object) queryString).report();
					}
					
					String userScriptName = ScriptSupport.formatError(queryString, e);
					
					String msg = userScriptName==null ? "" : TEXTS[14] + userScriptName;
					
					String jsMsg = e.getMessage();
					
					// Hide the internal class name from the message
					jsMsg = Strings.replace(jsMsg, StatsAwtListener.class.getName(), TEXTS[16]); 
		
					// A localized hint is appended only when the message contains both marker
					// texts.
					if (jsMsg.contains(TEXTS[0]) && jsMsg.contains(TEXTS[11])) {
						jsMsg = jsMsg + TEXTS[7] + Messages.get(TEXTS[10]);
					}
					
					throw new ErrorContext(jsMsg + msg);
					
				} catch (GuardException e) {
					// A GuardException is turned into a message formatted with the limit in
					// seconds, e.g. 60 for 60000 ms.
					throw new ErrorContext(Messages.format(TEXTS[3], new Object[]{ timeoutMs / 1000 }));
				}

				String outputVarName = TEXTS[15];
				
				// The second script is the internal functions, a fixed text and the output
				// variable name; its value, not the raw user result, is what runScript returns to
				// runAction.
				queryString = StatsAwtListener.getInternalFunctions()
						+ TEXTS[19] 
						+ outputVarName
						+ "";
				
				try {
					// The user result is bound under the output name just before the second
					// evaluation reads it.
					bindings.put(outputVarName, result);
					
					return ScriptSupport.evaluateScript(queryString, timeoutMs, javaScriptEngine, scriptContext, TEXTS[5], null);
					
				} catch (ScriptException e) {
					
					// These are really internal errors, so report to Devs/support 
					new ErrorReporter2(TEXTS[2], e).withDetail((Object) queryString).report();
					
					// A script error here is reported and becomes null, which runAction treats as
					// a scalar, giving (with names off) a single string column holding null.
					return null;
					
				} catch (GuardException e) {
					throw new ErrorContext(Messages.format(TEXTS[4], new Object[]{ timeoutMs / 1000 }));
				}

	}

	/* ###########################################################################
	 * Bean support
	 */

	@Override
	@BeanGenerated
	public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
		// Checks inherited state first, then the script text null-safely and the two plain
		// settings; obj must be a ScriptQuery or the cast throws ClassCastException.
		if (!super.isEqualNested(obj, filterForNested)) return false;
		ScriptQuery other = (ScriptQuery) obj;
		if (script != other.script && (script == null || other.script == null || !script.equals(other.script))) return false;
		if (timeoutMs != other.timeoutMs) return false;
		if (firstResultRowIsFieldNames != other.firstResultRowIsFieldNames) return false;
		return true;
	}

	@Override
	@BeanGenerated
	public boolean isEqual(Bean obj) {
		if (!super.isEqual(obj)) return false;
		ScriptQuery other = (ScriptQuery) obj;
		if (script != other.script && (script == null || other.script == null || !script.equals(other.script))) return false;
		if (timeoutMs != other.timeoutMs) return false;
		if (firstResultRowIsFieldNames != other.firstResultRowIsFieldNames) return false;
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// Combines the same three fields as isEqual with multiplier 31; the boolean adds 1231 or
		// 1237, the values Boolean.hashCode uses.
		int result = super.hashCode() * 31 + (script == null ? 0 : script.hashCode());
		result = result * 31 + timeoutMs;
		result = result * 31 + (firstResultRowIsFieldNames ? 1231 : 1237);
		return result;
	}

	/**
	 * Copies the three settings; the marker argument is not used and null is passed to the
	 * superclass copy constructor.
	 */
	public ScriptQuery(ScriptQuery copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		this.script = copyFrom.script;
		this.timeoutMs = copyFrom.timeoutMs;
		this.firstResultRowIsFieldNames = copyFrom.firstResultRowIsFieldNames;
	}
	
	@BeanGenerated
	protected void copyFieldsFrom(ScriptQuery copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.script = copyFrom.script;
		this.timeoutMs = copyFrom.timeoutMs;
		this.firstResultRowIsFieldNames = copyFrom.firstResultRowIsFieldNames;
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		// Copies through the copy constructor, so a new field must be added there as well as in
		// copyFieldsFrom.
		return new ScriptQuery(this, null);
	}

	// Decoded string table used by this class
	private static final String[] TEXTS;
	static {
		// Fills TEXTS once at class load: source is split into parts, each character is XOR-ed
		// with a key combined with a mask picked by its position modulo 7, and after each part the
		// next character gives the following part's length.
		String[] texts = new String[21];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		int partLength = 14;
		int index = -1;
		if (source.length() > 0)
		outer:
		while (true) {
			int key = 97;
			String part = source.substring(++index, index + partLength);
			int mode = -1;
			while (true) {
				char[] chars = part.toCharArray();
				for (int j=0 ; j<chars.length ; j++) {
					int mask;
					switch (j % 7) {
						case 0: mask = 79; break;
						case 1: mask = 115; break;
						case 2: mask = 36; break;
						case 3: mask = 10; break;
						case 4: mask = 52; break;
						case 5: mask = 50; break;
						default: mask = 114; break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ mask));
				}
				String decrypted = new String(chars).intern();
				switch (mode) {
				case 0:
					texts[count++] = decrypted;
					if ((index += partLength) < sourceLength) {
						partLength = source.charAt(index);
						break;
					}
					break outer;
				default:
					texts[count++] = decrypted;
					if ((index += partLength) < sourceLength) {
						partLength = source.charAt(index);
						continue outer;
					}
					source = "";
					sourceLength = source.length();
					partLength = 27;
					index = -1;
					break;
				}
				key = 88;
				part = source.substring(++index, index + partLength);
				mode = 0;
			}
		}
		TEXTS = texts;
	}
}
