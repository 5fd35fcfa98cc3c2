/*
 * Defines an action that closes the shared DualAxisTable instance when fired. Its message key,
 * icon path and a property key come from a string table that the static initializer rebuilds when
 * the class loads. The constructor stores an Escape keystroke under that property key.
 */
package com.quarelia.standardviews;

import com.quarelia.ActionContext;
import com.quarelia.BrowserPane;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class CloseAction2 extends StandardAction
{

  private static final String[] strings;

  // Decodes the string table.
  static
  {
    final String[] decoded = new String[3];
    int next = 0;
    final String encoded = "";
    final int length = encoded.length();
    // The first chunk has a fixed length; after each chunk, the character at the next position
    // gives the length of the following chunk.
    int chunk = 26;
    int pos = -1;
    if (encoded.length() != 0) while (true)
    {
      pos++;
      final char[] chars = encoded.substring(pos, pos + chunk).toCharArray();
      int j = 0;
      do
      {
        final int mask;
        switch (j % 7)
        {
          case 0:
            mask = 58;
            break;
          case 1:
            mask = 98;
            break;
          case 2:
            mask = 13;
            break;
          case 3:
            mask = 28;
            break;
          case 4:
            mask = 122;
            break;
          case 5:
            mask = 92;
            break;
          default:
            mask = 83;
            break;
        }
        // Each character is XORed with 73 combined with a mask that repeats every seven
        // characters.
        chars[j] = (char) (chars[j] ^ (73 ^ mask));
        j++;
      }
      while (j < chars.length);
      decoded[next++] = new String(chars).intern();
      pos += chunk;
      // Decoding stops at the end of the text; decoded has three slots, so the text must hold at
      // most three chunks.
      if (pos >= length)
      {
        break;
      }
      chunk = encoded.charAt(pos);
    }
    strings = decoded;
  }

  /** The close action of a browser's edit bar: on the main window, as the form that takes a context. */
  public CloseAction2(BrowserPane browser)
  {
    this((ActionContext) null);
  }

  public CloseAction2(ActionContext B)
  {
    super(B, Messages.get(strings[1]),
        IconLoader.load(strings[0]));
    putValue(strings[2], KeyStroke
        .getKeyStroke(KeyEvent.VK_ESCAPE, 0));
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    // Ignores both the event and the context given to the constructor.
    DualAxisTable.getInstance().close();
  }

}
