/*
 * Reads Twitter trend data through twitter4j. fetchTrends turns the available trend locations into
 * TrendLocation entries sorted by Tile2. loadTrendReport fetches one location's trends by WOEID
 * into an eight-column ColumnSet, repeating the location fields beside each trend, then returns
 * the table's search result as a ChangeSet. Column names are unpacked from packed constants into
 * columnNames during class initialization. Both methods read the shared static locationBeans; when
 * it is null, each loop stops after its first element.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.ChangeSet;
import com.quarelia.FieldValue;
import com.quarelia.SearchEngine;
import com.quarelia.ColumnSet;
import com.quarelia.bean.Bean;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import twitter4j.Location;
import twitter4j.Trend;
import twitter4j.Twitter;
import twitter4j.TwitterException;

import com.quarelia.util.TypeTokens;

/** Fetches trending topics from Twitter. */
public class TrendFetcher extends TrendBase {
   /**
    * Set to a two-element array by the static block; the loops here only test it for null.
    */
   private static Bean[] locationBeans;
   /**
    * Eight names filled by the static block; loadTrendReport picks them by index rather than in
    * array order.
    */
   private static final String[] columnNames;

   static {
      String[] names = new String[ 8 ];
      setLocationBeans( new Bean[ 2 ] );
      // The first unpack writes from index 0 and returns the next free index, so the second call
      // continues from there. The two calls use different first-segment lengths and keys.
      int count = unpack( "", '\t', 65, names, 0 );
      unpack( "", '\f', 73, names, count );
      columnNames = names;
   }

   /** Get a list of available locations. */
   public static List<TrendLocation> fetchTrends( Twitter twitter ) throws TwitterException {
      Bean[] beans = getLocationBeans();

      TrendLocation entry;
      ArrayList locations = new ArrayList();

      for( Location location : twitter.getAvailableTrends() ) {
         entry = new TrendLocation();
         entry.name = location.getName();
         entry.whereOnEarthID = location.getWoeid();
         entry.countryName = location.getCountryName();
         entry.countryCode = location.getCountryCode();
         entry.placeName = location.getPlaceName();
         entry.placeCode = String.valueOf( location.getPlaceCode() );
         entry.url = location.getURL();
         locations.add( entry );
         if( beans == null ) {
            break;
         }
      }

      // Sorting happens after the loop, so callers get Tile2 order rather than the order the API
      // returned.
      Collections.sort( locations, new Tile2() );
      return locations;
   }

   /** Given a location, get a list of trends and returns a ChangeSet. */
   public static ChangeSet loadTrendReport( Twitter twitter, TrendLocation location, FormatSettings options ) throws TwitterException {
      ColumnSet table = new ColumnSet( options );
      String nameColumn = columnNames[4];
      String woeidColumn = columnNames[1];
      String countryNameColumn = columnNames[6];
      String countryCodeColumn = columnNames[3];
      String urlColumn = columnNames[0];
      String trendNameColumn = columnNames[5];
      String trendUrlColumn = columnNames[2];
      String trendQueryColumn = columnNames[7];
      table.addColumn( nameColumn, TypeTokens.STRING );
      table.addColumn( woeidColumn, TypeTokens.LONG );
      table.addColumn( countryNameColumn, TypeTokens.STRING );
      table.addColumn( countryCodeColumn, TypeTokens.STRING );
      table.addColumn( urlColumn, TypeTokens.STRING );
      table.addColumn( trendNameColumn, TypeTokens.STRING );
      table.addColumn( trendUrlColumn, TypeTokens.STRING );
      table.addColumn( trendQueryColumn, TypeTokens.STRING );
      Bean[] beans = getLocationBeans();
      Trend[] trends;
      // Trends are fetched once for the location's WOEID, and trendCount bounds the row loop.
      int trendCount = ( trends = twitter.getPlaceTrends( location.whereOnEarthID ).getTrends() ).length;

      for( int i = 0; i < trendCount; ++i ) {
         Trend trend = trends[i];
         // Insertion-ordered map keyed by column name. Each setValues call hands the table one
         // row: the location fields plus this trend's name, URL and query.
         LinkedHashMap row = new LinkedHashMap();
         row.put( nameColumn, location.name );
         // The WOEID is boxed as a Long to match the LONG column type declared above.
         row.put( woeidColumn, Long.valueOf( (long) location.whereOnEarthID ) );
         row.put( countryNameColumn, location.countryName );
         row.put( countryCodeColumn, location.countryCode );
         row.put( urlColumn, location.url );
         row.put( trendNameColumn, trend.getName() );
         row.put( trendUrlColumn, trend.getURL() );
         row.put( trendQueryColumn, trend.getQuery() );
         table.setValues( row );
         if( beans == null ) {
            Bean.setStrings( new String[ 2] );
            break;
         }
      }

      // The table is cast to SearchEngine and searched with null criteria and no parent component,
      // and that result is converted to the returned ChangeSet.
      return ( (SearchEngine) table ).search( (FieldValue) null, (Component) null ).toChangeSet();
   }

   public static void setLocationBeans( Bean[] beans ) {
      locationBeans = beans;
   }

   public static Bean[] getLocationBeans() {
      return locationBeans;
   }

   /**
    * Splits a packed constant into length-prefixed segments, decodes each one into the target array
    * starting at the given position, and returns the next free position.
    */
   private static int unpack( String packed, int firstLength, int key, String[] target, int count ) {
      // The first segment's length arrives as firstLength, and after each segment the next
      // character holds the following segment's length. Example: firstLength 2 on a six-character
      // string whose third character is 3 decodes characters 0 to 1, reads 3 at position 2,
      // decodes characters 3 to 5, reaches position 6 and returns count plus 2.
      int length = firstLength;
      int pos = 0;
      // An empty packed string stores nothing and returns count unchanged.
      if (packed.length() == 0) return count;
      while( true ) {
         // target must have room for every segment, and a length character that runs past the end
         // makes substring throw.
         target[count++] = decode( packed.substring( pos, pos + length ), key );
         pos += length;
         if( pos >= packed.length() ) {
            return count;
         }
         length = packed.charAt( pos );
         pos++;
      }
   }

   /** Decodes an encoded string segment; the first character is always processed. */
   private static String decode( String encoded, int key ) {
      char[] chars = encoded.toCharArray();
      int i = 0;
      // Each character is XORed with the caller's key combined with a position mask that repeats
      // every seven characters. The length guard keeps the do-while off an empty array.
      if (chars.length > 0) do {
         int mask;
         switch( i % 7 ) {
            case 0:
               mask = 83;
               break;
            case 1:
               mask = 32;
               break;
            case 2:
               mask = 88;
               break;
            case 3:
               mask = 106;
               break;
            case 4:
               mask = 93;
               break;
            case 5:
               mask = 51;
               break;
            default:
               mask = 65;
               break;
         }
         chars[i] = (char) ( chars[i] ^ ( key ^ mask ) );
         i++;
      } while( i < chars.length );
      // Interning lets equal names share one instance.
      return new String( chars ).intern();
   }

}
