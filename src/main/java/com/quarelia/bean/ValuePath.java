/*
 * Immutable linked path from the shared ROOT into a bean value; each node holds its parent, a kind
 * and a target, either a Field or an Integer position. Factory methods append one step, describe
 * renders a readable path, toPathWith renders a JSON path, and elements lists the nodes root
 * first.
 */
package com.quarelia.bean;

import com.google.common.collect.ImmutableList;

import java.lang.reflect.Field;

public class ValuePath extends BeanPath< ValuePath >
{
  /**
   * Three message strings used by describe, unscrambled once at class load.
   */
  private static final String[] messages = unpack( "", (char)2, 6, 3 );

  // The packed string is a sequence of scrambled segments, each after the first preceded by its length
  private static String[] unpack( final String packed, final char firstLength, final int key, final int size )
  {
    // Segments fill the array in order; slots beyond the packed data stay null.
    final String[] out = new String[ size ];
    int count = 0;
    int pos = 0;
    int length = firstLength;
    if ( packed.isEmpty() ) return out;
    while( true )
    {
      out[ count++ ] = unscramble( packed.substring( pos, pos + length ), key );
      pos += length;
      if( pos >= packed.length() )
        return out;
      length = packed.charAt( pos++ );
    }
  }

  private static String unscramble( final String s, final int key )
  {
    final int[] mask = { 4, 9, 27, 72, 113, 34, 86 };
    final char[] chars = s.toCharArray();
    for( int i = 0; i < chars.length; i++ )
      chars[ i ] = (char)( chars[ i ] ^ ( key ^ mask[ i % 7 ] ) );
    return new String( chars ).intern();
  }

  private ValuePath( final ValuePath path, final FieldKind kind_, final Object target_ )
  {
    this.parent = path;
    this.kind = kind_;
    this.target = target_;
    // Only ROOT has no parent and no target; every other kind needs a parent and a target of the
    // matching type. Checked only when assertions are enabled.
    assert kind == FieldKind.ROOT && target == null && parent == null || //
        kind == FieldKind.FIELD && target instanceof Field && parent != null || //
        kind == FieldKind.MAP_KEY && target instanceof Integer && parent != null || //
        kind == FieldKind.MAP_VALUE && target instanceof Integer && parent != null || //
        kind == FieldKind.SEQUENCE && target instanceof Integer && parent != null || //
        false;
  }

  @Override
  public String toString()
  {
    return describe();
  }

  public String describe()
  {
    if( kind == FieldKind.ROOT )
      return messages[ 2 ];
    // The parent's text is built first, so the output reads from the root toward this node.
    final String ownPrefix = parent.describe();
    if( kind == FieldKind.FIELD )
      return ownPrefix + "" + ((Field)target).getName();
    if( kind == FieldKind.MAP_KEY )
      return ownPrefix + "" + target + messages[ 0 ];
    if( kind == FieldKind.MAP_VALUE )
      return ownPrefix + messages[ 1 ] + target + "";
    if( kind == FieldKind.SEQUENCE )
      return ownPrefix + "" + target + "";
    throw new IllegalStateException();
  }

  public String toPathWith( final com.quarelia.bean.restapi.JsonBinder jsonBinder )
  {
    if( kind == FieldKind.ROOT )
      return "";
    // Only field and sequence steps have a JSON form; a map key or value step anywhere in the
    // chain throws with its kind name.
    String ownPrefix = parent.toPathWith( jsonBinder );
    if( kind == FieldKind.FIELD )
    {
      if( ownPrefix.length() > 0 )
        ownPrefix += "";
      // Keys come from jsonKeyFor with the given binder, which the TypeFilter overload passes as
      // null.
      return ownPrefix + com.quarelia.bean.restapi.BeanJsonUtil.jsonKeyFor( (Field)target, jsonBinder );
    }
    if( kind == FieldKind.SEQUENCE )
      return ownPrefix + "" + target + "";
    throw new UnsupportedOperationException( kind.name() );
  }

  /** The path under the field keys of the type filter's view: the default JSON keys of the fields. */
  public String toPathWith( final com.quarelia.bean.restapi.TypeFilter filter )
  {
    return toPathWith( (com.quarelia.bean.restapi.JsonBinder) null );
  }

  @Override
  public ValuePath forField( final Field field )
  {
    return new ValuePath( this, FieldKind.FIELD, field );
  }

  @Override
  public ValuePath atIndex( final int i )
  {
    return new ValuePath( this, FieldKind.SEQUENCE, i );
  }

  @Override
  public ValuePath atIndexClose( final int key )
  {
    // Map steps take an integer position, not the map's key object; Close builds a key step and
    // Open a value step.
    return new ValuePath( this, FieldKind.MAP_KEY, key );
  }

  @Override
  public ValuePath atIndexOpen( final int key )
  {
    return new ValuePath( this, FieldKind.MAP_VALUE, key );
  }

  public ImmutableList< ValuePath > elements()
  {
    // The init state is read before collecting and, when no registry instance exists afterwards,
    // set to one more than that reading.
    final int initState = BeanPath.initCheck();
    final ImmutableList.Builder< ValuePath > b = new ImmutableList.Builder<>();
    collect( b );
    final ImmutableList< ValuePath > rs = b.build();
    if( Bean.getRegistryInstance() == null )
      BeanPath.setInitState( initState + 1 );
    return rs;
  }

  private void collect( final ImmutableList.Builder< ValuePath > b )
  {
    // Recursing before adding means ROOT.forField(f).atIndex(2) lists ROOT, the field step, then
    // the index step.
    if( parent != null )
      parent.collect( b );
    b.add( this );
  }

  public final ValuePath parent;
  public final FieldKind kind;
  public final Object target;

  public static final ValuePath ROOT = new ValuePath( null, FieldKind.ROOT, null );
}
