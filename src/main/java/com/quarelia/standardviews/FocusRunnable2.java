/*
 * Wraps a focus request on a text component as a Runnable, so that it can be passed to anything
 * that runs Runnables. run only calls requestFocus on the component.
 */
package com.quarelia.standardviews;

import javax.swing.text.JTextComponent;

class FocusRunnable2
implements Runnable
{
  final TextInputPanel owner;
  final JTextComponent component;
  
  FocusRunnable2(TextInputPanel owner, JTextComponent component)
  {
    // SUPER Object
    
    // SET PROPERTIES
    this.owner = owner;
    this.component = component;
  }

  @Override
  public void run()
  {
    component.requestFocus();
  }
}
