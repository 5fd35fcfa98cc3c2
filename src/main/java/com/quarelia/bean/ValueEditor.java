/*
 * Contract for a Swing editor of one value: get, set, modification check, component and binding
 * listener.
 */
package com.quarelia.bean;

import javax.swing.JComponent;

public interface ValueEditor< T >
{
  public void setValue( T value );

  public T getValue();

  public void setListener( FieldBinding binding );

  public JComponent getComponent2();

  public boolean isModified();
}
