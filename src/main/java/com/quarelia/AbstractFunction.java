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
public abstract class AbstractFunction implements BooleanFunction<AbstractHandler2>,  Function2<AbstractHandler2>, Invocable, ArrayMerger, Resolvable, ShapeEntry {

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
	public Class validateArguments(List<TreeNode2> children, ExpressionNode parent) throws EvalException {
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
	public TypeSpec resolve(ExpressionNode parent) throws EvalException {		
		validateArguments(parent.getChildren(), parent);
		return TypeFactory.subset();
	}
	/** Invoke the function with the actual parameter values for this call */
	@Override 
	public AbstractHandler2 invoke(Object[] paramValues, ExpressionNode parent) throws FunctionException {		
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

   private static final String[] messages;

   // Unpacks the encoded message strings
   static {
      String[] decoded = new String[6];
      int count = decode("", '\u001b', 86, decoded, 0);
      decode("", '\u001d', 80, decoded, count);
      messages = decoded;
   }

   /**
    * Reads length-prefixed chunks from the data (the first length is given)
    * and XOR-decodes each of them into out, starting at index count.
    * @return the index after the last decoded string
    */
   private static int decode(String data, int length, int key, String[] out, int count) {
      int pos = 0;
      while (true) {
         char[] chars = data.substring(pos, pos + length).toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
            case 0:
               mask = 103;
               break;
            case 1:
               mask = 3;
               break;
            case 2:
               mask = 32;
               break;
            case 3:
               mask = 71;
               break;
            case 4:
               mask = 55;
               break;
            case 5:
               mask = 107;
               break;
            default:
               mask = 39;
               break;
            }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
         } while (++j < chars.length);
         out[count++] = new String(chars).intern();
         pos += length;
         if (pos >= data.length())
            return count;
         length = data.charAt(pos++);
      }
   }

      /**
    * Coerces the type of every argument to Double, Date or String (as allowed) and returns
    * the common class. Fails if the coerced classes differ. Returns null if there are no typed arguments.
    */
   @Override
   public final Class resolveSignature(List args, ExpressionNode node) throws EvalException {
      Class[] classes = new Class[args.size()];
      for (int k = 0; k < args.size(); ++k)
         classes[k] = ((TreeNode2) args.get(k)).getMespType();
      try {
         return commonClass(classes);
      } catch (ContextException e) {
         throw new EvalException(e.getMessage(), node);
      }
   }
   
   private Class classOfArgs(Object[] args) throws ContextException {
      Class[] classes = new Class[args.length];
      for (int k = 0; k < args.length; ++k) {
         Object arg = args[k];
         classes[k] = arg!=null? arg.getClass() : null;
      }
      return commonClass(classes);
   }
   
   private Class commonClass(Class[] classes) throws ContextException {
      Class outCls = null;
      for (Class cls: classes) {
         if (cls==null)
            continue;
         cls = coerceClass(cls);
         if (outCls==null) {
            outCls = cls;
         } else if (outCls!=cls){
            throw new FlagException(messages[3]);
         }
      }
      return outCls;
   }

   private Class coerceClass(Class cls) throws FlagException {
      if (isNumericAllowed() && ValueType2.NUMBER_REQUIREMENT.accepts(cls))
         return Double.class;
      if (isDateAllowed() && ValueType2.DATE.accepts(cls))
         return Date.class;
      if (isStringAllowed() && ValueType2.STRING.accepts(cls))
         return String.class;
      throw new FlagException(messages[2]);
   }

   /**
    * @see #isStrict()
    * @return true if Number arguments are accepted (coerced to Double)
    */
   protected boolean isNumericAllowed() {
      return false;
   }

   /**
    * @see #isStrict()
    * @return true if Date arguments are accepted
    */
   protected boolean isDateAllowed() {
      return false;
   }

   /**
    * @see #isStrict()
    * @return true if String arguments are accepted
    */
   protected boolean isStringAllowed() {
      return false;
   }

   /**
    * Passed to the argument conversion; for dates and strings a strict conversion
    * gives null if any argument is null.
    * @see #allowsNullArgs()
    * @return false by default
    */
   protected boolean isStrict() {
      return false;
   }

   /**
    * Passed to the conversion of numeric arguments.
    * @return false by default
    */
   protected boolean allowsNullArgs() {
      return false;
   }
   
   @Override
   public final Object evaluate(Object[] args, ExpressionNode node) throws FunctionException {
      Class cls = null;
      try {
         cls = classOfArgs(args);
      } catch (ContextException e) {
         throw node.context.errorReporter.newException(e.getMessage(), node);
      }
      if (cls==null)
         return null;
      if (cls==Double.class) {
         double[] dds = Utils.toDoubles(args, node, isStrict(), allowsNullArgs());
         if (dds==null)
            return null;
         return fromDoubles(dds);
      } else if (cls==Date.class) {
         Date[] dds = toDates(args, node, isStrict());
         if (dds==null)
            return null;
         return fromDates(dds);
      } else if (cls==String.class) {
         String[] vvs = toStrings(args, node, isStrict());
         if (vvs==null)
            return null;
         return fromStrings(vvs);
      }
      throw new IllegalArgumentException(messages[5] + cls);
   }
   
   protected double fromDoubles(final double[] dds) {
      throw new UnsupportedOperationException();
   }

   protected Date fromDates(final Date[] aa) {
      throw new UnsupportedOperationException();
   }

   protected String fromStrings(final String[] vvs) {
      throw new UnsupportedOperationException();
   }
   
   /**
    * Converts a list of argument objects into dates. Fails on anything non-null & not a Date.
    * @param args
    * @param node
    * @param strict if true return null if any of the args is null
    * @return dates obtained from the args (null where an arg is null),
    *    or null if all args are null or strict is true and any arg is null
    * @throws FunctionException if an argument is not a date
    */
   public static Date[] toDates(Object[] args, ExpressionNode node, boolean strict) throws FunctionException {
      final int arglen = args.length;
      Date[] aa = new Date[arglen];
      if (arglen > 0) {
         int nulls = 0;
         for (int k = 0; k < arglen; ++k) {
            Object arg = args[k];
            Date x = toDate(args, k, arg, node);
            aa[k] = x;
            if (x==null)
               ++nulls;
         }
         if (strict && nulls > 0)
            return null;
         if (nulls==arglen) // all args are null
            return null;
      }
      return aa;
   }

   private static Date toDate(Object[] args, int k, Object arg, ExpressionNode node) throws FunctionException{
      if (arg==null)
         return null;
      if (ValueType2.DATE.accepts(arg.getClass()))
         return (Date) arg;
      node.failWithValues(args, k, Messages.format(messages[0], new Object[] { TreeNode2.stringify(arg)}));
      return null;
   }

   /**
    * Converts a list of argument objects into strings. Fails on anything non-null & not a String.
    * @param args
    * @param node
    * @param strict if true return null if any of the args is null
    * @return strings obtained from the args (null where an arg is null),
    *    or null if all args are null or strict is true and any arg is null
    * @throws FunctionException if an argument is not a string
    */
   public static String[] toStrings(Object[] args, ExpressionNode node, boolean strict) throws FunctionException {
      final int arglen = args.length;
      String[] aa = new String[arglen];
      if (arglen > 0) {
         int nulls = 0;
         for (int k = 0; k < arglen; ++k) {
            Object arg = args[k];
            String vv = toStringValue(args, k, arg, node);
            aa[k] = vv;
            if (vv==null)
               ++nulls;
         }
         if (strict && nulls > 0)
            return null;
         if (nulls==arglen) // all args are null
            return null;
      }
      return aa;
   }

   private static String toStringValue(Object[] args, int k, Object arg, ExpressionNode node) throws FunctionException{
      if (arg==null)
         return null;
      if (ValueType2.STRING.accepts(arg.getClass()))
         return arg.toString();
      node.failWithValues(args, k, Messages.format(messages[4], new Object[] { TreeNode2.stringify(arg)}));
      return null;
   }
}
