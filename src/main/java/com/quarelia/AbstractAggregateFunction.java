package com.quarelia;

import java.util.Date;
import java.util.List;

import com.quarelia.util.ContextException;
import com.quarelia.util.FlagException;
import com.quarelia.util.Messages;

public abstract class AbstractAggregateFunction implements Function2 {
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
      if (data.length() == 0) return count;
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
    * This method is overridden to produce a default description of this function.
    * If a function has different types of argument lists, this method
    * produces a description of just one variation.
    * @param showHeading ignored
    * @return a default description of this function
    */
   @Override
   public String describe(boolean showHeading) {
      String textFormat = messages[1];
      return Messages.format(textFormat, new Object[] { getName() });
   }

   /**
    * Coerces the type of every argument to Double, Date or String (as allowed) and returns
    * the common class. Fails if the coerced classes differ. Returns null if there are no typed arguments.
    */
   @Override
   public final Class resolveType(List args, ExpressionNode node) throws EvalException {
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
         throw node.context.listeners.create(e.getMessage(), node);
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
