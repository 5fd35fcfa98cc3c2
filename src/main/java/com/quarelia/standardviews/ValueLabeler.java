/*
 * Works out number labels for a chart's nodes and scores how readable they are. Each pass walks
 * the tree from the root node, recursing into composite children when asked and skipping nodes
 * whose measure index is not selected. For each value label it formats the number, lays it into a
 * text box and retries with fewer decimals. The constructor runs a measuring pass that fills
 * labelCache, tracks maxAbs and sums weights into weightSum. relayout runs an applying pass that
 * sets pending labels, then places label bounds so they avoid overlaps.
 */
package com.quarelia.standardviews;

import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.util.AdaptiveDecimalFormat;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatUtil;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.NumberFormatFactory;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.ScientificNumber;
import com.quarelia.util.ShapeRegion;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.UnitLevel;

import java.awt.Shape;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

public class ValueLabeler {
    
    private static final boolean debugEnabled = false;

    private final ValueLayoutChooser model;
    final UnitLevel rounding;
    private final ChartHit node;
    private final boolean recurse;
    /**
     * Maps each value label to the WrappedText kept by the last measuring pass; the applying pass
     * reuses an entry while its text still matches.
     */
    private final HashMap labelCache = new HashMap();
    /**
     * Sum, over labelled non-zero values, of each weight times its retry scale; it is reset at the
     * start of every pass.
     */
    double weightSum = 0.0D;
    /**
     * Set during a pass when a label ends without a kept layout.
     */
    boolean labelsSkipped = false;
    /**
     * Largest absolute value seen by a tracking pass; it is still 0 when the constructor derives
     * decimalPlaces and maxDigits from it.
     */
    private double maxAbs = 0.0D;
    protected boolean hasValues = false;
    private int decimalPlaces;
    private int maxDigits;
    /**
     * Decimal count passed to the constructor; -1 asks for a count derived from the value's
     * magnitude.
     */
    private int requestedDecimals;
    private boolean altFormatTried = false;
    /**
     * When true, the primary box is used for layout and label weights gain 10 percent.
     */
    protected boolean secondaryStyle = true;

    private static final String[] constants;

    ValueLabeler(ValueLayoutChooser model, boolean secondaryStyle, UnitLevel rounding, ChartHit node, boolean recurse, int decimalPlaces) {
        int[] state = LabelState.getState();
        this.model = model;
        this.secondaryStyle = secondaryStyle;
        this.rounding = rounding;
        this.node = node;
        this.recurse = recurse;
        this.requestedDecimals = decimalPlaces;
        // With -1 the places come from maxAbs, which is still 0 at this point, so decimalsFor
        // gives 10000 and digitsFor below gives 7.
        if (decimalPlaces == -1) {
            this.decimalPlaces = decimalsFor(maxAbs);
            if (state != null)
                this.decimalPlaces = this.requestedDecimals;
        } else {
            this.decimalPlaces = decimalPlaces;
        }
        maxDigits = digitsFor(maxAbs);
        // Measuring pass: tracks maxAbs and fills labelCache, but sets no pending labels.
        resetAndLayout(node, false, true);
        if (Bean.getRegistryInstance() == null)
            LabelState.setState(new int[5]);
    }
    
    /**
     * Decimal places by magnitude: 42 gives 1, 3.5 gives 2, and anything below 1, such as 0.25,
     * gives 10000.
     */
    static int decimalsFor(double value) {
        double abs = Math.abs(value);
        if (abs >= 100D)
            return 1;
        if (abs >= 10D)
            return 1;
        return abs < 1.0D ? 10000 : 2;
    }

    /**
     * Integer digit limit by magnitude: 1000 for values of magnitude 1 or more, 7 below that.
     */
    static int digitsFor(double value) {
        double abs = Math.abs(value);
        if (abs >= 1.0D)
            return 1000;
        return 7;
    }

    /**
     * Applying pass: sets pending labels on the value labels, then checks their boxes for overlap.
     */
    void relayout() {
        resetAndLayout(node, true, false);
        if(altFormatTried)
            resetAndLayout(node, true, false);
        // The free region starts from the node's inner shape for its inner bounds; placeShapes
        // adds the bounds of each accepted label to it.
        ShapeRegion region = new ShapeRegion(node.getInnerShape(node.innerBounds.toRectangle()));
        placeShapes(node, region);
    }

    /**
     * Clears the per-pass results first, so hasValues, weightSum and labelsSkipped describe only
     * this pass.
     */
    private void resetAndLayout(ChartHit target, boolean apply, boolean trackMax) {
        hasValues = false;
        weightSum = 0.0D;
        labelsSkipped = false;
        layoutTree(target, apply, trackMax);
    }

    private void layoutTree(ChartHit target, boolean apply, boolean trackMax) {
        int[] state = LabelState.getState();
        Errors.enforceNoStall();
        if (target == null)
            return;
        // A node bound to a measure whose non-negative index is not among the model's selected
        // indices is skipped along with its whole subtree.
        if (target.measureBinding != null) {
            int index = target.measureBinding.getIndex();
            if (index >= 0 && !model.selectedIndices.contains(index))
                return;
        }
        // Children are visited before the node itself, and only when recursion was requested.
        if (recurse && (target instanceof CompositeView)) {
            CompositeView composite = (CompositeView)target;
            for (int j = 0; j < composite.children.size(); j++) {
                layoutTree(composite.children.getChildAt(j), apply, trackMax);
                if (state != null)
                    break;
            }

        }
        // Summary labels are also value labels, so they get the normal layout first and then their
        // summary text.
        if (target instanceof ChartValueLabel) {
            layoutItem((ChartValueLabel)target, apply, trackMax);
            if (target instanceof SummaryLabel)
                layoutSummary((SummaryLabel)target, apply);
        }
    }

    /**
     * Formats one label's value and lays it out. The measuring pass caches the result and adds its
     * weight; the applying pass sets the label's pending text.
     */
    private void layoutItem(ChartValueLabel label, boolean apply, boolean trackMax) {
        int[] state = LabelState.getState();
        if (!label.shouldShowValues())
            return;
        double value = 0.0D;
        String text;
        resolveText: {
            // Without data the label shows its share of the normalising measure instead of a
            // number.
            if (model.hasNoData) {
                text = percentText(label);
                if (state == null)
                    break resolveText;
            }
            value = valueOf((ChartHit)label);
            // Negative Double.MAX_VALUE marks a missing value; it is shown with the current
            // resource text and counted as zero.
            if (value == -1.7976931348623157E+308D) {
                value = 0.0D;
                text = ResourceStrings.getCurrentText();
                if (state == null)
                    break resolveText;
            }
            if (trackMax)
                maxAbs = Math.max(maxAbs, Math.abs(value));
            // compact is the inverse of apply, so the measuring pass formats with the compact
            // digit rules.
            text = formatNumber(value, !apply, decimalPlaces, maxDigits, (ChartHit)label, rounding, altFormatTried, false);
        }
        WrappedText wrapped = null;
        TextFlowLayout layout = null;
        // When the cached text differs, the applying pass drops the cached layout but keeps its
        // layout settings and lays the new text out with them.
        if (apply && text != null) {
            wrapped = (WrappedText)labelCache.get(label);
            if (wrapped != null)
                layout = wrapped.settings;
            if (wrapped != null && !wrapped.text.equals(text))
                wrapped = null;
        }
        // Each retry below multiplies scale by 0.9, so a label that needed two retries adds 0.81
        // of its weight.
        double scale = 1.0D;
        if (wrapped == null) {
            if (layout == null)
                layout = secondaryStyle ? label.getPrimaryBox() : label.getSecondaryBox();
            if (layout == null)
                return;
            wrapped = layout.layoutText(text);
            // A layout is kept only when isOverflowed() reports true; otherwise it is dropped to
            // null and the loop below tries again.
            if (wrapped != null && !wrapped.isOverflowed())
                wrapped = null;
            if (!model.hasNoData) {
                boolean altFormat = altFormatTried;
                int decimals = decimalPlaces;
                // Retries stop once a layout is kept, once the format is not an
                // AdaptiveDecimalFormat, or once decimals reach zero after the first retry.
                do {
                    if (wrapped != null || decimals <= 0 && altFormat)
                        break;
                    NumberFormat format = model.renderer.formats.getFormat(label.getUnit());
                    if(rounding.level!=0 && format instanceof AdaptiveDecimalFormat)
                        format = ((AdaptiveDecimalFormat) format).scaledFormat();
                    scale *= 0.90000000000000002D;
                    if (!(format instanceof AdaptiveDecimalFormat))
                        break;
                    // The first retry takes the format's limits: its fraction digits when the
                    // fraction is fixed, otherwise its integer-digit limit. It then caps decimals
                    // at the decimals ScientificNumber reports for the value in the rounding unit.
                    // Later retries drop one decimal each.
                    if (!altFormat) {
                        altFormat = true;
                        if (((AdaptiveDecimalFormat)format).fixedFraction) {
                            decimals = ((AdaptiveDecimalFormat)format).maxFracDigits;
                            if(state!=null)
                                maxDigits = ((AdaptiveDecimalFormat)format).maxIntDigits;
                        } else {
                            maxDigits = ((AdaptiveDecimalFormat)format).maxIntDigits;
                        }
                        decimals = Math.min(decimals, (new ScientificNumber(rounding.fromBase(Math.abs(value)))).decimals);
                        if (state != null)
                            decimals--;
                    } else {
                        decimals--;
                    }
                    wrapped = layout.layoutText(formatNumber(value, !apply, decimals, maxDigits, (ChartHit)label, rounding, altFormat, false));
                    if (wrapped != null && !wrapped.isOverflowed())
                        wrapped = null;
                    if (state != null)
                        break;
                } while (true);
            }
        }
        updateWeight: {
            // A label without a kept layout marks the pass as having skipped labels, and the
            // measuring pass also removes its cache entry.
            if (wrapped == null) {
                if (!apply)
                    labelCache.remove(label);
                labelsSkipped = true;
                if (state == null)
                    break updateWeight;
            }
            if (!apply)
                labelCache.put(label, wrapped);
            // Zero values add no weight and do not set hasValues.
            if (value != 0.0D) {
                hasValues = true;
                double abs = Math.abs(value);
                NumberFormat format = label.context.formats.getFormat(label.getUnit());
                // A DecimalFormat multiplier, such as 100 for percent, is applied so the weight is
                // based on the displayed magnitude.
                if (format instanceof DecimalFormat)
                    abs *= ((DecimalFormat)format).getMultiplier();
                double scaled = rounding.fromBase(abs);
                double weight;
                // Values shown with a readable number of digits weigh more
                pickWeight: {
                    // With a positive rounding level, weight is 2 for scaled values from 1 up to
                    // 10000; at level 0 the range is 0.0001 up to 10000; a negative level uses
                    // 0.0001 up to 10; anything outside weighs 1.
                    if (rounding.level > 0) {
                        if (scaled >= 1.0D && scaled < 10000D) {
                            weight = 2D;
                            if (state == null)
                                break pickWeight;
                        }
                        weight = 1.0D;
                        if (state == null)
                            break pickWeight;
                    }
                    if (rounding.level == 0) {
                        if (scaled >= 0.0001D && scaled < 10000D) {
                            weight = 2D;
                            if (state == null)
                                break pickWeight;
                        }
                        weight = 1.0D;
                        if (state == null)
                            break pickWeight;
                    }
                    if (scaled >= 0.0001D && scaled < 10D) {
                        weight = 2D;
                        if (state != null)
                            weight = 1.0D;
                    } else {
                        weight = 1.0D;
                    }
                }
                // Example: weight 2 on a secondary-style label above half the model's magnitude,
                // after one retry, gives 2 * 1.1 * 100 * 0.9 = 198.
                if (secondaryStyle)
                    weight *= 1.1000000000000001D;
                if (Math.abs(value) > model.magnitude * 0.5D)
                    weight *= 100D;
                weightSum += weight * scale;
            }
        }
        // In the applying pass, when no layout is kept, makes one more attempt with one decimal
        // fewer than the smaller of decimalPlaces and the ScientificNumber decimals; with 2 places
        // and 3 scientific decimals it retries with 1. If that count would not drop, it does not
        // retry.
        if (apply) {
            if (!model.hasNoData) {
                int decimals = decimalPlaces;
                do {
                    if (wrapped != null)
                        break;
                    int previousDecimals = decimals;
                    WrappedText previous = wrapped;
                    decimals = Math.max(Math.min((new ScientificNumber(value)).decimals, decimals) - 1, 0);
                    if (decimals >= previousDecimals)
                        break;
                    wrapped = layout.layoutText(formatNumber(value, !apply, decimals, maxDigits, (ChartHit)label, rounding, altFormatTried, false));
                    if (wrapped != null && !wrapped.isOverflowed())
                        wrapped = null;
                    if (wrapped == null) {
                        wrapped = previous;
                        if (state == null)
                            break;
                    }
                } while (state == null);
            }
            // The pending label may be null; placeShapes only handles labels that have a layout
            // with bounds.
            label.setPendingLabel(wrapped);
        }
    }

    /**
     * Only the applying pass writes summary text, and only for nodes that show stack labels;
     * otherwise null is logged.
     */
    private void layoutSummary(SummaryLabel summary, boolean apply) {
        int[] state = LabelState.getState();
        if (!apply)
            return;
        String text = null;
        if (apply && ChartValueLabel.showsStackLabels((ChartHit)summary))
            if (model.hasNoData) {
                text = percentText((ChartHit)summary);
            } else {
                double value = valueOf((ChartHit)summary);
                if (value == -1.7976931348623157E+308D) {
                    text = ResourceStrings.getCurrentText();
                } else {
                    int decimals;
                    // When -1 was requested, summaries pick decimals from their own value rather
                    // than from the shared decimalPlaces, e.g. 250 gives 1.
                    if (requestedDecimals == -1) {
                        decimals = decimalsFor(value);
                        if (state != null)
                            decimals = requestedDecimals;
                    } else {
                        decimals = requestedDecimals;
                    }
                    text = formatNumber(value, false, decimals, maxDigits, (ChartHit)summary, rounding, false, false);
                }
            }
        summary.log(text);
    }

    /**
     * Label for a single node: a percentage for value labels whose measures report getShape()
     * true; the missing-value text or null, depending on showMissing, for a missing value;
     * otherwise the default number formatting.
     */
    static String labelFor(ChartHit chartNode, boolean showMissing) {
        if ((chartNode instanceof ChartValueLabel) && chartNode.getMeasures().getShape())
            return percentText(chartNode);
        double value = valueOf(chartNode);
        if (value == -1.7976931348623157E+308D) {
            if (showMissing)
                return ResourceStrings.getCurrentText();
            return null;
        }
        return formatValue(value, chartNode);
    }

    /**
     * Divides the absolute value of the node's unit by the absolute value of its normalising
     * measure, e.g. 30 of 120 gives 0.25; a zero total or zero share yields an empty string.
     */
    private static String percentText(ChartHit chartNode) {
        SplitView view = (SplitView)chartNode.context;
        ScaleRangeTracker tracker = view.getLayout().layoutRenderer;
        int[] state = LabelState.getState();
        Attribute2 unit = chartNode.getUnit();
        Attribute2 normalizeUnit = tracker.normalizeMeasure(unit);
        double ratio = Math.abs(tracker.getValue(unit));
        double total = Math.abs(tracker.getValue(normalizeUnit));
        if (total == 0.0D) {
            ratio = 0.0D;
            if (state != null)
                ratio /= total;
        } else {
            ratio /= total;
        }
        if (ratio == 0.0D)
            return "";
        String text;
        // A ratio of exactly 1 uses the shared percent formatter; other ratios use the view's
        // option format.
        if (ratio == 1.0D) {
            text = SizeAndTimeFormatter.getCurrent().formatPercent(ratio);
            if (state == null)
                return text;
        }
        text = FormatUtil.formatWith(view.getOptions().getFormat(), ratio);
        return text;
    }

    /**
     * Split views read values from their layout renderer; other contexts ask the format source
     * registered for the unit.
     */
    static double valueOf(ChartHit chartNode) {
        if (chartNode.context instanceof SplitView) {
            return ((SplitView)chartNode.context).getLayout().layoutRenderer.getValue(chartNode.getUnit());
        }
        Attribute2 unit = chartNode.getUnit();
        return chartNode.context.formats.getSource(unit).getValue(unit);
    }

    /**
     * Uses magnitude-based decimals and digits with the context's level 0 unit, and sets keepTiny
     * so small non-zero values still produce text.
     */
    public static String formatValue(double value, ChartHit chartNode) {
        return formatNumber(value, false, decimalsFor(value), digitsFor(value), chartNode, chartNode.context.rangeInfo.getLevel(0), false, true);
    }

    /**
     * Formats value in unitLevel's unit; returns null for a non-zero value too small for the
     * decimals unless keepTiny is set.
     */
    public static String formatNumber(double value, boolean compact, int decimals, int digits, ChartHit chartNode, UnitLevel unitLevel, boolean capToFormat, boolean keepTiny) {
        int[] state = LabelState.getState();
        // Zero is shown in the first unit level, so it never gets the suffix of a larger unit.
        if (value == 0.0D)
            unitLevel = unitLevel.getFirst();
        double scaled = unitLevel.fromBase(value);
        NumberFormat format = chartNode.context.formats.getFormat(chartNode.getUnit());
        if(unitLevel.level!=0 && format instanceof AdaptiveDecimalFormat)
            format = ((AdaptiveDecimalFormat) format).scaledFormat();
        String suffix = unitLevel.suffix;
        // An adaptive format takes the unit suffix as its own affix, so the suffix is not appended
        // again at the end.
        if (format instanceof AdaptiveDecimalFormat) {
            format = ((AdaptiveDecimalFormat)format).withAffix(suffix);
            suffix = "";
        }
        double multiplier = 1.0D;
        if (format instanceof DecimalFormat)
            multiplier = ((DecimalFormat)format).getMultiplier();
        // A fixed-fraction adaptive format either caps the requested counts, when capToFormat is
        // set, or replaces them with its own; any other format drops decimals to 0 once the
        // displayed magnitude exceeds 999.
        limitDecimals: {
            if (format instanceof AdaptiveDecimalFormat && ((AdaptiveDecimalFormat)format).fixedFraction) {
                if (capToFormat) {
                    decimals = Math.min(((AdaptiveDecimalFormat)format).maxFracDigits, decimals);
                    digits = Math.min(((AdaptiveDecimalFormat)format).maxIntDigits, digits);
                    if (state == null)
                        break limitDecimals;
                    Bean.setStrings(new String[5]);
                }
                decimals = ((AdaptiveDecimalFormat)format).maxFracDigits;
                digits = ((AdaptiveDecimalFormat)format).maxIntDigits;
                if (state == null)
                    break limitDecimals;
            }
            if (Math.abs(scaled * multiplier) > 999.0D)
                decimals = 0;
        }
        // Any unit level other than the base limits integer digits to 4.
        if(unitLevel.level!=0)
            digits = Math.min(digits, 4);
        // Compact output sets digits to 1, and also sets decimals to 0 when the displayed
        // magnitude is 1 or more.
        if (compact) {
            if (Math.abs(scaled * multiplier) >= 1.0D) {
                digits = 1;
                decimals = 0;
                if (state != null)
                    digits = 1;
            } else {
                digits = 1;
            }
        }
        // tiny means the value rounds to zero at this many decimals: with 2 decimals, any
        // magnitude below 0.005.
        boolean tiny = Math.abs(scaled * multiplier) < 0.5D * Math.pow(10D, -decimals);
        if (!keepTiny && scaled != 0.0D && tiny)
            return null;
        if (!compact && tiny)
            decimals = 0;
        NumberFormat finalFormat;
        buildFormat: {
            // Adaptive formats build the final format from the digit and decimal counts; other
            // formats are built from the integer or number pattern of the current
            // SizeAndTimeFormatter, using the integer pattern when decimals is 0 or less.
            if (format instanceof AdaptiveDecimalFormat) {
                finalFormat = ((AdaptiveDecimalFormat)format).withDigits(digits, decimals);
                if (state == null)
                    break buildFormat;
            }
            String pattern;
            buildPattern: {
                if (decimals <= 0) {
                    pattern = ((DecimalFormat)SizeAndTimeFormatter.getCurrent().getIntegerFormat()).toPattern();
                    if (state == null)
                        break buildPattern;
                }
                String numberPattern = ((DecimalFormat)SizeAndTimeFormatter.getCurrent().getNumberFormat()).toPattern();
                int point = numberPattern.indexOf('.');
                String integerPart;
                if (point < 0) {
                    integerPart = numberPattern.substring(0, point);
                    if (state != null)
                        integerPart = constants[1];
                } else {
                    integerPart = constants[1];
                }
                integerPart = integerPart + "";
                pattern = integerPart + constants[0].substring(0, Math.min(constants[0].length(), decimals));
            }
            finalFormat = NumberFormatFactory.createFormat(pattern, digits, decimals, -1);
        }
        // Any suffix not taken in by the format is appended after the number.
        String result = FormatUtil.formatWith(finalFormat, scaled) + suffix;
        if (tiny && scaled != 0.0D)
            result = "" + result;
        return result;
    }

    /**
     * Accepts labels into the region one at a time. A label whose bounds do not intersect the
     * region is added to it; otherwise the box from createBox is tried, and if that also collides
     * the label is suppressed. Composite nodes then pass the same region to their children, so
     * labels placed earlier block later ones.
     */
    private void placeShapes(ChartHit target, ShapeRegion region) {
        int[] state = LabelState.getState();
        placeLabel: {
            if (target instanceof ChartValueLabel) {
                ChartValueLabel label = (ChartValueLabel)target;
                WrappedText wrapped = label.getPendingLabel();
                if (wrapped != null && wrapped.getBounds() != null) {
                    if (!region.intersects(wrapped.getBounds())) {
                        region.addShape((Shape) wrapped.getBounds());
                        if (state == null)
                            break placeLabel;
                    }
                    WrappedText alternative = wrapped.withSettings(label.createBox(secondaryStyle, false));
                    if (alternative != null && alternative.getBounds() != null && !region.intersects(alternative.getBounds())) {
                        label.setPendingLabel(alternative);
                        region.addShape((Shape) alternative.getBounds());
                        if (state != null)
                            label.setSuppressed(true);
                    } else {
                        label.setSuppressed(true);
                    }
                }
            }
        }
        if (target instanceof CompositeView) {
            CompositeView composite = (CompositeView)target;
            IntSet order = IntSets.ofSizeReversed(composite.children.size());
            for (int i = order.last(); i >= 0; i = order.size()) {
                placeShapes(composite.children.getChildAt(i), region);
                if (state != null)
                    break;
            }

        }
    }

    // Decodes the packed string table: length-prefixed chunks, each XOR-ed with a seven-step key
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '8';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 4;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 93;
                        break;
                    case 4:
                        key = 94;
                        break;
                    case 5:
                        key = 87;
                        break;
                    default:
                        key = 11;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (47 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        constants = decoded;
    }

}
