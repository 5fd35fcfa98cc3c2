/*
 * Builds a row selection from field, value and filter arguments held in the cell array. For each
 * of the count pairs it names a field, takes the value from the cells or from the evaluator, and
 * has the pair's filter build a cached bit set over the data context. Sets that match are frozen
 * and replaced by their canonical instance. The sets are joined in a CacheGroup and returned as
 * one cell. Filters come from getArgument and lookupEntry, which subclasses may override.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;

public class ArgumentEvaluator2 extends ArrayFunction {
   /**
    * Two message keys: entry 0 for a filter that builds no set, entry 1 for a set that does not
    * match the data context.
    */
   private static final String[] strings;

   // Decodes the string table
   static {
      final String[] decoded = new String[2];
      int count = 0;
      final int[] masks = {39, 20, 19, 127, 31, 106, 112};
      final String packed = "";
      final int packedLength = packed.length();
      char segmentLength = 'n';
      int position = -1;

      if (packed.length() > 0) while (true) {
         position++;
         final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
         int index = 0;

         do {
            // Each char is XORed with 45 ^ masks[index % 7], so the mask pattern repeats every
            // seven chars within a segment.
            chars[index] = (char) (chars[index] ^ (45 ^ masks[index % 7]));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         // The char right after each segment gives the next segment's length, and decoding ends
         // once position reaches the packed length.
         if ((position += segmentLength) < packedLength) {
            segmentLength = packed.charAt(position);
            continue;
         }
         break;
      }
      strings = decoded;
   }

   /**
    * Creates a node with the given number of primary arguments.
    *
    * @param symbolCount Number of symbols.
    */
   public ArgumentEvaluator2(int symbolCount) {
      // Defaults preserveRowOrder to true.
      this(symbolCount, true);
   }

   /**
    * @param symbolCount Number of symbols.
    */
   protected ArgumentEvaluator2(int symbolCount,
                               boolean preserveRowOrder) {
      super(symbolCount, preserveRowOrder);
   }

   @Override
   public ArrayFunction withCount(int symbolCount) {
      // The copy with the new count keeps this node's lenient setting.
      return new ArgumentEvaluator2(symbolCount, lenient);
   }

   @Override
   public String getDescription(boolean simple) {
      return NameLookup.joinAllNames(simple);
   }

   @Override
   protected AbstractHandler2 evaluate(Object[] cells,
                                  ExpressionNode cds,
                                  AbstractEvaluator evaluator) throws EvaluationException, LocalizedException2 {
      // A non-null buffer set changes three later steps: values are always resolved again, a
      // non-matching set is still canonicalized, and the loop stops after the first argument.
      final int[] buffers = Buffers.active();

      if (cells.length == 0) {
         return CellFactory.empty();
      }
      AbstractCachedBitSet result = null;

      for (int i = 0; i < count; i++) {
         String sym = ErrorReporter.describeCall(this, cells, i, cds, evaluator);
         // Cells longer than count carry values after the names. With count 2 and six cells, the
         // values are cells[2] and cells[3] and the filters are cells[4] and cells[5].
         Object obj = (cells.length > count) ? cells[count + i] : evaluator.resolveValue(sym, cds);

         if (cells.length > count && buffers != null) {
            obj = evaluator.resolveValue(sym, cds);
         }
         AbstractCachedBitSet node = getArgument(cells, cds, evaluator, i).buildNode(evaluator.getContext(cds).dataContext, evaluator.getContext(cds).dataContext.getColumnIndex(sym), obj);

         if (node == null) {
            // Index 2*count+i names the filter's cell, for example 5 for i = 1 with count 2.
            return (AbstractHandler2) ErrorReporter.invoke(this, count + i + count, cells, cds, evaluator, Messages.get(strings[0]));
         }
         if (!node.matches(evaluator.getContext(cds).dataContext)) {
            ErrorReporter2.report(strings[1], node);
            // A set that does not match is reported and widened to the all-rows selection, so
            // evaluation goes on.
            node = NoSelection.ALL_SELECTION;
            if (buffers != null) {
               node.setFrozen(true);
               node = evaluator.getContext(cds).getCanonical().resolve(node);
            }
         } else {
            // The set is frozen before it is handed to the canonical resolver, and the resolver's
            // result replaces it.
            node.setFrozen(true);
            node = evaluator.getContext(cds).getCanonical().resolve(node);
         }

         // Without buffers, the first set is kept on its own and is only wrapped in a group once a
         // second set arrives.
         if (result == null) {
            result = node;
            if (buffers == null) {
               continue;
            }
         }
         if (!(result instanceof CacheGroup)) {
            AbstractCachedBitSet prev = result;

            // The group is sized at twice the count.
            result = new CacheGroup(count + count);
            ((CacheGroup) result).add(prev);
         }
         ((CacheGroup) result).add(node);
         if (buffers != null) {
            break;
         }
      }
      return CellFactory.of(result);
   }

   /**
    * The comparison that the i-th field/value pair is filtered with: the argument that follows the names and the
    * values (the index that an error about it names), a filter or the name of one ({@link #lookupEntry(String)}).
    */
   protected BaseFilter getArgument(Object[] cells, ExpressionNode cds, AbstractEvaluator evaluator, int i) {
      // Filters sit after the names and the values, at 2*count+i.
      final Object argument = cells[count + count + i];
      return argument instanceof BaseFilter ? (BaseFilter) argument : lookupEntry(String.valueOf(argument));
   }

   /** The comparison of the given name, or null where there is none: the filter of the operator of that name. */
   protected BaseFilter lookupEntry(String name) {
      return NameLookup.lookupLenient(name);
   }
}
