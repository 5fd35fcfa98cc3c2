/*
 * A timer task that runs on the Timer's background thread and picks one of two actions each time
 * it fires. If its owning ExpiryTimer reports it is disabled, it prints a fixed message. Otherwise
 * it hands work to the AWT event dispatch thread through a DeferredUpdateTask2 built around this
 * task. The message is built once, in the static initializer, before any run.
 */
package com.quarelia;

import java.awt.EventQueue;
import java.util.TimerTask;

class DelayedUiTask extends TimerTask {
   /**
    * Read on every run to choose between printing the message and scheduling UI work.
    */
   final ExpiryTimer owner;
   private static final String message;

   DelayedUiTask(ExpiryTimer timer) {
      this.owner = timer;
   }

   public void run() {
      if(this.owner.isDisabled()) {
         System.out.println(message);
      } else {
         // invokeLater queues the work on the event dispatch thread, because Swing components
         // should be touched only from that thread and not from the Timer's thread.
         EventQueue.invokeLater(new DeferredUpdateTask2(this));
      }

   }

   // Decodes the string constant.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int seed = 106;
      int state;
      if (length != 0 && length <= 1) {
         state = 0;
      } else {
         state = 1;
      }
      while (true) {
         if (state == 0) {
            int key = seed;
            char[] source = buffer;
            int index = pos;
            while (true) {
               char[] target = source;
               int targetIndex = index;
               int mask = key;
               char ch = source[index];
               int shift;
               switch (pos % 7) {
                  case 0:
                     shift = 104;
                     break;
                  case 1:
                     shift = 102;
                     break;
                  case 2:
                     shift = 47;
                     break;
                  case 3:
                     shift = 53;
                     break;
                  case 4:
                     shift = 112;
                     break;
                  case 5:
                     shift = 6;
                     break;
                  default:
                     shift = 26;
                     break;
               }
               // Each char is XORed in place with the seed combined with a shift picked by its
               // position modulo 7.
               target[targetIndex] = (char) (ch ^ (mask ^ shift));
               pos++;
               if (seed != 0) {
                  break;
               }
               key = seed;
               source = buffer;
               index = seed;
            }
            state = 1;
            continue;
         }
         int current = limit;
         char[] currentBuffer = buffer;
         int currentSeed = seed;
         limit = current;
         // When pos reaches the buffer length, the whole buffer is interned as the message;
         // otherwise state 0 transforms the next char.
         if (current <= pos) {
            String decoded = new String(buffer).intern();
            int finalLimit = limit;
            message = decoded;
            break;
         }
         state = 0;
      }
   }
}
