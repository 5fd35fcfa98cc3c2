package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.Alignment;
import com.quarelia.standardviews.common.azalea.BaseView;
import com.quarelia.BreakdownLevel;
import com.quarelia.standardviews.common.azalea.CellPainter;
import com.quarelia.LayerPanel;
import com.quarelia.standardviews.common.azalea.LevelType;
import com.quarelia.standardviews.common.azalea.PaneBounds;
import com.quarelia.standardviews.common.azalea.PaneGraphics;
import com.quarelia.standardviews.common.azalea.SplitComponent;
import com.quarelia.standardviews.ViewContext;
import com.quarelia.standardviews.common.azalea.VisOptions;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Task2;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class VisualisationView extends BaseView {

    private WeightedCache sizeBy;

    private WeightedCache fadeBy;

    private WeightedCache<TagColourOptions> colourBy;

    private StyleLayoutView labelLayer;

    public VisualisationView(ViewContext customViewContext) {
        super(customViewContext);
    }

    public WeightedCache getSizeBy() {
        return sizeBy;
    }

    public WeightedCache getFadeBy() {
        return fadeBy;
    }

    public WeightedCache<TagColourOptions> getColourBy() {
        return colourBy;
    }

    public StyleLayoutView getLabelLayer() {
        return labelLayer;
    }

    @Override
    public boolean overlayLabelChanged(VisOptions oldVisOptions, VisOptions newVisOptions) {
        if (!ValueUtils.equalObjects(oldVisOptions.tagOptions, newVisOptions.tagOptions))
            return true;
        return super.overlayLabelChanged(oldVisOptions, newVisOptions);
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
        int spIx = getBreakdownIndex();
        if (spIx >= 0) {
            ViewComponent comp;
            comp = new SplitComponent(components, spIx);
            comp.setHandler(new VisualisationSplitHandler(this));
            components.addComponent(comp);
        }
    }

    private int getBreakdownIndex() {
        return BoundsChangeListener.indexOf(LevelType.extraValueC);
    }

    @Override
    public boolean updateSelection(List<Task2> tasks, boolean active) {
        boolean ready = super.updateSelection(tasks, active);
        Alignment alignment = context.renderer.alignment;
        VisOptions spec = context.getSpec();
        final DataTable2 dt = model.getDataTable();
        try {
            if (sizeBy == null && active)
                sizeBy = new WeightedCache(keys[2], alignment, spec, dt, spec.tagOptions.sizeByOptions, true);
            if (sizeBy != null && sizeBy.addTasks(tasks))
                ready = true;
            if (fadeBy == null && active)
                fadeBy = new WeightedCache(keys[0], alignment, spec, dt, spec.tagOptions.fadeByOptions, true);
            if (fadeBy != null && fadeBy.addTasks(tasks))
                ready = true;
            if (colourBy == null && active)
                colourBy = new WeightedCache<TagColourOptions>(keys[1], alignment, spec, dt,
                        spec.tagOptions.colourByOptions, false);
            if (colourBy != null && colourBy.addTasks(tasks))
                ready = true;
        } catch (Exception e) {
            ErrorInfo.show((Component) null, (Throwable) e);
        }
        return ready;
    }

    @Override
    public boolean selectItems(List<Task2> tasks, boolean active) {
        boolean ready = super.selectItems(tasks, active);
        if (labelLayer == null && active)
            labelLayer = new StyleLayoutView(this, context);
        if (labelLayer != null) {
            if (labelLayer.addTasks(tasks))
                ready = true;
        }
        return ready;
    }

    @Override
    public void disposeSelection() {
        boolean debug = isDebugMode();
        super.disposeSelection();
        if (sizeBy != null)
            sizeBy.dispose();
        if (fadeBy != null)
            fadeBy.dispose();
        if (colourBy != null)
            colourBy.dispose();
        if (labelLayer != null)
            labelLayer.dispose();
        if (Bean.getRegistryInstance() == null)
            setDebugMode(!debug);
    }

    @Override
    protected LayerPanel createPanel(PaneGraphics graphics, PaneBounds bounds) {
        final LayerPanel panel = new VisualisationPanel(this, graphics, bounds);
        return panel;
    }

    private CellPainter createLabelPainter(PaneGraphics graphics) {
        return new VisualisationLabelPainter(graphics);
    }
    private static boolean debugMode;

    public static void setDebugMode(boolean debugMode) {
        VisualisationView.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isReleaseMode() {
        return !isDebugMode();
    }

    private static final String[] keys;

    // Decodes the string constants; the length of each following chunk is stored after the previous one.
    static {
        String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        setDebugMode(true);
        char chunkLength = 16;
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            final char[] data = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                data[j] = (char) (data[j] ^ (5 ^ (j % 7 == 0 ? 48 : (j % 7 == 1 ? 28 : (j % 7 == 2 ? 125
                        : (j % 7 == 3 ? 7 : (j % 7 == 4 ? 106 : (j % 7 == 5 ? 78 : 52))))))));
                j++;
            } while (j < data.length);
            decoded[count++] = new String(data).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        keys = decoded;
    }
}
