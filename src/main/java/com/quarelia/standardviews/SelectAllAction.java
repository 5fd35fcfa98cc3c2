/*
 * Select-all menu action: when the host model reports no selected items it shows a message dialog
 * whose title and text come from the message keys in strings, and otherwise it selects everything
 * in the host.
 */
package com.quarelia.standardviews;

import com.quarelia.MessageDialogs;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllAction implements ActionListener
{
  final StandardViewMenu owner;

  SelectAllAction(final StandardViewMenu owner)
  {
    this.owner = owner;
  }

    @Override
  public void actionPerformed(final ActionEvent e)
  {
	  if (owner.host.model.getSelectedCount()==0)
	  {
	    	MessageDialogs.showMessage(
	    			owner.host, // parent 
	    			Messages.get(strings[1]), // message
	    			Messages.get(strings[0])); // title
	  }
	  else
	  {
		    owner.host.selectAll();
	  }
  }
  
  /**
   * Message keys filled once by the static block below; strings[0] is passed as the dialog title
   * and strings[1] as its message.
   */
  private static final String[] strings;
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = 'F';
    int pos = -1;
    // segments are stored as [length char][chars], the first one with an implicit length
    if (packed.length() != 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int k = 0;
      do {
        int mask;
        // The mask cycles through seven values by position in the segment, and each character is
        // XORed with 78 XOR that mask.
        switch (k % 7) {
          case 0:
            mask = 91;
            break;
          case 1:
            mask = 1;
            break;
          case 2:
            mask = 55;
            break;
          case 3:
            mask = 31;
            break;
          case 4:
            mask = 14;
            break;
          case 5:
            mask = 28;
            break;
          default:
            mask = 62;
            break;
        }
        chars[k] ^= (char) (78 ^ mask);
        k++;
      } while (k < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos >= packedLength) break;
      segmentLength = packed.charAt(pos);
    }
    strings = decoded;
  }
}
