/*
 * A seeded Random that can hand out single bytes. With useNext the bytes come from next(8);
 * otherwise they come from the inherited nextBytes through a one-byte buffer.
 */
package com.quarelia.util;

import java.util.Random;

class RandomBytes extends Random {
   private boolean useNext;
   private byte[] buf;

   RandomBytes(long seed, boolean useNext) {
      super(seed);
      this.useNext = useNext;
      if (!useNext) {
         this.buf = new byte[1];
      }

   }

   public byte nextByte() {
      if (this.useNext) {
         return (byte)this.next(8);
      } else {
         super.nextBytes(this.buf);
         return this.buf[0];
      }
   }

   @Override
   public void nextBytes(byte[] bytes) {
      // When StreamCodec2 is enabled, or useNext is off, the inherited nextBytes fills the whole
      // array.
      boolean enabled = StreamCodec2.isEnabled();
      if (this.useNext) {
         for(int i = 0; i < bytes.length; ++i) {
            bytes[i] = this.nextByte();
            if (enabled) {
               break;
            }
         }

         if (!enabled) {
            return;
         }
      }

      super.nextBytes(bytes);
   }
}
