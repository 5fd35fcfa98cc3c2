package com.quarelia;

/**
 * Slider for the number of text lines in tabs.
 */
class TabMenuHelper$3 extends AbstractDecimalSlider {
    final FileEntry owner;

    TabMenuHelper$3(FileEntry paramFileEntry, String paramString1, PanelSource paramPanelSource, DataTable2 paramDataTable2, Property paramProperty, Key2 paramKey2, double paramDouble1, double paramDouble2, double paramDouble3, String paramString2, String paramString3, String paramString4, double paramDouble4, double paramDouble5, Curve paramCurve, boolean paramBoolean) {
        super(paramString1, paramPanelSource, paramDataTable2, paramProperty, paramKey2, paramDouble1, paramDouble2, paramDouble3, paramString2, paramString3, paramString4, paramDouble4, paramDouble5, paramCurve, paramBoolean);
        this.owner = paramFileEntry;
        this.backdropLayout = paramDataTable2;
        if (paramBoolean) {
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
    protected void setCurrentValue( double paramDouble ) {
        Appearance.getAppearanceFor(this.backdropLayout, true).tabTextLines = (int)paramDouble;
    }
}
