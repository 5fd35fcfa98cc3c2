/*
 * Reads a JSON object from a class-path resource and turns its members into Annotation2 values
 * built from three string fields and a list of ProjectListener entries, keyed by member name in
 * file order. The map is built once and published through a volatile field with double-checked
 * locking, so the first find call pays for loading and later calls read the same map. initFrom
 * swaps in a map parsed from given text. A missing resource or a read or parse failure leaves an
 * empty map, so find then returns null for every name.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of {@link Annotation2} entries keyed by name, lazily read from a
 * JSON resource on the class path on first lookup.
 */
public final class ResourceRegistry2 {

    static final String resourceName;

    private static final String[] strings;

    // decodes the packed key and message texts once at class load
    static {
       final String[] decoded = new String[ 9 ];
       int index = 0;
       String packed = "";
       int packedLength = packed.length();
       int chunkLength = 7;
       int pos = -1;
       // Texts come in two runs: each chunk is XORed position by position with one of seven masks
       // cycling modulo 7, combined with key; when the first run ends, packed text, chunk length
       // and key are reset for the second, and the loop stops when that one ends too.
       int key = 16;
       boolean secondPart = false;
       if (packedLength > 0) while( true ) {
          pos++;
          final char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
          int j = 0;
          do {
             final int mask;
             switch( j % 7 ) {
                case 0:
                   mask = 85;
                   break;
                case 1:
                   mask = 59;
                   break;
                case 2:
                   mask = 3;
                   break;
                case 3:
                   mask = 125;
                   break;
                case 4:
                   mask = 86;
                   break;
                case 5:
                   mask = 67;
                   break;
                default:
                   mask = 107;
                   break;
             }
             chars[ j ] = (char) ( chars[ j ] ^ ( key ^ mask ) );
             j++;
          } while( j < chars.length );
          decoded[ index++ ] = new String( chars ).intern();
          pos += chunkLength;
          if( pos < packedLength ) {
             // The char after a chunk holds the next chunk's length.
             chunkLength = packed.charAt( pos );
             continue;
          }
          if( secondPart )
             break;
          packed = "";
          packedLength = packed.length();
          chunkLength = 8;
          pos = -1;
          key = 56;
          secondPart = true;
       }
       strings = decoded;
       // Bound at class load, after the table is full.
       resourceName = strings[ 5 ];
    }

    private ResourceRegistry2() {}

    /**
     * Lookup the {@link Annotation2} for a given name. Returns
     * {@code null} when the name is null, isn't registered or the registry
     * failed to load.
     */
    public static Annotation2 find( final String providerClassFqn ) {
       if( providerClassFqn == null )
          return null;
       final Map<String, Annotation2> map = getCache();
       return map.get( providerClassFqn );
    }

    /**
     * volatile makes a map fully built by loadRegistry visible to threads that read it without
     * taking the lock.
     */
    private static volatile Map<String, Annotation2> cache;

    private static Map<String, Annotation2> getCache() {
       Map<String, Annotation2> map = cache;
       if( map == null ) {
          synchronized( ResourceRegistry2.class ) {
             // Checked again under the lock so two threads racing past the first check load only
             // once.
             if( cache == null )
                cache = loadRegistry();
             map = cache;
          }
       }
       return map;
    }

    private static Map<String, Annotation2> loadRegistry() {
       try( InputStream in = ResourceRegistry2.class.getClassLoader().getResourceAsStream( strings[6] ) ) {
          if( in == null )
             return Collections.emptyMap();
          final String json = new String( in.readAllBytes(), StandardCharsets.UTF_8 );
          return parse3( json );
       } catch( final Exception ex ) {
          System.err.println( strings[3] + ex );
          return Collections.emptyMap();
       }
    }

    private static Map<String, Annotation2> parse3( String json ) {
       // The root must be a JSON object and each member value must be an object; otherwise an
       // exception is thrown, which loadRegistry catches but initFrom does not.
       final JsonObject root = new JsonParser().parse( json ).getAsJsonObject();
       String[] flags = RuntimeFlags.get();
       final Map<String, Annotation2> out = new LinkedHashMap<>();
       for( final Map.Entry<String, JsonElement> e : root.entrySet() ) {
          JsonObject val = e.getValue().getAsJsonObject();
          out.put(
                e.getKey(),
                new Annotation2(
                      getString( val, strings[0] ),
                      getString( val, strings[1] ),
                      getString( val, strings[8] ),
                      getEntries( val )
                )
          );
          if( flags != null )
             break;
       }
       return out;
    }

    /**
     * Replace the in-memory registry.
     */
    public static void initFrom( final String json ) {
       // Writes the volatile field directly, so later find calls see the new map; malformed text
       // throws and leaves the old map in place.
       cache = parse3( json );
    }

    private static String getString( final JsonObject obj, final String key ) {
       final JsonElement el = obj.get( key );
       // A missing key and JSON null both give null; other values go through getAsString.
       return el == null || el.isJsonNull() ? null : el.getAsString();
    }

    private static List<ProjectListener> getEntries( final JsonObject obj ) {
       String[] flags = RuntimeFlags.get();
       final JsonElement arr = obj.get( strings[7] );
       // An absent or non-array field gives an empty list.
       if( arr == null || !arr.isJsonArray() )
          return Collections.emptyList();
       final List<ProjectListener> res = new ArrayList<>();
       for( final Iterator<JsonElement> it = arr.getAsJsonArray().iterator(); it.hasNext(); ) {
          final JsonElement el = it.next();
          // Non-object elements are skipped, and an object without the value field adds nothing.
          if( !el.isJsonObject() )
             continue;
          final JsonObject m = el.getAsJsonObject();
          final String value = getString( m, strings[4] );
          if( value != null )
             res.add( new ProjectListener( getString( m, strings[2] ), value ) );
          if( flags != null )
             break;
       }
       return res;
    }
}
