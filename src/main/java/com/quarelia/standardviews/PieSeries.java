/*
 * Draws breakdown data as pie charts. When a flag-typed level exists it builds a chart-bar layout,
 * and otherwise a single-bar layout; each layer gets a PieChartLayer panel. Each slice's angles,
 * share and parent ratio come from absolute measure values and from totals kept in a
 * NormalisedTotals labeller. The labeller is created lazily by updateSelection, disposed with the
 * selection and shared by copySelectionFrom. Changes to the normalisation flags, the pie style
 * settings or the start angle count as changes that need rebuilding.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.FlagCodes;

public class PieSeries extends com.quarelia.standardviews.common.azalea.AbstractBreakdownView {

    public PieSeries(com.quarelia.standardviews.common.azalea.ViewContext context) {
        super(context);
    }

    /** The pie of the chart panel that the pie chart type makes it for (PieChartType.createPainter). */
    public PieSeries(com.quarelia.standardviews.common.azalea.ChartPanel container) {
        super(container);
    }

    protected boolean showsLabels(com.quarelia.standardviews.common.azalea.AzaleaLayerRef layerRef) {
        return ChartValueLabel.showsValueLabelsFor(layerRef.resolve(), getLayout());
    }


    @Override
    protected boolean isOverlayEnabled() {
        return true;
    }

    @Override
    protected boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public void addBreakdownLevels(java.util.ArrayList<com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions> out) {
        super.addBreakdownLevels(out);

        // Each active split is added as an extraValueC level, which is what later makes
        // getFlagIndex non-negative.
        if (getLayout().hasActiveBreakdownSplits()) {
            for (com.quarelia.Breakdown split : getLayout().breakdownSplits.levels) {
                this.levels.add(split, FlagCodes.extraValueC, out);
            }
        }
    }

    @Override
    protected com.quarelia.standardviews.common.azalea.OverlayLabelView createPanel(com.quarelia.standardviews.common.azalea.AzaleaLayerRef layerRef, com.quarelia.standardviews.common.azalea.ColorSource colors) {
        return new PieChartLayer(layerRef, colors);
    }

    @Override
    public void buildComponents() {
        super.buildComponents();
        int fallback = PieChartType.getFallbackValue();
        boolean single = true;
        final LayoutFactoryAdapter layoutFactoryAdapter = new LayoutFactoryAdapter(this);
        // The single-bar layout is used only when there is no flag level and the fallback value is
        // zero. If the fallback is nonzero and there is no flag level, the chart bar is built with
        // index -1.
        if (getFlagIndex() >= 0) {
            single = false;
        }
        if (single) {
            com.quarelia.standardviews.common.azalea.SingleBarLayout singleLayout = new com.quarelia.standardviews.common.azalea.SingleBarLayout(components, label);
            if (fallback == 0) {
                singleLayout.setSizer(layoutFactoryAdapter);
                components.add(singleLayout);
                return;
            }
        }
        com.quarelia.standardviews.common.azalea.ChartBar barLayout = new com.quarelia.standardviews.common.azalea.ChartBar(components, getFlagIndex());
        barLayout.setPolicy(com.quarelia.standardviews.common.azalea.Strategies.DEFAULT);
        barLayout.setSizer(layoutFactoryAdapter);
        components.add(barLayout);
    }

    final com.quarelia.standardviews.common.azalea.CompositeView createSlice(com.quarelia.standardviews.common.azalea.AzaleaLayerRef layerRef) {
        int mode = PieChartType.getMode();
        // Converts the layout's start angle from degrees to radians; for example, 90 gives about
        // 1.5708.
        float startAngle = (float) (6.283185307179586d * getLayout().layout.startAngle / 360.0d);
        // Without a flag level the whole layer becomes one slice, with share 1.0 and ratio 1.0,
        // spanning a full turn from the start angle.
        if (getFlagIndex() < 0) {
            return new PieSlice(1, layerRef, 0, 1.0d, startAngle, startAngle + 6.2831855f, 1.0f, false, false, null);
        }
        Attribute2 resolve = layerRef.resolve();
        Attribute2 slotAt = resolve.slotAt(resolve.getSlots().length - 1);
        int[] childRange = TreeUtils.getChildRange(layerRef.layout);
        // Slices chain: each starts at the previous slice's endAngle, and the first, with no
        // previous slice, starts at startAngle.
        PieSlice previous = (PieSlice) com.quarelia.standardviews.common.azalea.ChartView.findElement(layerRef.layout, layerRef.index - 1);
        com.quarelia.standardviews.common.azalea.ValueCalculator calculator = context.measureModel.getViewOrFirst(resolve);
        // The absolute value is used so that negative measures still give a positive slice size.
        float abs = (float) Math.abs(calculator.getNumericValueOrZero(resolve));
        float ownValue = abs;
        Float valueOf = labeller.getItemValue(slotAt);
        Float itemValue = valueOf;
        Float groupTotal = labeller.getGroupTotal(slotAt);
        float ratio = 1.0f;
        boolean isGrouped = slotAt.isGrouped();
        boolean isRoot = slotAt.isRoot();
        Attribute2 localRoot = null;
        // For a grouped slot, abs and valueOf switch to the parent's value and the parent's item
        // value, and ratio becomes own over parent; for example, own 30 and parent 120 give 0.25.
        // Equal values keep ratio 1 and leave the block early when mode is nonzero. A zero parent
        // gives ratio 0 when mode is nonzero.
        grouped: {
            if (isGrouped) {
                localRoot = resolve.getPrimary();
                Attribute2 primary = slotAt.getPrimary();
                abs = (float) Math.abs(calculator.getNumericValueOrZero(localRoot));
                valueOf = labeller.getItemValue(primary);
                if (abs == ownValue) {
                    ratio = 1.0f;
                    if (mode != 0) {
                        break grouped;
                    }
                }
                if (abs == 0.0f) {
                    ratio = 0.0f;
                    if (mode == 0) {
                        ratio = ownValue / abs;
                    }
                } else {
                    ratio = ownValue / abs;
                }
            }
        }
        double d = 0.0d;
        // The share of the group total stays 0 unless both the item value and the group total are
        // positive; for example, 30 out of 120 gives 0.25.
        if (itemValue != null && itemValue > 0.0f && groupTotal != null && groupTotal > 0.0f) {
            d = ownValue / groupTotal;
        }
        float sweep = 0.0f;
        if (itemValue != null && itemValue > 0.0f) {
            // The sweep is abs over valueOf as a fraction of a full turn. Ungrouped, 30 over an
            // item value of 120 gives about 1.5708 radians.
            sweep = (float) (abs / valueOf * 2.0f * 3.141592653589793d);
        }
        return new PieSlice(childRange[1], layerRef, childRange[0], d, previous == null ? startAngle : previous.endAngle, sweep, ratio, isGrouped, isRoot, localRoot);
    }


    /**
     * A negative result means there is no flag level, which buildComponents and createSlice treat
     * as the unsplit case.
     */
    private int getFlagIndex() {
        return levels.firstIndexOfType(FlagCodes.extraValueC);
    }

    @Override
    public boolean updateSelection(java.util.List<com.quarelia.util.Task2> list, boolean create) {
        boolean updateSelection = super.updateSelection(list, create);
        // The labeller is only created when create is true, so a call with false leaves a disposed
        // selection without totals.
        if (labeller == null && create) {
            labeller = new NormalisedTotals(context.renderer.schema, context.measureModel, context.getSpec());
        }
        NormalisedTotals totals = labeller;
        // totals.update sits on the left of ||, so it runs whenever a labeller exists, even if
        // super already reported a change.
        return (totals != null && totals.update(list)) || updateSelection;
    }

    @Override
    public void disposeSelection() {
        super.disposeSelection();
        NormalisedTotals totals = labeller;
        if (totals != null) {
            totals.dispose();
            // Clearing the field lets the next updateSelection with create set rebuild the totals.
            labeller = null;
        }
    }

    @Override
    public boolean hasSelection() {
        // A view holding only totals still counts as having a selection.
        return super.hasSelection() || labeller != null;
    }

    @Override
    public void copySelectionFrom(com.quarelia.standardviews.common.azalea.AbstractBreakdownView abstractBreakdownView) {
        super.copySelectionFrom(abstractBreakdownView);
        // The argument must be a PieSeries. Both views then hold the same labeller, so disposing
        // either one disposes the totals the other still references.
        labeller = ((PieSeries) abstractBreakdownView).labeller;
    }

    @Override
    public boolean measuresChanged(com.quarelia.standardviews.common.azalea.SharedView sharedView, com.quarelia.standardviews.common.azalea.SharedView sharedView2) {
        return super.measuresChanged(sharedView, sharedView2) || sharedView.isNormalisePanes() != sharedView2.isNormalisePanes() || sharedView.isNormaliseLayers() != sharedView2.isNormaliseLayers();
    }

    @Override
    public boolean overlayLabelChanged(com.quarelia.standardviews.common.azalea.SharedView sharedView, com.quarelia.standardviews.common.azalea.SharedView sharedView2) {
        // The pie-specific fields are compared first; super is consulted only when none of them
        // differ.
        return sharedView.style.pieDoughnut != sharedView2.style.pieDoughnut || sharedView.style.showPieValues != sharedView2.style.showPieValues || sharedView.style.showPiePercents != sharedView2.style.showPiePercents || sharedView.style.showPiePercentDecimalPlaces != sharedView2.style.showPiePercentDecimalPlaces || sharedView.style.showPieOutsideLabelsColoured != sharedView2.style.showPieOutsideLabelsColoured || sharedView.style.showPieLayersLabels != sharedView2.style.showPieLayersLabels || sharedView.layout.startAngle != sharedView2.layout.startAngle || sharedView.paning.normalisePanes != sharedView2.paning.normalisePanes || sharedView.paning.normaliseLayers != sharedView2.paning.normaliseLayers || super.overlayLabelChanged(sharedView, sharedView2);
    }

    public NormalisedTotals labeller = null;

    /**
     * Set once in the static initializer and passed as the label of the single-bar layout.
     */
    private static final String label;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int seed = 45;
        boolean decode = length <= 1;
        if (length == 0) label = new String(chars).intern(); else while (true) {
            if (decode) {
                while (true) {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 20;
                            break;
                        case 1:
                            key = 52;
                            break;
                        case 2:
                            key = 37;
                            break;
                        case 3:
                            key = 101;
                            break;
                        case 4:
                            key = 1;
                            break;
                        case 5:
                            key = 32;
                            break;
                        default:
                            key = 116;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (seed ^ key));
                    index++;
                    if (seed != 0) {
                        break;
                    }
                }
                decode = false;
                continue;
            }
            if (length <= index) {
                label = new String(chars).intern();
                break;
            }
            decode = true;
        }
    }
}
