package com.quarelia.standardviews.common;

import com.quarelia.ViewConfigModel;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.Version;

public class DialChartStyle extends ViewMigrator {

   public static final DialChartStyle ARCH;

   public static final DialChartStyle SPEEDOMETER;

   private final String styleName;

   private final Catalog2 chartType;

   private static final String[] strings;

   // Unpacks the encoded string table, then builds the style constants.
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u000b';
      int pos = -1;
      if (packed.length() != 0) while (true) {
         pos++;
         decoded[count++] = decode(packed.substring(pos, pos + chunkLength));
         pos += chunkLength;
         if (pos >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(pos);
      }
      strings = decoded;
      ARCH = new DialChartStyle(strings[2], Catalog2.DIAL_ARCH);
      SPEEDOMETER = new DialChartStyle(strings[0], Catalog2.DIAL_SPEEDOMETER);
   }

   private static String decode(String chunk) {
      char[] chars = chunk.toCharArray();
      int pos = 0;
      do {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 90;
               break;
            case 1:
               mask = 102;
               break;
            case 2:
               mask = 80;
               break;
            case 3:
               mask = 25;
               break;
            case 4:
               mask = 91;
               break;
            case 5:
               mask = 3;
               break;
            default:
               mask = 58;
               break;
         }
         chars[pos] = (char) (chars[pos] ^ (73 ^ mask));
         pos++;
      } while (pos < chars.length);
      return new String(chars).intern();
   }

   private DialChartStyle(String styleName, Catalog2 chartType) {
      this.styleName = styleName;
      this.chartType = chartType;
   }

   @Override
   protected boolean isApplicable(EditorFactory factory, Version version) {
      if (version != null && !version.isSnapshot() && version.isNewerThan(2019, 1, 20400)) {
         return false;
      }

      return true;
   }

   @Override
   protected Catalog2 getProject() {
      return Catalog2.DIAL;
   }

   @Override
   protected Catalog2 getMigrationContext() {
      return chartType;
   }

   @Override
   protected boolean isMigratable(ViewConfigModel view) {
      return ValueUtils.equalObjects((String) view.viewOptions.get(strings[1]), styleName);
   }

   @Override
   protected void convertView(EditorFactory editor, ViewConfigModel view) {

   }

}
