/*
 * Applies a changeset of fragment changes and records each noteworthy case. commit rejects a null
 * changeset; for an empty one it may write the changeset into a session log entry, then reports
 * and stops. Otherwise apply checks that change keys are unique and passes each change to
 * applyChange. applyChange picks message labels from the change type, its direction flags and
 * which values are null, and hands each label to writeChange. writeChange resolves the change,
 * compares bidi values, writes output and a diff into a session log when logging is on, and then
 * reports. All message texts come from the string table built once in the static initializer.
 */
package com.quarelia;

import com.quarelia.bean.ValueDiff;
import com.quarelia.util.SessionLog;
import com.quarelia.util.PlatformFlags;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;

import java.util.HashSet;
import java.util.Set;

public class ChangeProcessor {
   /**
    * Message table filled by the static initializer; the methods below read it by fixed index, so
    * the decoded order must match those indexes.
    */
   private static final String[] strings;

   static {
      final String[] decoded = new String[24];
      int count = 0;
      // Two encoded blocks, each a run of length-prefixed segments with its own key
      for (int part = 0; part < 2; part++) {
         final String block = part == 0 ? "" : "";
         final int length = block.length();
         final int key = part == 0 ? 37 : 101;
         // Only the first segment length of each block is a literal; every later length is read
         // from the character that follows the previous segment.
         int segmentLength = part == 0 ? '\u0013' : '\u001a';
         int pos = -1;
         // Trace: pos goes from -1 to 0, characters 0 to 18 form the first segment, pos becomes
         // 19, and if the block continues, charAt(19) gives the next length and the next segment
         // starts at 20.
         while (true) {
            pos++;
            final char[] chars = block.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
               final int mask;
               switch (index % 7) {
                  case 0:
                     mask = 21;
                     break;
                  case 1:
                     mask = 122;
                     break;
                  case 2:
                     mask = 126;
                     break;
                  case 3:
                     mask = 45;
                     break;
                  case 4:
                     mask = 31;
                     break;
                  case 5:
                     mask = 127;
                     break;
                  default:
                     mask = 58;
                     break;
               }
               // The mask cycles by position, so with key 37, a character at index 8 uses mask 122
               // and is XORed with 37 ^ 122 = 95.
               chars[index] = (char) (chars[index] ^ (key ^ mask));
               index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= length) {
               break;
            }
            segmentLength = block.charAt(pos);
         }
      }
      strings = decoded;
   }

   public static void commit(final Changeset changeset1) {
      // A null changeset fails at once, before any logging or reporting.
      if (changeset1 == null) throw new ValidationException(strings[5]);

      // An empty changeset is never validated or applied; it is only logged and reported.
      if (changeset1.changes.isEmpty()) {
         if (SessionLog.isEnabled()) {
            final Resource log = SessionLog.createLog(strings[4], strings[22]);
            final Resource readme = log.getEntry(strings[16]);
            changeset1.writeTo(readme);
         }

         final String logName = SessionLog.getCurrentLogName();
         ErrorReporter2.report((Object) (strings[6] + logName));
         return;
      }

      // A non-empty changeset goes through the same path as a direct call to apply.
      apply(changeset1);
   }

   public static void apply(final Changeset changeset1) {
      validate(changeset1);
      // Changes are handled in list order, and only after the whole changeset has passed the key
      // check.
      changeset1.changes.forEach(ChangeProcessor::applyChange);
   }

   private static void applyChange(final FragmentChange change) {
      final ChangeDirection direction = change.getDirection();

      // One change can trigger more than one label: for ADD, a set old value and a missing new
      // value are checked on their own, so both can be written.
      switch (change.type) {
         case ADD:
            if (change.oldValue != null) {
               writeChange(change, strings[2]);
            }
            if (direction.hasNew && change.newValue == null) {
               writeChange(change, strings[13]);
            }
            return;

         case REMOVE:
            if (direction.hasOld && change.oldValue == null) {
               writeChange(change, strings[20]);
               // go on to try write an update as well
            }
            // A REMOVE that still carries a new value is written as well, whatever its direction.
            if (change.newValue != null) {
               writeChange(change, strings[19]);
            }
            return;

         case UPDATE:
            if (direction.hasOld && change.oldValue == null) {
               writeChange(change, strings[9]);
            }
            if (direction.hasNew && change.newValue == null) {
               writeChange(change, strings[14]);
            }
            if (direction.hasOld && direction.hasNew) {
               if (ValueUtils.equalObjects(change.oldValue, change.newValue)) {
                  // Equal old and new values are written only when the platform guard is unset or
                  // the platform flag is on; otherwise a warning goes to standard error and
                  // nothing is written.
                  if (!FeatureGuard.isPlatformSet() || PlatformFlags.isEnabled()) {
                     writeChange(change, strings[8]);
                     return;
                  }
                  System.err.println(
                          strings[7]
                  );
                  return;
               }
            }
            return;

         default:
            // Reached only for change types other than ADD, REMOVE and UPDATE.
            writeChange(change, strings[15]);
      }
   }

   private static void writeChange(final FragmentChange change, final String logName) {
      // The change is resolved first, so the bidi check and the output below see its resolved
      // values.
      change.resolve();

      if (change.isBidi())
         ValueDiff.assertEquals(change.oldValue, change.newValue,
            strings[18], strings[17]);

      if (SessionLog.isEnabled()) {
         // The log name joins a fixed prefix with the label, so each label gets its own log.
         final Resource log = SessionLog.createLog(strings[10], strings[1] + logName);


         final Resource readme = log.getEntry(strings[0]);
         change.setOutput(readme);

         if (change.isBidi()) {
            final Resource bidi = log.getEntry(strings[21]);
            final String value = ValueDiff.formatChange(
               change.oldValue,
               change.newValue,
               strings[23],
               strings[11]);
            bidi.writeValue(value);
         }
      }

      final String logName1 = SessionLog.getCurrentLogName();
      // Reported even when session logging is off, with the label followed by the current log
      // name.
      ErrorReporter2.report((Object) (strings[3] + logName + logName1));
   }

   static void validate(final Changeset changeset1) {
      if (!hasUniqueKeys(changeset1))
         throw new IllegalStateException(strings[12]);
   }

   private static boolean hasUniqueKeys(final Changeset changeset1) {
      final Set<Object> uniqueKeys = new HashSet<>();
      // HashSet.add returns false for a repeated key, so keys A, B, A fail on the second A, and
      // allMatch stops there; an empty changeset passes.
      return changeset1.changes.stream().allMatch(change -> uniqueKeys.add(change.key));
   }
}
