/*
 * Provides a button that steps a table's view handler back or forward through its views, and that
 * hides or disables itself as the handler's position and the navigator's mode change. The
 * constructor picks the icon and tooltip from the active state and the navigator's default mode,
 * registers the button as its own action listener and computes visibility once. actionPerformed
 * steps back when the button is active and a previous view exists, then steps forward when
 * inactive or outside default mode. matchesContext re-runs updateVisibility for change events it
 * recognises and reports whether the button's state changed.
 */
package com.quarelia;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

public class ActionToggleButton extends FontAwareButton2 implements com.quarelia.pub.Refreshable2, ActionListener
{  
  public ActionToggleButton(final com.quarelia.pub.AppContext2 target, final boolean activeState)
  {
    this.target=target;
        
    // Both icons are loaded whatever the state, since the branches below may set either one.
    onIcon=com.quarelia.util.IconLoader.getIcon(resourceKeys[0]);
    offIcon=com.quarelia.util.IconLoader.getIcon(resourceKeys[1]);
    
    boolean defaultMode = FloatingTabNavigator.isDefaultMode();
        
    this.activeState=activeState;
    // An active button shows the off icon with the third key's tooltip in default mode; outside
    // default mode, and for an inactive button, it shows the on icon with the fourth key's
    // tooltip.
    if (this.activeState)
    {
        setIcon(offIcon);
        setToolTipText(com.quarelia.util.Messages.get(resourceKeys[2]));
        if ( !defaultMode )
        {
            setIcon(onIcon);
            setToolTipText(com.quarelia.util.Messages.get(resourceKeys[3]));
        }
    }
    else
    {
        setIcon(onIcon);
        setToolTipText(com.quarelia.util.Messages.get(resourceKeys[3]));
    }
    
    setMargin(new Insets(6,8,6,6));
    setOpaque(false);
    addActionListener(this);
    // Sets the starting visible and enabled state from the handler; the returned change flag is
    // not needed here.
    updateVisibility();
    // Without a registry instance, the navigator's simple mode is set to the opposite of the
    // default mode read above.
    if ( (com.quarelia.bean.Bean.getRegistryInstance()==null) )
    {
        FloatingTabNavigator.setSimpleMode(!defaultMode);
    }
  }

  /*
   * Runs the view handler action that matches this button's state.
   * 
   * @see java.awt.event.ActionListener
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    boolean defaultMode = FloatingTabNavigator.isDefaultMode();
    
    final DataTable2 context=target.getTable();
    final ViewHandler handler=ViewHandler.forContext(context);
    
    // An active button with no previous view does nothing at all, not even a forward step.
    if (activeState)
    {
      if (!handler.hasPrevious())
      {
          return;
      }
      
      handler.showPrevious(this);
      
      if ( defaultMode )
      {
          return;
      }
    }
    
    if (handler.hasNext())
    {
        handler.showNext(this);
    }
  }

  /**
   * Returns true only when the event is a recognised layout, mode, title, filter, sidebar or view
   * change and updateVisibility actually changed the button's visible or enabled state.
   */
  public boolean matchesContext(ChangeEvent2 evt)
  {
    final DataTable2 context=evt.getTable();
    final Key2 itemF=ItemRegistry4.ITEM_L.ITEM_F;

    if (evt.affects(Constants.LAYOUT_PROPERTY, context, itemF)||
        evt.affects(Constants.MODE_PROPERTY, context, itemF)||
        evt.affects(SettingsRegistry.titleOption, evt.getTable(), null)||
        context.getOwner().getViewController().getChangeFilter().accepts(evt)||
        SettingsRegistry.isVisibleInSidebarFor(evt, null)||
        ViewSettings.isViewChange(evt))
    {
      return updateVisibility();
    }

    return false;
  }

  /**
   * Sets the enabled and visible state of the button.
   * 
   * @return true if state has changed.
   */
  private boolean updateVisibility()
  {
      DataTable2 context=this.target.getTable();
      
      ViewHandler handler=ViewHandler.forContext(context);
      boolean defaultMode = FloatingTabNavigator.isDefaultMode();
      
      boolean enabled=true, onOffState, alternateState, powerViewActive;

      // Outside the power view the button is hidden, and enabled stays true, so only visibility
      // can change.
      powerViewActive=ViewKeys.isPowerViewActive(context);

      if (powerViewActive)
      {
            // enabled follows the direction this button steps, and alternateState the other
            // direction. An inactive button steps forward in default mode and back otherwise. A
            // handler with fewer than two views disables both directions.
            if (!activeState)
            {
                enabled=handler.getViewCount()>1 && handler.hasNext();
                alternateState=handler.getViewCount()>1 && handler.hasPrevious();
                if(!defaultMode)
                {
                    enabled=handler.getViewCount()>1 && handler.hasPrevious();
                    alternateState=handler.getViewCount()>1 && handler.hasNext();
                }
            }
            else
            {
              enabled=handler.getViewCount()>1 && handler.hasPrevious();
              alternateState=handler.getViewCount()>1 && handler.hasNext();
            }
            // In default mode the button shows while either direction is open. For example, on the
            // first of three views an active button has no previous view but has a next one, so it
            // shows disabled. Outside default mode it is always hidden.
            onOffState = enabled || alternateState;
            if(!defaultMode)
            {
                onOffState = false;
            }
      }
      else
      {
          onOffState=false;
      }
      
      // Swing state is only set, and true only returned, when visibility or enabled state differs
      // from the current one.
      if (onOffState!=isVisible() || enabled!=isEnabled())
      {
          setVisible(onOffState);
          setEnabled(enabled);
          return true;
      }
      else
      {
          return false;
      }
  }

  /** The height that the button takes above the view: its height while it shows, else none. */
  public int getHeaderHeight()
  {
    return isShowing() ? getHeight() : 0;
  }

  @Override
  public void dispose()
  {
    // Detaches the button from its container; on a button with no parent it does nothing.
    if (getParent()!=null)
    {
      getParent().remove(this);
    }
  }

  /**
   * Decodes the resource keys, stored as two encoded segments.
   */
  private static String[] decodeKeys()
  {
    final String[] keys=new String[4];
    // The second segment fills the slots from the index at which the first one stopped.
    final int count=decodeSegment("", '\u0015', 121, keys, 0);
    decodeSegment("", '\b', 32, keys, count);
    return keys;
  }

  /**
   * Decodes consecutive length-prefixed strings of a segment into the given array.
   * 
   * @return the next free index in the array.
   */
  private static int decodeSegment(final String data, char length, final int key, final String[] out, int index)
  {
    int start=0;
    if (data.length() == 0) return index;
    while (true)
    {
      // The first string's length comes from the parameter; each later length is read from the
      // character that follows the previous string.
      final char[] chars=data.substring(start, start+length).toCharArray();
      for (int i=0;i<chars.length;i++)
      {
        // Each character is XORed with the key combined with a mask chosen by the character's
        // position within its string.
        chars[i]=(char)(chars[i]^(key^positionMask(i)));
      }
      // Interned, so equal decoded strings share one instance.
      out[index++]=new String(chars).intern();
      start+=length;
      if (start>=data.length())
      {
        return index;
      }
      length=data.charAt(start);
      start++;
    }
  }

  /**
   * The mask repeats every seven positions and restarts for each string, since i restarts at zero.
   */
  private static int positionMask(final int position)
  {
    switch (position%7)
    {
      case 0:
        return 113;
      case 1:
        return 63;
      case 2:
        return 102;
      case 3:
        return 54;
      case 4:
        return 68;
      case 5:
        return 31;
      default:
        return 103;
    }
  }

  private final Icon onIcon, offIcon;
  private final com.quarelia.pub.AppContext2 target;
  private boolean activeState=true;

  /**
   * Decoded once when the class loads; slots 0 and 1 are icon keys, and slots 2 and 3 are tooltip
   * message keys.
   */
  private static final String[] resourceKeys = decodeKeys();

}
