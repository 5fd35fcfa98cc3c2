/*
 * Keeps a static two-level table from category and key to a replacement string. translate looks up
 * marked source strings there and otherwise returns the category itself, while verify checks every
 * entry against the bean registries. Message and marker strings are unscrambled into a five-slot
 * array when the class loads.
 */
package com.quarelia.bean;

import com.quarelia.util.SizedConcurrentMap;

import java.util.List;
import java.util.Map;

public class StringCatalog
{
  private static final Map< String, Map< String, String > > tables = new SizedConcurrentMap<>();

  private static final String strings[];

  static
  {
    final String[] decoded = new String[ 5 ];
    // The second call continues filling the array at the slot where the first stopped.
    final int count = unpack( "", (char)3, 45, decoded, 0 );
    unpack( "", (char)2, 107, decoded, count );
    strings = decoded;
  }

  // Each packed string is a sequence of scrambled segments, each after the first preceded by its length
  private static int unpack( final String packed, final char firstLength, final int key, final String[] out, int count )
  {
    // For example, with firstLength 3, the packed text abc, then a char of value 2, then de gives
    // the segments abc and de before unscrambling.
    int pos = 0;
    int length = firstLength;
    if ( packed.isEmpty() ) return count;
    while( true )
    {
      out[ count++ ] = unscramble( packed.substring( pos, pos + length ), key );
      pos += length;
      if( pos >= packed.length() )
        return count;
      length = packed.charAt( pos++ );
    }
  }

  private static String unscramble( final String s, final int key )
  {
    final int[] mask = { 70, 105, 69, 127, 19, 124, 39 };
    final char[] chars = s.toCharArray();
    // Each char is XORed with the key combined with a mask entry chosen by its position modulo
    // seven.
    for( int i = 0; i < chars.length; i++ )
      chars[ i ] = (char)( chars[ i ] ^ ( key ^ mask[ i % 7 ] ) );
    return new String( chars ).intern();
  }

  public static void register( final String category, final String key, final String value )
  {
    Map< String, String > table = tables.get( category );
    // A category's table is created on its first registration; a repeated key overwrites its
    // earlier value.
    if( table == null )
      tables.put( category, table = new SizedConcurrentMap<>() );
    table.put( key, value );
  }

  public static String translate( final String category, final String src )
  {
    // Strings without the marker prefix are not relevant
    if( category == null || src == null || !src.startsWith( strings[ 2 ] ) )
      return category;

    // Strip the prefix
    final String key = src.substring( strings[ 0 ].length() );

    // Absence means the string is not relevant
    final Map< String, String > table = tables.get( category );
    if( table == null )
      return category;

    final String value = table.get( key );

    // Absence means the string is not relevant
    if( value == null )
      return category;

    // Otherwise we have the value
    return value;
  }

  public static void verify()
  {
    // Fails if nothing was registered or any category is empty; each value must pass requireBean,
    // and a key that the category's registry already maps to at least one class raises an error
    // naming the category, value and key.
    if( tables.isEmpty() )
      throw new IllegalStateException();
    tables.keySet().forEach( category -> {
      final Map< String, String > table = tables.get( category );
      if( table.isEmpty() )
        throw new IllegalStateException();
      table.keySet().forEach( key -> {
        final String value = table.get( key );
        BeanRegistry4.requireBean( value );
        final BeanRegistry3 beans = BeanRegistry4.findBean( category );
        if( beans == null )
          return;
        final List< Class > classes = beans.getClasses( key );
        if( classes == null )
          return;
        if( classes.isEmpty() )
          return;
        throw new RuntimeException( strings[ 1 ] + category + strings[ 4 ] + value + strings[ 3 ] + key );
      } );
    } );
  }
}
