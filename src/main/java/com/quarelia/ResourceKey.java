/*
 * Bundles property descriptors for one resource name. Each non-null key string becomes a
 * NodeProperty registered through ChangeType, with an id built from a NAMES entry plus the name,
 * and four of them get evaluators that take this key. The short constructor builds all nine keys
 * by adding a fixed NAMES suffix to one base key. The longest constructor takes a display prefix
 * that defaults to the name. NAMES is filled by the static initializer before any constructor
 * runs.
 */
package com.quarelia;

import com.quarelia.util.Messages;

public class ResourceKey {
   public static final String EMPTY = "";
   private final String prefix;
   private final String name;
   /**
    * This and the other property fields are null when the constructor got a null key string for
    * them.
    */
   public final NodeProperty type;
   public final NodeProperty titleRes;
   public final NodeProperty prefixRes;
   public final NodeProperty ordinal;
   public final NodeProperty selectable;
   public final NodeProperty isPresetSuppressed;
   public final NodeProperty isPresetSuppressedFalse;
   public final NodeProperty isCollapsible;
   public final NodeProperty requiresMinMax;
   private final DeviceRef owner;
   /**
    * Shared static array; the static initializer sets it to four elements, and setTable replaces
    * the reference.
    */
   private static int[] table;
   /**
    * Indexed 0 to 17 by the constructors and by getLabel.
    */
   private static final String[] NAMES;

   ResourceKey(ControlType controlType, String key, String name) {
      // Each of the nine keys gets its own NAMES suffix, passed in the next constructor's
      // parameter order.
      this(controlType, key + NAMES[9], key + NAMES[15], key + NAMES[7], key + NAMES[4], key + NAMES[13], key + NAMES[2], key + NAMES[17], key + NAMES[8], key + NAMES[11], name);
   }

   ResourceKey(ControlType controlType, String titleRes, String prefixRes, String ordinal, String isCollapsible, String selectable, String isPresetSuppressed, String isPresetSuppressedFalse, String requiresMinMax, String type, String name) {
      this(controlType, titleRes, prefixRes, ordinal, isCollapsible, selectable, isPresetSuppressed, isPresetSuppressedFalse, requiresMinMax, type, name, null);
   }

   ResourceKey(ControlType controlType, String titleRes, String prefixRes, String ordinal, String isCollapsible, String selectable, String isPresetSuppressed, String isPresetSuppressedFalse, String requiresMinMax, String type, String name, String prefix) {
      // With no prefix given, the label uses the name.
      if (prefix == null) {
         prefix = name;
      }

      if (ordinal == null) {
         this.ordinal = null;
      } else {
         this.ordinal = ChangeType.register(new NodeProperty(ordinal, NAMES[10] + name, 2, null, null));
      }

      if (titleRes == null) {
         this.titleRes = null;
      } else {
         this.titleRes = ChangeType.register(new NodeProperty(titleRes, NAMES[6] + name, 2, null, null));
      }

      if (prefixRes == null) {
         this.prefixRes = null;
      } else {
         this.prefixRes = ChangeType.register(new NodeProperty(prefixRes, NAMES[6] + name, 2, null, null));
      }

      if (isCollapsible == null) {
         this.isCollapsible = null;
      } else {
         // Unlike the others, this passes 0 and the name in the last slot.
         this.isCollapsible = ChangeType.register(new NodeProperty(isCollapsible, NAMES[14] + name, 0, null, name));
      }

      if (selectable == null) {
         this.selectable = null;
      } else {
         this.selectable = ChangeType.register(new NodeProperty(selectable, NAMES[16] + name, 2, null, null));
         // The evaluators get this before name, prefix and owner are assigned, so they must not
         // read those while the constructor runs.
         this.selectable.setEvaluator(new NegatedFlagExpression(this));
      }

      if (isPresetSuppressed == null) {
         this.isPresetSuppressed = null;
      } else {
         this.isPresetSuppressed = ChangeType.register(new NodeProperty(isPresetSuppressed, NAMES[3] + name, 2, null, null));
         this.isPresetSuppressed.setEvaluator(new OwnedFlagExpression(this));
      }

      if (isPresetSuppressedFalse == null) {
         this.isPresetSuppressedFalse = null;
      } else {
         // Passes Boolean.FALSE in the last slot, where most of the others pass null.
         this.isPresetSuppressedFalse = ChangeType.register(new NodeProperty(isPresetSuppressedFalse, NAMES[0] + name, 2, null, Boolean.FALSE));
      }

      if (requiresMinMax == null) {
         this.requiresMinMax = null;
      } else {
         this.requiresMinMax = ChangeType.register(new NodeProperty(requiresMinMax, NAMES[12] + name, 2, null, null));
         this.requiresMinMax.setEvaluator(new BooleanEvaluatorA(this));
      }

      if (type == null) {
         this.type = null;
      } else {
         this.type = ChangeType.register(new NodeProperty(type, NAMES[5] + name, 2, null, null));
         this.type.setEvaluator(new ToggleEvaluator(this));
      }

      this.name = name;
      this.prefix = prefix;
      // The owner exists only when a control type is given; getOwner and getRef then return null.
      this.owner = controlType == null ? null : new DeviceRef(controlType, null, 0);
   }

   public String getTitle() {
      // The title is looked up by name, while the label uses the prefix.
      return Messages.get(this.name);
   }

   public String getLabel() {
      String prefix = this.prefix;
      return NAMES[1] + prefix;
   }

   public DeviceRef getOwner() {
      return this.owner;
   }

   /** The device that the key's settings are kept for (as {@link #getOwner()}); null where the key has no control type. */
   public DeviceRef getRef() {
      return getOwner();
   }

   public static void setTable(int[] x0) {
      table = x0;
   }

   public static int[] getTable() {
      return table;
   }

   // Decodes the obfuscated string table
   static {
      // Eighteen slots, one for each NAMES index used above.
      String[] decoded = new String[18];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      int partLength = 17;
      setTable(new int[4]);
      int key = 35;
      boolean secondBlock = false;
      int pos = -1;

      // Each pass takes partLength chars after pos and XORs each with key^mask, where the mask
      // cycles through seven values by char index. It interns the text into the next slot and
      // reads the next segment's length from the char that follows.
      if (dataLength > 0) while(true) {
         pos++;
         char[] chars = data.substring(pos, pos + partLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 6;
               break;
            case 1:
               mask = 1;
               break;
            case 2:
               mask = 100;
               break;
            case 3:
               mask = 57;
               break;
            case 4:
               mask = 127;
               break;
            case 5:
               mask = 53;
               break;
            default:
               mask = 43;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while(index < chars.length);

         decoded[count++] = new String(chars).intern();
         pos += partLength;
         if (pos < dataLength) {
            partLength = data.charAt(pos);
            continue;
         }

         // When the first block runs out, it switches once to a second block with its own length
         // 19 and key 21; running out again ends the loop.
         if (secondBlock) {
            break;
         }

         secondBlock = true;
         data = "";
         dataLength = "".length();
         partLength = 19;
         key = 21;
         pos = -1;
      }

      // Any slot that no segment filled stays null.
      NAMES = decoded;
   }
}
