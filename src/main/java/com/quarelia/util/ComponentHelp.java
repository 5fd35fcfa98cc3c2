/*
 * Links Swing components to Labelled2 help owners and finds those owners again for display.
 * attachHelp stores a ComponentAction under HELP_KEY as a client property and binds it to the F1
 * key. findHelp searches a component and its descendants, while findHelpFrom first climbs the
 * parent chain and then falls back to findHelp. showHelp uses that lookup to open the owner's
 * dialog, and the remaining factories build BorderlessButton labels carrying icons. The static
 * block fills _s before it derives HELP_KEY, so both exist before any method runs.
 */
package com.quarelia.util;

import com.quarelia.DelayedRepaintPanel;
import com.quarelia.HelpText;
import com.quarelia.bean.Bean;
import com.quarelia.pub.KeyBindings;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Helper class for marking components with online help information.
 */
public class ComponentHelp
{
  private static final Object HELP_KEY;

  /**
   * Depth-first, pre-order search. It checks c's own client property before each child in index
   * order, returns the first owner found, and returns null when nothing in the subtree carries
   * help.
   */
  public static Labelled2 findHelp( Component c )
  {
    if ( c instanceof JComponent )
    {
      ComponentAction cai = (ComponentAction) ((JComponent) c).getClientProperty( HELP_KEY );
      if ( cai != null )
      {
        return cai.owner;
      }
    }

    if ( c instanceof Container )
    {
      Container container = (Container) c;
      for ( int i = 0; i < container.getComponentCount(); i++ )
      {
        Labelled2 help = findHelp( container.getComponent( i ) );
        if ( help != null )
        {
          return help;
        }
      }
    }

    return null;
  }

  /**
   * Climbs from c through getParent, checking each ancestor's property. It stops after checking
   * owner, or at the top of the hierarchy when owner is not an ancestor, and then searches owner's
   * own subtree. A null c goes straight to findHelp( owner ).
   */
  public static Labelled2 findHelpFrom( Component owner, Component c )
  {
    while ( c != null )
    {
      if ( c instanceof JComponent )
      {
        ComponentAction cai = (ComponentAction) ((JComponent) c).getClientProperty( HELP_KEY );
        if ( cai != null )
        {
          return cai.owner;
        }
      }

      if ( c == owner )
      {
        break;
      }

      c = c.getParent();
    }

    return findHelp( owner );
  }

  /**
   * When the lookup finds no owner, no dialog is shown.
   */
  public static void showHelp( Component c, Component owner )
  {
    Labelled2 help = findHelpFrom( c, owner );
    if ( help != null )
    {
      help.showDialogIn( c );
    }
  }

  /**
   * A disabled owner leaves the component untouched.
   */
  public static void attachHelp( JComponent c, Labelled2 owner )
  {
    if ( !owner.isEnabled() )
    {
      return;
    }

    ComponentAction cai = new ComponentAction( owner, c );
    // Storing the action as a client property lets findHelp and findHelpFrom locate it again.
    // Because put replaces the existing entry, a second attach overwrites the first.
    c.putClientProperty( HELP_KEY, cai );
    String actionKey = _s[0];
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F1 fire while focus is anywhere inside c, not only
    // on c itself.
    c.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyBindings.INSTANCE.f1Key, actionKey );
    c.getActionMap().put( actionKey, cai );
  }

  public static BorderlessButton textLabel( String text )
  {
    return helpLabel( null, text );
  }

  /**
   * A null text leaves the button showing only its icon. Any text is placed below the icon and
   * centred.
   */
  public static BorderlessButton helpLabel( Labelled2 owner, String text )
  {
    String[] r = Labelled2.getStrings();
    BorderlessButton link = new BorderlessButton( owner );
    if ( text != null )
    {
      // The label text is built from table entries wrapped around HelpText.value() and the given
      // text.
      link.setText( _s[7] + HelpText.value() + _s[2] + text + _s[3] );
    }
    link.setIcon( IconLoader.getIcon( _s[4] ) );
    link.setVerticalTextPosition( SwingConstants.BOTTOM );
    link.setHorizontalTextPosition( SwingConstants.CENTER );
    if ( r != null )
    {
      Bean.setStrings( new String[ 5 ] );
    }
    return link;
  }

  public static BorderlessButton iconLabel()
  {
    return iconLabelFor( null );
  }

  public static BorderlessButton iconLabelFor( Labelled2 owner )
  {
    BorderlessButton btn = new BorderlessButton( owner );
    btn.setIcon( IconLoader.getIcon( _s[1] ) );
    return btn;
  }

  public static BorderlessButton defaultLabel()
  {
    return defaultLabelFor(null);
  }

  public static BorderlessButton defaultLabelFor( Labelled2 owner )
  {
    String[] r = Labelled2.getStrings();
    BorderlessButton btn = new BorderlessButton( owner );
    btn.setIcon( IconLoader.getIcon( _s[6] ) );
    if ( Bean.getRegistryInstance() == null )
    {
      Labelled2.setStrings( new String[ 1 ] );
    }
    return btn;
  }

  private static final String[] _s;
  /**
   * HELP_KEY is final and assigned here, after _s is filled, because it is derived from _s[5]. The
   * second decode call continues at index n, the value returned by the first.
   */
  static
  {
    String[] t = new String[8];
    int n = decode( "", 29, 1, t, 0 );
    decode( "", 18, 60, t, n );
    _s = t;
    HELP_KEY = DelayedRepaintPanel.withPrefix( _s[5] );
  }

  /**
   * Decodes the length-prefixed, XOR-masked strings in data into out, starting at index;
   * returns the next free index.
   */
  private static int decode( String data, int firstLength, int key, String[] out, int index )
  {
    final int[] mask = { 107, 45, 126, 87, 14, 49, 33 };
    int length = data.length();
    int pos = 0;
    int partLength = firstLength;
    if (data.isEmpty()) return index;
    while ( true )
    {
      // Each part runs from pos for partLength chars. The char that follows a part holds the
      // length of the next part.
      char[] chars = data.substring( pos, pos + partLength ).toCharArray();
      int j = 0;
      do
      {
        // Each char is XORed with key ^ mask[j % 7], so the mask repeats every seven chars.
        chars[ j ] = (char) ( chars[ j ] ^ ( key ^ mask[ j % 7 ] ) );
        j++;
      }
      while ( j < chars.length );
      out[ index++ ] = new String( chars ).intern();
      pos += partLength;
      if ( pos >= length )
      {
        return index;
      }
      partLength = data.charAt( pos );
      pos++;
    }
  }
}
