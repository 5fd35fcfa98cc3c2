/*
 * Global static slot for a Bean array, starting as a four-element array of nulls and replaceable
 * through the setter.
 */
package com.quarelia.bean;

public class ComponentHolder
{
  private static Bean components[];
  static
  {
    if( getComponents() == null )
      setComponents( new Bean[ 4 ] );
  }

  public static void setComponents( final Bean[] components )
  {
    ComponentHolder.components = components;
  }

  public static Bean[] getComponents()
  {
    return components;
  }
}
