/*
 * Runnable that adds a ResizeListener4 to the stored component when run; the listener receives
 * this registrar, giving it the component and controller.
 */
package com.quarelia;

class ComponentListenerRegistrar implements Runnable
{
  final DialogConstants component;
  final DimensionStore controller;

  ComponentListenerRegistrar (final DialogConstants component,
                              final DimensionStore controller)
  {
    this.component = component;
    this.controller = controller;
  }

  @Override
  public void run ()
  {
    this.component.addComponentListener (new ResizeListener4 (this));
  }
}
