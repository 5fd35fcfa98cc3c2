package com.quarelia.standardviews;

import com.quarelia.DataField;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.BaseView;
import com.quarelia.BreakdownLevel;
import com.quarelia.standardviews.common.azalea.CellPainter;
import com.quarelia.standardviews.common.azalea.CommonScale;
import com.quarelia.ComponentStyle;
import com.quarelia.dm._legacy.DataItem;
import com.quarelia.standardviews.common.azalea.ItemStyles;
import com.quarelia.standardviews.common.azalea.LayerPanel;
import com.quarelia.standardviews.common.azalea.LevelType;
import com.quarelia.standardviews.common.azalea.PaneBounds;
import com.quarelia.standardviews.common.azalea.PaneGraphics;
import com.quarelia.standardviews.common.azalea.SplitComponent;
import com.quarelia.standardviews.ViewContext;
import com.quarelia.standardviews.common.azalea.VisOptions;
import com.quarelia.util.Messages;
import com.quarelia.util.Task2;
import com.quarelia.util.ValueUtils;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

public class RadarSpokesView extends BaseView {

    public MeasureStyleView spokeModel = null;

    public DataField dataField;

    public Format valueFormat;

    public RadarSpokesView(ViewContext customViewContext) {
        super(customViewContext);
    }

    @Override
    public void addBreakdownLevels(ArrayList<BreakdownLevel> levels) {
        super.addBreakdownLevels(levels);
        if (getLayout().hasActiveBreakdownSplits()) {
            BoundsChangeListener.addSplitsTo(getLayout().breakdownSplits.getSplitOptions(), LevelType.extraValueC, levels);
        }
    }

    @Override
    public void buildComponents() {
        super.buildComponents();
        if (getSplitIndex() < 0)
            return;
        final ViewComponent comp = new SplitComponent(components, getSplitIndex());
        comp.setHandler(new RadarSpokesSplitHandler(this));
        comp.setStyle(ComponentStyle.SPLIT_STYLE);
        components.addComponent(comp);
    }

    @Override
    protected boolean isOverlayEnabled() {
        return true;
    }

    @Override
    protected LayerPanel createPanel(PaneGraphics graphics, PaneBounds bounds) {
        if (getSplitIndex() < 0) {
            model.setLabel(Messages.get(label));
            return new LayerPanel(graphics, bounds);
        }
        model.setLabel((String) null);

        if (dataField == null) {
            dataField = getLayout().breakdownSplits.getSplitOptions().field;
        }

        if (dataField != null && (dataField.fieldName != null) && valueFormat == null) {
            valueFormat = model.getDataTable().getFormat(dataField.fieldName).getOptions().getSystemFormat();
        }

        return new RadarSpokesPanel(graphics, bounds, valueFormat);
    }

    @Override
    protected CellPainter createHeader(PaneGraphics graphics) {
        if (getSplitIndex() < 0)
            return new CellPainter(graphics);
        DataItem vis = graphics.resolve();
        return new RadarHeaderPainter(graphics, isFaded(vis), isPinned(vis));
    }

    protected CellPainter createValueRenderer(PaneGraphics graphics) {
        if (getSplitIndex() < 0)
            return new CellPainter(graphics);
        DataItem vis = graphics.resolve();

        final Float value = getNormalisedValue(vis);
        if (value == null)
            return new CellPainter(graphics);

        return new RadarValuePainter(graphics, value, isMarked(vis));
    }

    @Override
    public boolean updateSelection(List<Task2> tasks, boolean active) {
        boolean ready = super.updateSelection(tasks, active);

        if (spokeModel == null) {
            if (active) {
                CommonScale axis = getLayout().getCommonScale();
                boolean independentAxis = (axis== null) ? false : (!axis.equals(CommonScale.IMPLICIT_INDEPENDENT));

                spokeModel = new MeasureStyleView(context.renderer.alignment, context.measureModel, getLayout().isNormalisePanes(), independentAxis, getLayout().hasBreakdownFor(), getLayout().isNormaliseLayers(), context.getSpec());
            }
        }
        if (spokeModel != null)
            if (spokeModel.addTasks(tasks))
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
    public void copySelectionFrom(BaseView sourceView) {
        super.copySelectionFrom(sourceView);
        spokeModel = ((RadarSpokesView) sourceView).spokeModel;
    }

    private int getSplitIndex() {
        return BoundsChangeListener.indexOf(LevelType.extraValueC);
    }

    public double getValue(DataItem vis) {
        return context.measureModel.measureFor(vis).valueOf(vis);
    }

    public Float getNormalisedValue(DataItem vis) {
        final String k = MeasureStyleView.getCurrentKey();
        if (vis.isEmpty())
            return null;
        Double value = context.measureModel.measureFor(vis).valueOf(vis);
        if (value == -Double.MAX_VALUE) {
            if (!getLayout().radarOptions.treatNullsAsZero)
                return null;
            value = 0.0;
            if (k != null)
                return null;
        }

        DoubleRange2 range = getAxisRange(vis);
        if (!range.isRange)
            return null;
        double max = range.max, min = range.min;
        final int j = max > min ? 1 : (max == min ? 0 : -1);
        float norm = j > 0 ? (float) ((value - min) / (max - min)) : 0.5f;
        return norm;
    }

    public boolean isMarked(DataItem vis) {
        return ItemStyles.isMarked(this, vis);
    }

    public boolean isPinned(DataItem vis) {
        return ItemStyles.isPinned(this, vis);
    }

    public boolean isFaded(DataItem vis) {
        return ItemStyles.isFaded(this, vis);
    }

    public Float getTextAngle(DataItem vis) {
        return ItemStyles.getTextAngle(this, vis);
    }

    public Float getTextSize(DataItem vis) {
        return ItemStyles.getTextSize(this, vis);
    }

    public Float getLabelSize(DataItem vis) {
        return ItemStyles.getLabelSize(this, vis);
    }

    @Override
    public boolean measuresChanged(VisOptions oldVisOptions, VisOptions newVisOptions) {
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

    @Override
    public boolean overlayLabelChanged(VisOptions oldVisOptions, VisOptions newVisOptions) {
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

    public DoubleRange2 getAxisRange(DataItem vis) {
        final String k = MeasureStyleView.getCurrentKey();
        DoubleRange2 range = spokeModel.getRange(vis, false);
        double max = range.max, min = range.min;
        if (getLayout().layout.extendScalesToIncludeZero) {
            max = Math.max(0, max);
            min = Math.min(0, min);
        }
        final VisOptions vo = getLayout();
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

    public DoubleRange2 getDataRange(DataItem vis) {
        return spokeModel.getRange(vis, true);
    }

    private static final String label;

    // Decodes the string constant.
    static {
        char[] data = "".toCharArray();
        int j = 0;
        do {
            data[j] = (char) (data[j] ^ (25 ^ (j % 7 == 0 ? 36 : (j % 7 == 1 ? 94 : (j % 7 == 2 ? 80
                    : (j % 7 == 3 ? 24 : (j % 7 == 4 ? 69 : (j % 7 == 5 ? 52 : 39))))))));
            j++;
        } while (j < data.length);
        label = new String(data).intern();
    }
}
