/*
 * Makes links in a JEditorPane navigable. When a link is activated, the pane that fired the event
 * loads the link's URL. Any failure is passed to ErrorReporter2, with the link's description text
 * appended to a fixed message prefix.
 */
package com.quarelia;

import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import com.quarelia.util.ErrorReporter2;

class HyperlinkHandler
   implements HyperlinkListener
{

   @Override
   public void hyperlinkUpdate(HyperlinkEvent e)
   {
      // Entered and exited events are ignored, so only activation navigates.
      if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED)
         return;
      URL url = null;
      try
      {
         url = e.getURL();
         ((JEditorPane) e.getSource()).setPage(url);
      }
      catch (Exception x)
      {
         String s = e.getDescription();
         // The raw description is reported, not the URL.
         ErrorReporter2.report(x, messagePrefix + s + "");
      }
   }


   /**
    * Set once in the static block below and interned.
    */
   private static final String messagePrefix;

   static
   {
      // Decode the message prefix:
      char[] chars = "".toCharArray();
      int i = 0;
      // Each char is XORed with 7 ^ a mask chosen by its position modulo 7. The guard skips the
      // do-while when there are no chars.
      if (chars.length != 0) do
      {
         int mask;
         switch (i % 7)
         {
            case 0: mask = 86; break;
            case 1: mask = 22; break;
            case 2: mask = 45; break;
            case 3: mask = 27; break;
            case 4: mask = 45; break;
            case 5: mask = 25; break;
            default: mask = 64; break;
         }
         chars[i] = (char) (chars[i] ^ (7 ^ mask));
      }
      while (++i < chars.length);
      messagePrefix = new String(chars).intern();
   }
}
