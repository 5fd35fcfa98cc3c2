package com.quarelia;

import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.UtilException;
import java.util.Date;
import com.quarelia.util.ContextException;
import com.quarelia.util.FlagException;

/**
 * Abstract base class for functions that take two arguments, the first being a whole number
 * and the second (optional) being a string which identifies a filter by name.  The result of
 * such a function is a subset.
 * <p>
 * Derivations implement <code>computeResult</code>, which is invoked for a runtime evaluation.
 */
public abstract class AbstractFunction implements BooleanFunction<AbstractHandler2>,  Function2<AbstractHandler2>, EvaluatorFunction, ArrayMerger, Resolvable, Marker3 {

	public AbstractFunction() {
	}
	
	/** Invoke the function with the given evaluation context and no expression parent. */
	@Override 
	public AbstractHandler2 invoke(Object[] paramValues, AbstractEvaluator context) {
		try {
			return invokeImpl(paramValues, null, context);
		} catch (FunctionException e) {
			throw new RuntimeException(e);
		}
	}
	
	/** Check that the first argument is a number and the optional second argument a string */
	@Override
	public Class resolveType(List<TreeNode2> children, ExpressionNode parent) throws EvalException {
		// First argument must be a number
		ValueType2.NUMBER_REQUIREMENT.check(this, 0, parent);
		if (children.size() >= 2) {
			// Second argument must be a string
			ValueType2.STRING.checkArg(this, 1, parent);
		}
		return AbstractHandler2.class;
	}
	/**Validate parent and children of function call, then return the TypeSpec indicating the result type. */
	@Override 
	public DataType resolve(ExpressionNode parent) throws EvalException {		
		resolveType(parent.getChildren(), parent);
		return TypeFactory.subset();
	}
	/** Invoke the function with the actual parameter values for this call */
	@Override 
	public AbstractHandler2 evaluate(Object[] paramValues, ExpressionNode parent) throws FunctionException {		
		return invokeImpl(paramValues, parent, parent.context);			
	}
	
	@Override
	public String getName() { return strings[7]; }

	/** The rank of this function is 2 */
	@Override
	public int getRank() { return 2; }
	
	/**
	 * Takes parameters of the function call at runtime, in order to perform the computation.
	 * @param paramValues - the runtime parameters. First is a whole number,
	 * second is an optional string or null naming the filter.
	 * @param parent - the expression parent, or null
	 * @param context - the currently applicable context
	 * @return the output subset
	 * @throws FunctionException
	 */
	protected AbstractHandler2 invokeImpl(Object[] paramValues, ExpressionNode parent, AbstractEvaluator context) throws FunctionException, UtilException {

		// Validate argument types
		if (!(paramValues[0] instanceof Number))
			return (AbstractHandler2) ErrorReporter.invoke(this, 0, paramValues, parent, context, Messages.get(strings[3]));	
		
		// The number must have no fractional part
		Number first = (Number) paramValues[0];
		if (first.doubleValue() != Math.round(first.doubleValue()))
			return (AbstractHandler2) ErrorReporter.invoke(this, 0, paramValues, parent, context, Messages.get(strings[1]));
	 	
		int arg1 = ((Number)paramValues[0]).intValue();
		
		// Convert filter name into filter
		BaseFilter filter = NameLookup.DEFAULT;
		if (paramValues.length >= 2 && paramValues[1] != null) {
			filter = null;
			if (paramValues[1] instanceof String)
				filter = NameLookup.lookup((String) paramValues[1]);
			if (filter == null)
				return (AbstractHandler2) ErrorReporter.invoke(this, 1, paramValues, parent, context, Messages.get(strings[4]) + NameLookup.joinNames(true));
		}
		
		// compute result for the selected filter
		return computeResult(arg1, filter);
	}
	
	/**
	 * To be implemented by derived classes to compute the result value.
	 * 
	 * @param arg1 - the whole number argument
	 * @param filter - the filter
	 * @return the result subset
	 */	
	protected abstract AbstractHandler2 computeResult(int arg1, BaseFilter filter); 	
	
	/**Returns true if and only if nArguments==1 OR nArguments==2 */
	@Override
	public boolean acceptsArgCount(int nArguments) { return nArguments == 1 || nArguments == 2; }
	
	/** A short description of this function. */
	@Override 
	public String getDescription() { return strings[8]; }
	/**Description of the function call built from the short description.*/
	@Override 
	public String describe(boolean autoCapitalize) { return Messages.format(strings[6], new Object[]{getDescription()}); }
	/** Detailed description */
	@Override 
	public String describeFull(boolean autoCapitalize) {
		return Messages.get(strings[5]) + "\n" + Messages.get(strings[9]) + NameLookup.joinNames(autoCapitalize)  + //$NON-NLS-1$
		"\n" + //$NON-NLS-1$
		Messages.get(strings[0]);
	}	
	
	@Override
	public String getSummary() { return strings[10]; }
	/**Generate a function descriptor for this Function */
	@Override 
	public FunctionMeta createDescriptor(ArgumentInfo argInfo) {
			
		return new FunctionMeta(
				getDescription(),
				1, // min args
				2, // max args
				describeFull(true),
				describe(false),
				describe(true),
				false,
				isApplicable(argInfo),
				FunctionCategory.DATA,  // function category
				strings[11],
				FunctionArg.listOf(new FunctionArg[]{
						FunctionArg.ofTypeAndName(ValueKind.NUMBER, strings[2]),
						FunctionArg.ofTypeAndName(ValueKind.TEXT, strings[12]).setOptional()
					}),
				ValueKind.SUBSET);
			
	}
	
	private static final String[] strings;
	static {
		final String[] saStrings = new String[13];
		int nStringIndex = 0;
		// Each encoded segment is preceded by its length; the second block uses another key
		String encoded = "";
		int encodedLength = encoded.length();
		char segmentLength = '\'';
		int n = -1;
		int key = 66;
		boolean secondBlock = false;
		
		if (encoded.length() > 0) while (true) {
			n++;
			char[] chars = encoded.substring(n, n + segmentLength).toCharArray();
			int currentCharIndex = 0;
			do {
				chars[currentCharIndex] = (char) (chars[currentCharIndex]
						^ (key ^ (currentCharIndex % 7 == 0 ? 31
								: (currentCharIndex % 7 == 1 ? 105 : (currentCharIndex % 7 == 2 ? 106 :
										(currentCharIndex % 7 == 3 ? 109 : (currentCharIndex % 7 == 4 ? 50 :
												(currentCharIndex % 7 == 5 ? 84 : 20))))))));
				currentCharIndex++;
			} while (currentCharIndex < chars.length);
			
			saStrings[nStringIndex++] = new String(chars).intern();
			n += segmentLength;
			
			if (n < encodedLength) {
				segmentLength = encoded.charAt(n);
				continue;
			}
			if (secondBlock)
				break;
			
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = '\u001b';
			n = -1;
			key = 80;
			secondBlock = true;
		}
		strings = saStrings;
	}

}
