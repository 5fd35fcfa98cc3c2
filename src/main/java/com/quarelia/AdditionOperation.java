/*
 * Works out the result type and value of two-operand addition and string joining. apply checks the
 * operands, then branches on which FormulaFormatter operator the owner holds: PLUS or CONCAT. It
 * returns a type or reports a formatted failure through the owner. evaluate branches on the result
 * value type instead, adding numbers or joining strings, with null operands treated as a neutral
 * value. The static block fills STRINGS with message templates once, through unpack and unmask.
 */
package com.quarelia;

import com.quarelia.util.Messages;

public class AdditionOperation extends Operator<ReportNode> {
   private static final String[] STRINGS;

   static {
      // The message text is stored masked and unpacked once when the class loads.
      String[] strings = new String[4];
      // unpack returns the next free index, so the second call writes into the same array after
      // the first call's entries.
      int count = unpack("", 71, 11, strings, 0);
      unpack("", 3, 30, strings, count);
      STRINGS = strings;
   }

   public AdditionOperation(ReportNode ro) { super(ro); }

   @Override
   public DataType apply(DataType lhs, DataType rhs) throws EvalException {
      checkOperands(lhs, rhs);
      // Operator constants are compared by reference. PLUS unions two subset-like types, gives
      // string for two set-like types, and otherwise fails with STRINGS[0] formatted with
      // STRINGS[3].
      if (owner.getOperatorInfo() == FormulaFormatter.PLUS) {
         if (lhs.isSubsetLike() && rhs.isSubsetLike())
            return ValueTypes.unionOfTypes(lhs, rhs);
         else if (lhs.isSetLike() && rhs.isSetLike())
            return ValueTypes.string();
         else
            return (DataType) owner.failWith(Messages.format(STRINGS[0],
                  new Object[]{STRINGS[3]}));
      } else if (owner.getOperatorInfo() == FormulaFormatter.CONCAT) {
         // CONCAT accepts only set-like pairs, always yielding the string type.
         if (lhs.isSetLike() && rhs.isSetLike())
            return ValueTypes.string();
         else
            return (DataType) owner.failWith(Messages.format(STRINGS[1],
                  new Object[]{STRINGS[2]}));
      }
      // Only the infix and prefix forms are expected here.
      throw new IllegalStateException();
   }

   @Override
   public Object evaluate(Object o1, Object o2, DataType rvt,
         AbstractEvaluator evaluator) throws EvaluationException {
      if (rvt.isTypeOfLong()) {
         // A null operand becomes the type's long zero, so null + 5 gives 5.
         if (o1 == null)
            o1 = rvt.getLongZero();
         if (o2 == null)
            o2 = rvt.getLongZero();
         assert (o1 instanceof Number);
         assert (o2 instanceof Number);
         Number lhs = (Number) o1;
         Number rhs = (Number) o2;

         // A double result widens both operands. Otherwise both must be Long, and their sum wraps
         // on overflow under Java long arithmetic.
         if (rvt.isDouble())
            return lhs.doubleValue() + rhs.doubleValue();
         else {
            assert (lhs instanceof Long);
            assert (rhs instanceof Long);
            return lhs.longValue() + rhs.longValue();
         }
      } else if (rvt.isTypeOfDate()) {
         if (o1 == null)
            o1 = "";
         if (o2 == null)
            o2 = "";
         assert (o1 instanceof String);
         assert (o2 instanceof String);
         return (String) o1 + (String) o2;
      }
      // Reached for any result type that is neither long-like nor date-like.
      throw new AssertionError();
   }

   // The first chunk has a fixed length; every further chunk is preceded by a char holding its length.
   private static int unpack(String packed, int firstLength, int seed, String[] out, int count) {
      int length = firstLength;
      int pos = 0;
      if (packed.isEmpty()) return count;
      while (true) {
         // Each chunk is unmasked with the seed and stored at out[count]. The loop ends once pos
         // reaches the end of packed.
         out[count++] = unmask(packed.substring(pos, pos + length), seed);
         pos += length;
         if (pos >= packed.length()) return count;
         length = packed.charAt(pos);
         pos++;
      }
   }

   private static String unmask(String chunk, int seed) {
      char[] chars = chunk.toCharArray();
      int i = 0;
      do {
         int mask;
         // The mask cycles through seven values by character position and is XORed with the seed.
         // Because XOR undoes itself, the same routine both masks and unmasks.
         switch (i % 7) {
            case 0: mask = 79; break;
            case 1: mask = 58; break;
            case 2: mask = 117; break;
            case 3: mask = 72; break;
            case 4: mask = 57; break;
            case 5: mask = 117; break;
            default: mask = 39; break;
         }
         chars[i] = (char) (chars[i] ^ (seed ^ mask));
         i++;
      } while (i < chars.length);
      // intern returns the pooled canonical instance of the text.
      return new String(chars).intern();
   }
}
