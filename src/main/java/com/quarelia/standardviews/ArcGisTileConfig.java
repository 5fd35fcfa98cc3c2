/*
 * Describes an XYZ tile source whose URL is built from ordered sections: the map URL joined with
 * the class-wide urlSuffix, then the z, y and x key sections with a literal section between each
 * pair. The constructor hands these sections, the zoom range and the XYZ scheme to
 * UrlSectionMapConfig and also keeps serverUrl, mapUrl and name as public fields. getTile passes
 * the stored sections and the tile coordinates to a factory for the XYZ scheme, which produces the
 * tile resource. The remaining members add the three string fields to the parent's bean equality,
 * hashing and copying.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;

@TypeInfo("arcgistileconfig")
public class ArcGisTileConfig extends UrlSectionMapConfig {
   public String serverUrl;
   public String mapUrl;
   public String name;
   /**
    * Set once by the static block, which runs when the class is initialised and so before any
    * constructor can call buildUrlSections.
    */
   private static final String urlSuffix;

   /**
    * Returns an empty list for a null URL, so a config given no map URL has no sections; otherwise
    * the list has six sections in the order prefix, z, literal, y, literal, x.
    */
   private static List<UrlSection> buildUrlSections(String storeServerUrl) {
      List<UrlSection> urlSections = new ArrayList();
      if (storeServerUrl != null) {
         if (!storeServerUrl.endsWith("")) {
            storeServerUrl = storeServerUrl + "";
         }

         urlSections.add(new UrlSection(storeServerUrl + urlSuffix));
         // The sections built with the true flag carry the key texts for zoom, row and column; the
         // order here is z, y, x, unlike the z, x, y order in OpenStreetMapConfig.
         urlSections.add(new UrlSection(ViewKeySet.zKey.getText(), true));
         urlSections.add(new UrlSection(""));
         urlSections.add(new UrlSection(ViewKeySet.yKey.getText(), true));
         urlSections.add(new UrlSection(""));
         urlSections.add(new UrlSection(ViewKeySet.xKey.getText(), true));
      }

      return urlSections;
   }

   /**
    * Only fixes the scheme to XYZ; the sections stay as the parent leaves them.
    */
   public ArcGisTileConfig() {
      schemeType = SchemeType.XYZ;
   }

   public ArcGisTileConfig(String serverUrl, String mapUrl, String name, int minZoom, int maxZoom) {
      // The sections come from the raw mapUrl argument before the check below changes it, and
      // serverUrl takes no part in any section; it is only stored.
      super(SchemeType.XYZ, buildUrlSections(mapUrl), minZoom, maxZoom, null);
      if (mapUrl != null && !mapUrl.endsWith("")) {
         mapUrl = mapUrl + "";
      }

      this.serverUrl = serverUrl;
      this.mapUrl = mapUrl;
      this.name = name;
   }

   @Override
   public Resource getTile(int tx, int ty, int zoom) {
      // A new factory is created on every call, and the tile depends only on urlSections, so
      // changing serverUrl, mapUrl or name after construction does not change the tiles.
      StandardViewFactory2 factory = StandardViewFactory2.create(SchemeType.XYZ);
      return factory.render(this.urlSections, tx, ty, zoom);
   }

   @Override
   @GeneratedMember
   public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
      if (!super.equalsFiltered(obj, filterForNested)) {
         return false;
      }
      ArcGisTileConfig other = (ArcGisTileConfig) obj;
      if (serverUrl != other.serverUrl && (serverUrl == null || other.serverUrl == null || !serverUrl.equals(other.serverUrl))) {
         return false;
      }
      if (mapUrl != other.mapUrl && (mapUrl == null || other.mapUrl == null || !mapUrl.equals(other.mapUrl))) {
         return false;
      }
      if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
         return false;
      }
      return true;
   }

   @Override
   @GeneratedMember
   public boolean beanEquals(Bean obj) {
      if (!super.beanEquals(obj)) {
         return false;
      }
      ArcGisTileConfig other = (ArcGisTileConfig) obj;
      if (serverUrl != other.serverUrl && (serverUrl == null || other.serverUrl == null || !serverUrl.equals(other.serverUrl))) {
         return false;
      }
      if (mapUrl != other.mapUrl && (mapUrl == null || other.mapUrl == null || !mapUrl.equals(other.mapUrl))) {
         return false;
      }
      if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
         return false;
      }
      return true;
   }

   @Override
   @GeneratedMember
   public int hashCode() {
      // Folds the parent hash with each string using multiplier 31 and 0 for null; for example a
      // parent hash of 1 with all three fields null gives ((1*31+0)*31+0)*31+0 = 29791.
      return ((super.hashCode() * 31 + (serverUrl == null ? 0 : serverUrl.hashCode())) * 31
            + (mapUrl == null ? 0 : mapUrl.hashCode())) * 31 + (name == null ? 0 : name.hashCode());
   }

   /**
    * Strings are immutable, so copying the references gives the copy its own values.
    */
   public ArcGisTileConfig(ArcGisTileConfig copyFrom, CopyMarker marker) {
      super(copyFrom, null);
      serverUrl = copyFrom.serverUrl;
      mapUrl = copyFrom.mapUrl;
      name = copyFrom.name;
   }

   @GeneratedMember
   protected void copyValuesFrom(ArcGisTileConfig copyFrom) {
      super.copyValuesFrom(copyFrom);
      serverUrl = copyFrom.serverUrl;
      mapUrl = copyFrom.mapUrl;
      name = copyFrom.name;
   }

   @Override
   @GeneratedMember
   public Bean copyBean() {
      // Goes through the copy constructor, which copies the parent state and the three strings.
      return new ArcGisTileConfig(this, null);
   }

   static {
      // Decodes the obfuscated constant
      char[] chars = "".toCharArray();
      // Each character is XORed with a key picked by its position modulo 7, combined with a fixed
      // constant, and the interned result becomes urlSuffix.
      int i = 0;
      if (chars.length > 0) do {
         int key;
         switch (i % 7) {
            case 0:
               key = 103;
               break;
            case 1:
               key = 39;
               break;
            case 2:
               key = 68;
               break;
            case 3:
               key = 30;
               break;
            case 4:
               key = 110;
               break;
            case 5:
               key = 63;
               break;
            default:
               key = 87;
               break;
         }
         chars[i] = (char) (chars[i] ^ (97 ^ key));
         i++;
      } while (i < chars.length);
      urlSuffix = new String(chars).intern();
   }
}
