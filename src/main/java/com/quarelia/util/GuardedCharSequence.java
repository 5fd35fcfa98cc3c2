/*
 * Wraps a character sequence so that each length, charAt and subSequence call first ticks a
 * Throttle; toString does not tick.
 */
package com.quarelia.util;

@Deprecated
public class GuardedCharSequence implements CharSequence {
   private final CharSequence delegate;
   private final Throttle guard;

   public GuardedCharSequence(CharSequence delegate) {
      this(delegate, new Throttle());
   }

   private GuardedCharSequence(CharSequence delegate, Throttle guard) {
      this.delegate = delegate;
      this.guard = guard;
   }

   @Override
   public int length() {
      this.guard.tick();
      return this.delegate.length();
   }

   @Override
   public char charAt(int index) {
      this.guard.tick();
      return this.delegate.charAt(index);
   }

   @Override
   public CharSequence subSequence(int start, int end) {
      this.guard.tick();
      // The subsequence shares this Throttle, so calls on every derived view count against the
      // same guard.
      return new GuardedCharSequence(this.delegate.subSequence(start, end), this.guard);
   }

   @Override
   public String toString() {
      return this.delegate.toString();
   }
}
