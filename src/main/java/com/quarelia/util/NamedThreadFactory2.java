/*
 * Creates the worker threads for a Dispatcher. Every thread is a WorkerThread3 built with the
 * given command and placed in one thread group, which each factory makes under ThreadUtil's root
 * group and names with a string decoded once when the class loads.
 */
package com.quarelia.util;

import java.util.concurrent.ThreadFactory;

class NamedThreadFactory2 implements ThreadFactory {

   final Dispatcher owner;

   NamedThreadFactory2(final Dispatcher owner) {
      this.owner = owner;
      // groupName is static and set in the static initializer, so it is ready before any
      // constructor can run.
      group = new ThreadGroup(ThreadUtil.getRootGroup(), groupName);
   }

   private static final String groupName;

   // Decodes the thread group name.
   static {
      final char[] chars = "".toCharArray();
      int index = 0;
      if (chars.length > 0) do {
         final int mask;
         switch (index % 7) {
            case 0:
               mask = 67;
               break;
            case 1:
               mask = 65;
               break;
            case 2:
               mask = 92;
               break;
            case 3:
               mask = 20;
               break;
            case 4:
               mask = 33;
               break;
            case 5:
               mask = 4;
               break;
            default:
               mask = 39;
               break;
         }
         // Each char is XORed with 68 combined with a mask picked by its index modulo 7.
         chars[index] = (char) (chars[index] ^ (68 ^ mask));
         index++;
      } while (index < chars.length);
      groupName = new String(chars).intern();
   }

   private final ThreadGroup group;

   @Override
   public Thread newThread(final Runnable command) {
      return new WorkerThread3(group, command);
   }
}
