/*
 * A ResizableCanvas that adds a HoverListener to its component through MouseDispatcher when built
 * and removes it on reset. Its images are DrawRegion instances, each built from the previous one,
 * and a successful clear refreshes the context.
 */
package com.quarelia.util;

import com.quarelia.MouseDispatcher;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

/**
 * A ResizableCanvas attached to a component, listening to the component's mouse input.
 */
public class ComponentInputTool extends ResizableCanvas
{
  boolean locked = false;
  private MouseInputListener mouseListener = new HoverListener(this);

  public ComponentInputTool(JComponent component, String name)
  {
    super(component, name);
    MouseDispatcher.addInputListener(component, mouseListener);
  }

  @Override
  public void reset()
  {
    super.reset();
    // Removes the listener the constructor added, so a reset tool no longer receives the
    // component's mouse input.
    MouseDispatcher.removeInputListener(component, mouseListener);
  }

  /**
   * Updates the node with whether this tool is unlocked.
   */
  protected void refreshLock()
  {
    node.setOverride(!locked);
  }

  public DrawRegion getInteraction()
  {
    return (DrawRegion) getImage();
  }

  @Override
  public boolean clear()
  {
    boolean result = super.clear();
    if (result)
    {
      context.refresh();
    }
    return result;
  }

  @Override
  protected Canvas createImage(Rectangle newImageBounds, Canvas previousImage, boolean forceFullRefresh)
  {
    // The previous image is passed in so the new DrawRegion can build on it when the bounds
    // change.
    return new DrawRegion(this, newImageBounds, (DrawRegion) previousImage, true);
  }
}
