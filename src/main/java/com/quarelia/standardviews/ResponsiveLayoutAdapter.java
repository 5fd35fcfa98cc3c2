/*
 * Menu toggle that applies one of two presets, each made of a minimum split width, a base font
 * size and a histogram range limit, to a SharedView's layout. The wide preset is chosen whenever
 * the current measures have bar plots, and the narrow one otherwise. isOptionSet reports whether
 * all three values of the chosen preset are in place, withOptionToggled writes them in, and
 * updateMenuItem relabels the item to match the chosen preset.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.AzaleaPane;
import com.quarelia.standardviews.common.azalea.MenuItemToggle;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.SortableName;

class ResponsiveLayoutAdapter extends MenuItemToggle {

  private final int wideMinSplitWidth;
  private final int wideBaseFontSize;
  private final int wideMaxHistogramRanges;

  private final int narrowMinSplitWidth;
  private final int narrowBaseFontSize;
  private final int narrowMaxHistogramRanges;

  private final SortableName minWidthAlt;
  private final SortableName altText;

  ResponsiveLayoutAdapter(AzaleaPane pane, SortableName widthAlt, int minSplitWidth, int fontSize, int maxRanges, SortableName narrowAlt, int narrowSplit, int narrowFont, int narrowRanges) {
    super(widthAlt, pane);
    this.minWidthAlt = widthAlt;
    this.wideMinSplitWidth = minSplitWidth;
    this.wideBaseFontSize = fontSize;
    this.wideMaxHistogramRanges = maxRanges;

    this.altText = narrowAlt;
    this.narrowMinSplitWidth = narrowSplit;
    this.narrowBaseFontSize = narrowFont;
    this.narrowMaxHistogramRanges = narrowRanges;

    if (Bean.getRegistryInstance() == null) {
      PopupSectionMenu.setFlags(new int[5]);
    }
  }

  /**
   * Re-evaluated on every call, so the preset follows the measures as they are at the time of the
   * call.
   */
  private boolean isWideMode() {
    return getCurrentMeasures().hasBarPlots();
  }

  @Override
  protected boolean isOptionSet(SharedView newView) {
    boolean wide = isWideMode();
    // All three values must match; a view with the right width and font but a different range
    // limit reads as unset.
    return newView.layout.minSplitWidth == (wide ? wideMinSplitWidth : narrowMinSplitWidth)
            && newView.layout.baseFontSize == (wide ? wideBaseFontSize : narrowBaseFontSize)
            && hasMaxHistogramRanges(newView, wide ? wideMaxHistogramRanges : narrowMaxHistogramRanges);
  }

  @Override
  protected SharedView withOptionToggled(SharedView newView) {
    boolean wide = isWideMode();
    // Writes the chosen preset whether or not it is already applied; nothing here restores earlier
    // values.
    newView.layout.minSplitWidth = wide ? wideMinSplitWidth : narrowMinSplitWidth;
    newView.layout.baseFontSize = wide ? wideBaseFontSize : narrowBaseFontSize;
    setMaxHistogramRanges(newView, wide ? wideMaxHistogramRanges : narrowMaxHistogramRanges);
    return newView;
  }

  @Override
  public void updateMenuItem() {
    super.updateMenuItem();

    // Replaces the label set by the superclass, which was constructed with widthAlt, with the text
    // for the current mode.
    getMenuItem().setText(isWideMode() ? minWidthAlt.display() : altText.display());
  }
}
