/*
 * Transparent welcome-screen container that lays out labelled buttons with a string-constraint
 * grid-bag layout. Each button's constraint is a prefix from a small table plus the caller's
 * command. The table is built once in the static initializer, which finishes before any button can
 * be added.
 */
package com.quarelia.pub;

import com.quarelia.StringGridBagLayout;

import java.awt.Dimension;

import javax.swing.JComponent;

public class WelcomePanel extends JComponent
{
  WelcomePanel( WelcomeScreen screen )
  {
    setLayout( new StringGridBagLayout() );
    setOpaque( false );
    this.screen = screen;
  }

  @Override
  public Dimension getMinimumSize()
  {
    // Uses the preferred size as the minimum, so layouts cannot shrink the panel below it.
    return getPreferredSize();
  }

  public WelcomeButton addButton( String label, String command )
  {
    WelcomeButton button = new WelcomeButton( this, label );
    add( button, strings[0] + command );
    return button;
  }

  public WelcomeButton addLinkButton( String label, String command )
  {
    WelcomeButton button = new WelcomeButton( this, label );
    // Same as addButton but with the second table prefix; both return the button so the caller can
    // configure it further.
    add( button, strings[1] + command );
    return button;
  }

  final WelcomeScreen screen;
  static private final String strings[];

  static
  {
    String[] decoded = new String[2];
    int index = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0015';
    int position = -1;
    // With zero-length data the table is published as is, with unfilled entries. Otherwise each
    // pass reads one chunk: the first chunk's length is the constant above, and each later length
    // is the char stored just before that chunk.
    if ( dataLength == 0 )
      strings = decoded;
    else
    outer:
    while ( true )
    {
      position++;
      char[] chars = data.substring( position, position + chunkLength ).toCharArray();
      int charCount = chars.length;
      int charIndex = 0;
      int limit = charCount;
      char[] buffer = chars;
      int key = 11;
      int ready;
      if ( charCount <= 1 )
      {
        ready = 0;
      }
      else
      {
        ready = 1;
      }
      // Alternates between decoding one char (ready == 0) and checking whether the whole chunk is
      // done; chunks longer than one char check first.
      while ( true )
      {
        if ( ready == 0 )
        {
          int mixKey = key;
          char[] target = buffer;
          int offset = charIndex;
          while ( true )
          {
            char[] targetChars = target;
            int targetOffset = offset;
            int mask = mixKey;
            char current = target[offset];
            int salt;
            switch ( charIndex % 7 )
            {
              case 0:
                salt = 117;
                break;
              case 1:
                salt = 48;
                break;
              case 2:
                salt = 111;
                break;
              case 3:
                salt = 83;
                break;
              case 4:
                salt = 97;
                break;
              case 5:
                salt = 112;
                break;
              default:
                salt = 78;
                break;
            }
            // Each char is XORed with key ^ salt, and the salt cycles with position: index 9 gives
            // 9 % 7 = 2, so the salt is 111.
            targetChars[targetOffset] = (char) ( current ^ ( mask ^ salt ) );
            charIndex++;
            if ( key != 0 )
            {
              break;
            }
            mixKey = key;
            target = buffer;
            offset = key;
          }
          ready = 1;
          continue;
        }
        int currentLimit = limit;
        char[] currentBuffer = buffer;
        int currentKey = key;
        limit = currentLimit;
        if ( currentLimit <= charIndex )
        {
          // The interned chunk fills the next table slot, and decoding stops once position passes
          // the end of the data.
          String value = new String( buffer ).intern();
          int valueLimit = limit;
          decoded[index++] = value;
          if ( ( position += chunkLength ) < dataLength )
          {
            chunkLength = data.charAt( position );
            break;
          }
          strings = decoded;
          break outer;
        }
        ready = 0;
      }
    }
  }
}
