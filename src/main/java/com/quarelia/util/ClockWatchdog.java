/*
 * A daemon thread at maximum priority that watches the wall clock for gaps. Its loop sleeps 1000
 * ms through ThreadUtil.sleepWhileBlocking and then reads System.currentTimeMillis. When more than
 * 30 seconds have passed since the previous reading, it prints a message, then increments the jump
 * count and stores that reading while holding the instance's lock. The static getters read those
 * two fields under the same lock.
 */
package com.quarelia.util;

public class ClockWatchdog extends ManagedThread2 {

   private static final String strings[];

   private static final ClockWatchdog instance;

   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int length = packed.length();
      int chunk = 37;
      int pos = -1;
      // the packed constant holds length-prefixed chunks, each decoded separately
      while (!packed.isEmpty()) {
         pos++;
         decoded[count++] = decode(packed.substring(pos, pos + chunk), 90);
         if ((pos += chunk) >= length)
            break;
         chunk = packed.charAt(pos);
      }
      strings = decoded;

      instance = new ClockWatchdog();
   }

   // Reverses the XOR encoding of a string constant.
   private static String decode(String encoded, int key) {
      char[] chars = encoded.toCharArray();
      int i = 0;
      do {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 56;
               break;
            case 1:
               mask = 39;
               break;
            case 2:
               mask = 115;
               break;
            case 3:
               mask = 108;
               break;
            case 4:
               mask = 9;
               break;
            case 5:
               mask = 93;
               break;
            default:
               mask = 61;
               break;
         }
         // Each char is XORed with key XOR a mask chosen by its index modulo 7, so the seven masks
         // repeat every seven characters; the decoded string is interned.
         chars[i] = (char) (chars[i] ^ (key ^ mask));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   private ClockWatchdog() {
      // The single instance is built in the static initializer and starts itself here, so loading
      // the class starts the watchdog thread.
      super(ThreadUtil.getRootGroup(), strings[1]);

      this.setDaemon(true);
      this.setPriority(MAX_PRIORITY);

      this.start();
   }

   private long jumpCount;
   /**
    * Starts at Long.MIN_VALUE, so hasJumpedSince returns false for every argument until a first
    * jump is recorded.
    */
   private long lastJumpTime = Long.MIN_VALUE;

   @Override
   protected void work() {
      long interval = 1000;
      long lastMillis = System.currentTimeMillis();

      while (true) {
         ThreadUtil.sleepWhileBlocking(interval);

         long now = System.currentTimeMillis();

         long delta = now - lastMillis;
         // Only forward gaps over 30 s count. After a 1000 ms sleep, a delta of 45000 ms records a
         // jump. A clock set backwards gives a negative delta and is ignored.
         if (delta > 30000) {
            System.err.println(strings[0] + now);

            // Locks this, the same monitor the static getters lock through instance.
            synchronized (this) {
               this.jumpCount++;
               this.lastJumpTime = now;
            }
         }
         lastMillis = now;
      }
   }

   @Override
   public boolean isStopRequested() {
      return true;
   }

   public static long getJumpCount() {
      synchronized (instance) {
         return instance.jumpCount;
      }
   }

   public static long getLastJumpTime() {
      synchronized (instance) {
         return instance.lastJumpTime;
      }
   }

   public static boolean hasJumpedSince(long time) {
      return getLastJumpTime() > time;
   }
}
