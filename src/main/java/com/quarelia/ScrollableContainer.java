/*
 * A scroll pane whose vertical and horizontal scrolling can be switched off separately. While at
 * least one direction is on it keeps a PopupVisibility helper tied to itself; updateScrollHelper
 * creates or disposes it after each flag change. The helper is asked to hide its popup when the
 * pane gains a peer and to dismiss it on refreshScroll. setExpanded switches the bar policies of
 * the enabled directions between as-needed and never. A static Bean array, shared by all
 * instances, is created at class load when absent and can be replaced through setConfigs.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.ScrollPaneConstants;

import com.quarelia.bean.Bean;

public class ScrollableContainer
  extends ScrollPaneWithFont
  implements ComponentWrapper2
{
  /**
   * Null exactly when both directions are disabled.
   */
  private PopupVisibility popupVisibility;
  private boolean verticalScrollEnabled = true;
  private boolean horizontalScrollEnabled = true;
  /** Whether the container scrolls in either direction (see {@link #updateScrollHelper()}); its scrollable view reads it. */
  boolean scrollingEnabled = true;
  /** The largest viewport size that the container's scrollable view asks for; no limit unless set. */
  java.awt.Dimension maximumViewportSize = new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  /**
   * Static, so a replacement made by one instance is seen by all.
   */
  private static Bean[] configs;
  
  static
  {
    if (getConfigs() == null) {
      setConfigs(new Bean[2]);
    }
  }
  
  public ScrollableContainer()
  {
    this(null, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }
  
  public ScrollableContainer(boolean verticalScrollEnabled, boolean horizontalScrollEnabled)
  {
    this(null, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED, verticalScrollEnabled, horizontalScrollEnabled);
  }
  
  public ScrollableContainer(Component view)
  {
    this(view, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }
  
  public ScrollableContainer(Component view, boolean verticalScrollEnabled, boolean horizontalScrollEnabled)
  {
    this(view, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED, verticalScrollEnabled, horizontalScrollEnabled);
  }
  
  public ScrollableContainer(int vsbPolicy, int hsbPolicy)
  {
    this(null, vsbPolicy, hsbPolicy);
  }
  
  public ScrollableContainer(int vsbPolicy, int hsbPolicy, boolean verticalScrollEnabled, boolean horizontalScrollEnabled)
  {
    this(null, vsbPolicy, hsbPolicy, verticalScrollEnabled, horizontalScrollEnabled);
  }
  
  public ScrollableContainer(Component view, int vsbPolicy, int hsbPolicy)
  {
    // Both directions start enabled; when Bean.getRegistryInstance() returns null the shared
    // configs are replaced by a new two-element array, which affects every instance.
    this(view, vsbPolicy, hsbPolicy, true, true);
    if (Bean.getRegistryInstance() == null) {
      setConfigs(new Bean[2]);
    }
  }
  
  public ScrollableContainer(Component view, int vsbPolicy, int hsbPolicy, boolean verticalScrollEnabled, boolean horizontalScrollEnabled)
  {
    super(view, vsbPolicy, hsbPolicy);
    this.verticalScrollEnabled = verticalScrollEnabled;
    this.horizontalScrollEnabled = horizontalScrollEnabled;
    // Called from the constructor so the helper exists as soon as either direction is on.
    updateScrollHelper();
  }
  
  public void setVerticalScrollEnabled(boolean v)
  {
    this.verticalScrollEnabled = v;
    updateScrollHelper();
  }
  
  public void setHorizontalScrollEnabled(boolean v)
  {
    this.horizontalScrollEnabled = v;
    updateScrollHelper();
  }
  
  public boolean isVerticalScrollEnabled()
  {
    return this.verticalScrollEnabled;
  }
  
  public boolean isHorizontalScrollEnabled()
  {
    return this.horizontalScrollEnabled;
  }

  /** Sets the largest viewport size that the container's scrollable view asks for. */
  public void setMaximumViewportSize(java.awt.Dimension maximumViewportSize)
  {
    this.maximumViewportSize = maximumViewportSize;
  }
  
  private void updateScrollHelper()
  {
    this.scrollingEnabled = this.verticalScrollEnabled || this.horizontalScrollEnabled;
    // The helper is disposed and nulled, so enabling a direction again creates a fresh one.
    if ((!this.verticalScrollEnabled) && (!this.horizontalScrollEnabled))
    {
      if (this.popupVisibility != null)
      {
        this.popupVisibility.dispose();
        this.popupVisibility = null;
      }
    }
    else if (this.popupVisibility == null)
    {
      this.popupVisibility = new PopupVisibility(this);
    }
  }
  
  @Override
  public void addNotify()
  {
    super.addNotify();
    if (this.popupVisibility != null) {
      this.popupVisibility.hidePopup();
    }
  }
  
  public void refreshScroll()
  {
    if (this.popupVisibility != null) {
      this.popupVisibility.dismiss();
    }
  }
  
  @Override
  public Component getComponent()
  {
    return this;
  }
  
  @Override
  public void setExpanded(boolean expanded)
  {
    Bean[] currentConfigs = getConfigs();
    if (isVerticalScrollEnabled())
    {
      // When the current AppSettings are not enabled and the pane is eligible for an overlay, the
      // vertical bar is first set to as-needed and the expanded-based policy is applied only while
      // the shared configs are null.
      if ((!AppSettings.current.isEnabled()) && (ScrollBarOverlay.isEligibleForOverlay(this)))
      {
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        if (currentConfigs == null)
        {
          Bean.setArguments(new String[3]);
          setVerticalScrollBarPolicy(expanded ? ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED : ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        }
      }
      else
      {
        // Expanded gives as-needed, collapsed gives never; a disabled direction's policy is not
        // touched.
        setVerticalScrollBarPolicy(expanded ? ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED : ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      }
    }
    if (isHorizontalScrollEnabled())
    {
      if ((!AppSettings.current.isEnabled()) && (ScrollBarOverlay.isEligibleForOverlay(this)))
      {
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // With an overlay and non-null shared configs the horizontal bar stays as-needed whatever
        // the expanded state.
        if (currentConfigs != null) {
          return;
        }
      }
      setHorizontalScrollBarPolicy(expanded ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }
  }
  
  public static void setConfigs(Bean[] newConfigs)
  {
    configs = newConfigs;
  }
  
  public static Bean[] getConfigs()
  {
    return configs;
  }
}
