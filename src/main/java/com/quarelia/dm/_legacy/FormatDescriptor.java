/*
 * A single choice type whose label is a string built at class load, whose representation is a new
 * PathToConversionDefinition and whose configuration is a DataItem bound to the given panel. The
 * private constructor and the static instance make instance the only object of this type.
 */
package com.quarelia.dm._legacy;

public class FormatDescriptor extends ChoiceType<FormatDescriptor, PathToConversionDefinition, DataItem> {
   public static final FormatDescriptor instance;
   private static String tag;
   private static final String typeName;

   static {
      if(getTag() != null) {
         setTag("");
      }

      // XOR-decodes the encoded literal
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int mask;
         // The XOR key cycles through seven values by character position, each combined with 72
         // before it is applied.
         switch(i % 7) {
         case 0:
            mask = 52;
            break;
         case 1:
            mask = 127;
            break;
         case 2:
            mask = 100;
            break;
         case 3:
            mask = 26;
            break;
         case 4:
            mask = 69;
            break;
         case 5:
            mask = 97;
            break;
         default:
            mask = 68;
         }

         chars[i] = (char)(chars[i] ^ (72 ^ mask));
         ++i;
      } while(i < chars.length);

      typeName = (new String(chars)).intern();
      // Built after typeName is assigned, so getLabel on instance never sees an unset label.
      instance = new FormatDescriptor();
   }

   private FormatDescriptor() {
   }

   @Override
   public String getLabel() {
      return typeName;
   }

   @Override
   public PathToConversionDefinition createRep() {
      return new PathToConversionDefinition();
   }

   @Override
   public DataItem createConf(DataSourcePanel panel) {
      return new DataItem(panel);
   }

   public static void setTag(String tag) {
      FormatDescriptor.tag = tag;
   }

   public static String getTag() {
      return tag;
   }

}
