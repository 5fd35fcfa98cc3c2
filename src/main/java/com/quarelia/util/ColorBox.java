/*
 * Splits a region of RGB space into two by pixel count and averages the colours inside a region.
 * Pixels live in `bins`, shared by every box cut from one another, where each bin lists
 * `MatchCounter` entries (a packed 0xRRGGBB `value` and its `count`). A bin's index is the top
 * four bits of red, green and blue, as r<<8 | g<<4 | b. `split` orders the channels by the box's
 * extent and tries `splitAlong` on each in turn. `splitAlong` shrinks this box in place and
 * returns the lower part as a new box.
 */
package com.quarelia.util;

import java.util.ArrayList;

/**
 * A box in the colourspace, represented by the min and max coordinate values.
 */
class ColorBox {

   /**
    * Bins are coarser than a box, so every reader re-checks each pixel against `min` and `max`.
    */
   ArrayList bins[] = null;
   int min[] = { 0, 0, 0 };
   int max[] = { 255, 255, 255 };
   /**
    * Pixel count (sum of `count`) inside this box; `splitAlong` moves part of it to the new box.
    */
   int total = 0;
   /**
    * Set only by `split` once no channel can be cut, so callers can stop picking this box.
    */
   boolean done = false;

   final static int RED   = 0;
   final static int GREEN = 1;
   final static int BLUE  = 2;

   public ColorBox(ArrayList bins[], int total) {
      super();
      this.bins = bins;
      this.total = total;
   }
   
   public boolean isDone() {
	   return done;
   }

   public ColorBox split() {
	   final int[] scratch = DominantColors.getScratchPixels();
	   final int lenL = max[RED] - min[RED] + 1;
	   final int lenMid = max[GREEN] - min[GREEN] + 1;
	   final int lenM = max[BLUE] - min[BLUE] + 1;

	   int firstchan, sndchan, thdchan;

	   // Order the channels by the extent of the box along each of them
	   chooseChannels: {
	      // Example: extents R=10, G=40, B=20 give GREEN, RED, BLUE; equal extents favour RED.
	      if (lenL >= lenMid) {
		 sndchan = GREEN;
		 if (lenL >= lenM) {
		    firstchan = RED;
		    thdchan = BLUE;
		    if (scratch != null)
		       break chooseChannels;
		 }
		 firstchan = BLUE;
		 thdchan = RED;
		 if (scratch != null)
		    break chooseChannels;
	      }
	      if (lenMid >= lenM) {
		 firstchan = GREEN;
		 sndchan = RED;
		 thdchan = BLUE;
		 if (scratch == null) {
		    firstchan = BLUE;
		    sndchan = RED;
		    thdchan = GREEN;
		 }
	      } else {
		 firstchan = BLUE;
		 sndchan = RED;
		 thdchan = GREEN;
	      }
	   }
	   // The widest channel is tried first, then the other two; a null result means that channel
	   // holds a single value.
	   ColorBox cb = splitAlong(firstchan, sndchan, thdchan);
	   if (cb != null) return cb;
	   cb = splitAlong(sndchan, firstchan, thdchan);
	   if (cb != null) return cb;
	   cb = splitAlong(thdchan, firstchan, sndchan);
	   if (cb != null) return cb;
	   // No channel could be cut, so the box is marked finished.
	   done = true;
	   return null;
   }
   
   public ColorBox splitAlong(int firstchan, int sndchan, int thdchan) {
	   final int[] scratch = DominantColors.getScratchPixels();
	   // A channel holding one value cannot be cut.
	   if (min[firstchan] == max[firstchan])
		  return null;

	   // RED shifts by 8, GREEN by 4 and BLUE by 0, giving the same bin layout as `averageColor`.
	   int firstshift = (2 - firstchan) * 4;
	   int sndshift = (2 - sndchan) * 4;
	   int thdshift = (2 - thdchan) * 4;

	   // The cut aims to put about half the box's pixels on each side.
	   int goal   = total/2;
	   int[] hist = new int[256];
	   int histTotal = 0;
	   // Box bounds reduced to bin coordinates, e.g. 0x3A becomes bin 3.
	   int[] loRGB = { min[RED] >> 4, min[GREEN] >> 4, min[BLUE] >> 4 };
	   int[] hiRGB = { max[RED] >> 4, max[GREEN] >> 4, max[BLUE] >> 4 };
	   int minRed   = min[RED]; 
	   int minGreen = min[GREEN]; 
	   int minBlue  = min[BLUE]; 
	   int maxRed   = max[RED]; 
	   int maxGreen = max[GREEN]; 
	   int maxBlue  = max[BLUE];
	   int i;
	   int rgb = 0;
	   int[] bRGB = { 0, 0, 0 };
	   // Histogram along the first channel until about half of the pixels are covered
	   for (i = loRGB[firstchan]; i <= hiRGB[firstchan]; i++) {
		   int first = i << firstshift;
		   for (int snd = loRGB[sndchan]; snd <= hiRGB[sndchan]; snd++) {
			   int sndfirst = first | (snd << sndshift);
			   for (int thd = loRGB[thdchan]; thd <= hiRGB[thdchan]; thd++) {
				   ArrayList bPixels = bins[sndfirst | (thd << thdshift)];
				   if (bPixels != null) {
					   for (MatchCounter mc: (ArrayList<MatchCounter>) bPixels) {
						   rgb = mc.value;
						   bRGB[0] = (rgb & 0x00ff0000) >> 16;
						   bRGB[1] = (rgb & 0x0000ff00) >> 8;
						   bRGB[2] = (rgb & 0x000000ff);
						   if (   bRGB[0] >= minRed   && bRGB[0] <= maxRed
								&& bRGB[1] >= minGreen && bRGB[1] <= maxGreen
								&& bRGB[2] >= minBlue  && bRGB[2] <= maxBlue) {
							   // The histogram is indexed by the full 0..255 value on the cut
							   // channel.
							   hist[bRGB[firstchan]] += mc.count;
							   histTotal += mc.count;
							   if (scratch == null)
								   break;
						   }
					   }
				   }
				   if (scratch == null)
					   break;
			   }
			   if (scratch == null)
				   break;
		   }
		   // Only the bins up to the median are needed, so the scan stops once half is counted.
		   if (histTotal >= goal)
			   break;
		   if (scratch == null)
			   break;
	   }

	   int total = 0;
	   int cutlo = -1;
	   int firstlo = min[firstchan];
	   int firsthi = max[firstchan];
	   // Walks the histogram in value order, accumulating pixels below the cut in `total` and
	   // remembering the last such value in `cutlo`.
	   for (i=min[firstchan]; i <= max[firstchan]; i++) {
	      cut: {
	         if (hist[i] == 0) {
	            if (total != 0 || i >= max[firstchan])
	               break cut;
	            // Leading empty values are trimmed off the box's lower bound.
	            min[firstchan] = i + 1;
	            if (scratch != null)
	               break cut;
	         }
	         if (total + hist[i] < goal) {
	            cutlo = i;
	            total += hist[i];
	            if (scratch != null)
	               break cut;
	         }
	         // Cut before i when that leaves the halves at least as even as taking i in. Example:
	         // goal 50, 30 counted, hist[i]=25: 20 > 5, so i joins the lower part and `total`
	         // becomes 55.
	         if (goal - total <= total + hist[i] - goal) {
	            if (cutlo == -1) {
	               // One value holds every pixel, so the box shrinks to it and cannot be split.
	               if (hist[i] == this.total) {
	                  max[firstchan] = i;
	                  return null;
	               }
	               firstlo = i; 
	               firsthi = i+1;
	               if (scratch != null)
	                  break;
	            }
	            firstlo = cutlo;
	            firsthi = i;
	            if (scratch != null)
	               break;
	         }
	         if (i == max[firstchan]) {
	            if (hist[i] == this.total)
	               return null;
	            firstlo = cutlo;
	            firsthi = i;
	            if (scratch != null)
	               break;
	         }
	         total += hist[i];
	         firstlo = i;
	         firsthi = i + 1;
	         if (scratch != null)
	            break;
	      }
	      if (scratch == null)
	         break;
	   }
	   
	   // The new box takes the lower values on the cut channel and the same ranges on the other
	   // two; this box keeps the values from `firsthi` up.
	   ColorBox result = new ColorBox(bins, total);
	   this.total -= total;
	   result.min[firstchan] = min[firstchan];
	   result.max[firstchan] = firstlo;
	   min[firstchan]        = firsthi;
	   result.min[sndchan]   = min[sndchan];
	   result.max[sndchan]   = max[sndchan];
	   result.min[thdchan]   = min[thdchan];
	   result.max[thdchan]   = max[thdchan];

	   return result;
   }

   /**
    * Add up all the pixels in a parallelipiped, weighted by their counts,
    * to get the average color.
    */
   public int averageColor() {
	   final int[] scratch = DominantColors.getScratchPixels();
	   int rTotal = 0;
	   int gTotal = 0;
	   int bTotal = 0;
	   
	   // An empty box averages to 0 and avoids dividing by zero below.
	   if (total == 0) return 0;
	   float rFTotal = 0;
	   float gFTotal = 0;
	   float bFTotal = 0;

	   int minRed   = min[0];
	   int minGreen = min[1];
	   int minBlue  = min[2];
	   int maxRed   = max[0];
	   int maxGreen = max[1];
	   int maxBlue  = max[2];
	   int bucketRed = 0;
	   int bucketGreen = 0;
	   int bucketBlue = 0;
	   int[] loRGB = { minRed >> 4, minGreen >> 4, minBlue >> 4 };
	   int[] hiRGB = { maxRed >> 4, maxGreen >> 4, maxBlue >> 4 };
	   for (int r = loRGB[0]; r <= hiRGB[0]; r++) {
		   int rTree = r << 8;
		   for (int g = loRGB[1]; g <= hiRGB[1]; g++) {
			   int bTree = rTree | (g << 4);
			   for (int b = loRGB[2]; b <= hiRGB[2]; b++) {
				   ArrayList bPixels = bins[bTree | b];
				   if (bPixels != null) {
					   for (MatchCounter mc: (ArrayList<MatchCounter>)bPixels) {
						   int bValue = mc.value;
						   bucketRed   = (bValue & 0x00ff0000) >> 16;
						   bucketGreen = (bValue & 0x0000ff00) >> 8;
						   bucketBlue  = (bValue & 0x000000ff);
						   if (   bucketRed   >=  minRed   && bucketRed   <= maxRed
							    && bucketGreen >=  minGreen && bucketGreen <= maxGreen
							    && bucketBlue  >=  minBlue  && bucketBlue  <= maxBlue ) {
							  // Each pixel is weighted by its share of the box. Example: 0x100000
							  // ×1 and 0x300000 ×3 give red 16·0.25 + 48·0.75 = 40, so 0x280000.
							  float w = (float) mc.count / (float) total;
							  rFTotal += bucketRed * w;
							  gFTotal += bucketGreen * w;
							  bFTotal += bucketBlue * w;   
							  if (scratch == null)
								  break;
						   } 
					   }
				   } 
				   if (scratch == null)
					   break;
			   }
			   if (scratch == null)
				   break;
		   }
		   if (scratch == null)
			   break;
	   }
	   // Adding 0.5 before truncating rounds each channel to the nearest integer.
	   rTotal = (int) (rFTotal + 0.5);
	   gTotal = (int) (gFTotal + 0.5);
	   bTotal = (int) (bFTotal + 0.5);

	   return (rTotal << 16) | (gTotal << 8) | bTotal;
   }
}
