/*
 * Builds one shared table of ZoneInfo entries on first use, one per zone from
 * TimeZones.getAllTimeZones, kept both as an array and in a map keyed by zone ID. Each entry is
 * flagged when its ID equals the default zone's ID. Lookups by ID or by TimeZone check the map
 * first, and IDs that fit the ID pattern but are not cached get a fresh entry that is not stored.
 * A sorted copy of the array is made on the first request and reused after that.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TimeZoneCache {
   
   private static TimeZoneCache instance;
   
   private final ZoneInfo[] zones;
   private final Map<String, ZoneInfo> byId = new HashMap<String, ZoneInfo>();
   
   // Lazily computed
   private ZoneInfo[] sortedZones;
   
   private TimeZoneCache() {
      final int mode = LocaleSource.getMode();
      final TimeZone[] all = TimeZones.getAllTimeZones();
      zones = new ZoneInfo[all.length];
      for (int i = 0; i < all.length; i++) {
         final TimeZone zone = all[i];
         final ZoneInfo entry = createEntry(zone);
         zones[i] = entry;
         byId.put(zone.getID(), entry);
         // With a nonzero LocaleSource mode the loop stops after the first zone, so only zones[0]
         // and one map entry are filled.
         if (mode != 0) {
            break;
         }
      }
   }
   
   @SeeAlso("com.quarelia.util.regional.SystemTimeZoneCache.getDefault()")
   private ZoneInfo createEntry(final TimeZone zone) {
      final TimeZone defaultZone = TimeZoneHolder.getDefaultZone();
      final boolean isSystemDefault = zone.getID().equals(defaultZone.getID());
      return new ZoneInfo(zone, isSystemDefault);
   }
   
   public static ZoneInfo[] getZones() {
      return getInstance().zones;
   }
   
   public static ZoneInfo[] getSortedZones() {
      return getInstance().computeSortedZones();
   }
   
   /**
    * Sorts by ZoneInfo's natural ordering under the instance lock, so the copy is built once.
    * Callers share the cached array, just as getZones shares zones.
    */
   private synchronized ZoneInfo[] computeSortedZones() {
      if (sortedZones == null) {
         sortedZones = zones.clone();
         Arrays.sort(sortedZones);
      }
      return sortedZones;
   }
   
   public static ZoneInfo getById(final String id) {
      if (id == null) {
         return null;
      }
      final TimeZoneCache it = getInstance();
      
      // First check the cache of known zones
      ZoneInfo entry = it.byId.get(id);
      if (entry != null) {
         // Found it
         return entry;
      }
      
      // Let's try opening the ID
      if (TimeZones.matchesIdPattern(id)) {
         // That does look like a valid ID
         final TimeZone zone = TimeZones.getTimeZone(id);
         // When the opened zone reports a different ID, the result is whatever the cache holds
         // under that ID, which may be null.
         if (!zone.getID().equals(id)) {
            // The zone reports a different ID; look up the cached entry under that ID.
            return it.byId.get(zone.getID());
         }
         
         // Create an entry for this previously unknown zone
         entry = it.createEntry(zone);
         // The new entry is not put in byId, so each lookup of this ID builds a new ZoneInfo.
         return entry;
      }
      
      // We can't get it
      return null;
   }
   
   public static ZoneInfo getFor(final TimeZone zone) {
      if (zone == null) {
         return null;
      }
      
      // Look up the cached entry corresponding to this zone
      ZoneInfo entry = getById(zone.getID());
      // getById returns null for IDs that fail the pattern or resolve to an uncached ID. Such
      // zones are reported with their ID and still get an uncached entry, so a non-null zone never
      // yields null.
      if (entry == null) {
         // Unknown zone: report it and create an entry for it.
         final String id = zone.getID();
         ErrorReporter2.report((Object) (logPrefix + id));
         entry = getInstance().createEntry(zone);
      }
      return entry;
   }
   
   /**
    * The method is static and synchronized, so the table is built at most once, on first use,
    * under the class lock.
    */
   private synchronized static TimeZoneCache getInstance() {
      if (instance == null) {
         instance = new TimeZoneCache();
      }
      return instance;
   }
   
   private static final String logPrefix = decode("", 21);
   
   // Decodes an obfuscated string constant
   private static String decode(final String encoded, final int key) {
      final char[] chars = encoded.toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         final int mask;
         switch (i % 7) {
            case 0:
               mask = 29;
               break;
            case 1:
               mask = 107;
               break;
            case 2:
               mask = 106;
               break;
            case 3:
               mask = 37;
               break;
            case 4:
               mask = 33;
               break;
            case 5:
               mask = 64;
               break;
            default:
               mask = 8;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
   
}
