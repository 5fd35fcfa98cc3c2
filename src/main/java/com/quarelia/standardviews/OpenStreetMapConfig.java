/*
 * Describes an XYZ tile source whose URL is the server URL followed by the z, x and y key
 * sections, joined by literal sections and closed by the second entry of resourceStrings. The
 * constructor fixes the zoom range to 0 through 17. No fields are added, so copying is left to the
 * parent. The static block fills resourceStrings and registers its first entry with
 * ServiceRegistry; class initialisation runs it before buildUrlSections can read the table.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

@TypeInfo("openstreetmapconfig")
public class OpenStreetMapConfig extends UrlSectionMapConfig {
   private static final String[] resourceStrings;

   /**
    * Builds no sections; they stay as the parent leaves them.
    */
   public OpenStreetMapConfig() {
   }

   public OpenStreetMapConfig(String serverUrl) {
      // Unlike ArcGisTileConfig, there is no null check on serverUrl: a null goes into the first
      // section as it is.
      super(SchemeType.XYZ, buildUrlSections(serverUrl), 0, 17, null);
   }

   private static List<UrlSection> buildUrlSections(String serverUrl) {
      List<UrlSection> urlSections = new ArrayList();
      urlSections.add(new UrlSection(serverUrl));
      urlSections.add(new UrlSection(ViewKeySet.zKey.getText(), true));
      urlSections.add(new UrlSection(""));
      // The order is z, x, y, so the column comes before the row in the path.
      urlSections.add(new UrlSection(ViewKeySet.xKey.getText(), true));
      urlSections.add(new UrlSection(""));
      urlSections.add(new UrlSection(ViewKeySet.yKey.getText(), true));
      // The trailing section is the second table entry, so the table must be filled first.
      urlSections.add(new UrlSection(resourceStrings[1]));
      return urlSections;
   }

   public OpenStreetMapConfig(OpenStreetMapConfig copyFrom, CopyMarker marker) {
      super(copyFrom, null);
   }

   @GeneratedMember
   protected void copyValuesFrom(OpenStreetMapConfig copyFrom) {
      super.copyValuesFrom(copyFrom);
   }

   @Override
   @GeneratedMember
   public Bean copyBean() {
      return new OpenStreetMapConfig(this, null);
   }

   static {
      // Decodes the packed constant table; each entry after the first is prefixed by its length
      String packed = "";
      String[] decoded = new String[2];
      int count = 0;
      int start = 0;
      // The first entry is 17 characters long; each later length is read from the char before that
      // entry.
      int length = '\u0011';
      if (packed.length() != 0) while (true) {
         char[] chars = packed.substring(start, start + length).toCharArray();
         int i = 0;
         do {
            int key;
            switch (i % 7) {
               case 0:
                  key = 108;
                  break;
               case 1:
                  key = 25;
                  break;
               case 2:
                  key = 47;
                  break;
               case 3:
                  key = 54;
                  break;
               case 4:
                  key = 113;
                  break;
               case 5:
                  key = 38;
                  break;
               default:
                  key = 1;
                  break;
            }
            chars[i] = (char) (chars[i] ^ (83 ^ key));
            i++;
         } while (i < chars.length);
         decoded[count++] = new String(chars).intern();
         start += length;
         if (start >= packed.length()) {
            break;
         }
         length = packed.charAt(start);
         start++;
      }
      resourceStrings = decoded;
      // Runs once, when the class is first initialised, so the registration happens before any
      // instance exists.
      ServiceRegistry.instance.register(resourceStrings[0], 2);
   }
}
