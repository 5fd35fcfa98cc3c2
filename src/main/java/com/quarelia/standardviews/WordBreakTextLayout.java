/*
 * Flows text like its TextFlowLayout parent but breaks lines at word boundaries, because the break
 * iterator it supplies is a word instance for the inherited locale; every constructor argument
 * except the trend line passes straight to the parent.
 */
package com.quarelia.standardviews;

import com.quarelia.TextFlowLayout;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.text.BreakIterator;

class WordBreakTextLayout extends TextFlowLayout {
   final TrendLine   trendLine;

   WordBreakTextLayout(TrendLine trendLine, Rectangle rectangle, Point2D point, boolean firstFlag, int value,
      boolean secondFlag, boolean thirdFlag, Font font, boolean fourthFlag, boolean fifthFlag) {
      super(rectangle, point, firstFlag, value, secondFlag, thirdFlag, font, fourthFlag, fifthFlag);
      this.trendLine = trendLine;
   }

   @Override
   protected BreakIterator createBreakIterator() {
      return BreakIterator.getWordInstance(locale);
   }
}
