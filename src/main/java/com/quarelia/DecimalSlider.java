package com.quarelia;

import java.text.NumberFormat;

import com.quarelia.bean.Bean;
import com.quarelia.pub.SessionView;
import com.quarelia.util.ThreadLocalFormat;

public class DecimalSlider
extends AbstractDecimalSlider {
    private static Bean[] sliderBeans = DecimalSlider.getSliderBeans() != null ? new Bean[2] : null;

    public DecimalSlider(String defaultValue, SessionView source, Property minValue, double majorTickSpacing, double minorTickSpacing, double labelTickSpacing, String value, String prevId, String nextId, double lowerLabel) {
        this(defaultValue, source, minValue, majorTickSpacing, minorTickSpacing, labelTickSpacing, value, prevId, nextId, lowerLabel, 1000.0);
    }

    /** A slider for an option of a standard view: kept in the view's table under the view's key (ViewOptionsPanel). */
    public DecimalSlider(String defaultValue, com.quarelia.standardviews.ActionTarget source, Property option, double minValue, double maxValue, double currentValue, String minorTicks, String value, String majorTicks, double secondary) {
        this(defaultValue, source.getTable(), source.getTable(), option, source.getKey(), minValue, maxValue, currentValue, minorTicks, value, majorTicks, secondary, 1000.0);
    }

    /** A slider for an option of a view as its page takes it: kept in the view's settings under the view's key (AlertsZonesPage). */
    public DecimalSlider(String defaultValue, com.quarelia.standardviews.ViewContext source, Property option, double minValue, double maxValue, double currentValue, String minorTicks, String value, String majorTicks, double secondary) {
        this(defaultValue, source.getSettings(), source.getSettings(), option, source.getKey(), minValue, maxValue, currentValue, minorTicks, value, majorTicks, secondary, 1000.0);
    }

    public DecimalSlider(String defaultValue, SessionView source, Property minValue, double majorTickSpacing, double minorTickSpacing, double labelTickSpacing, String value, String prevId, String nextId, double lowerLabel, Curve curve) {
        this(defaultValue, source, minValue, majorTickSpacing, minorTickSpacing, labelTickSpacing, value, prevId, nextId, lowerLabel, 1000.0, curve);
    }

    public DecimalSlider(String defaultValue, DataTable2 source, Property minValue, Key2 majorTickSpacing, double minorTickSpacing, double labelTickSpacing, double lowerLabel, String value, String prevId, String nextId, double secondary) {
        this(defaultValue, source, source, minValue, majorTickSpacing, minorTickSpacing, labelTickSpacing, lowerLabel, value, prevId, nextId, secondary, 1000.0);
    }

    protected DecimalSlider(String defaultValue, SessionView source, Property lowerLabel, double minValue, double maxValue, double currentValue, String minorTicks, String value, String majorTicks, double secondary, double lowerValue) {
        this(defaultValue, source.getModel(), source.getModel(), lowerLabel, source.getLayoutInfo(), minValue, maxValue, currentValue, minorTicks, value, majorTicks, secondary, lowerValue);
    }

    protected DecimalSlider(String defaultValue, SessionView source, Property minValue, double majorTickSpacing, double minorTickSpacing, double labelTickSpacing, String value, String prevId, String nextId, double lowerLabel, double scale, Curve curve) {
        this(defaultValue, source.getModel(), source.getModel(), minValue, source.getLayoutInfo(), majorTickSpacing, minorTickSpacing, labelTickSpacing, value, prevId, nextId, lowerLabel, scale, curve);
    }

    protected DecimalSlider(String defaultValue, DataTable2 source, Property minValue, Key2 majorTickSpacing, double minorTickSpacing, double labelTickSpacing, double lowerLabel, String value, String prevId, String nextId, double secondary, double lowerValue) {
        this(defaultValue, source, source, minValue, majorTickSpacing, minorTickSpacing, labelTickSpacing, lowerLabel, value, prevId, nextId, secondary, lowerValue);
    }

    public DecimalSlider(String defaultValue, PanelSource source, DataTable2 lowerLabel, Property midLabel, Key2 maxValue, double minValue, double currentValue, double secondary, String value, String minorTicks, String majorTicks, double lowerValue, double dataBinding) {
        this(defaultValue, source, lowerLabel, midLabel, maxValue, minValue, currentValue, secondary, value, minorTicks, majorTicks, lowerValue, dataBinding, IDecimalSlider.DEFAULT_CURVE);
    }

    public DecimalSlider(String defaultValue, PanelSource source, DataTable2 lowerLabel, Property midLabel, Key2 maxValue, double minValue, double currentValue, double secondary, String value, String minorTicks, String majorTicks, double lowerValue, double dataBinding, Curve curve) {
        super(defaultValue, source, lowerLabel, midLabel, maxValue, minValue, currentValue, secondary, value, minorTicks, majorTicks, lowerValue, dataBinding, curve, true);
        this.rangeStart = source;
        this.rangeEnd = maxValue;
        this.rangeStep = midLabel;
    }

    /** Where the slider's setting is kept, as its zoom menu items set it: the panel, the item key and the setting. */
    final PanelSource rangeStart;
    final Key2 rangeEnd;
    final Property rangeStep;

    /** The slider with its value field, as a menu or panel shows it: editable, with no empty value (see {@link #create}). */
    public javax.swing.JComponent getComponent() {
        return create(false, false, false, false);
    }

    /** The slider with its value field as a list of settings holds it: its {@link #getComponent()}. */
    public javax.swing.JComponent getSlider() {
        return getComponent();
    }

    /** The slider's control as a popup or a panel holds it: its {@link #getComponent()}. */
    public javax.swing.JComponent getControl() {
        return getComponent();
    }

    /**
     * A drop-down button that shows the slider's value (its owner sets the text) and opens onto the slider with its
     * value field, made with the given options (see {@link #create}).
     */
    public TriangleMenuButton createButton(String text, String tooltip, boolean emptyAllowed, boolean readOnly, boolean sliderShrinks, boolean emptyIsNull) {
        return new DecimalSliderPanel(this, text, tooltip, ArrowStyle.DROP_DOWN_TRIANGLE, null, emptyAllowed, readOnly, sliderShrinks, emptyIsNull);
    }

    /** A drop-down button onto the slider with its value field: editable, with no empty value (see {@link #createButton}). */
    public TriangleMenuButton createSlider(String text, String tooltip) {
        return createButton(text, tooltip, false, false, false, false);
    }

    /** Shows the current value of the slider's option again. */
    @Override
    public void refresh6() {
        this.applyClampedValue();
    }

    @Override
    public void setValueAndRefresh(double value) {
        super.setValueAndRefresh(value);
        this.applyClampedValue();
    }

    /** Sets the slider back to its default value (the zoom menu's reset item). */
    public void clearZoom() {
        this.setValueAndRefresh(this.getDefaultValue());
    }

    @Override
    public double getCurrentValue() {
        int[] iArray = BaseSelector.getIndices();
        double d;
        if (this.property instanceof NodeProperty) {
            d = PreferenceAccessor.getDouble(this.parentDelegate, (NodeProperty)this.property, this.itemKey, this.getDefaultValue());
            if (iArray != null) return d;
        }
        d = BindingHelper.getDouble(this.parentDelegate, this.property, this.getDefaultValue());
        return d;
    }

    @Override
    protected void setCurrentValue(double d) {
        int[] iArray = BaseSelector.getIndices();
        if (this.property instanceof NodeProperty) {
            if (this.property.getType() == 3) {
                PreferenceAccessor.setValue(this.parentDelegate, (NodeProperty)this.property, this.itemKey, d);
                if (iArray != null) return;
            }
            PreferenceAccessor.setValue(this.parentDelegate, (NodeProperty)this.property, this.itemKey, (int)d);
            if (iArray != null) return;
        }
        if (this.property.getType() == 3) {
            BindingHelper.setDouble(this.parentDelegate, this.property, d);
            if (iArray != null) return;
        }
        BindingHelper.setInt(this.parentDelegate, this.property, (int)d);
    }

    /** The slider as the menu item that a menu holds (as {@link #createMenuItem()}). */
    public javax.swing.JMenuItem toComponent() {
        return createMenuItem();
    }

    /** A drop-down button onto the slider with its value field, as {@link #createSlider(String, String)}. */
    public TriangleMenuButton createControl(String text, String tooltip) {
        return createSlider(text, tooltip);
    }

    /** Sets the width that the slider asks for. */
    public void setPreferredWidth(int width) {
        final java.awt.Dimension size = getPreferredSize();
        size.width = width;
        setPreferredSize(size);
    }

    /**
     * Sets the second scale of the slider, its labels from {@code from} to {@code to}, with {@code specialLabel} at
     * {@code specialValue} (see {@link #configure}).
     */
    public void setSecondaryScale(double from, double to, int length, double specialValue, String specialLabel, double labelStep, double majorTick, double minorTick) {
        configure(from, to, length, specialValue, specialLabel, labelStep, majorTick, minorTick);
    }

    /** Makes the slider compact (without its value labels, as a tool bar holds it) or shows it in full again. */
    public void setCompact(boolean compact) {
        setValueLabelVisible(!compact);
    }

    /** Sets the length of the slider's track side (its width when horizontal, its height when vertical). */
    public void setSliderLength(int length) {
        final java.awt.Dimension size = getPreferredSize();
        if (getOrientation() == javax.swing.SwingConstants.HORIZONTAL) {
            size.width = length;
        } else {
            size.height = length;
        }
        setPreferredSize(size);
    }

    /**
     * Sets the scale of the slider as its menus show it: labels every {@code labelStep} from {@code from} to
     * {@code to} in the slider's own format, {@code specialLabel} at {@code specialValue} (none where null), major
     * and minor ticks every {@code majorTick} and {@code minorTick} values (see {@link #configureLabels}); a
     * {@code length} above 0 is the length of the slider's track (see {@link #setSliderLength(int)}).
     */
    public void configure(double from, double to, int length, double specialValue, String specialLabel, double labelStep, double majorTick, double minorTick) {
        if (length > 0) {
            setSliderLength(length);
        }
        configureLabels(from, to, -1, specialValue, specialLabel, labelStep, majorTick, minorTick);
    }

    /** The format of the slider's values (see {@link #getFormat()}). */
    public ThreadLocalFormat<NumberFormat> getNumberFormat() {
        return getFormat();
    }

    public static void setSliderBeans(Bean[] beanArray) {
        DecimalSlider.sliderBeans = beanArray;
    }

    public static Bean[] getSliderBeans() {
        return DecimalSlider.sliderBeans;
    }
}
