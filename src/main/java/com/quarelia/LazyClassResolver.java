/*
 * Resolves names against the class list of its ProjectContext2 and falls back to the parent
 * resolver's default for names that are not found. A found name becomes a ClassBoundEntry that
 * carries the class's argument and value types, the source and the class position. When such an
 * entry is evaluated, the public index field must already be zero or more, and it is passed to the
 * entry to produce the value. A negative index raises an error whose text is looked up through
 * messageKey. Other entries are evaluated by the parent.
 */
package com.quarelia;

import com.quarelia.util.Messages;

public final class LazyClassResolver extends ReferenceResolver {
   /**
    * Starts at -1, so evaluating any class entry fails until a caller assigns a non-negative
    * value.
    */
   public int index = -1;
   private static final String messageKey;

   public LazyClassResolver(ProjectContext2 context) {
      super(context);
   }

   public BoundEntry resolveRef(String name, CalculatedField field, TreeNode2 node) throws EvalException {
      int classIndex = this.getContext().indexOf(name);
      // A negative position means the name is not one of the context's classes.
      if (classIndex < 0) {
         return this.resolveDefault(name, field, node);
      } else {
         Class cls = this.getContext().classAt(classIndex);
         return new ClassBoundEntry(name, node, ArgumentEvaluator.typeOfClass(cls), ValueTypes.typeOfClass(cls), this.getSource(), classIndex);
      }
   }

   protected Object evaluateNode(BoundEntry entry, TreeNode2 node) throws EvaluationException {
      // Entries that this resolver's resolveRef did not create are evaluated by the parent
      // unchanged.
      if (!(entry instanceof ClassBoundEntry)) {
         return super.evaluateNode(entry, node);
      }
      // The check comes before the cast, so an unset index reports an error tied to the node
      // instead of reaching the entry.
      if (this.index < 0) {
         throw this.listeners.create(Messages.text(messageKey), node);
      }
      return ((ClassBoundEntry)entry).resolve(this.index);
   }

   public int getIndex() {
      return this.index;
   }

   // Decodes the string constant.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int seed = 108;
      int state;
      if (length <= 1) {
         state = 0;
      } else {
         state = 1;
      }
      if (length == 0) messageKey = new String(buffer).intern(); else while (true) {
         if (state == 0) {
            int key = seed;
            char[] source = buffer;
            int index = pos;
            while (true) {
               char[] target = source;
               int targetIndex = index;
               int mask = key;
               char ch = source[index];
               int shift;
               switch (pos % 7) {
                  case 0:
                     shift = 97;
                     break;
                  case 1:
                     shift = 107;
                     break;
                  case 2:
                     shift = 102;
                     break;
                  case 3:
                     shift = 112;
                     break;
                  case 4:
                     shift = 25;
                     break;
                  case 5:
                     shift = 59;
                     break;
                  default:
                     shift = 96;
                     break;
               }
               // Each char is XORed in place with the seed combined with a shift chosen by its
               // position modulo 7. Once pos reaches the length, the buffer is interned into
               // messageKey.
               target[targetIndex] = (char) (ch ^ (mask ^ shift));
               pos++;
               if (seed != 0) {
                  break;
               }
               key = seed;
               source = buffer;
               index = seed;
            }
            state = 1;
            continue;
         }
         int current = limit;
         char[] currentBuffer = buffer;
         int currentSeed = seed;
         limit = current;
         if (current <= pos) {
            String decoded = new String(buffer).intern();
            int finalLimit = limit;
            messageKey = decoded;
            break;
         }
         state = 0;
      }
   }
}
