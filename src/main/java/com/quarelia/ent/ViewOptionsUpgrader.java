/*
 * Upgrades a stored view's option map in place, so that older saved configurations match the
 * current set of options. The single public entry point, upgrade, runs a fixed sequence of private
 * steps against viewConfig.viewOptions.items. Most steps first check an editor flag named by a
 * LOOKUP_STRINGS entry, then check the view type resolved from viewConfig.availableViewTypeName
 * and report.viewTypesByName, and then rename, convert, copy or default specific keys. Some steps
 * also set viewConfig.hasUserChangedSettings. Manifest defaults are filled only at the very end,
 * because many earlier steps take an unset key as their cue to act.
 */
package com.quarelia.ent;

import com.quarelia.util.ErrorLogger;
import com.quarelia.ChartOption;
import com.quarelia.OptionItem;
import com.quarelia.OptionType;
import com.quarelia.ProjectModel3;
import com.quarelia.ResultPanelEditExperiences;
import com.quarelia.TableChartType;
import com.quarelia.ViewApiManifest;
import com.quarelia.ViewConfigModel;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.ClassicBlock;
import com.quarelia.datamodel.DataTableBlockOptions;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.TableBlock;
import com.quarelia.dm.WorkflowUtils;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ViewType;
import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.TextStyle;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.SortedMap;

/**
 * Has no instance state; every step works only on the arguments it is given and the objects those
 * hold.
 */
public class ViewOptionsUpgrader {
    // Option keys and values used by the upgrades, decoded at class load
    private static final String[] LOOKUP_STRINGS;

    static {
        // The mask is cycled by character position: character j of a part is combined with mask[j
        // % 7], so j = 8 uses mask[1].
        final int[] mask = {47, 99, 50, 73, 78, 32, 52};
        // Fixed at 32 slots, and the steps below read indexes 0 to 31; more than 32 decoded parts
        // would overflow the array during class initialization.
        final String[] strings = new String[32];
        // Next free slot in the table; it is used and then advanced once per decoded part.
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first part of the first block has this fixed length, and each later part takes its
        // length from a prefix character.
        int partLength = 20;
        // Key for the first block; the second block switches to its own key below.
        int key = 41;
        // Set once the second block is being read, so that finishing it ends the loop instead of
        // switching blocks again.
        boolean lastBlock = false;
        // Starts at -1 because the loop increments before reading, so the first part begins at 0;
        // after a length prefix is read, the same increment steps past the prefix character.
        int index = -1;
        // The loop is entered only when the first block has characters, and it exits only through
        // the break after the second block.
        if (encoded.length() != 0) while (true) {
            index++;
            // If a part length runs past the end of the block, substring throws, and class
            // initialization fails.
            final char[] chars = encoded.substring(index, index + partLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // Each character is XORed with the block key combined with the cycling mask entry,
                // then narrowed back to a char.
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            }
            // Interning lets equal entries share one String instance; the steps below still
            // compare entries with equals.
            strings[count++] = new String(chars).intern();
            // Moves past the part just read; if data remains, the character at the new index gives
            // the length of the next part.
            if ((index += partLength) < encodedLength) {
                // Each further part is prefixed by its length
                partLength = encoded.charAt(index);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // Switches to the second block, which uses parts of length 7 and key 96, and resets
            // index so that the next increment starts at 0.
            encoded = "";
            encodedLength = "".length();
            partLength = 7;
            key = 96;
            lastBlock = true;
            index = -1;
        }
        // Assigned only after decoding finishes, so the table is complete before INSTANCE is
        // created further down in textual order.
        LOOKUP_STRINGS = strings;
    }

    /**
     * Shared instance; the private constructor below prevents any other instances.
     */
    public static final ViewOptionsUpgrader INSTANCE = new ViewOptionsUpgrader();

    private ViewOptionsUpgrader() {
    }

    /**
     * Width written by setPivotRowHeaderWidth when no usable width is stored; it is stored as a
     * Double.
     */
    private static final double DEFAULT_ROW_HEADER_WIDTH = 150.0d;

    /**
     * Mutates viewConfig.viewOptions.items in place and returns nothing; each step reads the map
     * as the earlier steps left it. Among the steps, only enableTableEditing uses block.
     */
    public void upgrade(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        this.ignoreLegacyOptions(manifest, viewConfig);
        // Runs before fillDefaultOptions, so a manifest default cannot take the content type key
        // first and suppress the containsKey check.
        this.setDefaultContentType(report, manifest, viewConfig);

        // Removing empty lists early lets fillDefaultOptions later treat those keys as unset and
        // apply manifest defaults where an option needs one.
        this.removeEmptyListOptions(factory, report, manifest, viewConfig);

        // Like setDefaultContentType, normaliseMeasuresAcrossPanes, convertTableChartType and
        // fillDefaultOptions, this step has no editor-flag gate.
        this.convertMarkerSizes(factory, report, manifest, viewConfig);

        this.deriveDeviceControlFillColour(factory, report, manifest, viewConfig);

        // limitBarSplits changes Grouping objects that are already in the map rather than
        // replacing map entries.
        this.limitBarSplits(factory, report, manifest, viewConfig);

        // Needs block to look up the view's input blocks in the report workflow.
        this.enableTableEditing(factory, report, block, manifest, viewConfig);

        // Convert old sankey options to linked network options
        this.convertSankeyOptions(factory, report, block, manifest, viewConfig);

        // Copy area range options to their new names
        this.copyAreaRangeOptions(factory, report, block, manifest, viewConfig);

        // Auto expand axis is now an explicit option
        this.setAxisReferenceLineExpansion(factory, report, block, manifest, viewConfig);

        // Pane title is now an explicit option
        this.convertPaneTitleType(factory, report, block, manifest, viewConfig);

        // Split the legacy pane normalisation option
        this.normaliseMeasuresAcrossPanes(factory, report, block, manifest, viewConfig);

        // Bar stack label wrapping is now an explicit option
        this.setBarStackLabelWrap(factory, report, block, manifest, viewConfig);

        // Convert old sunburst options to grouped network options
        this.convertSunburstOptions(factory, report, block, manifest, viewConfig);

        // Tile label wrapping is now an explicit option
        this.setTileLabelWrap(factory, report, block, manifest, viewConfig);

        // Maps legacy table chart type values to the show-chart flag plus a new type name; it runs
        // for every configuration of a matching view type.
        this.convertTableChartType(factory, report, block, manifest, viewConfig);

        // Gated by whether the manifest declares the option, not by view type.
        this.setXAxisLabelsWrap(factory, report, block, manifest, viewConfig);

        // This step, setBarReverseStackOrder and convertPieLabels check the same flag entry as
        // setXAxisLabelsWrap, so setting that one flag skips all four.
        this.setXAxisLabelHistogramBars(factory, report, block, manifest, viewConfig);

        this.setBarReverseStackOrder(factory, report, block, manifest, viewConfig);

        this.convertPieLabels(factory, report, block, manifest, viewConfig);

        // Runs after convertPieLabels; both touch only PIE views, but they read different legacy
        // keys.
        this.convertPieLabelsInSegments(factory, report, block, manifest, viewConfig);

        this.setPivotRowHeaderWidth(factory, report, block, manifest, viewConfig);

        // Takes neither block nor manifest; it needs only the view type and the option map.
        setMapFeatureBasedSelection(factory, report, viewConfig);

        // Must run last so that all conversions are done first
        fillDefaultOptions(factory, report, block, manifest, viewConfig);
    }

    private void ignoreLegacyOptions(final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
    }


    private void setDefaultContentType(final ProjectModel3 report, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Find view type
        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        // isNative is a Boolean, and null is treated like false; checking for null first avoids
        // unboxing a null.
        if (manifest.isNative == null) return;
        if (!manifest.isNative) return;

        // Only native CONTENT views get a default content type.
        if (viewType != ViewType.CONTENT) return;

        // containsKey means a key that is present with a null value still counts as set and is
        // left alone.
        if (viewConfig.viewOptions.items.containsKey(ChartOption.contentType.OPT))
            return;

        // Writes table entry 21 as the content type.
        viewConfig.viewOptions.items.put(ChartOption.contentType.OPT, LOOKUP_STRINGS[21]);
    }


    // Remove list field options that are set to an empty list
    private void removeEmptyListOptions(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // The whole step is skipped when the flag from entry 17 is set.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[17])) return;

        // Iterates the manifest's option keys while removing entries from the view's own map, a
        // different map, so the removals do not disturb this iteration.
        for (final String key : manifest.options.items.keySet()) {
            final OptionItem item = manifest.options.items.get(key);

            // Only FIELD options that hold several values and allow an empty value qualify; every
            // other option is left untouched.
            if (item.type != OptionType.FIELD) continue;

            if (!item.isMultiple()) continue;

            if (!item.allowsEmpty()) continue;

            final Object optionValue = viewConfig.viewOptions.items.get(key);
            // Values that are not lists, including null and absent keys, are kept as they are.
            if (!(optionValue instanceof ArrayList<?>)) continue;

            final ArrayList<?> optionArray = (ArrayList<?>) optionValue;
            // For example, a qualifying key holding [] is removed, while one holding a single
            // field stays.
            if (optionArray.size() == 0) {
                viewConfig.viewOptions.items.remove(key);
            }

        }
    }


    // Convert legacy spatial marker sizes to the min/max marker size options
    private void convertMarkerSizes(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Find view type
        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        // Only native SCATTER views are converted, and only when the size option is present.
        if (manifest.isNative == null) return;
        if (!manifest.isNative) return;
        if (viewType != ViewType.SCATTER) return;

        if (!viewConfig.viewOptions.items.containsKey(ChartOption.size.OPT)) return;

        // Get existing options
        Object beforeMin = viewConfig.viewOptions.items.get(ChartOption._LEGACY_spatialMarkerMinSize.OPT);
        // Either legacy key may be absent, which gives null; null fails the Number checks below
        // and stops the step.
        Object beforeMax = viewConfig.viewOptions.items.get(ChartOption._LEGACY_spatialMarkerMaxSize.OPT);

        // Values may be stored as strings
        if (beforeMin instanceof String)
            try {
                // A parsable string such as "10" becomes 10.0; an unparsable one stays a String,
                // and the step then returns without making changes.
                beforeMin = Double.parseDouble((String) beforeMin);
            } catch (final NumberFormatException e) {
                // keep the value as it is
            }

        if (beforeMax instanceof String)
            try {
                beforeMax = Double.parseDouble((String) beforeMax);
            } catch (final NumberFormatException e) {
                // keep the value as it is
            }

        // Both values must end up as numbers; if either fails, neither legacy key is converted or
        // removed.
        if (!(beforeMin instanceof Number)) return;
        if (!(beforeMax instanceof Number)) return;

        final Number minNumber = (Number) beforeMin;
        final Number maxNumber = (Number) beforeMax;

        // Computes round(sqrt(v * 50 / π)). For example, v = 10 gives 500 / π ≈ 159.15, sqrt ≈
        // 12.62, stored as 13.0, because Math.round's long result widens to double.
        final double afterMin = Math.round(Math.sqrt((minNumber.doubleValue() * 50) / Math.PI));
        viewConfig.viewOptions.items.put(ChartOption.markerMinSize.OPT, afterMin);
        viewConfig.viewOptions.items.remove(ChartOption._LEGACY_spatialMarkerMinSize.OPT);

        // For example, v = 100 gives 5000 / π ≈ 1591.5, sqrt ≈ 39.9, stored as 40.0.
        final double afterMax = Math.round(Math.sqrt((maxNumber.doubleValue() * 50) / Math.PI));
        viewConfig.viewOptions.items.put(ChartOption.markerMaxSize.OPT, afterMax);
        viewConfig.viewOptions.items.remove(ChartOption._LEGACY_spatialMarkerMaxSize.OPT);

        // Reached only after both new sizes are written and both legacy keys are removed.
        viewConfig.hasUserChangedSettings = true;
    }

    // Derive the device control fill colour from the content text style
    private void deriveDeviceControlFillColour(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Skipped when the flag from entry 23 is set; unlike the native-only steps, this one does
        // not check isNative.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[23])) return;

        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        if (viewType != ViewType.DEVICES) return;

        // Skip if a fill colour is already set
        if (viewConfig.viewOptions.items.containsKey(ChartOption.filterDeviceControlFillColour.OPT)) return;

        try {
            // The cast throws ClassCastException if the stored value is not a TextStyle; the catch
            // below absorbs that.
            final TextStyle style = (TextStyle) viewConfig.viewOptions.items.get(ChartOption.filterDeviceContentStyle.OPT);
            if (style != null) {
                final Color bg1 = ColorUtil.parseColor(style.colour, false);
                final Color bg2 = ColorUtil.parseColor(style.backgroundColour, false);
                // new Color(int) keeps only the RGB bits, so both colours are opaque before they
                // are interpolated with weight 0.9f. If either parsed colour is null, getRGB
                // throws and the catch handles it.
                final Color mix = ColorUtil.interpolate(new Color(bg1.getRGB()), new Color(bg2.getRGB()), 0.9f);
                if (mix != null) {
                    // The fill colour is stored as the string from toRgbaString, not as a Color
                    // object.
                    final String colourRgb = ColorUtil.toRgbaString(mix);
                    viewConfig.viewOptions.items.put(ChartOption.filterDeviceControlFillColour.OPT, colourRgb);
                }
            }
        } catch (final Exception e) {
            // Any failure is reported and printed, and the upgrade continues with the fill colour
            // left unset.
            ErrorLogger.reportException(e);
            e.printStackTrace();
            // Errors are reported but do not stop the upgrade
        }
    }


    private void limitBarSplits(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Skipped when the flag from entry 28 is set; applies to BAR views only.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[28])) return;

        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        if (viewType != ViewType.BAR) return;

        final Object split = viewConfig.viewOptions.items.get(ChartOption.split.OPT);

        // Changes only a list holding exactly one Grouping, or a bare Grouping; lists with several
        // entries keep their limits.
        if (split instanceof ArrayList<?>) {
            final ArrayList<?> list = (ArrayList<?>) split;
            if (list.size() == 1 && list.get(0) instanceof Grouping) {
                // Only one split. Update it to have a big max
                final Grouping g = (Grouping) list.get(0);
                // Sets the limit on the object already held in the map, so no put is needed; this
                // step never sets hasUserChangedSettings.
                g.maxSplits = 100;
            }
        } else if (split instanceof Grouping) {
            // Plain grouping
            final Grouping g = (Grouping) split;
            g.maxSplits = 100;
        } else {
            return;
        }
    }

    // Enable editing on tables whose inputs are editable
    private void enableTableEditing(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Runs only when the flag from entry 25 is unset and the flag from entry 5 is set.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[25])) return;

        if (!com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[5])) return;

        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);

        // Only TABLE views are considered.
        if (viewType != ViewType.TABLE) return;

        // Check to see if associated input blocks are editable
        if (block.inputs == null || block.inputs.size() == 0) {
            // With no inputs, no input can be editable, so the stored editing options stay as they
            // are.
            return;
        } else {
            // Raw SortedMap of the workflow, looked up by block name below, with each value cast
            // to Block.
            final SortedMap workflow = WorkflowUtils.getBlockMap(report.workflow);

            // anyMatch stops at the first input that qualifies; a single editable input is enough.
            final boolean inputsAreEditableDatatables = block.inputs.stream().anyMatch(b -> {
                // Null input references, null names and names missing from the workflow map all
                // count as not editable.
                if (b == null || b.blockName == null) return false;
                final Block<?> inputBlock = (Block<?>) workflow.get(b.blockName);
                if (inputBlock == null) return false;

                // The input's definition decides: a ClassicBlock input is editable only when its
                // options say so, a TableBlock input always is, and any other kind never is.
                final BlockDefinition<?> factory2 = DefinitionRegistry.getDefinition(inputBlock);
                if (factory2 == ClassicBlock.INSTANCE) {
                    // A data table is editable if its options say so
                    final DataTableBlockOptions options = (DataTableBlockOptions) inputBlock.getOptions();
                    // Null options count as not editable; the cast expects ClassicBlock options to
                    // be DataTableBlockOptions and throws otherwise.
                    return options != null && options.editable;
                }
                if (factory2 == TableBlock.INSTANCE) {
                    return true;
                }
                return false;
            });

            if (!inputsAreEditableDatatables) return;
        }

        // Overwrites any editing values already stored, whatever they were.
        viewConfig.viewOptions.items.put(ChartOption.tableEnableEditing.OPT, true);
        // Stored as the enum constant's name string, not as the enum itself.
        viewConfig.viewOptions.items.put(ChartOption.tableInitialEditExperience.OPT, ResultPanelEditExperiences.SIMPLE_EDITING.name());
        viewConfig.hasUserChangedSettings = true;
    }

    private void convertSankeyOptions(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Skipped when the flag from entry 4 is set.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[4])) return;

        // Find view type
        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        // Only native views qualify; a null or false isNative ends the step.
        if (manifest.isNative == null) return;
        if (!manifest.isNative) return;

        if (viewType != ViewType.SANKEY) return;

        // Skip views that already use the network options
        if (viewConfig.viewOptions.items.containsKey(ChartOption.netType.OPT)) return;

        // Copies leave the legacy keys in place; a target is written only when its source holds a
        // non-null value, so targets with missing sources stay free for fillDefaultOptions.
        copyOption(viewConfig, ChartOption.linkedNetworkKey, ChartOption.linkedNetField1);
        copyOption(viewConfig, ChartOption.linkedNetworkRelationKey, ChartOption.linkedNetField2);
        copyOption(viewConfig, ChartOption.networkEdgeWidth, ChartOption.netEdgeWeightMeasure);
        copyOption(viewConfig, ChartOption.sankeySortNodesByWeight, ChartOption.linkedNetSortEdgesByWeight);

        // Written unconditionally from entries 27, 30 and 13; once netType is written, a later run
        // of this step skips the view.
        viewConfig.viewOptions.items.put(ChartOption.netType.OPT, LOOKUP_STRINGS[27]);
        viewConfig.viewOptions.items.put(ChartOption.linkedNetRecordKey.OPT, LOOKUP_STRINGS[30]);
        viewConfig.viewOptions.items.put(ChartOption.linkedNetDirection.OPT, LOOKUP_STRINGS[13]);

        // With a colour measure, colour-by-value is forced off; without one, the legacy
        // colour-by-value flag is carried over if it is present.
        final boolean hasColour = copyOption(viewConfig, ChartOption.colour, ChartOption.netNodeColourMeasure);
        if (hasColour) {
            viewConfig.viewOptions.items.put(ChartOption.netNodeColourByValue.OPT, false);
        } else {
            copyOption(viewConfig, ChartOption.linkedNetworkNodeColourByValue, ChartOption.netNodeColourByValue);
        }
        copyOption(viewConfig, ChartOption.networkDefaultNodeColour, ChartOption.netNodeDefaultColour);

        copyOption(viewConfig, ChartOption.showLabels, ChartOption.netNodeShowLabel);

        copyOption(viewConfig, ChartOption.labelsContrastColour, ChartOption.netLabelContrastColour);
        copyOption(viewConfig, ChartOption.labelsContrastOutline, ChartOption.netLabelContrastOutline);
        copyOption(viewConfig, ChartOption.labelStyle, ChartOption.netLabelStyle);

        copyOption(viewConfig, ChartOption.networkDefaultEdgeColour, ChartOption.netEdgeDefaultColour);
        copyOption(viewConfig, ChartOption.networkEdgeColour, ChartOption.netEdgeColourMeasure);
        copyOption(viewConfig, ChartOption.networkShowEdgeLabels, ChartOption.netEdgeShowWeightLabel);
        copyOption(viewConfig, ChartOption.networkEdgeLabelsDecimalPlaces, ChartOption.netEdgeWeightLabelDecimalPlaces);
        copyOption(viewConfig, ChartOption.networkEdgeLabelsAbbreviateValue, ChartOption.netEdgeWeightLabelAbbreviateValue);
        copyOption(viewConfig, ChartOption.networkEdgeLabelsAbbreviationLevel, ChartOption.netEdgeWeightLabelAbbreviationLevel);
        copyOption(viewConfig, ChartOption.networkEdgeLabelsShowPercentage, ChartOption.netEdgeShowWeightPercentageLabel);
        copyOption(viewConfig, ChartOption.networkEdgeLabelsPercentageDecimalPlaces, ChartOption.netEdgeWeightPercentageLabelDecimalPlaces);
    }

    private void copyAreaRangeOptions(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Skipped when the flag from entry 16 is set; applies to AREA_RANGE views only.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[16])) return;

        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        if (viewType != ViewType.AREA_RANGE) return;

        // Reorganise measure options
        Object option = viewConfig.viewOptions.items.get(ChartOption.y.OPT);
        // Each copy requires the expected type, a String or (for the line width) a Number, and
        // overwrites the new key; the old keys are kept.
        if (option instanceof String) {
            viewConfig.viewOptions.items.put(ChartOption.areaRangeMinMaxMeanField.OPT, option);
        }

        option = viewConfig.viewOptions.items.get(ChartOption.areaRangeColour.OPT);
        if (option instanceof String) {
            viewConfig.viewOptions.items.put(ChartOption.areaRangeDefaultColour.OPT, option);
        }

        option = viewConfig.viewOptions.items.get(ChartOption.areaRangeMeanLineWidth.OPT);
        if (option instanceof Number) {
            viewConfig.viewOptions.items.put(ChartOption.lineWidth.OPT, option);
        }

        option = viewConfig.viewOptions.items.get(ChartOption.areaRangeMeanLineColour.OPT);
        if (option instanceof String) {
            viewConfig.viewOptions.items.put(ChartOption.lineDefaultColour.OPT, option);
        }
    }



    private void setAxisReferenceLineExpansion(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Skipped when the flag from entry 15 is set.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[15])) return;

        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);

        // The X axis applies to LINE, LOLLIPOP, AREA_RANGE and SCATTER; the Y axis applies to
        // those plus BAR and WATERFALL, so LINE views are handled on both axes.
        final boolean isEnabledOnX =
                viewType == ViewType.LINE ||
                        viewType == ViewType.LOLLIPOP ||
                        viewType == ViewType.AREA_RANGE ||
                        viewType == ViewType.SCATTER;

        final boolean isEnabledOnY =
                viewType == ViewType.BAR ||
                        viewType == ViewType.LINE ||
                        viewType == ViewType.LOLLIPOP ||
                        viewType == ViewType.WATERFALL ||
                        viewType == ViewType.AREA_RANGE ||
                        viewType == ViewType.SCATTER;
        if (isEnabledOnX) {

            // A value that is not a list, or an empty list, leaves the axis option alone.
            final Object refLines = viewConfig.viewOptions.items.get(ChartOption.xAxisReferenceLineMeasures.OPT);
            if (refLines != null && refLines instanceof ArrayList<?>) {
                final ArrayList<?> lines = (ArrayList<?>) refLines;
                if (lines.size() > 0) {
                    // Only migrate if there are ref lines configured
                    final Object axisConfigured = viewConfig.viewOptions.items.get(ChartOption.xAxisReferenceLineExpandAxisToShow.OPT);

                    // An explicit true or false is kept; only an absent or null value becomes
                    // false.
                    if (axisConfigured == null) {

                        // This option is not set so need to migrate
                        viewConfig.viewOptions.items.put(ChartOption.xAxisReferenceLineExpandAxisToShow.OPT, false);
                    }
                }
            }
        }
        if (isEnabledOnY) {

            final Object refLines = viewConfig.viewOptions.items.get(ChartOption.yAxisReferenceLineMeasures.OPT);
            if (refLines != null && refLines instanceof ArrayList<?>) {
                final ArrayList<?> lines = (ArrayList<?>) refLines;
                if (lines.size() > 0) {
                    // Only migrate if there are ref lines configured
                    final Object axisConfigured = viewConfig.viewOptions.items.get(ChartOption.yAxisReferenceLineExpandAxisToShow.OPT);

                    // Same rule as the X axis: only an unset expansion option becomes false.
                    if (axisConfigured == null) {

                        // This option is not set so need to migrate
                        viewConfig.viewOptions.items.put(ChartOption.yAxisReferenceLineExpandAxisToShow.OPT, false);
                    }
                }
            }
        }
    }

    private void convertPaneTitleType(com.quarelia.pub.EditorFactory factory, ProjectModel3 report, Block<?> block, ViewApiManifest manifest, ViewConfigModel viewConfig) {
        // Skipped when the flag from entry 3 is set; applies to PIVOT views only.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[3])) return;

        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        if (viewType != ViewType.PIVOT) return;

        final Object split = viewConfig.viewOptions.items.get(ChartOption.paneTitleType.OPT);
        // With no legacy value there is nothing to convert, and nothing is removed.
        if (split == null) return;

        // A value equal to entry 29 turns on the X pane title and one equal to entry 7 turns on
        // the Y title; any other value turns on neither.
        if (LOOKUP_STRINGS[29].equals(split)) {
            // Turn on X
            viewConfig.viewOptions.items.put(ChartOption.showPaneXTitle.OPT, true);
        } else if (LOOKUP_STRINGS[7].equals(split)) {
            // Turn on Y
            viewConfig.viewOptions.items.put(ChartOption.showPaneYTitle.OPT, true);
        }
        // The legacy key is removed for every non-null value, including values that were not
        // recognised.
        viewConfig.viewOptions.items.remove(ChartOption.paneTitleType.OPT);
    }

    private void setPivotRowHeaderWidth(com.quarelia.pub.EditorFactory factory, ProjectModel3 report, Block<?> block, ViewApiManifest manifest, ViewConfigModel viewConfig) {
        // Skipped when the flag from entry 14 is set; applies to PIVOT views only.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[14])) return;

        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        if (viewType != ViewType.PIVOT) return;

        final Object autoSized = viewConfig.viewOptions.items.get(ChartOption.pivotAutoRowHeaderMaxWidth.OPT);
        // Any stored auto-size value, true or false, leaves the width untouched.
        if (autoSized != null) return;

        // Only an unset or blank width gets the default
        final Object headerWidth = viewConfig.viewOptions.items.get(ChartOption.tabularRowHeaderWidth.OPT);

        // A non-string width, such as a number, is kept; a string counts as usable only if it
        // contains non-whitespace text.
        if (headerWidth != null) {
            if (!(headerWidth instanceof String)) return;
            final String sizeString = (String) headerWidth;
            if (!sizeString.trim().isEmpty()) return;
        }

        // For example, "  " or an absent width becomes 150.0, while "120" stays as it is.
        viewConfig.viewOptions.items.put(ChartOption.tabularRowHeaderWidth.OPT, DEFAULT_ROW_HEADER_WIDTH);
    }


    private void normaliseMeasuresAcrossPanes(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Runs for every view type, whatever the editor flags.
        final Object normaliseAcrossAll = viewConfig.viewOptions.items.get(ChartOption._LEGACY_normaliseMeasuresAcrossPanes.OPT);
        if (normaliseAcrossAll == null) return;

        // Copy the legacy value to the new options
        if (normaliseAcrossAll instanceof Boolean) {
            // A Boolean is copied to the tiles, pane X and pane Y options alike, overwriting what
            // they held.
            final Boolean value = (Boolean) normaliseAcrossAll;
            viewConfig.viewOptions.items.put(ChartOption.normaliseMeasuresAcrossTiles.OPT, value);
            viewConfig.viewOptions.items.put(ChartOption.normaliseMeasuresAcrossPaneX.OPT, value);
            viewConfig.viewOptions.items.put(ChartOption.normaliseMeasuresAcrossPaneY.OPT, value);
        }

        // Removed even when the value was not a Boolean, so such values are dropped without being
        // copied.
        viewConfig.viewOptions.items.remove(ChartOption._LEGACY_normaliseMeasuresAcrossPanes.OPT);
    }


    private void setBarStackLabelWrap(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {

        // Skipped when the flag from entry 24 is set; applies to BAR views only.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[24])) return;

        // Find view type
        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        if (viewType != ViewType.BAR) return;

        // Only an absent or null value becomes false; an explicit value is kept.
        final Object wrapLabels = viewConfig.viewOptions.items.get(ChartOption.barStackLabelWrap.OPT);

        // Option not set so turn wrapping off
        if (wrapLabels == null) viewConfig.viewOptions.items.put(ChartOption.barStackLabelWrap.OPT, false);
    }

    private void convertSunburstOptions(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Skipped when the flag from entry 20 is set; only native SUNBURST views qualify.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[20])) return;

        // Find view type
        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        if (manifest.isNative == null) return;
        if (!manifest.isNative) return;

        if (viewType != ViewType.SUNBURST) return;

        // Only convert views that have splits set
        if (!viewConfig.viewOptions.items.containsKey(ChartOption.split.OPT)) return;

        // Splits are copied to the grouped network option, and the source split key stays.
        copyOption(viewConfig, ChartOption.split, ChartOption.groupedNetSplits);
        copyOption(viewConfig, ChartOption.groupedNetworkShowAllNode, ChartOption.groupedNetShowAllNode);

        // Colour-by-value is always forced off here, unlike in the sankey step, which keeps the
        // legacy flag when there is no colour measure.
        viewConfig.viewOptions.items.put(ChartOption.netNodeColourByValue.OPT, false);
        copyOption(viewConfig, ChartOption.colour, ChartOption.netNodeColourMeasure);

        copyOption(viewConfig, ChartOption.showLabels, ChartOption.netNodeShowLabel);

        copyOption(viewConfig, ChartOption.labelsContrastColour, ChartOption.netLabelContrastColour);
        copyOption(viewConfig, ChartOption.labelsContrastOutline, ChartOption.netLabelContrastOutline);
        copyOption(viewConfig, ChartOption.labelStyle, ChartOption.netLabelStyle);
    }

    private void setTileLabelWrap(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Skipped when the flag from entry 8 is set; applies to TILE views only.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[8])) return;

        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);

        if (viewType != ViewType.TILE) return;
        // Only an absent or null value becomes false; an explicit value is kept.
        final Object wrapLabels = viewConfig.viewOptions.items.get(ChartOption.tileLabelWrap.OPT);

        // Option not set so turn wrapping off
        if (wrapLabels == null) viewConfig.viewOptions.items.put(ChartOption.tileLabelWrap.OPT, false);
    }

    private void setXAxisLabelsWrap(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[11])) return;

        // Applies to any view whose manifest declares the option.
        if (!manifest.options.items.containsKey(ChartOption.xAxisLabelsWrap.OPT)) {
            // View has no such option
            return;
        }

        // An absent or null value becomes true, the opposite of the bar stack and tile wrapping
        // defaults, which are false.
        final Object wrapLabels = viewConfig.viewOptions.items.get(ChartOption.xAxisLabelsWrap.OPT);

        // Option not set so enable by default
        if (wrapLabels == null) viewConfig.viewOptions.items.put(ChartOption.xAxisLabelsWrap.OPT, true);
    }

    private void setXAxisLabelHistogramBars(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[11])) return;

        // Find view type
        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        // Needs both a BAR view and a manifest that declares the option; an unset value becomes
        // false.
        if (viewType != ViewType.BAR) return; // Only supported in bar

        // Exit if not possible to set
        if (!manifest.options.items.containsKey(ChartOption.xAxisLabelHistogramBars.OPT)) return;

        final Object drawHistogramBars = viewConfig.viewOptions.items.get(ChartOption.xAxisLabelHistogramBars.OPT);

        // Option not set so disable by default
        if (drawHistogramBars == null) viewConfig.viewOptions.items.put(ChartOption.xAxisLabelHistogramBars.OPT, false);
    }

    private void setBarReverseStackOrder(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[11])) return;

        // Find view type
        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        // Applies to BAR views only, whether or not the manifest declares the option.
        if (viewType != ViewType.BAR) return; // Only supported in bar

        final Object reverseStacks = viewConfig.viewOptions.items.get(ChartOption.barReverseStackOrder.OPT);

        // An unset value becomes true; an explicit value is kept.
        if (reverseStacks == null) viewConfig.viewOptions.items.put(ChartOption.barReverseStackOrder.OPT, true);
    }

    private void convertPieLabels(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[11])) return;
        // Find view type
        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);

        // Applies to PIE views only; the sankey and sunburst steps copy showLabels only for their
        // own view types, so nothing is lost by removing it here.
        if (viewType != ViewType.PIE) return; // Only supported in pie
        final Object showLabels = viewConfig.viewOptions.items.get(ChartOption.showLabels.OPT);
        // When nothing is stored, nothing is converted or removed.
        if (showLabels == null) return; //Nothing to migrate

        // Only an explicit FALSE turns off the split, measure and percentage labels; TRUE or any
        // other value leaves those three keys unchanged before the old key is removed.
        if (Boolean.FALSE.equals(showLabels)) {
            viewConfig.viewOptions.items.put(ChartOption.labelsShowSplitValue.OPT, false);
            viewConfig.viewOptions.items.put(ChartOption.labelsShowMeasureValue.OPT, false);
            viewConfig.viewOptions.items.put(ChartOption.labelsShowMeasurePercentageValue.OPT, false);
        }
        viewConfig.viewOptions.items.remove(ChartOption.showLabels.OPT);
    }

    private void convertPieLabelsInSegments(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Skipped when the flag from entry 0 is set.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[0])) return;
        // Find view type
        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);

        if (viewType != ViewType.PIE) return; // Only supported in pie
        final Object pieLabelsInSegments = viewConfig.viewOptions.items.get(ChartOption.pieLabelsInSegments.OPT);
        if (pieLabelsInSegments == null) return; //Nothing to migrate

        final String positionStr;
        // TRUE gives entry 19; false or any other non-null value gives entry 31.
        if (Boolean.TRUE.equals(pieLabelsInSegments)) {
            positionStr = LOOKUP_STRINGS[19];
        } else {
            positionStr = LOOKUP_STRINGS[31];
        }

        // Split labels and measure labels get the same position, and the legacy key is then
        // removed.
        viewConfig.viewOptions.items.put(ChartOption.pieSplitLabelPosition.OPT, positionStr);
        viewConfig.viewOptions.items.put(ChartOption.pieMeasureLabelPosition.OPT, positionStr);
        viewConfig.viewOptions.items.remove(ChartOption.pieLabelsInSegments.OPT);
    }


    // Copy an option. Returns true if the value was set
    private boolean copyOption(final ViewConfigModel viewConfig, final ChartOption fromOption, final ChartOption toOption) {
        // An absent key and a null value both count as unset: the target is left untouched and
        // false is returned. The source key is never removed.
        final Object v = viewConfig.viewOptions.items.get(fromOption.OPT);
        if (v == null) {
            return false;
        } else {
            // Overwrites whatever the target held.
            viewConfig.viewOptions.items.put(toOption.OPT, v);
            return true;
        }
    }

    // Convert legacy table chart type values to the show chart option and new chart types
    private void convertTableChartType(final com.quarelia.pub.EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Has no editor-flag gate; TABLE and AGGREGATED_TABLE values are handled in separate
        // branches.
        final ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);

        if (viewType == ViewType.TABLE) {
            final Object tableChartType = viewConfig.viewOptions.items.get(ChartOption.tableChartType.OPT);
            // equals is called on the table entry, so a null or non-string stored value matches
            // nothing, and the configuration stays unchanged.
            if (LOOKUP_STRINGS[18].equals(tableChartType)) {
                // Entry 18 only switches the chart off and leaves the stored chart type value in
                // place.
                viewConfig.viewOptions.items.put(ChartOption.tableShowChart.OPT, false);
            }
            // Entries 2 and 9 turn the chart on and replace the type value with the enum name.
            if (LOOKUP_STRINGS[2].equals(tableChartType)) {
                viewConfig.viewOptions.items.put(ChartOption.tableShowChart.OPT, true);
                viewConfig.viewOptions.items.put(ChartOption.tableChartType.OPT, TableChartType.TABLE_HEADER.name());
            }
            if (LOOKUP_STRINGS[9].equals(tableChartType)) {
                viewConfig.viewOptions.items.put(ChartOption.tableShowChart.OPT, true);
                viewConfig.viewOptions.items.put(ChartOption.tableChartType.OPT, TableChartType.TABLE_COLUMN.name());
            }
        }

        if (viewType == ViewType.AGGREGATED_TABLE) {
            final Object tableChartType = viewConfig.viewOptions.items.get(ChartOption.tableChartType.OPT);
            // Entry 26 only switches the chart off; entries 10 and 6 turn it on and replace the
            // type, and entry 6 also shows the cell value over the chart.
            if (LOOKUP_STRINGS[26].equals(tableChartType)) {
                viewConfig.viewOptions.items.put(ChartOption.tableShowChart.OPT, false);
            }
            if (LOOKUP_STRINGS[10].equals(tableChartType)) {
                viewConfig.viewOptions.items.put(ChartOption.tableShowChart.OPT, true);
                viewConfig.viewOptions.items.put(ChartOption.tableChartType.OPT, TableChartType.AGG_TABLE_LINE_OVER_COLUMN.name());
            }
            if (LOOKUP_STRINGS[6].equals(tableChartType)) {
                viewConfig.viewOptions.items.put(ChartOption.tableShowChart.OPT, true);
                viewConfig.viewOptions.items.put(ChartOption.tableChartType.OPT, TableChartType.AGG_TABLE_BAR_INSIDE_CELL.name());
                viewConfig.viewOptions.items.put(ChartOption.tableShowCellValueOverChart.OPT, true);
            }
        }
    }

    private void setMapFeatureBasedSelection(EditorFactory factory, ProjectModel3 report, ViewConfigModel viewConfig) {
        // Skipped when the flag from entry 12 is set; applies to MAP2 views only.
        if (com.quarelia.pub.EditorFlags.isSet(factory, LOOKUP_STRINGS[12])) return;
        ViewType viewType = com.quarelia.standardviews.common.StandardViewTypeProvider.INSTANCE.findViewType(viewConfig.availableViewTypeName, report.viewTypesByName);
        if (viewType != ViewType.MAP2) return;

        // Default to true when unset
        if (viewConfig.viewOptions.items.get(ChartOption.mapFeatureBasedSelection.OPT) == null) {
            // An explicit value, true or false, is kept.
            viewConfig.viewOptions.items.put(ChartOption.mapFeatureBasedSelection.OPT, true);
        }
    }


    // Fill in manifest defaults for unset options that need them
    private void fillDefaultOptions(final EditorFactory factory, final ProjectModel3 report, final Block<?> block, final ViewApiManifest manifest, final ViewConfigModel viewConfig) {
        // Iterates the manifest keys and writes into the view's map, a different map. The three
        // device style keys are never filled here, so they stay unset unless they were stored.
        for (final String key : manifest.options.items.keySet()) {

            // Device style options are skipped
            if (
                    ChartOption.filterDeviceHeaderStyle.OPT.equals(key)
                            || ChartOption.filterDeviceActiveHeaderStyle.OPT.equals(key)
                            || ChartOption.filterDeviceContentStyle.OPT.equals(key)
            ) continue;

            // needsDefault decides for each option whether it should receive a manifest default.
            final OptionItem item = manifest.options.items.get(key);
            final Object currentValue = viewConfig.viewOptions.items.get(key);
            // Absent and null values count as unset; any explicit value, even false or an empty
            // string, is kept.
            if (item.needsDefault() && currentValue == null) {

                final Object defaultval = manifest.defaultOptions.items.get(key);
                // A key that needs a default but has no non-null entry in manifest.defaultOptions
                // stays unset.
                if (defaultval != null) {
                    viewConfig.viewOptions.items.put(key, defaultval);
                }
            }
        }
    }

}
