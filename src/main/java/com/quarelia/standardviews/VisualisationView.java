/*
 * Breakdown view that lays items out with tag styling driven by three weighted caches: size, fade
 * and colour. Each cache, and the label layer, is created lazily on the first active call and then
 * updated on each later call. Any update that reports progress makes the call return true. Split
 * levels of the breakdown are tagged extraValueC, and the first such level gets a chart bar
 * handled by VisualisationSplitHandler. A static debug flag starts true when the class loads.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Breakdown;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.AxisModelFactory;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownView;
import com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.OverlayLabelView;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.ColorSource;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.ChartBar;
import com.quarelia.standardviews.common.azalea.LayoutBox;
import com.quarelia.standardviews.ViewContext;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Task2;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class VisualisationView extends AbstractBreakdownView {

    /**
     * Built with keys[2] and the size-by tag options; stays null until updateSelection runs while
     * active.
     */
    private WeightedCache sizeBy;

    /**
     * Built with keys[0] and the fade-by tag options.
     */
    private WeightedCache fadeBy;

    /**
     * Built with keys[1] and the colour-by tag options. It is the only cache whose last
     * constructor argument is false.
     */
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

    /** The cache that the tags are coloured by (see {@link #getColourBy()}). */
    public WeightedCache<TagColourOptions> getHolder() {
        return getColourBy();
    }

    public StyleLayoutView getLabelLayer() {
        return labelLayer;
    }

    /**
     * Any change in tagOptions, compared with equalObjects, forces an overlay label rebuild.
     */
    @Override
    public boolean overlayLabelChanged(SharedView oldVisOptions, SharedView newVisOptions) {
        if (!ValueUtils.equalObjects(oldVisOptions.tagOptions, newVisOptions.tagOptions))
            return true;
        return super.overlayLabelChanged(oldVisOptions, newVisOptions);
    }

    @Override
    public void addBreakdownLevels(ArrayList<AzaleaSingleMeasureOptions> levels) {
        super.addBreakdownLevels(levels);
        if (getLayout().hasActiveBreakdownSplits()) {
            for (Breakdown split : getLayout().breakdownSplits.levels) {
                this.levels.add(split, FlagCodes.extraValueC, levels);
            }
        }
    }

    /**
     * The split chart bar is added only when a level tagged extraValueC exists.
     */
    @Override
    public void buildComponents() {
        super.buildComponents();
        int spIx = getBreakdownIndex();
        if (spIx >= 0) {
            LayoutBox comp;
            comp = new ChartBar(components, spIx);
            comp.setState(new VisualisationSplitHandler(this));
            components.add(comp);
        }
    }

    private int getBreakdownIndex() {
        return levels.firstIndexOfType(FlagCodes.extraValueC);
    }

    @Override
    public boolean updateSelection(List<Task2> tasks, boolean active) {
        boolean ready = super.updateSelection(tasks, active);
        AxisModelFactory alignment = context.renderer.schema;
        SharedView spec = context.getSpec();
        final DataTable2 dt = model.getDataTable();
        // The caches are created and updated in the order size, fade, colour.
        try {
            if (sizeBy == null && active)
                sizeBy = new WeightedCache(keys[2], alignment, spec, dt, spec.tagOptions.sizeByOptions, true);
            if (sizeBy != null && sizeBy.update(tasks))
                ready = true;
            if (fadeBy == null && active)
                fadeBy = new WeightedCache(keys[0], alignment, spec, dt, spec.tagOptions.fadeByOptions, true);
            if (fadeBy != null && fadeBy.update(tasks))
                ready = true;
            if (colourBy == null && active)
                colourBy = new WeightedCache<TagColourOptions>(keys[1], alignment, spec, dt,
                        spec.tagOptions.colourByOptions, false);
            if (colourBy != null && colourBy.update(tasks))
                ready = true;
        } catch (Exception e) {
            // An exception from any cache stops the remaining steps for this call and is shown
            // with no parent component. The method still returns the ready value gathered so far.
            ErrorInfo.show((Component) null, (Throwable) e);
        }
        return ready;
    }

    /**
     * Creates the label layer on the first active call. After that it is updated on every call,
     * active or not.
     */
    @Override
    public boolean selectItems(List<Task2> tasks, boolean active) {
        boolean ready = super.selectItems(tasks, active);
        if (labelLayer == null && active)
            labelLayer = new StyleLayoutView(this, context);
        if (labelLayer != null) {
            if (labelLayer.update(tasks))
                ready = true;
        }
        return ready;
    }

    /**
     * Disposes each cache and the label layer that exists, in the same order they were created.
     */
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

    /**
     * Every panel is an ItemLayoutView bound to this view, whether or not splits exist.
     */
    @Override
    protected OverlayLabelView createPanel(AzaleaLayerRef graphics, ColorSource bounds) {
        final OverlayLabelView panel = new ItemLayoutView(this, graphics, bounds);
        return panel;
    }

    CompositeView createLabelPainter(AzaleaLayerRef graphics) {
        return new StackBoxView(graphics);
    }
    /**
     * Shared by all instances. The static initializer sets it to true.
     */
    private static boolean debugMode;

    public static void setDebugMode(boolean debugMode) {
        VisualisationView.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Always the negation of isDebugMode.
     */
    public static boolean isReleaseMode() {
        return !isDebugMode();
    }

    private static final String[] keys;

    // Decodes the string constants; the length of each following chunk is stored after the previous one.
    static {
        // Holds three keys, used by the caches as indexes 0 to 2.
        String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        // The debug flag starts true as soon as the class loads.
        setDebugMode(true);
        // Only the first chunk has a fixed length. Each later length is read from the character
        // that follows the previous chunk.
        char chunkLength = 16;
        // Starting at -1 makes the first increment land on index 0. Later increments step past the
        // length character.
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
            // Stops when the position after the chunk reaches the end of the packed string;
            // otherwise it reads the next length there.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        // An empty packed string leaves all three entries null.
        keys = decoded;
    }
}
