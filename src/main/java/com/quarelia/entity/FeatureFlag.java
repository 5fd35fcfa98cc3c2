/*
 * Builds a bean snapshot of a runtime feature setting, writes a snapshot's value back onto its
 * setting, and gives the bean framework field-by-field equality, hashing and copying. fromSource
 * reads the setting's resolved value and passes it to fromSourceWithValue. That method fills the
 * name and the localized title, and builds a documentation text from the setting's key plus
 * localized notes picked by the setting's default, consistency and override state. apply goes the
 * other way and writes currentValue to the setting unless the setting is overridden. The message
 * keys and suffixes for those notes come from a string table that the static initializer fills
 * once.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.FeatureState;
import com.quarelia.util.Messages;
import com.quarelia.SettingsRegistry;

@TypeInfo(
   value = "FeatureFlagRuntimeOpt",
   group = "WelcomeApp"
)
public class FeatureFlag extends ReflectiveBean {
   @FieldTagThree
   public String flagName;
   public boolean currentValue;
   public boolean buildValue;
   @FieldTagThree
   public String displayName;
   @FieldTagThree
   public String documentation;
   public boolean isFixed;
   public boolean isPublic;
   /**
    * Six-entry table filled by the static initializer; indices 0 to 5 serve as message keys and
    * text suffixes when the documentation is built.
    */
   private static final String[] strings;

   /**
    * Snapshots the value the setting resolves to right now; use fromSourceWithValue to record a
    * different value.
    */
   public static FeatureFlag fromSource(FeatureState setting) {
      return fromSourceWithValue(setting, setting.resolveValue());
   }

   public static FeatureFlag fromSourceWithValue(FeatureState setting, boolean value) {
      Bean[] cache = SerializerOptions.getCache();
      FeatureFlag f = new FeatureFlag();

      // Precondition: the setting must be active now, or IllegalStateException is thrown before
      // any field is filled.
      if (!setting.isActiveNow()) {
         throw new IllegalStateException();
      }

      f.flagName = setting.name;
      f.displayName = Messages.localize(setting.title);
      f.documentation = setting.key;
      // Notes are added only for settings not enabled by default. A consistent setting gets the
      // strings[0] note, plus the strings[5] note when the serializer cache is null. An
      // inconsistent setting gets only the strings[5] note.
      if (!setting.enabledByDefault) {
         f.documentation += "\n";
         if (setting.isConsistent()) {
            f.documentation += "" + Messages.get(strings[0]) + strings[3];
            if (cache == null) {
               f.documentation += "" + Messages.get(strings[5]) + strings[2];
            }
         } else {
            f.documentation += "" + Messages.get(strings[5]) + strings[2];
         }
      }

      // A separate note is added when a consistent setting is overridden, each note starting on
      // its own line.
      if (setting.isConsistent() && setting.isOverridden()) {
         f.documentation += "\n";
         f.documentation += "" + Messages.get(strings[4]) + strings[2];
      }

      // The setting's full description is appended only while the settings registry reports itself
      // active.
      if (setting.isConsistent() && !setting.enabledByDefault && SettingsRegistry.isActive()) {
         f.documentation += strings[1] + setting.describe() + "";
      }

      // Trimming strips whitespace at either end, such as a newline separator left at the edges of
      // the text.
      f.documentation = f.documentation.trim();
      f.currentValue = value;
      f.buildValue = setting.computeSupported();
      // isFixed mirrors the override state, the same condition apply checks before skipping the
      // write.
      f.isFixed = setting.isOverridden();
      f.isPublic = setting.enabledByDefault;
      if (Bean.getRegistryInstance() == null) {
         SerializerOptions.setCache(new com.quarelia.bean.BeanInfo[4]);
      }

      return f;
   }

   public void apply(FeatureState setting) {
      // The name check runs only when assertions are enabled.
      assert setting.name.equals(this.flagName);
      // Overridden settings are silently left unchanged; any other setting must be active or
      // IllegalStateException is thrown.
      if (!setting.isOverridden()) {
         if (!setting.isActiveNow()) {
            throw new IllegalStateException();
         }
         setting.setEnabled(this.currentValue);
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToFiltered(Bean o, NullResultPolicy nullPolicy) {
      // The cast throws ClassCastException for a bean of another type. Fields are compared in
      // declaration order, and the first mismatch returns false.
      FeatureFlag other = (FeatureFlag)o;
      // Two strings match when both are null or when they are equal by equals.
      if (this.flagName == other.flagName || this.flagName != null && other.flagName != null && this.flagName.equals(other.flagName)) {
         if (this.currentValue != other.currentValue) {
            return false;
         } else if (this.buildValue != other.buildValue) {
            return false;
         } else if (this.displayName == other.displayName || this.displayName != null && other.displayName != null && this.displayName.equals(other.displayName)) {
            if (this.documentation == other.documentation || this.documentation != null && other.documentation != null && this.documentation.equals(other.documentation)) {
               if (this.isFixed != other.isFixed) {
                  return false;
               } else if (this.isPublic != other.isPublic) {
                  return false;
               } else {
                  return true;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean o) {
      // Same field-by-field rules as isEqualToFiltered.
      FeatureFlag other = (FeatureFlag)o;
      if (this.flagName == other.flagName || this.flagName != null && other.flagName != null && this.flagName.equals(other.flagName)) {
         if (this.currentValue != other.currentValue) {
            return false;
         } else if (this.buildValue != other.buildValue) {
            return false;
         } else if (this.displayName == other.displayName || this.displayName != null && other.displayName != null && this.displayName.equals(other.displayName)) {
            if (this.documentation == other.documentation || this.documentation != null && other.documentation != null && this.documentation.equals(other.documentation)) {
               if (this.isFixed != other.isFixed) {
                  return false;
               } else if (this.isPublic != other.isPublic) {
                  return false;
               } else {
                  return true;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      Bean[] cache = SerializerOptions.getCache();
      // Hashes the same seven fields that equality compares, so equal beans get equal hashes.
      // Booleans contribute 1231 or 1237, the same values Boolean.hashCode uses.
      int hash = 1;
      hash = 31 * hash + (this.flagName == null ? 0 : this.flagName.hashCode());
      hash = 31 * hash + (this.currentValue ? 1231 : 1237);
      hash = 31 * hash + (this.buildValue ? 1231 : 1237);
      hash = 31 * hash + (this.displayName == null ? 0 : this.displayName.hashCode());
      hash = 31 * hash + (this.documentation == null ? 0 : this.documentation.hashCode());
      hash = 31 * hash + (this.isFixed ? 1231 : 1237);
      hash = 31 * hash + (this.isPublic ? 1231 : 1237);
      if (cache == null) {
         Bean.setNames(new String[5]);
      }

      return hash;
   }

   public FeatureFlag() {
   }

   /**
    * Copies all seven fields; the strings are immutable, so sharing the references is enough.
    */
   public FeatureFlag(FeatureFlag other, ArgumentHolder dummyArgument) {
      this.flagName = other.flagName;
      this.currentValue = other.currentValue;
      this.buildValue = other.buildValue;
      this.displayName = other.displayName;
      this.documentation = other.documentation;
      this.isFixed = other.isFixed;
      this.isPublic = other.isPublic;
   }

   @MethodAnnotation
   protected void copyFields(FeatureFlag other) {
      this.flagName = other.flagName;
      this.currentValue = other.currentValue;
      this.buildValue = other.buildValue;
      this.displayName = other.displayName;
      this.documentation = other.documentation;
      this.isFixed = other.isFixed;
      this.isPublic = other.isPublic;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      // Returns a new instance with the same field values through the copy constructor.
      return new FeatureFlag(this, null);
   }

   // Decodes the packed string table: two blocks of length-prefixed chunks, each XOR-masked with its own key.
   static {
      // Six slots, one for each index the documentation builder reads.
      String[] decoded = new String[6];
      int count = 0;
      String packed = "";
      int length = packed.length();
      // The first chunk's length comes from this initial value; every later chunk's length is read
      // from the character just before it.
      char chunk = '>';
      int key = 121;
      boolean secondBlock = false;
      int pos = -1;

      if (packed.length() != 0) while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + chunk).toCharArray();
         int j = 0;
         do {
            int mask;
            // The per-character mask repeats every 7 positions and is XORed with the current
            // block's key.
            switch (j % 7) {
               case 0:
                  mask = 80;
                  break;
               case 1:
                  mask = 84;
                  break;
               case 2:
                  mask = 56;
                  break;
               case 3:
                  mask = 110;
                  break;
               case 4:
                  mask = 92;
                  break;
               case 5:
                  mask = 92;
                  break;
               default:
                  mask = 83;
                  break;
            }
            chars[j] = (char)(chars[j] ^ (key ^ mask));
            j++;
         } while (j < chars.length);

         decoded[count++] = new String(chars).intern();
         // Moves past the chunk; if the text continues, the next character is the following
         // chunk's length prefix.
         if ((pos += chunk) < length) {
            chunk = packed.charAt(pos);
            continue;
         }

         // At the end of the first block, the loop resets position, key and first length for the
         // second block; at the end of the second block it stops.
         if (secondBlock) {
            break;
         }

         packed = "";
         length = packed.length();
         chunk = '\u0019';
         key = 58;
         pos = -1;
         secondBlock = true;
      }

      // Publishes the decoded entries as the class's shared table.
      strings = decoded;
   }
}
