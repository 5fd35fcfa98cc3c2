/*
 * Action listener that shows a message to its ActionContext. The text is looked up through
 * ResourceLoader2 under a key that the static initializer builds once, so the key is set before
 * any instance handles an action.
 */
package com.quarelia.standardviews;

import com.quarelia.DialogHelper;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowMessageListener implements ActionListener
  {
  private final static String resourceKey;
  final ActionContext target;

  ShowMessageListener (final ActionContext target)
    {
    this.target = target;
    }

  @Override
  public void actionPerformed (final ActionEvent e)
    {
    // The lookup happens on every action rather than once at construction.
    DialogHelper.showMessage (this.target, ResourceLoader2.getString (resourceKey));
    }

  /**
   * Each character is XORed with a value chosen by its position modulo 7, and the resulting key is
   * interned.
   */
  static
    {
    final char[] chars = "".toCharArray();
    int i = 0;
// A string of at most one character is decoded once without a length check.
    boolean checkLength = chars.length > 1;
    while (chars.length > 0 && (!checkLength || i < chars.length))
      {
      final int mask;
      switch (i % 7)
        {
        case 0: mask = 67; break;
        case 1: mask = 83; break;
        case 2: mask = 10; break;
        case 3: mask = 58; break;
        case 4: mask = 93; break;
        case 5: mask = 61; break;
        default: mask = 29; break;
        }
      chars[i] = (char) (chars[i] ^ (89 ^ mask));
      i++;
      checkLength = true;
      }
    resourceKey = new String (chars).intern();
    }
  }
