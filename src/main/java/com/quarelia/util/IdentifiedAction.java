package com.quarelia.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.Action;

final class IdentifiedAction extends LinkHandler {

   private final ActionHolder actionHolder;
   final String idPrefix;

   private final static AtomicLong instanceCount = new AtomicLong();

   IdentifiedAction(final PrefixedAction prefixedAction) {
      super();
      final long instanceIndex = instanceCount.incrementAndGet();
      idPrefix = strings[1] + instanceIndex;
      final int[] flags = PrefixedAction.getResourceFlags();
      actionHolder = new ActionHolder(this, prefixedAction);
      register(this);
      if (flags == null) {
         com.quarelia.bean.Bean.setStrings(new String[3]);
      }
   }

   public void unregister() {
      LinkHandler.unregister(this);
   }

   @Override
   protected boolean handleLink(Component parentComponent, String id, URL context) {
      final Action action = actionHolder.get();
      if (action == null) {
         unregister();
         return false;
      }
      if (id.startsWith(idPrefix)) {
         final String actionCommand = (String)action.getValue(strings[0]);
         final ActionEvent e = new ActionEvent(parentComponent, ActionEvent.ACTION_PERFORMED, actionCommand);
         action.actionPerformed(e);
         return true;
      }
      return false;
   }

   private static final String[] strings;

   // Decodes the string table made of length-prefixed chunks.
   static {
      final String[] decoded = new String[2];
      int count = 0;
      final String encoded = "";
      final int encodedLength = encoded.length();
      int chunkLength = '\u0004';
      int pos = -1;
      while (!encoded.isEmpty()) {
         pos++;
         final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            final int mask;
            switch (index % 7) {
               case 0:
                  mask = 32;
                  break;
               case 1:
                  mask = 116;
                  break;
               case 2:
                  mask = 55;
                  break;
               case 3:
                  mask = 87;
                  break;
               case 4:
                  mask = 66;
                  break;
               case 5:
                  mask = 72;
                  break;
               default:
                  mask = 49;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (16 ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         pos += chunkLength;
         if (pos >= encodedLength) {
            break;
         }
         chunkLength = encoded.charAt(pos);
      }
      strings = decoded;
   }
}
