/*
 * Scores an attribute's term as text by counting its words with a `WordCounter` and summing the
 * value table's score for each word. It returns null when the attribute has no term, and otherwise
 * returns the total as an `Integer`.
 */
package com.quarelia.standardviews;

import java.util.Iterator;
import java.util.List;

import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartItemList;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.ValueTable;
import com.quarelia.util.WordCounter;

class SentimentBreakdown
  extends Breakdown
{
  /**
   * Maps a word to the numeric score added for it.
   */
  private final ValueTable sentimentScorer;
  
  public SentimentBreakdown(ValueTable valueTable)
  {
    sentimentScorer = valueTable;
  }
  
  @Override
  public Object evaluate(ChartItemList items, Attribute2 attribute, SharedView sharedView)
  {
    int[] flags = ViewGuard.flags();
    if (attribute.getTerm() == null) {
      return null;
    }
    // The term is formatted with an `Integer.MAX_VALUE` limit and the shared view's measures
    // before being counted.
    String text = attribute.getTerm().format(false, false, Integer.MAX_VALUE, sharedView.measures.measures);
    WordCounter counter = new WordCounter(null);
    try
    {
      counter.countText(text);
    }
    catch (Exception e)
    {
      // Any failure while counting is rethrown unchecked, so `evaluate` never returns a partial
      // score.
      throw new RuntimeException(e);
    }
    List words = counter.getTop(-1);
    int score = 0;
    Iterator iterator = words.iterator();
    while (iterator.hasNext())
    {
      String word = (String)iterator.next();
      
      // The sum is cast to int after every word. If scores can be fractional, the fraction is
      // dropped at each step: two words scoring 0.7 each give 0, not 1.
      score = (int)(score + sentimentScorer.getValue(word));
      // When the flags are null, only the first word returned by the counter is scored.
      if (flags == null) {
        break;
      }
    }
    return Integer.valueOf(score);
  }
}
