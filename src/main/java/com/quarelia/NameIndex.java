/*
 * Indexes named functions for lookup by name. The constructor copies the entries into a
 * case-insensitive sorted map and fills the lookup tables in one pass over it: upper- and
 * lower-case keys plus aliases for get, all and visible name sets for names, and upper-cased
 * descriptors for createMapping. Each table is wrapped unmodifiable, so lookups only read state
 * fixed at construction.
 */
package com.quarelia;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Locales;

class NameIndex extends DataSource
{
  /**
   * Exact-match keys: each name upper-cased and lower-cased, plus each alias as given.
   */
  private final Map<String, Function2> index;
  private final Set<Function2> values;
  /**
   * Upper-cased name to descriptor, for visible functions only; handed to each FunctionMapping.
   */
  private final Map<String, FunctionMeta> bindings;
  private final SortedMap<String, Function2> sortedEntries;
  private final SortedSet<String> names;
  private final SortedSet<String> visibleNames;
  private static final String[] strings;

  static
  {
    // length-prefixed segments, each XOR-masked with a fixed key
    final int[] mask = { 94, 116, 41, 123, 23, 119, 115 };
    final String[] decoded = new String[2];
    int count = 0;
    final String packed = "";
    final int packedLength = packed.length();
    char segmentLength = ';';
    int pos = -1;
    if (packedLength > 0) while( true )
    {
      pos++;
      final char[] chars = packed.substring( pos, pos + segmentLength ).toCharArray();
      int j = 0;
      do
      {
        chars[j] = (char) (chars[j] ^ (4 ^ mask[j % 7]));
        j++;
      }
      while( j < chars.length );
      decoded[count++] = new String( chars ).intern();
      if( (pos += segmentLength) < packedLength )
      {
        segmentLength = packed.charAt( pos );
        continue;
      }
      break;
    }
    strings = decoded;
  }

  @Override
  public int hashCode() {
    // Equality and hash depend only on the exact-match index, not on the visible sets or bindings.
    return index.hashCode();
  }

  @Override
  public boolean equals( final Object o ) {
    return ( o instanceof NameIndex && ((NameIndex)o).index.equals(index) );
  }

  NameIndex( final Map<String, Function2> entries, final ArgumentInfo argumentInfo )
  {
    final String[] flags = DataSource.getFlags();
    final TreeMap<String, Function2> tm = new TreeMap<String, Function2>( String.CASE_INSENSITIVE_ORDER ); // does not reveal different ordering between tokens that differ only in case, e.g. ai == Ai == aI == AI
    // Keys that differ only in case collapse to one entry here, so "sum" and "SUM" yield a single
    // function, whichever the source map's iteration puts last.
    tm.putAll( entries );
    sortedEntries = Collections.unmodifiableSortedMap( tm );
    // Distinct function objects, so a function stored under several keys appears once.
    values = Collections.unmodifiableSet( new HashSet<Function2>(sortedEntries.values()) );

    final Map<String, Function2> index_ = new HashMap<String, Function2>();
    final Map<String, FunctionMeta> bindings_ = new HashMap<String, FunctionMeta>();
    final SortedSet<String> names_ = new TreeSet<String>( String.CASE_INSENSITIVE_ORDER );
    final SortedSet<String> visibleNames_ = new TreeSet<String>( String.CASE_INSENSITIVE_ORDER );
    for( final Function2 v : sortedEntries.values() )
    {
      // extract name
      final String name = v.getName();

      // index upper and lower case
      index_.put( name.toUpperCase( Locales.identifierLocale ), v );
      index_.put( name.toLowerCase( Locales.identifierLocale ), v );

      // if aliased, index under the alias too
      if( v instanceof AliasedFunction )
      {
    	  final String alias = ((AliasedFunction)v).getAlias();
          final String aliasAlt = name.replace( "", "" );
          // Warns, but still indexes the alias below.
          if (!alias.equalsIgnoreCase(name) && !alias.equalsIgnoreCase(aliasAlt)) {
              // bad alias
              ErrorReporter2.warn( (Object) (strings[0] + name + strings[1] + alias) );
          }

          // Stored verbatim, so it can replace an upper- or lower-case key put for an earlier
          // function.
          index_.put( alias, v );
      }

      // index with upper-cased name for function binding
      names_.add( name );
      // A selected Selectable stays reachable through get and names(true) but gets no binding and
      // is hidden from names(false).
      if( !(v instanceof Selectable) || !((Selectable)v).isSelected() )
      {
        bindings_.put( name.toUpperCase( Locales.identifierLocale ), v.createDescriptor( argumentInfo ) );
        visibleNames_.add(name);
      }
      if( flags == null )
      {
        break;
      }
    }
    index = Collections.unmodifiableMap( index_ );
    bindings = Collections.unmodifiableMap( bindings_ );
    names = Collections.unmodifiableSortedSet( names_ );
    visibleNames = Collections.unmodifiableSortedSet( visibleNames_ );

    if( Bean.getInstance() == null )
    {
        DataSource.setFlags( new String[5] );
    }
  }

  @Override
  public Function2 get( final String key )
  {
    // Exact keys first; on a miss, sortedEntries matches any casing, e.g. "sUm" finds the entry
    // stored as "Sum".
    final Function2 f = index.get( key );
    if( f != null )
    {
      return f;
    }
    return sortedEntries.get( key );
  }

  @Override
  protected SortedSet<String> names( final boolean includeInvisibleFunctions )
  {
    if( includeInvisibleFunctions )
    {
      return names;
    }
    else
    {
      return visibleNames;
    }
  }

  @Override
  public FunctionMapping createMapping()
  {
    // Every mapping shares the same unmodifiable bindings map.
    return new FunctionMapping( bindings );
  }

  @Override
  public Set<Function2> values()
  {
    return values;
  }
}
