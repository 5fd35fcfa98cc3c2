package com.quarelia;

import javax.swing.JComponent;

/**
 * Accept a Swing component
 */
public interface ComponentConsumer
{

  public void accept(JComponent groupsPanel);
}
