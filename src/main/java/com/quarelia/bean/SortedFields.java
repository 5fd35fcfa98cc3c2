/*
 * Indexes a component's fields three ways: in the given order, by name, and in an order that puts
 * inherited fields before those of subclasses.
 */
package com.quarelia.bean;

import com.google.common.collect.ImmutableList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SortedFields
{
  SortedFields( final Class< ? extends Bean > componentClass, final List< Field > fields )
  {
    this.componentClass = componentClass;
    this.fields = fields;
    {
      final Map< String, Field > map = new HashMap<>( fields.size() );
      for( final Field field : fields )
        map.put( field.getName(), field );
      this.fieldsByName = map;
    }
    {
      final List< Class< ? > > classList = new ArrayList<>();
      // The chain runs from componentClass up to Object, so a higher index means a more distant
      // superclass.
      for( Class< ? > c = componentClass; c != null; c = c.getSuperclass() )
        classList.add( c );
      final List< Field > sortedFieldList = new ArrayList<>( fields );
      Collections.sort( sortedFieldList, ( final Field f1, final Field f2 ) -> {
        if( f1 == f2 )
          return 0;
        final int i1 = classList.indexOf( f1.getDeclaringClass() );
        final int i2 = classList.indexOf( f2.getDeclaringClass() );
        // For C extends B the chain is [C, B, Object]; a B field gets 1 and a C field 0, so 0
        // minus 1 is negative and the B field sorts first. A class outside the chain gets -1 and
        // sorts last; ties keep the given order.
        if( i1 != i2 )
          return i2 - i1;
        final int j1 = fields.indexOf( f1 );
        final int j2 = fields.indexOf( f2 );
        return j1 - j2;
      } );
      this.sortedFields = ImmutableList.copyOf( sortedFieldList );
    }
  }

  private final Class< ? extends Bean > componentClass;
  final List< Field > fields;
  final List< Field > sortedFields;
  final Map< String, Field > fieldsByName;
}
