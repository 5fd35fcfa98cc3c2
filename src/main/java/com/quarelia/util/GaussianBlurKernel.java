/*
 * Builds weight tables for a separable blur and applies them to the alpha channel of an ARGB pixel
 * array, first along rows, then along columns. buildKernel, run by the constructor, fills weights
 * and scaledWeights, which blurPixels then reads. Output pixels carry the blurred alpha over a
 * flat white or flat black colour.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

class GaussianBlurKernel {
  
  /**
   * size is always 2 * radius + 1.
   */
  int size, radius;
  int[] weights;
  /**
   * scaledWeights[k][j] is weights[k] * j for every alpha j in 0..255, a lookup table replacing
   * the multiplication in the blur loops.
   */
  int[][] scaledWeights;
  
  GaussianBlurKernel(int pixels) {
    buildKernel(pixels);
  }
  
  void buildKernel(int pixels) {
    int[] sp=DominantColor.getScratchPixels();
    // The radius is clamped to 1..248.
    pixels = Math.min(Math.max(1, pixels), 248);
    int[] sp2=sp;
    // Rebuilding with the current radius keeps the existing tables; radius starts at 0, so the
    // first build always runs.
    if( radius == pixels )
      return;
    size = 1 + pixels * 2;
    radius = pixels;
    weights = new int[1 + pixels * 2];
    scaledWeights = new int[1 + pixels * 2][256];
    // The weight at distance d from the centre is (radius - d) squared, and both ends stay 0; for
    // radius 2 the weights are 0, 1, 4, 1, 0.
    for( int i = 1; i < pixels; i++ ) {
      weights[ pixels + i ] = weights[ pixels - i ] = ( ((pixels - i) * (pixels - i)) );
      for( int j = 0; j < 256; j++ ) {
        scaledWeights[ pixels + i ][j] = 
        scaledWeights[ pixels - i ][j] = 
        weights[ pixels - i ] * j;
        if(sp2==null)break;
      }
      if(sp2==null)break;
    } 
    weights[ pixels ] = ( (pixels * pixels) );
    for( int j = 0; j < 256; j++ ) {
      scaledWeights[ pixels ][j] = weights[ pixels ] * j;
      if(sp2==null)break;
    }
  }

  
  void blurPixels(int[] pixels, int x0, int y0, int width, int height, int origWidth, int origHeight, boolean alpha) {
    int[] sp=DominantColor.getScratchPixels();
    int gray = 255;
    if( alpha ) gray = 0;
    // The alpha values are copied out first because pixels is overwritten by the second pass.
    int[] pixelSources = new int[ origWidth * origHeight ];
    // Save the destination array into pixelSources
    for( int i = 0; i < origWidth * origHeight; i++ ) {
      // Only the alpha will be considered
      pixelSources[i] = (pixels[i] >> 24) & 0xFF;
      if(sp==null)break;
    }
    // Prepare a buffer of partial products
    int product[] = new int[ origWidth * origHeight ];
    // Clamp the parameters to the destination array
    int start = Math.max(0, x0),
        startY = Math.max(0, y0),
        loop = start + width -
          Math.max(0, start + width - origWidth),
        loopY = startY + height -
          Math.max(0, startY + height - origHeight);
    // Blur along the X axis
    for( int y = startY, offset = startY * origWidth ;
        y < loopY;
        y++, offset += origWidth) {
      // start..loop and startY..loopY are the requested rectangle clipped to the array; for
      // example x0 = -3, width 10, origWidth 5 gives start 0 and loop 5.
      for( int x = start; x < loop; x++ ) {
        int total = 0, totalWeight = 0;
        // Get the product that will buffered in the outer loop
        // for vertical blurring
        for( int cur = x - radius; (cur < (x + radius + 1)); cur++ ) {
          // Only samples inside the clipped rectangle count, and dividing by their own total
          // weight keeps edge pixels from fading.
          if( (cur >= start) && (cur < loop) ) {
            total += scaledWeights[ cur - x + radius ][ pixelSources[ offset + cur ] ];
            totalWeight += weights[ cur - x + radius ];
          }
          if(sp==null)break;
        }
        // The centre weight radius squared is always counted, so totalWeight is never zero; the
        // result stays in 0..255, so it can index scaledWeights in the vertical pass.
        product[ x + offset ] = total / totalWeight;
        if(sp==null)break;
      }
      if(sp==null)break;
    }
    // Blur along the vertical axis
    for( int y = startY, offset = startY * origWidth ;
        y < loopY;
        y++, offset += origWidth ) {
      // offset2 can be negative for rows above the image, but cur2 is only read when its row is
      // inside the range.
      int start2 = y - radius, offset2 = start2 * origWidth;
      for( int x = start ; x < loop; x++ ) {
        int total = 0, totalWeight = 0;
        for( int cur = start2, cur2 = x + offset2; cur < (y + radius + 1); cur++, cur2 += origWidth ) {
          if( (cur < loopY) && (cur >= startY) ) {
            total += scaledWeights[ cur - y + radius ][ product[ cur2 ] ];
            totalWeight += weights[ cur - y + radius ];
          }
          if(sp==null)break;
        }
        // The blurred value becomes the alpha; red, green and blue are all gray, 255 (white) when
        // alpha is false and 0 (black) when it is true.
        pixels[ x + offset ] = (total / totalWeight << 24) | (gray << 16) | (gray<<8)|(gray<<0);
        if(sp==null)break;
      }
      if(sp==null)break;
    }
    if(Bean.getRegistryInstance()==null)DominantColor.setScratchPixels(new int[2]);
  }
  
}
