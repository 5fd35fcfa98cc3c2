/*
 * Dataset view for the ROUTINE parser whose only own state is a BlockTypes action holding an array
 * of FieldSelection routines. applyOptions rejects a missing or empty routine list and validates
 * each routine, adding the routine's source name to any failure. performChanges rewrites each
 * routine's field names through filterStrings with the given resolver. createExecutor returns the
 * action's copy() result as the executor. The action field takes part in both equality methods, in
 * hashCode and in both copy paths, so a new field must be added to all five.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractDatasetView;
import com.quarelia.ActionExecutor;
import com.quarelia.util.DatasetException;
import com.quarelia.ActionOption;
import com.quarelia.ValueResolver;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.EmptyInputException;
import com.quarelia.util.FieldSelection;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class RoutineAction extends AbstractDatasetView<ExpressionParser, RoutineAction, RoutineEditorPanel> {
   /**
    * Public and mutable, so callers may set it to null; the equality, hash and copy code all
    * accept a null action.
    */
   public BlockTypes action;
   /**
    * Filled by the static initializer: index 0 is the empty-input message, index 2 a format
    * pattern given the routine source name, and index 1 the text placed between that prefix and
    * the validation detail.
    */
   private static final String[] messages;

   public RoutineAction() {
      this.action = new BlockTypes();
   }

   @Override
   public ExpressionParser getDataset() {
      return ExpressionParser.ROUTINE;
   }

   @Override
   protected void performChanges(ValueResolver resolver, boolean flag) throws DatasetException, ValidationException {
      boolean stop = ExpressionParser.stopFlag();
      // A null routine array leaves nothing to rewrite, and the method returns without changes.
      if(this.action.routines != null) {
         FieldSelection[] routines = this.action.routines;
         int length = routines.length;
         int i = 0;

         do {
            if(i >= length) {
               return;
            }

            FieldSelection routine = routines[i];
            // The routine's fieldNames array is replaced by the array filterStrings returns; the
            // boolean flag reaches it boxed as a Boolean.
            routine.fieldNames = this.filterStrings(resolver, routine.fieldNames, true, Boolean.valueOf(flag));
            ++i;
         } while(!stop);
      }
   }

   @Override
   public void applyOptions(boolean flag) throws ValidationException {
      // wrapException returns its argument unchanged, so both outer catch blocks rethrow the same
      // ValidationException instance.
      try {
         try {
            boolean keepGoing = ExpressionParser.continueFlag();
            // A null array and a zero-length array both count as empty input and are reported with
            // messages[0].
            if(this.action.routines == null || this.action.routines.length == 0) {
               throw new EmptyInputException(messages[0]);
            }

            FieldSelection[] routines = this.action.routines;
            int length = routines.length;

            for(int i = 0; i < length; ++i) {
               FieldSelection routine = routines[i];

               try {
                  routine.validate();
               } catch (ValidationException e) {
                  // The new message is messages[2] formatted with the routine's source name, then
                  // messages[1], then the original detail; the original exception is not attached
                  // as a cause.
                  String message = Messages.format(messages[2], new Object[]{routine.getSource().getName()}) + messages[1] + e.getMessage();
                  throw new ValidationException(message);
               }

               if(!keepGoing) {
                  break;
               }
            }

         } catch (ValidationException e) {
            throw e;
         }
      } catch (ValidationException e) {
         throw wrapException(e);
      }
   }

   @Override
   protected ActionExecutor createExecutor(ActionOption... values) {
      try {
         try {
            // Any supplied option is rejected with IllegalArgumentException, so only a call with
            // no options yields an executor.
            if(values.length > 0) {
               throw new IllegalArgumentException();
            } else {
               // If the copy is not an ActionExecutor the cast throws ClassCastException.
               return (ActionExecutor)this.action.copy();
            }
         } catch (IllegalArgumentException e) {
            throw wrapException(e);
         }
      } catch (IllegalArgumentException e) {
         throw wrapException(e);
      }
   }

   @Override
   public boolean isSkippable() {
      // Always false, so this view is never reported as skippable.
      return false;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
      try {
         try {
            // The superclass comparison runs first; the cast below assumes obj is a RoutineAction
            // and throws ClassCastException otherwise.
            if(!super.isEqualToNested(obj, filterForNested)) {
               return false;
            } else {
               RoutineAction other = (RoutineAction)obj;

               try {
                  label74: {
                     try {
                        // Identical references, including two nulls, count as equal and skip the
                        // nested check; exactly one null makes the views unequal.
                        if(this.action == other.action) {
                           break label74;
                        }

                        if(this.action == null) {
                           return false;
                        }
                     } catch (IllegalArgumentException e) {
                        throw wrapException(e);
                     }

                     try {
                        if(other.action == null) {
                           return false;
                        }
                     } catch (IllegalArgumentException e) {
                        throw wrapException(e);
                     }

                     // The two actions are compared under the caller's NullResultPolicy, so the
                     // policy reaches nested beans.
                     if(!BeanUtils3.equalsNested(this.action, other.action, filterForNested)) {
                        return false;
                     }
                  }

                  return true;
               } catch (IllegalArgumentException e) {
                  throw wrapException(e);
               }
            }
         } catch (IllegalArgumentException e) {
            throw wrapException(e);
         }
      } catch (IllegalArgumentException e) {
         throw wrapException(e);
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj) {
      try {
         try {
            if(!super.isEqualTo(obj)) {
               return false;
            } else {
               RoutineAction other = (RoutineAction)obj;

               try {
                  label75: {
                     try {
                        if(this.action == other.action) {
                           break label75;
                        }

                        if(this.action == null) {
                           return false;
                        }
                     } catch (IllegalArgumentException e) {
                        throw wrapException(e);
                     }

                     try {
                        if(other.action == null) {
                           return false;
                        }
                     } catch (IllegalArgumentException e) {
                        throw wrapException(e);
                     }

                     // Unlike isEqualToNested, this uses the action's own isEqualTo and takes no
                     // null policy.
                     if(!this.action.isEqualTo((Bean)other.action)) {
                        return false;
                     }
                  }

                  return true;
               } catch (IllegalArgumentException e) {
                  throw wrapException(e);
               }
            }
         } catch (IllegalArgumentException e) {
            throw wrapException(e);
         }
      } catch (IllegalArgumentException e) {
         throw wrapException(e);
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      try {
         // Combines the inherited hash with the action's hash by factor 31, with null counting as
         // 0; for example, a super hash of 5 and an action hash of 2 give 5*31+2 = 157. It reads
         // the same field that both equality methods compare.
         return super.hashCode() * 31 + (this.action == null?0:this.action.hashCode());
      } catch (IllegalArgumentException e) {
         throw wrapException(e);
      }
   }

   /**
    * The marker is ignored. The action is rebuilt through the BlockTypes copy constructor, so the
    * copy does not hold the source's BlockTypes instance; a null action stays null.
    */
   public RoutineAction(RoutineAction copyFrom, ArgumentHolder marker) {
      super(copyFrom, (ArgumentHolder)null);
      this.action = copyFrom.action == null?null:new BlockTypes(copyFrom.action, (ArgumentHolder)null);
   }

   @MethodAnnotation
   protected void copyFields(RoutineAction copyFrom) {
      try {
         // Inherited values are copied first with copyValues, then the action is rebuilt the same
         // way the copy constructor does it.
         super.copyValues(copyFrom);
         this.action = copyFrom.action == null?null:new BlockTypes(copyFrom.action, (ArgumentHolder)null);
      } catch (IllegalArgumentException e) {
         throw wrapException(e);
      }
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new RoutineAction(this, (ArgumentHolder)null);
   }

   /**
    * Returns the exception as given, so throw wrapException(e) behaves like throw e.
    */
   private static <T extends Exception> T wrapException(T e) {
      return e;
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   // Decodes the message table.
   static {
      // The encoded text is read as chunks, each preceded by a char that gives its length; the
      // first length is the initial chunkLength value. Every char of a chunk is XORed with seed
      // and a mask picked by its position modulo 7, and the result is interned into the next slot
      // of the three-slot array.
      String[] decoded = new String[3];
      int index = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '"';
      int offset = -1;

      outer:
      if (encoded.length() == 0) messages = decoded;
      else while(true) {
         offset++;
         char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
         int chunkSize = chunk.length;
         int pos = 0;
         int limit = chunkSize;
         char[] chars = chunk;
         int seed = 17;
         int state;
         if(chunkSize <= 1) {
            state = 0;
         } else {
            state = 1;
         }

         while(true) {
            if(state == 0) {
               int key = seed;
               char[] buffer = chars;
               int bufferPos = pos;

               while(true) {
                  char[] target = buffer;
                  int targetPos = bufferPos;
                  int keyCopy = key;
                  char current = buffer[bufferPos];
                  int mask;
                  switch(pos % 7) {
                  case 0:
                     mask = 32;
                     break;
                  case 1:
                     mask = 83;
                     break;
                  case 2:
                     mask = 68;
                     break;
                  case 3:
                     mask = 80;
                     break;
                  case 4:
                     mask = 75;
                     break;
                  case 5:
                     mask = 20;
                     break;
                  default:
                     mask = 52;
                     break;
                  }

                  // The char is XORed with both seed and the position mask; applying the same XOR
                  // again would restore the input.
                  target[targetPos] = (char)(current ^ (keyCopy ^ mask));
                  pos++;
                  // With a nonzero seed, one char is processed per pass before control goes back
                  // to the length check.
                  if(seed != 0) {
                     break;
                  }

                  key = seed;
                  buffer = chars;
                  bufferPos = seed;
               }

               state = 1;
               continue;
            }

            int currentLimit = limit;
            char[] unusedChars = chars;
            int unusedSeed = seed;
            limit = currentLimit;
            // Once pos reaches the chunk length, the transformed chars become the next table
            // entry.
            if(currentLimit <= pos) {
               String value = (new String(chars)).intern();
               int unusedLimit = limit;
               decoded[index++] = value;
               // The char right after a chunk holds the next chunk's length; when offset reaches
               // the encoded length, the table is published and decoding ends.
               if((offset += chunkLength) < encodedLength) {
                  chunkLength = encoded.charAt(offset);
                  break;
               }

               messages = decoded;
               break outer;
            }

            state = 0;
         }
      }
   }
}
