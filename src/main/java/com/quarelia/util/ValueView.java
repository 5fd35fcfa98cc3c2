/*
 * A collection of a map's values that keeps only the map reference. size and contains ask the map
 * directly, and iteration is handed to a ValueIterator built on this view.
 */
package com.quarelia.util;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

class ValueView extends AbstractCollection
{
  ValueView( final Map map )
  {
    this.map = map;
  }

  @Override
  public Iterator iterator()
  {
    return new ValueIterator( this );
  }

  @Override
  public int size()
  {
    return this.map.size();
  }

  @Override
  public boolean contains( final Object value )
  {
    return this.map.containsValue( value );
  }

  final Map map;
}
