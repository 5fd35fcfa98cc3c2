package com.quarelia.standardviews.common;

/**
 * Base class of a view style. It creates its {@link GuideLines} context,
 * builds the model from it and supplies default sizes, unit conversions
 * and hooks that subclasses may override.
 */
public abstract class ViewStyle<GL extends ChartElement2<GL>> {

    /** Whether the axis runs horizontally; its labels are wide, so it gets the larger default sizes. */
    protected final boolean horizontal;

    public ViewStyle(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /** Whether this style accepts the given gridline type; all are accepted by default. */
    protected boolean accepts(GridlineType t) {
        return true;
    }

    public GuideLines<GL> newContext() {
        return new GuideLines<GL>(this);
    }

    public abstract GL buildModel(GuideLines<GL> lines);

    public int getDimensions() {
        return 3;
    }

    // Default unit conversions
    public double toDouble(float v) {
        return v;
    }

    public float toFloatScaled(double v, boolean scaled) {
        return (float) v;
    }

    public float toFloat(double v) {
        return (float) v;
    }

    public Object boxDouble(double v) {
        return new Double(v);
    }

    public double unboxDouble(Object v) {
        return ((Double)v).doubleValue();
    }

    public double getScale() {
        return 1.0;
    }

    public float getMinGap() {
        return 6.0f;
    }

    /** The gap in pixels between the axis and its labels: the minimum gap, rounded. */
    public int getGap() {
        return Math.round(getMinGap());
    }

    public float getMainSize() {
        if (this.horizontal) return 65.0f;
        return 40.0f;
    }

    public float getDefaultSize() {
        return getMainSize();
    }

    public float getMinSize() {
        return this.horizontal ? this.getMainSize() : 25.0f;
    }

    public final float clampSize(float size) {
        float mainSize = this.getMainSize();
        if (size < 2.0f * mainSize) mainSize = Math.max(size / 2.0f, this.getMinSize());
        return mainSize;
    }

    public boolean isAnimated() {
        return false;
    }

    /** Whether the ticks of the scale lie a fixed distance apart; none do by default. */
    public boolean hasFixedStep() {
        return false;
    }

    /** The distance between the ticks where {@link #hasFixedStep()}. */
    public float getFixedStep() {
        return 0.0f;
    }

    /** Animates between the two models with a new {@link LinearTicker}. */
    public void animate(GuideLines<GL> lines, GL to, GL from, boolean immediate) {
        GeometryTween<GL> anim = new LinearTicker(lines, 0.0, false, 1.0, false, immediate);
        anim.setGeometries(to, from);
        anim.update();
    }

    public void onTransition(GuideLines<GL> lines, GL geometry, GL lastGeometry) {
        // no-op by default
    }

    public void onAttach(GuideLines<GL> lines, GL geometry) {
        // no-op by default
    }
}
