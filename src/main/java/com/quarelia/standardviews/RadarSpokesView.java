/*
 * Breakdown view for a radar chart, drawn as one spoke per split of the layout's breakdown.
 * addBreakdownLevels tags each split level as extraValueC, and the index of the first such level
 * decides whether the chart bar, header, panel and value renderers are built; without it each part
 * falls back to a plain view. updateSelection lazily builds the shared spokeModel once the view is
 * active. getAxisRange and getNormalisedValue read that model to map each value onto its spoke as
 * a fraction between the axis bounds. The two changed methods report which option changes need a
 * rebuild.
 */
package com.quarelia.standardviews;

import com.quarelia.CacheKey;
import com.quarelia.Breakdown;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownView;
import com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.AxisSide;
import com.quarelia.ComponentStyle;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ItemStyles;
import com.quarelia.standardviews.common.azalea.OverlayLabelView;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.ColorSource;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.ChartBar;
import com.quarelia.standardviews.common.azalea.LayoutBox;
import com.quarelia.standardviews.ViewContext;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.Messages;
import com.quarelia.util.Task2;
import com.quarelia.util.ValueUtils;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

public class RadarSpokesView extends AbstractBreakdownView {

    /**
     * Stays null until updateSelection runs with active set. getAxisRange and getDataRange
     * dereference it without a check, so they need it to exist first.
     */
    public MeasureStyleView spokeModel = null;

    /**
     * Filled in on the first split panel from the breakdown split options and reused after that.
     */
    public CacheKey dataField;

    /**
     * Looked up once from the data table for dataField and then cached; later panels reuse it
     * while it stays non-null.
     */
    public Format valueFormat;

    public RadarSpokesView(ViewContext customViewContext) {
        super(customViewContext);
    }

    @Override
    public void addBreakdownLevels(ArrayList<AzaleaSingleMeasureOptions> levels) {
        super.addBreakdownLevels(levels);
        // Each split level is added with the extraValueC type, which is what getSplitIndex looks
        // for later.
        if (getLayout().hasActiveBreakdownSplits()) {
            for (Breakdown split : getLayout().breakdownSplits.levels) {
                this.levels.add(split, FlagCodes.extraValueC, levels);
            }
        }
    }

    @Override
    public void buildComponents() {
        super.buildComponents();
        // No split level means no chart bar is added, only the components from the superclass.
        if (getSplitIndex() < 0)
            return;
        final LayoutBox comp = new ChartBar(components, getSplitIndex());
        comp.setState(new DelegatingResolver(this));
        comp.setStyle(ComponentStyle.SPLIT_STYLE);
        components.add(comp);
    }

    @Override
    protected boolean isOverlayEnabled() {
        return true;
    }

    @Override
    protected OverlayLabelView createPanel(AzaleaLayerRef graphics, ColorSource bounds) {
        // Without splits the panel shows the label message instead of a chart.
        if (getSplitIndex() < 0) {
            model.setLabel(Messages.get(label));
            return new OverlayLabelView(graphics, bounds);
        }
        // With splits the label is cleared so only the radar chart is drawn.
        model.setLabel((String) null);

        if (dataField == null) {
            dataField = getLayout().breakdownSplits.getSplitOptions().field;
        }

        // The format is looked up only when a field name is known. If it is not, RadarChart
        // receives a null format.
        if (dataField != null && (dataField.fieldName != null) && valueFormat == null) {
            valueFormat = model.getDataTable().getFormat(dataField.fieldName).getOptions().getSystemFormat();
        }

        return new RadarChart(graphics, bounds, valueFormat);
    }

    /**
     * Without splits the header is an empty CompositeView. Otherwise the series item is styled by
     * the faded and pinned state of the resolved attribute.
     */
    @Override
    protected CompositeView createHeader(AzaleaLayerRef graphics) {
        if (getSplitIndex() < 0)
            return new CompositeView(graphics);
        Attribute2 vis = graphics.resolve();
        return new RadarSeriesItem(graphics, isFaded(vis), isPinned(vis));
    }

    protected CompositeView createValueRenderer(AzaleaLayerRef graphics) {
        if (getSplitIndex() < 0)
            return new CompositeView(graphics);
        Attribute2 vis = graphics.resolve();

        // A null result, for example a missing or out-of-range value, is drawn as an empty view
        // instead of a point.
        final Float value = getNormalisedValue(vis);
        if (value == null)
            return new CompositeView(graphics);

        return new PointGlyph(graphics, value, isMarked(vis));
    }

    /**
     * Returns true if either the superclass or the spoke model reported progress on this call.
     */
    @Override
    public boolean updateSelection(List<Task2> tasks, boolean active) {
        boolean ready = super.updateSelection(tasks, active);

        if (spokeModel == null) {
            if (active) {
                AxisSide axis = getLayout().getCommonScale();
                // The axis counts as independent only when a common scale is set and is not
                // IMPLICIT_INDEPENDENT; a null scale gives false.
                boolean independentAxis = (axis== null) ? false : (!axis.equals(AxisSide.IMPLICIT_INDEPENDENT));

                spokeModel = new MeasureStyleView(context.renderer.schema, context.measureModel, getLayout().isNormalisePanes(), independentAxis, getLayout().hasBreakdownFor(), getLayout().isNormaliseLayers(), context.getSpec());
            }
        }
        // Once created, the model is updated on every call, whether or not the view is still
        // active.
        if (spokeModel != null)
            if (spokeModel.update(tasks))
                ready = true;

        return ready;
    }

    @Override
    public void disposeSelection() {
        super.disposeSelection();
        if (spokeModel != null) {
            spokeModel.dispose();
            spokeModel = null;
        }
    }

    @Override
    public boolean hasSelection() {
        return super.hasSelection() || spokeModel != null;
    }

    @Override
    public void copySelectionFrom(AbstractBreakdownView sourceView) {
        super.copySelectionFrom(sourceView);
        // The source must be a RadarSpokesView or the cast throws. Both views then hold the same
        // model instance.
        spokeModel = ((RadarSpokesView) sourceView).spokeModel;
    }

    /**
     * Returns -1 when no extraValueC level exists. Every split-dependent method uses that value to
     * choose its fallback.
     */
    private int getSplitIndex() {
        return levels.firstIndexOfType(FlagCodes.extraValueC);
    }

    public double getValue(Attribute2 vis) {
        return context.measureModel.getViewOrFirst(vis).getNumericValue(vis);
    }

    public Float getNormalisedValue(Attribute2 vis) {
        final String k = MeasureStyleView.getCurrentKey();
        // A missing attribute has no position on the spoke.
        if (vis.isMissing())
            return null;
        Double value = context.measureModel.getViewOrFirst(vis).getNumericValue(vis);
        // -Double.MAX_VALUE marks a null measure. It is dropped unless treatNullsAsZero is set, in
        // which case the value becomes 0.
        if (value == -Double.MAX_VALUE) {
            if (!getLayout().radarOptions.treatNullsAsZero)
                return null;
            value = 0.0;
            if (k != null)
                return null;
        }

        // The range comes from getAxisRange, so zero extension and bound adjustment are already
        // applied. A range flagged as not a range yields null.
        DoubleRange2 range = getAxisRange(vis);
        if (!range.isRange)
            return null;
        double max = range.max, min = range.min;
        final int j = max > min ? 1 : (max == min ? 0 : -1);
        // Normalises linearly between min and max. For example, min 10, max 30 and value 25 give
        // 15/20 = 0.75. When max is not greater than min, the point sits at 0.5.
        float norm = j > 0 ? (float) ((value - min) / (max - min)) : 0.5f;
        return norm;
    }

    public boolean isMarked(Attribute2 vis) {
        return ItemStyles.isMarked(this, vis);
    }

    public boolean isPinned(Attribute2 vis) {
        return ItemStyles.isPinned(this, vis);
    }

    public boolean isFaded(Attribute2 vis) {
        return ItemStyles.isFaded(this, vis);
    }

    public Float getTextAngle(Attribute2 vis) {
        return ItemStyles.getTextAngle(this, vis);
    }

    public Float getTextSize(Attribute2 vis) {
        return ItemStyles.getTextSize(this, vis);
    }

    public Float getLabelSize(Attribute2 vis) {
        return ItemStyles.getLabelSize(this, vis);
    }

    public Float getLineWidth(Attribute2 vis) {
        return ItemStyles.getLineWidth(this, vis);
    }

    /**
     * Beyond the superclass checks, a change to the common scale or to either normalisation switch
     * counts as a measure change, because each of them feeds the spoke model's constructor.
     */
    @Override
    public boolean measuresChanged(SharedView oldVisOptions, SharedView newVisOptions) {
        if (super.measuresChanged(oldVisOptions, newVisOptions))
            return true;
        if (!ValueUtils.equalObjects(oldVisOptions.getCommonScale(), newVisOptions.getCommonScale()))
            return true;
        if (oldVisOptions.isNormalisePanes() != newVisOptions.isNormalisePanes())
            return true;
        if (oldVisOptions.isNormaliseLayers() != newVisOptions.isNormaliseLayers())
            return true;
        return false;
    }

    /**
     * Any change to the six radar spoke options triggers an overlay label rebuild before the
     * superclass checks run.
     */
    @Override
    public boolean overlayLabelChanged(SharedView oldVisOptions, SharedView newVisOptions) {
        if (oldVisOptions.radarOptions.colourSpokes != newVisOptions.radarOptions.colourSpokes)
            return true;
        if (oldVisOptions.radarOptions.spokesStyle != newVisOptions.radarOptions.spokesStyle)
            return true;
        if (oldVisOptions.radarOptions.showRangeLabelOnSpokes != newVisOptions.radarOptions.showRangeLabelOnSpokes)
            return true;
        if (oldVisOptions.radarOptions.showDataRangeLabelOnSpokes != newVisOptions.radarOptions.showDataRangeLabelOnSpokes)
            return true;
        if (oldVisOptions.radarOptions.padSpokesAtCenter != newVisOptions.radarOptions.padSpokesAtCenter)
            return true;
        if (oldVisOptions.radarOptions.treatNullsAsZero != newVisOptions.radarOptions.treatNullsAsZero)
            return true;
        return super.overlayLabelChanged(oldVisOptions, newVisOptions);
    }

    /**
     * Builds a new range, so the spoke model's own range object is never modified.
     */
    public DoubleRange2 getAxisRange(Attribute2 vis) {
        final String k = MeasureStyleView.getCurrentKey();
        DoubleRange2 range = spokeModel.getMeasure(vis, false);
        double max = range.max, min = range.min;
        // For example, a data range of 5 to 20 becomes 0 to 20, and -8 to -2 becomes -8 to 0.
        if (getLayout().layout.extendScalesToIncludeZero) {
            max = Math.max(0, max);
            min = Math.min(0, min);
        }
        final SharedView vo = getLayout();
        // Each bound then passes through the layout's scale adjustment, flagged true for the upper
        // bound and false for the lower.
        max = vo.adjustScaleBound(max, true);
        min = vo.adjustScaleBound(min, false);
        DoubleRange2 $return = new DoubleRange2();
        $return.max = max;
        $return.min = min;
        $return.isRange = range.isRange;
        if (k != null)
            Bean.setValues(new String[5]);
        return $return;
    }

    /**
     * Unlike getAxisRange, this returns the model's range directly, with no zero extension or
     * bound adjustment.
     */
    public DoubleRange2 getDataRange(Attribute2 vis) {
        return spokeModel.getMeasure(vis, true);
    }

    private static final String label;

    // Decodes the string constant.
    static {
        char[] data = "".toCharArray();
        int j = 0;
        if (data.length > 0) do {
            data[j] = (char) (data[j] ^ (25 ^ (j % 7 == 0 ? 36 : (j % 7 == 1 ? 94 : (j % 7 == 2 ? 80
                    : (j % 7 == 3 ? 24 : (j % 7 == 4 ? 69 : (j % 7 == 5 ? 52 : 39))))))));
            j++;
        } while (j < data.length);
        label = new String(data).intern();
    }
}
