/*
 * Gives the result type and value of raising one number to the power of another. apply yields a
 * double type when both operands are subset-like and otherwise resolves the owner's fallback
 * operation. evaluate returns null for a missing base and one for a missing exponent. It hands
 * non-finite inputs to the owner with MATHS_ERROR after logging them. It then normalizes signed
 * zeros before calling Math.pow.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter;

public class PowerOperation extends Operator<PowerOperator> {
   private static final String[] STRINGS;

   static {
      // The message text is stored masked and unpacked once when the class loads.
      String[] strings = new String[2];
      unpack("", 30, 106, strings, 0);
      STRINGS = strings;
   }

   public PowerOperation(PowerOperator po) { super(po); }

   @Override
   public DataType apply (DataType t1, DataType t2) throws EvalException {
      checkOperands(t1,t2);
      if (t1.isSubsetLike() && t2.isSubsetLike()) {
         // Nullability comes from the first operand only.
         return ValueTypes.doubleValue2().withNullability(t1.isNullable());
      }
      return (DataType) owner.resolveType(owner.operations.fallback);
   }

   @Override public Object evaluate(Object o1, Object o2, DataType resultValueType, AbstractEvaluator evaluator)
      throws EvaluationException
   {
      // base**0 = 1, even when base is 0.
      if (o1==null) return null;
      // The base is checked first, so a null base with a null exponent still yields null.
      if (o2==null) return resultValueType.getDoubleOne();
      assert (o1 instanceof Number);
      assert (o2 instanceof Number);
      double base = ((Number)o1).doubleValue();    // base could be negative
      double power = ((Number)o2).doubleValue();   // power could be fractional
      // NaN or infinity in either operand is logged with both values, and the owner's error result
      // is returned without computing.
      if (!Double.isFinite(base) || !Double.isFinite(power)) {
         ErrorReporter.log(STRINGS[0] + base + STRINGS[1] + power);
         return owner.apply(ErrorCode2.MATHS_ERROR, o1, o2);
      }
      // turns -0.0 into 0.0
      if (base==0) base = 0.0;
      if (power==0) power = 0.0;
      // Math.pow(-0.0, -1.0) is -Infinity while Math.pow(0.0, -1.0) is +Infinity, so the
      // normalization above keeps a zero's sign from changing the result.
      double result = Math.pow(base, power);
      // Overflow, such as pow(10, 400) giving infinity, or NaN from a negative base with a
      // fractional power, such as pow(-8, 1.0/3), is passed to the owner with MATHS_ERROR.
      if (!Double.isFinite(result)) {
         owner.apply(ErrorCode2.MATHS_ERROR, o1, o2);
      }
      return new Double(result);
   }

   // The first chunk has a fixed length; every further chunk is preceded by a char holding its length.
   private static int unpack(String packed, int firstLength, int seed, String[] out, int count) {
      int length = firstLength;
      int pos = 0;
      if (packed.length() == 0) return count; else while (true) {
         // Each chunk, the first of firstLength chars and later ones sized by their leading char,
         // is unmasked with the seed and stored at out[count].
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
         // The seven position-dependent masks are XORed with the seed, so applying the routine
         // again restores the input.
         switch (i % 7) {
            case 0: mask = 103; break;
            case 1: mask = 17; break;
            case 2: mask = 112; break;
            case 3: mask = 84; break;
            case 4: mask = 31; break;
            case 5: mask = 94; break;
            default: mask = 95; break;
         }
         chars[i] = (char) (chars[i] ^ (seed ^ mask));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
}
