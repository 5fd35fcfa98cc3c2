/*
 * Colour filter that applies the inherited FixedColorSpec step to an RGBA array in place and then
 * adjusts one channel.
 */
package com.quarelia;

import com.quarelia.util.FixedColorSpec;

class EnvelopeScaleFilter extends FixedColorSpec {

   final ColorStyle envelope;

   EnvelopeScaleFilter( final ColorStyle envelope, final float buffer ) {
      super( buffer );
      this.envelope = envelope;
   }

   /**
    * Doubles the second component, but never lets it exceed 1.0
    */
   @Override
   public void apply( final float[] rgba ) {
      super.apply( rgba );
      // The doubling acts on the superclass's output, so 0.3 becomes 0.6, while 0.7 becomes 1.4
      // and is capped to 1.0.
      rgba[1] *= 2;
      rgba[1] = Math.min( rgba[1], 1 );
   }

}
