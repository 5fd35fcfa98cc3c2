package com.quarelia;

/**
 * Slider for the number of text lines in tabs.
 */
class TabTextLinesSlider extends AbstractDecimalSlider {
    final FileEntry owner;

    TabTextLinesSlider(FileEntry owner, String name, PanelSource panelSource, DataTable2 table, Property property, Key2 itemKey, double value, double minValue, double maxValue, String prefix, String suffix, String displayFormat, double indicatorCount, double displayScale, Curve displayRange, boolean adjusting) {
        super(name, panelSource, table, property, itemKey, value, minValue, maxValue, prefix, suffix, displayFormat, indicatorCount, displayScale, displayRange, adjusting);
        this.owner = owner;
        this.backdropLayout = table;
        if (adjusting) {
            this.applyClampedValue();
        }
    }

    /**
     * The table whose appearance the slider sets. It is known only once the super constructor has run, so the
     * value is shown from then on (the constructor shows it where it is asked to).
     */
    DataTable2 backdropLayout;

    @Override
    public void applyClampedValue() {
        if (this.backdropLayout != null) {
            super.applyClampedValue();
        }
    }

    /** Shows the current number of lines again, as {@link DecimalSlider#refresh6()} does. */
    @Override
    public void refresh6() {
        this.applyClampedValue();
    }

    @Override
    protected double getCurrentValue() {
        return Appearance.getAppearanceFor(this.backdropLayout, true).tabTextLines;
    }
    @Override
    protected void setCurrentValue( double value ) {
        Appearance.getAppearanceFor(this.backdropLayout, true).tabTextLines = (int)value;
    }
}
