/*
 * Places the major tick gridlines of a numeric axis between two range ends. updateRange must run
 * before update. It orders the ends, measures the pixel span and value distance to cover, picks a
 * step count so that no step is narrower than the scale's label width, and derives the step size.
 * update reads those fields and adds ticks outwards in multiples of the step, plus an origin line,
 * through the source grid. When there is too little room or no step, update adds only the origin
 * and far-end lines.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.ChartElement2;
import com.quarelia.standardviews.common.GeometryTween;
import com.quarelia.standardviews.common.GridlineType;
import com.quarelia.standardviews.common.GuideLines;

public class NumericAxisTicks extends GeometryTween {

    private static final boolean debugFlag = false;
    /**
     * True when the whole range lies on one side of zero, meaning the lower end is above 0 or the
     * upper end is below 0.
     */
    private boolean crossesZero = false;
    private final boolean integerSteps;
    private final boolean alwaysTrue = true;
    private final boolean drawOrigin;

    private ChartElement2 lowerValue;
    private ChartElement2 upperValue;
    private double lowerAbs;
    private double upperAbs;
    /**
     * The end with the larger absolute value.
     */
    private ChartElement2 zeroEdge;
    /**
     * The value distance the ticks cover. When it is zero, updateRange returns before any step is
     * computed.
     */
    private double zeroDistance;
    private ChartElement2 originValue;
    private float pixelSpan;
    private float minPixelGap;
    /**
     * The minimum pixels per step, taken from the scale's clampSize of the span.
     */
    private float labelPixelWidth;
    private int stepCount;
    /**
     * The step size is also what getProgress reports.
     */
    private double stepSize;

    public NumericAxisTicks(GuideLines guideLines, boolean integerSteps, boolean drawOrigin) {
        super(guideLines);
        this.integerSteps = integerSteps;
        this.drawOrigin = drawOrigin;
    }

    @Override
    public void updateRange(ChartElement2 start, ChartElement2 end) {
        String key = ChartValueLabel.getCurrentKey();
        super.updateRange(start, end);
        
        // When the two source values are equal, end becomes lowerValue and start becomes
        // upperValue.
        lowerValue = start.sourceValue < end.sourceValue ? start : end;
        upperValue = start.sourceValue < end.sourceValue ? end : start;
        crossesZero = lowerValue.sourceValue > 0 || upperValue.sourceValue < 0;
        lowerAbs = Math.abs(lowerValue.sourceValue);
        upperAbs = Math.abs(upperValue.sourceValue);
        // With a non-null key, the end with the larger magnitude becomes zeroEdge, and ties go to
        // the lower end. With a null key, the upper end is always chosen. For example, with ends
        // -80 and 30, zeroEdge is -80.
        if (lowerAbs >= upperAbs && key != null) {
            zeroEdge = lowerValue;
            pixelSpan = Math.abs(lowerValue.pixelValue - upperValue.pixelValue);
            if (crossesZero) {
                zeroDistance = Math.abs(lowerValue.sourceValue - upperValue.sourceValue);
            }
            else
                zeroDistance = Math.abs(zeroEdge.sourceValue);
        }
        else {
            zeroEdge = upperValue;
            pixelSpan = Math.abs(upperValue.pixelValue - lowerValue.pixelValue);
            if (crossesZero && key != null) {
                zeroDistance = Math.abs(upperValue.sourceValue - lowerValue.sourceValue);
            }
            else
                zeroDistance = Math.abs(zeroEdge.sourceValue);
        }
        // When the range contains zero, an origin element at 0 is created. The span is then
        // measured from zeroEdge to it, so for -80..30 the ticks spread over the pixels of -80..0.
        if (!crossesZero) {
            originValue = this.sourceGrid.createAtValue(0.0d, 3.4028234663852886E38f, true);
            originValue.type = GridlineType.ORIGIN;
            originValue.isOrigin = true;
            pixelSpan = Math.abs(zeroEdge.pixelValue - originValue.pixelValue);
        }
        if (zeroDistance == 0) {
            return;
        }
        minPixelGap = sourceGrid.scale.getMinGap();
        // If a range containing zero is too short for one gap, updateRange returns, and update
        // then draws only the origin.
        if (!crossesZero && pixelSpan < minPixelGap) {
            return;
        }
        labelPixelWidth = sourceGrid.scale.clampSize(pixelSpan);
        // A worked case: a span of 400 px with a default size of 50 gives 8 steps. With a label
        // width of 60 and a non-null key, the loop lowers this to 7 (57 px per step) and then 6
        // (66.7 px per step). With a null key it lowers the count at most once.
        stepCount = Math.round(pixelSpan / sourceGrid.scale.getDefaultSize());
        do {
            if (stepCount <= 0 || !((pixelSpan / stepCount) < labelPixelWidth)) break;
            --stepCount;
        } while (key != null);
        if (stepCount < 1) {
            return;
        }
        stepSize = zeroDistance / stepCount;
        // If the step is finer than the scale allows, the count becomes floor(distance / scale),
        // with a minimum of 1.
        if (stepSize < sourceGrid.scale.getScale()) {
            stepCount = Math.max(1, (int)Math.floor(zeroDistance / sourceGrid.scale.getScale()));
            stepSize = zeroDistance / stepCount;
        }
        if (!integerSteps) {
            // When integerSteps is false, the step becomes a whole number no less than
            // ceil(scale). For example, 80/6 = 13.33 with scale 1 gives a step of 13 and
            // ceil(80/13) = 7 steps.
            stepSize = Math.max(Math.round(stepSize), Math.ceil(sourceGrid.scale.getScale()));
            stepCount = (int)Math.ceil(zeroDistance / stepSize);
        }
        if (!crossesZero) {
            // The origin is rebuilt using the final step size.
            this.originValue = sourceGrid.createAtValue(0.0d, this.stepSize, true);
            this.originValue.type = GridlineType.ORIGIN;
            this.originValue.isOrigin = true;
        }
        if (Bean.getRegistryInstance() == null) {
            ChartValueLabel.setCurrentKey("");
        }
    }

    @Override
    public double getProgress() {
        return this.stepSize;
    }

    @Override
    public void update() {
        String string = ChartValueLabel.getCurrentKey();
        // This is the degenerate case, taken when there is too little span or no step.
        if (pixelSpan < minPixelGap || stepCount < 1) {
            // add the zero-valued guideline, if enabled.
            if (originValue != null && drawOrigin) {
                this.addTickIfVisible(originValue);
            }
            // add the guideline at the far end.
            if (crossesZero && zeroEdge != null && zeroEdge.sourceValue != 0) {
                double labelValue = zeroEdge.sourceValue;
                ChartElement2 geom = this.sourceGrid.createAtValue(labelValue, Float.MAX_VALUE, true);
                geom.type = GridlineType.MAJOR;
                this.sourceGrid.addNotifying(geom);
            }
            return;
        }
        // For a one-sided range, ticks start from the end nearer zero, and each pass adds one
        // step.
        double smallest = Math.min(Math.abs(upperValue.sourceValue), Math.abs(lowerValue.sourceValue));
        int i = 0;
        // i runs from 0 to stepCount inclusive when the key is non-null. With a null key the loop
        // makes one pass.
        do {
            if (i > stepCount) break;
            // At i = 0 with drawOrigin set, the origin is added, and with a non-null key that pass
            // ends there.
            if (!(i != 0 || !this.drawOrigin)) {
                this.addTickIfVisible(originValue);
                if (string != null) {
                    ++i;
                    continue;
                }
            }
            double upperTick;
            double lowerTick;
            // With a non-null key, the last pass puts ticks exactly on both range ends.
            if (i == stepCount && string != null) {
                upperTick = upperValue.sourceValue;
                lowerTick = lowerValue.sourceValue;
            } else {
                if (crossesZero) {
                    if (i != 0 || string == null) {
                        smallest += this.stepSize;
                    }
                    upperTick = string != null ? smallest : this.stepSize * i;
                } else {
                    upperTick = this.stepSize * i;
                }
                // The lower tick mirrors the upper one. For example, a step of 13 at i = 2 gives
                // ticks at 26 and -26.
                lowerTick = -upperTick;
            }
            if (!this.integerSteps) {
                // Ticks are rounded to the nearest whole number and then pulled inward if rounding
                // pushed them past an end. For example, -25.6 against an end at -25.6 rounds to
                // -26, which is then raised to -25.
                double roundedLower = Math.rint(lowerTick);
                if (roundedLower < lowerValue.sourceValue) {
                    roundedLower = Math.ceil(lowerTick);
                }
                lowerTick = roundedLower;
                double roundedUpper = Math.rint(upperTick);
                if (roundedUpper > upperValue.sourceValue) {
                    roundedUpper = Math.floor(upperTick);
                }
                upperTick = roundedUpper;
            }
            // A zero upper tick is skipped when the origin is drawn separately, which avoids two
            // lines at 0.
            if (upperTick != 0.0d || !this.drawOrigin) {
                ChartElement2 geom = this.sourceGrid.createAtValue(upperTick, this.stepSize, true);
                float gapToLimit = Math.abs(geom.pixelValue - upperValue.pixelValue);
                // An inner tick closer than minPixelGap to the end is dropped so that it doesn't
                // crowd the end tick. The final pass always keeps its tick, and a null key keeps
                // every tick.
                if (i == stepCount || !(gapToLimit < minPixelGap) || string == null) {
                    geom.type = GridlineType.MAJOR;
                    this.addTickIfVisible(geom);
                }
            }
            if (lowerTick != 0.0d) {
                ChartElement2 geom = this.sourceGrid.createAtValue(lowerTick, this.stepSize, true);
                float gapToLimit = Math.abs(geom.pixelValue - lowerValue.pixelValue);
                if (i == stepCount || !(gapToLimit < minPixelGap) || string == null) {
                    geom.type = GridlineType.MAJOR;
                    this.addTickIfVisible(geom);
                }
            }
            ++i;
        } while (string != null);
    }

    private void addTickIfVisible(ChartElement2 geom) {
        if (this.crossesZero) {
            this.sourceGrid.addNotifying(geom);
            return;
        }
        // For a range containing zero, a tick is added only if its pixel lies between the
        // outermost of this tween's start and end pixels and the element's axis ends.
        float minPixel = Math.min(Math.min(startGeometry.pixelValue, endGeometry.pixelValue), geom.axis.start.pixelValue);
        float maxPixel = Math.max(Math.max(startGeometry.pixelValue, endGeometry.pixelValue), geom.axis.end.pixelValue);
        if (geom.pixelValue >= minPixel && geom.pixelValue <= maxPixel) {
            this.sourceGrid.addNotifying(geom);
        }
    }
}
