/*
 * Configures a chart button's guidelines and shaded zones for the mean plus or minus one and two
 * standard deviations. Each line and band edge is a position named by a function, so the chart
 * computes the actual values. The code here only wires names, colours, opacities and thicknesses.
 * The horizontal flag picks the side: it decides whether the guidelines come back as primary or
 * secondary and whether zones go on xRange or yRange.
 */
package com.quarelia.standardviews;

import com.quarelia.SettingRegistry;
import com.quarelia.bean.BeanState;
import com.quarelia.util.Palette;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class StdDevGuidelinesChart extends GuidelineZoneButton {
  /**
   * Colour shared by all five guidelines.
   */
  public static final Color guidelineColour = new Color(70, 116, 177);
  /**
   * Fixed at construction; true selects primary guidelines and xRange zones, false selects
   * secondary guidelines and yRange zones.
   */
  private boolean horizontal;

  public StdDevGuidelinesChart(ChartCanvas canvas, String name, boolean horizontal) {
    super(name, canvas);
    this.horizontal = horizontal;
  }

  @Override
  protected List<Guideline> createPrimaryGuidelines() {
    // Exactly one of the two guideline hooks returns a list and the other returns null, so the
    // chart never receives both sets.
    return this.horizontal ? this.buildGuidelines() : null;
  }

  @Override
  protected List<Guideline> createSecondaryGuidelines() {
    return this.horizontal ? null : this.buildGuidelines();
  }

  /**
   * Builds five lines in order, all in guidelineColour: the centre at the function named by
   * SettingRegistry.CLASS_OPTION with thickness 2, then one below, one above, two below and two
   * above the mean with lineThickness left unset.
   */
  private List<Guideline> buildGuidelines() {
    ArrayList guidelines = new ArrayList();
    FunctionValueGuideline centrePosition = new FunctionValueGuideline();
    centrePosition.functionName = SettingRegistry.CLASS_OPTION.functionName();
    Guideline centreLine = new Guideline();
    centreLine.guidelinePosition = centrePosition;
    centreLine.guidlineColour = guidelineColour;
    centreLine.lineThickness = 2;
    guidelines.add(centreLine);
    FunctionValueGuideline oneBelowPosition = new FunctionValueGuideline();
    oneBelowPosition.functionName = OptionLookup.STD_DEV_1_BELOW_MEAN.getFunctionName();
    Guideline oneBelowLine = new Guideline();
    oneBelowLine.guidlineColour = guidelineColour;
    oneBelowLine.guidelinePosition = oneBelowPosition;
    guidelines.add(oneBelowLine);
    FunctionValueGuideline oneAbovePosition = new FunctionValueGuideline();
    oneAbovePosition.functionName = OptionLookup.STD_DEV_1_ABOVE_MEAN.getFunctionName();
    Guideline oneAboveLine = new Guideline();
    oneAboveLine.guidlineColour = guidelineColour;
    oneAboveLine.guidelinePosition = oneAbovePosition;
    guidelines.add(oneAboveLine);
    FunctionValueGuideline twoBelowPosition = new FunctionValueGuideline();
    twoBelowPosition.functionName = OptionLookup.STD_DEV_2_BELOW_MEAN.getFunctionName();
    Guideline twoBelowLine = new Guideline();
    twoBelowLine.guidlineColour = guidelineColour;
    twoBelowLine.guidelinePosition = twoBelowPosition;
    guidelines.add(twoBelowLine);
    FunctionValueGuideline twoAbovePosition = new FunctionValueGuideline();
    twoAbovePosition.functionName = OptionLookup.STD_DEV_2_ABOVE_MEAN.getFunctionName();
    Guideline twoAboveLine = new Guideline();
    twoAboveLine.guidlineColour = guidelineColour;
    twoAboveLine.guidelinePosition = twoAbovePosition;
    guidelines.add(twoAboveLine);
    return guidelines;
  }

  @Override
  protected List<Zone> createZones() {
    // Builds five bands in order: a white centre from one below to one above at opacity 0.1, then
    // shaded bands from one to two deviations below and above at opacity 0.1, then shaded outer
    // bands beyond two above and two below at opacity 0.2.
    ArrayList zones = new ArrayList();
    int offset = computeStartOffset();
    Zone centreZone = new Zone();
    AxisRange centreRange = new AxisRange();
    // Every zone gets fresh position objects, so no two zones share a bound instance even when
    // they name the same function.
    FunctionAxisPosition centreOneBelow = new FunctionAxisPosition();
    centreOneBelow.functionName = OptionLookup.STD_DEV_1_BELOW_MEAN.getFunctionName();
    FunctionAxisPosition centreOneAbove = new FunctionAxisPosition();
    centreOneAbove.functionName = OptionLookup.STD_DEV_1_ABOVE_MEAN.getFunctionName();
    centreRange.lowerBound = centreOneBelow;
    centreRange.upperBound = centreOneAbove;
    // Horizontal charts set xRange, and also yRange when the start offset is nonzero; vertical
    // charts set only yRange. The same pattern repeats for all five zones.
    if (this.horizontal) {
      centreZone.xRange = centreRange;
      if (offset != 0) {
        centreZone.yRange = centreRange;
      }
    } else {
      centreZone.yRange = centreRange;
    }

    centreZone.colour = Color.WHITE;
    centreZone.opacity = 0.1F;
    zones.add(centreZone);
    Zone lowerZone = new Zone();
    AxisRange lowerRange = new AxisRange();
    FunctionAxisPosition lowerOneBelow = new FunctionAxisPosition();
    lowerOneBelow.functionName = OptionLookup.STD_DEV_1_BELOW_MEAN.getFunctionName();
    FunctionAxisPosition lowerTwoBelow = new FunctionAxisPosition();
    lowerTwoBelow.functionName = OptionLookup.STD_DEV_2_BELOW_MEAN.getFunctionName();
    lowerRange.lowerBound = lowerTwoBelow;
    lowerRange.upperBound = lowerOneBelow;
    if (this.horizontal) {
      lowerZone.xRange = lowerRange;
      if (offset != 0) {
        lowerZone.yRange = lowerRange;
      }
    } else {
      lowerZone.yRange = lowerRange;
    }

    lowerZone.colour = Palette.shade;
    lowerZone.opacity = 0.1F;
    zones.add(lowerZone);
    Zone upperZone = new Zone();
    AxisRange upperRange = new AxisRange();
    FunctionAxisPosition upperOneAbove = new FunctionAxisPosition();
    upperOneAbove.functionName = OptionLookup.STD_DEV_1_ABOVE_MEAN.getFunctionName();
    FunctionAxisPosition upperTwoAbove = new FunctionAxisPosition();
    upperTwoAbove.functionName = OptionLookup.STD_DEV_2_ABOVE_MEAN.getFunctionName();
    upperRange.lowerBound = upperOneAbove;
    upperRange.upperBound = upperTwoAbove;
    if (this.horizontal) {
      upperZone.xRange = upperRange;
      if (offset != 0) {
        upperZone.yRange = upperRange;
      }
    } else {
      upperZone.yRange = upperRange;
    }

    upperZone.colour = Palette.shade;
    upperZone.opacity = 0.1F;
    zones.add(upperZone);
    Zone topZone = new Zone();
    AxisRange topRange = new AxisRange();
    FunctionAxisPosition topTwoAbove = new FunctionAxisPosition();
    topTwoAbove.functionName = OptionLookup.STD_DEV_2_ABOVE_MEAN.getFunctionName();
    // Both branches set the same bounds, so neither the flag nor the offset changes this band's
    // range, only which axis it is attached to below; the upper bound stays null.
    if (this.horizontal) {
      topRange.lowerBound = topTwoAbove;
      topRange.upperBound = null;
      if (offset != 0) {
        topRange.lowerBound = topTwoAbove;
        topRange.upperBound = null;
      }
    } else {
      topRange.lowerBound = topTwoAbove;
      topRange.upperBound = null;
    }

    if (this.horizontal) {
      topZone.xRange = topRange;
      if (offset != 0) {
        topZone.yRange = topRange;
      }
    } else {
      topZone.yRange = topRange;
    }

    topZone.colour = Palette.shade;
    topZone.opacity = 0.2F;
    zones.add(topZone);
    Zone bottomZone = new Zone();
    AxisRange bottomRange = new AxisRange();
    FunctionAxisPosition bottomTwoBelow = new FunctionAxisPosition();
    bottomTwoBelow.functionName = OptionLookup.STD_DEV_2_BELOW_MEAN.getFunctionName();
    // Mirrors the top band: only the upper bound is set, at two below, and the lower bound stays
    // null.
    if (this.horizontal) {
      bottomRange.lowerBound = null;
      bottomRange.upperBound = bottomTwoBelow;
      if (offset != 0) {
        bottomRange.lowerBound = null;
        bottomRange.upperBound = bottomTwoBelow;
      }
    } else {
      bottomRange.lowerBound = null;
      bottomRange.upperBound = bottomTwoBelow;
    }

    if (this.horizontal) {
      bottomZone.xRange = bottomRange;
      if (offset != 0) {
        bottomZone.yRange = bottomRange;
      }
    } else {
      bottomZone.yRange = bottomRange;
    }

    bottomZone.colour = Palette.shade;
    bottomZone.opacity = 0.2F;
    zones.add(bottomZone);

    if (BeanState.current() == null) {
      setInitCode(++offset);
    }

    return zones;
  }
}
