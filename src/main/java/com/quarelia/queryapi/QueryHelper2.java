package com.quarelia.queryapi;

import com.quarelia.DataSource;
import com.quarelia.ErrorContext;
import com.quarelia.EvaluationException;
import com.quarelia.CompileException;
import com.quarelia.DataType;
import com.quarelia.EvalException;
import com.quarelia.FormulaException;
import com.quarelia.util.TextUtil;
import com.quarelia.NameFilter2;
import com.quarelia.AbstractEvaluator;
import com.quarelia.PluginPipelines;
import com.quarelia.RewriteException;
import com.quarelia.KeyValueStore;
import com.quarelia.ThrowingMapper;
import com.quarelia.TreeNode2;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

public class QueryHelper2 {

	/**
	 * Compiles the formula, then applies the rewrites until the tree stops changing or the loop limit is reached.
	 *
	 * @return The tree before and after the rewrites
	 */
	public static FieldPair runQuery(String formula, MappedQuery mappedQuery, FieldList contextList) throws ValidatingRestException, FormulaException, EvaluationException {

		NameFilter2 nameResolution = buildRegistry(mappedQuery, contextList);
		ParameterAwareEvaluator source = createContext(mappedQuery, contextList);
		ErrorContext context = new ErrorContext(formula);
		context.configure(nameResolution, source);
		
		final int loopLimit = 50;
		
		String check = context.getTree().toPlainString();
		
		FieldPair outcome = new FieldPair();
		outcome.first = context.getTree();
		
		// When the flag is set, the rewrites are skipped
		if (!enabled) {
			for (int i=0; i<loopLimit; i++) {
				
				if(i==loopLimit-1) {
					ErrorReporter2
						.report(strings[13], check /* This would give just one error */);
				}
		
				
				{
					AtomicBoolean hadChange = new AtomicBoolean(false);
					AtomicBoolean needsRebuild = new AtomicBoolean(false);
					TreeNode2 previous = context.getTree();
					try {
						context.setTree(rewrite(context.getTree(), new ChangeTracker(hadChange)));
						
						if(hadChange.get()) {
							context.configure(nameResolution, source);
						}
		
						{
							// Apply any explicitly mapped 'number' variables
							context.setTree(rewrite(context.getTree(), new NumberConverter(needsRebuild, nameResolution)));
							
							if(needsRebuild.get()) {
								context.configure(nameResolution, source);
							}
						}
					} catch (RewriteException e) {
						// Roll back to the tree from before this pass and stop
						context.setTree(previous);
						break;
					}
					
					// See if we should need to loop round again
					if(hadChange.get() || needsRebuild.get()) {
						continue;
					}
				}
		
				// Happy with the solution
				break;
					
			}
		}
		
		outcome.second = context.getTree();

		return outcome;
	}

	/** One rewrite pass over the tree; a pass that fails is reported as a {@link RewriteException}. */
	private static <E extends EvalException> TreeNode2 rewrite(TreeNode2 tree, ThrowingMapper<E> mapper) throws RewriteException {
		try {
			return tree.transform(mapper);
		} catch (EvalException | CompileException e) {
			throw new RewriteException(e);
		}
	}

	public static ParameterAwareEvaluator createContext(MappedQuery mappedQuery, FieldList contextList) {
		return new ParameterAwareEvaluator(contextList, QueryTable.buildFieldMap(mappedQuery.variables));
	}

	/** Checks the formula of a mapping and fills in its type and granularity; returns null when there is no error. */
	static FieldMappingErrorData validateFormula(MappedQuery query, FieldMapping fieldMapping, FieldList empty) {

		empty = empty.withoutSelected();

		FormulaExpression formula = fieldMapping.getFormulaExpression();

		if(formula.formula!=null && formula.formula.trim().length()>0) {

			FieldPair result;
			DataType actual;

			FieldType2 calculatedType;

			try {
				result = runQuery(formula.formula, query, empty);

				actual = result.first
						.getConstraints();

				calculatedType = inferType(query.hasTaggedVariables(),
						actual);

			} catch (FormulaException e) {
				return new FieldMappingErrorData(Messages.getString(strings[12]) + strings[2] + e.getMessage() + e.appendContext(formula.formula),  e); //$NON-NLS-3$
			} catch (EvaluationException e) {
				return new FieldMappingErrorData(Messages.getString(strings[3]) + strings[6] + e.getMessage()
						+ e.appendContext(formula.formula), e);
			} catch (ValidatingRestException e) {
				return new FieldMappingErrorData(Messages.getString(strings[3]) + strings[6] + e.getMessage(), e);
			}

			if(query.variables!=null) {
				TreeSet<String> varFields = query.variables.stream().map(z -> z.name).collect(Collectors.toCollection(() -> new TreeSet<>(String.CASE_INSENSITIVE_ORDER)));
				// See if this is referring to any of the mapped fields or variables 
				for (String ref : DependencyGraph.collectDependencies(query, fieldMapping)) {
					
					boolean isField = empty.getSortedNames().contains(ref);
					boolean isVar = varFields.contains(ref);
					
					if(!isField && !isVar) {
						throw new IllegalStateException(strings[8]);
					}
					
					if(isField && isVar) {
						return new FieldMappingErrorData(Messages.getString(strings[3]) + strings[6] + Messages.format(strings[7], TextUtil.quote(ref)));
					}
				}
			}
			
			if(formula.type == null) {
				
				formula.type = calculatedType;
				
				// Just calculated the type.
			
				if (!isTypeCompatible(actual, formula.type, query.hasTaggedVariables())) {
					throw new IllegalStateException(actual+strings[9]+formula.type);
				}								
				
			} else {
				if (!isTypeCompatible(actual, formula.type, query.hasTaggedVariables())) {
					return new FieldMappingErrorData(Messages.getString(strings[3]) + strings[6]
							+ Messages.format(strings[5],
									actual.describeQuoted(),
									formula.type.getLabel()));
				}					
			}

			if(formula.type == FieldType2.NUMBER && actual.isWholeNumber()) {
				formula.granularity = 1d;
			} else {
				formula.granularity = null;
			}
							
		} else {				
			return new FieldMappingErrorData(Messages.getString(strings[4])); //$NON-NLS-3$
		}

		return null; /* No error */
	}

	/** Pass in your sources */
	public static NameFilter2 buildRegistry(MappedQuery mappedQuery, FieldList sources) throws ValidatingRestException {
		// Register each of the contextable variables so we can reference them
		NameFilter2 nameResolution = createRegistryFor(mappedQuery);

		populateRegistry(nameResolution, sources, mappedQuery.variables);
		
		return nameResolution;
	}

	/** Registers the non-formula columns and the variables. */
	public static void populateRegistry(NameFilter2 nameResolution,
			FieldList sources,
			ArrayList<FormulaVariable> variables) {
		
		if (sources != null) {
			for (Column2 field : sources.getFields()) {
				if(field.isFormula()) {
					continue;  // is a formula
				} else {
					if(!nameResolution.addName(field.getName(), true)) {
						throw new IllegalStateException(strings[11]);
					}
				}
			}
		}

		if (variables != null) {
			for(FormulaVariable tv : variables) {
				if(!nameResolution.addName(tv.name, false)) {
					// duplicate variable names are ignored
				}
			}
		}		
	}

	/** Creates a new one suitable for compiling a given formula type */
	public static NameFilter2 createRegistryFor(MappedQuery mappedQuery) {
		return createRegistry(mappedQuery.hasTaggedVariables());
	}
		
	public static NameFilter2 createRegistry(boolean allowVars) {
		return allowVars
				? AbstractEvaluator.createSink(true)
				: NameFilter2.forPipeline(defaultProvider());
	}
	
	private static DataSource defaultProvider() {
		return PluginPipelines.getPrimaryPipeline();
	}

	/**
	 * Picks the field type that matches the type inferred for an expression.
	 */

	public static FieldType2 inferType(boolean taggedVars, DataType other) throws ValidatingRestException {
		if (other.isSetLike()) {
			return FieldType2.TEXT;
		} else if (other.isLongOrDouble()) {
			return FieldType2.DATE;
		} else if (other.isSubsetLike()) {
			return FieldType2.NUMBER;
		} else if (other.isTopType()) {
			return FieldType2.TEXT;
		} else if (other.isDouble2()) {
			return FieldType2.TEXT;
		} else if (taggedVars && other.isBooleanLike()) {
			return FieldType2.TEXT;
		} else if (taggedVars) {
			return FieldType2.TEXT;
		}

		throw new ValidatingRestException(strings[0]+other.describeQuoted());
	}

	private static boolean isTypeCompatible(DataType src, FieldType2 dest, boolean taggedVars) {

		if (taggedVars) {
			return true;
		}

		switch (dest) {
		case TEXT:
			if (src.isSetLike()) {
				return true;
			}
			if (src.isDouble2()) {
				return true;
			}
			return false;
		case DATE:
			return src.isLongOrDouble();
		case NUMBER:
			return src.isSubsetLike();
		}

		throw new IllegalStateException();
	}

	public static ArrayList<FormulaVariable> setFlagOnAll (ArrayList<FormulaVariable> varlist, boolean flag) throws ValidatingRestException {

		if (varlist==null || varlist.size()==0) {
			return null;
		}

		for (FormulaVariable variable: varlist) {
			if (variable==null) {
				throw new ValidatingRestException(strings[1]);
			}
			variable.setStrictMode(flag);
		}

		return varlist;
	}
	
	public static void setContextName(String name) {contextName = name;}
	private static String contextName;
	public static String getContextName(){return contextName;}
	
	private static final String[] strings;
	private static final boolean enabled;
	
	static{
		String[] decoded = new String[14];
		int count = 0;
		setContextName(null);
		int[] masks = {38, 6, 48, 4, 10, 75, 3};
		String[] blobs = {"", ""};
		char[] firstLengths = {'\u0015', '\u000f'};
		int[] keys = {67, 74};
		for (int b = 0; b < blobs.length; b++) {
			String blob = blobs[b];
			int length = blob.length();
			int segmentLength = firstLengths[b];
			int position = 0;
			if (!blob.isEmpty()) while (true) {
				char[] value = blob.substring(position, position + segmentLength).toCharArray();
				int ix = 0;
				do {
					value[ix] = (char) (value[ix] ^ (keys[b] ^ masks[ix % 7]));
					ix++;
				} while (ix < value.length);
				decoded[count++] = new String(value).intern();
				position += segmentLength;
				if (position >= length) {
					break;
				}
				// Each further segment is prefixed by its length
				segmentLength = blob.charAt(position);
				position++;
			}
		}
		strings = decoded;
		enabled = KeyValueStore.getBoolean(strings[10], false);
	}
}
