/*
 * Defines an expression function that takes a text argument and an optional delimiter, and returns
 * as a Long the number of tokens StringUtil.countTokens finds. resolveType checks argument types
 * when an expression is resolved, and evaluate computes the count at run time. The other methods
 * supply the name, syntax, description and a FunctionMeta descriptor. All user-visible text comes
 * from the strings table built in the static block, by index.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;

public class NumberFunction implements Function2
{

   @Override
   public Class resolveType(List args, ExpressionNode expression) throws ResolutionException
   {
      // Check type of First argument:
      TreeNode2 argNode = (TreeNode2) args.get(0);
      // An argument whose type is still unknown (null) passes the check; resolveType reads
      // args.get(0) unguarded, so it relies on the count having been checked first.
      Class argType = argNode.getMespType();
      if (!ValueType2.STRING.accepts(argType) && argType != null)
         expression.failWithNode(argNode, Messages.format(strings[2], new Object[] { getName() }));

      if (args.size() > 1)
      {
         // Check Type of Second argument:
         argNode = (TreeNode2) args.get(1);
         argType = argNode.getMespType();
         if (!ValueType2.STRING.accepts(argType) && argType != null)
            expression.failWithNode(argNode, Messages.format(strings[9], new Object[] { getName() }));
      }

      // The result type is Long whatever the arguments are.
      return Long.class;
   }

   @Override
   public Object evaluate(Object[] args, ExpressionNode node)
      throws EvaluationException 
   {
      // Get the text argument:
      Object value = args[0];
      // A null text yields null rather than a count.
      if (value == null)
         return null;
      if (!(value instanceof String))
         node.error(Messages.get(strings[7]));
      String str = (String) value;
      if (str == null)
         return new Long(0L);

      // Get delimiter to use:
      String delim = null;
      // With one argument, or a null second argument, the delimiter becomes "".
      value = args.length == 1 ? null : args[1];
      if (value == null)
         delim = "";
      else if (value instanceof String)
      {
         delim = (String) args[1];
         // A single space is kept as is, because trimming would remove it; any other delimiter is
         // trimmed first. For example, " ; " becomes ";" and passes, while "ab" stays two
         // characters and is reported.
         if (!delim.equals(" "))
            delim = delim.trim();
         if (delim.length() > 1)
            node.error(Messages.get(strings[10]));
      }
      else
         node.error(Messages.get(strings[5]));

      return new Long(StringUtil.countTokens(str, delim));
   }

   @Override
   public boolean acceptsArgCount(int count)
   {
      // One or two arguments, matching the minimum of 1 and maximum of 2 declared in
      // createDescriptor.
      return count == 1 || count == 2;
   }

   @Override
   public String getName()
   {
      return strings[4];
   }

   @Override
   public String getSyntax(boolean full)
   {
      return Messages.format(strings[8], new Object[] { getName() });
   }

   @Override
   public String getDescription(boolean full)
   {
      return Messages.get(strings[6]);
   }

   @Override
   public FunctionMeta createDescriptor(ArgumentInfo argInfo)
   {
      // Declares 1 to 2 arguments, with the second marked optional, and a NUMBER result.
      return new FunctionMeta(
         getName(),
         1,
         2,
         getDescription(true),
         getSyntax(false),
         getSyntax(true),
         false,
         isApplicable(argInfo),
         FunctionCategory.TEXT,
         strings[3],
         FunctionArg.listOf(new FunctionArg[] {
            FunctionArg.ofTypeAndName(ValueKind.TEXT, strings[1]),
            FunctionArg.ofTypeAndName(ValueKind.TEXT, strings[0]).setOptional() }),
         ValueKind.NUMBER);
   }

   private static final String[] strings;
   static 
   {
      // Decode the string table: two encoded blocks, each a run of length-prefixed segments
      String[] table = new String[11];
      int count = 0;
      String encoded = "";
      int end = encoded.length();
      // The first block starts with a segment length of 15. After each segment, the next char
      // gives the length of the following segment.
      int segmentLength = 15;
      int pos = -1;
      int key = 55;
      boolean lastBlock = false;
      // The loop runs only when the first block has content. Once that block is used up, the
      // second block is loaded with the char value of ',' as its first length and key 96, and the
      // loop stops after it.
      if (end > 0) while (true)
      {
         pos++;
         char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
         int i = 0;
         do
         {
            int mask;
            switch (i % 7)
            {
               case 0: mask = 49; break;
               case 1: mask = 119; break;
               case 2: mask = 9; break;
               case 3: mask = 44; break;
               case 4: mask = 12; break;
               case 5: mask = 90; break;
               default: mask = 64; break;
            }
            // Each char is XORed with key ^ a mask picked by its position modulo 7.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
         }
         while (++i < chars.length);
         table[count++] = new String(chars).intern();

         pos += segmentLength;
         if (pos < end)
         {
            segmentLength = encoded.charAt(pos);
            continue;
         }
         if (lastBlock)
            break;
         lastBlock = true;
         encoded = "";
         end = encoded.length();
         segmentLength = ',';
         pos = -1;
         key = 96;
      }
      strings = table;
   }

}
