/*
 * Moves tile-view options in both directions between stored settings (TileSettings preferences and
 * ColumnFilter.colourBy) and a SharedView. renderItem reads each group of settings into the
 * SharedView, and update writes the SharedView's options back, group by group in the same order.
 * The apply steps depend on that order: colour-by and grid layout check sm.tileOptions.imageSet,
 * which applyImageSet sets first. makeMeasure turns a stored column name into a measure and
 * returns null when the column is absent, and callers then leave that option out or unchanged.
 * Several steps branch on whether SimpleViewType.getArguments() returns null.
 */
package com.quarelia.standardviews;

import com.quarelia.Breakdown;
import com.quarelia.BreakdownFactory;
import com.quarelia.ColumnFilter;
import com.quarelia.Constants;
import com.quarelia.Container2;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.ExactRestriction;
import com.quarelia.AbstractNode;
import com.quarelia.FieldRef;
import com.quarelia.Key2;
import com.quarelia.ItemUtils;
import com.quarelia.MeasureType;
import com.quarelia.SettingRegistry;
import com.quarelia.StringPreference;
import com.quarelia.bean.StateHolder;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownRenderer;
import com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions;
import com.quarelia.standardviews.common.azalea.BarViewMeasures;
import com.quarelia.standardviews.common.azalea.ColourByOptions;
import com.quarelia.standardviews.common.azalea.ColourByType;
import com.quarelia.standardviews.common.azalea.MultilevelBreakdownOptions;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class TileOptionsRenderer extends AbstractBreakdownRenderer {

    /**
     * The class holds no fields, so one instance is shared through INSTANCE and the constructor is
     * private.
     */
    public static final TileOptionsRenderer INSTANCE = new TileOptionsRenderer();

    private TileOptionsRenderer() {}

    @Override
    protected void renderItem(final DataTable2 data, final DefaultValue defaultValues, final Key2 filter, final SharedView sm) {
        applySplits(data, defaultValues, filter, sm);
        applyImageSet(data, defaultValues, filter, sm);
        applyLabels(data, defaultValues, filter, sm);
        // applyColourBy and applyGridLayout read sm.tileOptions.imageSet, so they must run after
        // applyImageSet; applyLabels reads the stored image set field itself instead.
        applyColourBy(data, defaultValues, filter, sm);
        applyMeasure(data, defaultValues, filter, sm);
        applySort(data, defaultValues, filter, sm);
        applyGridLayout(data, defaultValues, filter, sm);
    }

    @Override
    protected void update(final SharedView sm, final DataTable2 data, final Key2 filter) {
        // Each read step writes one group of the SharedView back into the preferences, using node
        // names resolved from data where a field is involved.
        readSplits(sm, data, filter);
        readImageSet(sm, data, filter);
        readLabels(sm, data, filter);
        readColourBy(sm, data, filter);
        readMeasure(sm, data, filter);
        readSort(sm, data, filter);
        readGridLayout(sm, data, filter);
    }

    //---------------------------------------------------------------------------------------------------------
    //--                                           SPLITS //
    //---------------------------------------------------------------------------------------------------------
    
    private void applySplits(final DataTable2 data, final DefaultValue defaultValues, final Key2 filter, final SharedView sm) {

        final String[] tag = SimpleViewType.getArguments();
        
        // A fresh options object replaces any earlier levels, so applying the settings again does
        // not add levels on top of those from a previous call.
        sm.breakdownSplits = new MultilevelBreakdownOptions();

        final String tag1 = TileSettings.primarySplit.read(defaultValues, filter);
        // A split that is unset or holds the missing-value text adds no level; the primary split
        // is added before the secondary, so the level order follows them.
        if (tag1 != null && !Constants.MissingValue.getText().equals(tag1)) {
            Breakdown b1 = BreakdownFactory.forField(data, data.indexOfColumn(tag1));
            sm.breakdownSplits.levels.add(b1);
        }
        
        final String tag2 = TileSettings.secondarySplit.read(defaultValues, filter);
        if(tag2 != null && !Constants.MissingValue.getText().equals(tag2)) {
            Breakdown b2 = BreakdownFactory.forField(data, data.indexOfColumn(tag2));
            sm.breakdownSplits.levels.add(b2);
        }

        final boolean tag3 = TileSettings.limitValues.read(defaultValues, filter);
        if(tag3) {
            // Add an "every record" breakdown, capping the number of tiles (the rest are grouped as "Others")
            Breakdown every = BreakdownFactory.everyRecord();
            every.fitToScreen = false;
            every.limitValuesUsingOther = true;
            every.maxValuesForOthering = 5000;
            sm.breakdownSplits.levels.add(every);
            // When SimpleViewType.getArguments() returns non-null, the first of the every-record,
            // image-set and default-field levels that applies is the last level added; when it
            // returns null, each of them that applies is added.
            if(tag != null) return;
        }

        // Split by the image set field
        final String tag4 = TileSettings.imageSetField.read(defaultValues, filter);
        if (tag4 != null) {
            // The stored image-set value is resolved to an item name through ItemUtils.findItem
            // before its column index is looked up.
            Breakdown bs = BreakdownFactory.forField(data, data.indexOfColumn(ItemUtils.findItem(data, tag4).getName()));
            sm.breakdownSplits.levels.add(bs);
            if(tag != null) return;
        }

        // Otherwise split by the default field
        final Breakdown b6 = BreakdownFactory.forField(data, data.indexOfColumn(TileSettings.defaultField.read(defaultValues, filter)));
        // Reached whenever no earlier return was taken, so the default-field level is the last one
        // added.
        sm.breakdownSplits.levels.add(b6);
    }
    
    private void readSplits(final SharedView sm, final DataTable2 data, final Key2 filter) {
        final String[] tag = SimpleViewType.getArguments();
        int i = 1;
        for(Breakdown b : sm.breakdownSplits.levels) {
            if (i > 2 && tag != null) break;
            // A level whose field is not in data is skipped without using a slot, because i
            // advances only on a write; with non-null arguments the first two matching levels go
            // to primarySplit and then to secondarySplit.
            if(b.field.indexOfField(data) >= 0) {
                StringPreference level = i == 1 ? (tag == null ? TileSettings.secondarySplit : TileSettings.primarySplit) : TileSettings.secondarySplit;
                level.write(data, filter, b.field.fieldName);
                i++;
            }
            if(tag == null) break;
        }
    }
    
    //---------------------------------------------------------------------------------------------------------
    //--                                               IMAGES //
    //---------------------------------------------------------------------------------------------------------

    private void applyImageSet(final DataTable2 data, final DefaultValue defaultValues, final Key2 filter, final SharedView sm) {
        // The image set is read from the primary view rather than from defaultValues, and the
        // margin is read only when an image set exists, so otherwise it keeps its previous value.
        sm.tileOptions.imageSet = TileSettings.imageSetField.readValue(data.getPrimaryView(), filter);
        if(sm.tileOptions.imageSet == null) return;
        sm.tileOptions.imageMargin = TileSettings.imageMargin.read(defaultValues, filter);
    }

    private void readImageSet(final SharedView sm, final DataTable2 data, final Key2 filter) {
        // The image set is written even when it is null, while the margin is written only together
        // with a present image set.
        TileSettings.imageSetField.write(data, filter, sm.tileOptions.imageSet);
        if(sm.tileOptions.imageSet == null) return;
        TileSettings.imageMargin.write(data, filter, sm.tileOptions.imageMargin);
    }

    //---------------------------------------------------------------------------------------------------------
    //--                                           LABELS //
    //---------------------------------------------------------------------------------------------------------

    private void applyLabels(final DataTable2 data, final DefaultValue defaultValues, final Key2 filter, final SharedView sm) {
        final String[] tag = SimpleViewType.getArguments();
        // Clearing first makes the list hold only the measures that this call adds.
        sm.tileOptions.labelOptions.measures.clear();
        final String imageSet = TileSettings.imageSetField.readValue(data.getPrimaryView(), filter);
        if(imageSet != null) {
            
            // 1. Add the 'label measure' (if not disabled, or NONE)
            // Only used when image set exists
            if(TileSettings.labelMeasureEnabled.read(defaultValues, filter)) {
                final String labelMeasure = TileSettings.labelMeasure.read(defaultValues, filter);
                // A stored NO_LABEL value means no label measure, and a column missing from data
                // is skipped because makeMeasure returns null.
                if(!ValueUtils.equalObjects(labelMeasure, TileDefaults.NO_LABEL.getValue())) {
                    final AzaleaSingleMeasureOptions so = makeMeasure(data, labelMeasure, null, null, false);
                    if (so != null)
                        sm.tileOptions.labelOptions.measures.add(so);
                }
            }

            // 2. Add the label colour
            // Only used when image set exists
            final Color labelColour = TileSettings.labelColour.read(defaultValues, filter, null);
            // Only a stored colour replaces sm.tileOptions.labelColour; when none is stored, the
            // previous colour stays.
            if(labelColour != null) {
                sm.tileOptions.labelColour = labelColour;
            }
            
            // With non-null arguments and an image set, the main and sub-label measures below are
            // not added.
            if(tag != null) return;
        }

        // 1. Add the 'main label measure'
        final AzaleaSingleMeasureOptions so1 = makeMeasure(data, TileSettings.defaultField.read(defaultValues, filter), null, null, false);
        // The main label comes from the default field and the sub-label from labels.labelField; a
        // missing column leaves its entry out, so the list can hold zero, one or two of these.
        if (so1 != null) sm.tileOptions.labelOptions.measures.add(so1);
        
        // 2. Add the secondary 'sub-label' measure
        final AzaleaSingleMeasureOptions so2 = makeMeasure(data, TileSettings.labels.labelField.read(defaultValues, filter), null, null, false);
        if (so2 != null) sm.tileOptions.labelOptions.measures.add(so2);
    }

    private void readLabels(final SharedView sm, final DataTable2 data, final Key2 filter) {
        final String[] tag = SimpleViewType.getArguments();
        final BarViewMeasures measures = sm.tileOptions.labelOptions;
        // Here the image set is checked on the SharedView, whereas applyLabels checks the stored
        // image set field.
        if(sm.tileOptions.imageSet != null) {
            for(AzaleaSingleMeasureOptions m : measures.measures) {
                // Only FIELD measures whose node is found are written, under the node's own name.
                if(m.type == MeasureType.FIELD) {
                    AbstractNode f = data.findNode(m.field.fieldName);
                    if(f != null) TileSettings.labelMeasure.write(data, filter, f.getName());
                }
                if(tag == null) break;
            }
            TileSettings.labelColour.write(data, filter, sm.tileOptions.labelColour);
            if(tag != null) return;
        }
        int i = 1;
        for(AzaleaSingleMeasureOptions m : measures.measures) {
            if (i > 2) break;
            if(m.type == MeasureType.FIELD) {
                AbstractNode f = data.findNode(m.field.fieldName);
                if(f != null) {
                    // With non-null arguments, the first found field measure goes to defaultField
                    // and the second to labels.labelField, matching the order in which applyLabels
                    // builds them; measures that are not found or are not fields take no slot.
                    StringPreference field = i == 1 ? (tag == null ? TileSettings.labels.labelField : TileSettings.defaultField) : TileSettings.labels.labelField;
                    field.write(data, filter, f.getName());
                    i++;
                }
            }
            if(tag == null) break;
        }
    }

    //---------------------------------------------------------------------------------------------------------
    //--                                         COLOUR BY //
    //---------------------------------------------------------------------------------------------------------

    private void applyColourBy(final DataTable2 data, final DefaultValue defaultValues, final Key2 filter, final SharedView sm) {
        
        final String colourBy1 = TileSettings.defaultField.read(defaultValues, filter);
        final String[] tag = SimpleViewType.getArguments();

        final String colourBy2 = ColumnFilter.colourBy.readOrDefault(data, filter, ColumnFilter.colourBy.getDefault(data, filter));
        
        // The stored colour-by falls back to ColumnFilter.colourBy's default, and only when both
        // are null is a choice made from the tile settings: the default field is used when it is a
        // column of data and no image set is shown, otherwise NONE.
        if (colourBy2 == null) {

            // Colour by the default field when it exists and no image set is used
            if (data.indexOfColumn(colourBy1) >= 0 && sm.tileOptions.imageSet == null) {
                sm.userViewColourBy = new ColourByOptions(ColourByType.FIELD);
                sm.userViewColourBy.field = new FieldRef(colourBy1);
                if(tag != null) return;
            } 
            
            sm.userViewColourBy = new ColourByOptions(ColourByType.NONE);
            if(tag != null) return;
        }

        // Apply colour-by none if value was explicitly set to Missing:
        if (ValueUtils.equalIgnoreCase(colourBy2, Constants.MissingValue.getText())) {
            // The missing-value text, matched ignoring case, is what readColourBy writes for NONE,
            // so a NONE choice survives a write and a re-read.
            sm.userViewColourBy = new ColourByOptions(ColourByType.NONE);
            if(tag != null) return;
        }

        // Any other value is used as a field name just as stored, without checking that it is a
        // column.
        sm.userViewColourBy = new ColourByOptions(ColourByType.FIELD);
        sm.userViewColourBy.field = new FieldRef(colourBy2);
    }
    
    private void readColourBy(final SharedView sm, final DataTable2 data, final Key2 filter) {
        final String[] tag1 = SimpleViewType.getArguments();
    
        final ColourByOptions cb = sm.userViewColourBy;
        if (cb.colourByType == ColourByType.NONE) {
            ColumnFilter.colourBy.write(data, filter, Constants.MissingValue.getText()); // No colour by column = NONE
            if(tag1 != null) return;
        }

        if (cb.colourByType == ColourByType.FIELD && cb.field != null) {
            AbstractNode f = data.findNode(cb.field.fieldName);
            // A FIELD option whose node cannot be found writes nothing.
            if(f != null) ColumnFilter.colourBy.write(data, filter, f.getName());
        }
    }
    
    //---------------------------------------------------------------------------------------------------------
    //--                                           MEASURE //
    //---------------------------------------------------------------------------------------------------------

    private void applyMeasure(final DataTable2 data, final DefaultValue defaultValues, final Key2 filter, final SharedView sm) {
        
        final String[] tag = SimpleViewType.getArguments();
        final String measureField = TileSettings.measureField.read(data.getPrimaryView(), filter);
        // An unset measure field, or one holding the missing-value text, gives the default single
        // measure from OPTIONS_TYPE.buildNode().
        if(measureField == null || ValueUtils.equalIgnoreCase(measureField, Constants.MissingValue.getText())) {
            sm.measures.setSingleMeasure(AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildNode());
            if(tag != null) return;
        }
        
        // strict is true, so no default name is looked up and the null description becomes the
        // name; when the column is absent, sm.measures is left as it was.
        final AzaleaSingleMeasureOptions so = makeMeasure(data, measureField, null, null, true);
        if (so != null) sm.measures.setSingleMeasure(so);
    }

    private void readMeasure(final SharedView sm, final DataTable2 data, final Key2 filter) {
        // Only a single FIELD measure is written back; with no measures, several measures or a
        // non-field type, the measure field is not written.
        if(sm.measures.measures.size() == 1) {
            AzaleaSingleMeasureOptions m = sm.measures.measures.get(0);
            if(m.type == MeasureType.FIELD) {
                AbstractNode f = data.findNode(m.field.fieldName);
                if(f != null) TileSettings.measureField.write(data, filter, f.getName());
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------
    //--                                             SORT //
    //---------------------------------------------------------------------------------------------------------
    
    private void applySort(final DataTable2 data, final DefaultValue defaultValues, final Key2 filter, final SharedView sm) {
        // Unlike most groups, the sort settings are read from data rather than from defaultValues.
        final String sortField = TileSettings.sortField.read(data, filter);
        if(sortField != null) {
            // If the stored sort field can't be found, leave the sort options unset.
            final AzaleaSingleMeasureOptions so = makeMeasure(data, sortField, null, null, false);
            // The direction is read only when the sort measure was built, so a missing column
            // leaves both sortOptions and sortAsc unchanged.
            if(so != null) {
                sm.tileOptions.sortOptions = so;
                sm.tileOptions.sortAsc = TileSettings.sortAscending.read(data, filter);
            }
        }
    }

    private void readSort(final SharedView sm, final DataTable2 data, final Key2 filter) {
        if(sm.tileOptions.sortOptions != null && sm.tileOptions.sortOptions.type == MeasureType.FIELD) {
            AbstractNode f = data.findNode(sm.tileOptions.sortOptions.field.fieldName);
            // The field and the direction are written together, and only when the sort field's
            // node is found.
            if(f != null) {
                TileSettings.sortField.write(data, filter, f.getName());
                TileSettings.sortAscending.write(data, filter, sm.tileOptions.sortAsc);
            }
        }
    }
    
    //---------------------------------------------------------------------------------------------------------
    //--                                       GRID LAYOUT //
    //---------------------------------------------------------------------------------------------------------

    private void applyGridLayout(final DataTable2 data, final DefaultValue defaultValues, final Key2 filter, final SharedView sm) {
        final boolean useGridLayout = TileSettings.useGridLayout.read(data.getPrimaryView(), filter);
        // The grid layout needs an image set: a stored true with no image set gives false, and
        // readGridLayout then writes that false back.
        sm.tileOptions.useGridLayout = useGridLayout && sm.tileOptions.imageSet != null;
    }

    private void readGridLayout(final SharedView sm, final DataTable2 data, final Key2 filter) {
        TileSettings.useGridLayout.write(data, filter, sm.tileOptions.useGridLayout);
    }

    //---------------------------------------------------------------------------------------------------------
    //--                                          UTILITIES //
    //---------------------------------------------------------------------------------------------------------

    /**
     * Creates a measure for the named column, or null if the column cannot be found.
     * @param  strict  Whether to skip looking up the column's default name when no description is given
     */
    private AzaleaSingleMeasureOptions makeMeasure(final DataTable2 data, final String colName, final String colDesc, final String weightName, final boolean strict) {
        if (colName == null) return null;
        final int measureFieldIndex = data.indexOfColumn(colName);
        if(measureFieldIndex < 0) return null;
        // strict, or a given description, makes colDesc the name as it is, so strict with no
        // description gives a null name; otherwise the column's registered default name is used.
        // Every call in this file passes null for colDesc and weightName.
        final String name = strict || colDesc != null ? colDesc : SettingRegistry.findOption(data, measureFieldIndex).getDefaultName();
        AzaleaSingleMeasureOptions so = AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildFieldAt(data, measureFieldIndex, name);
        // A weight field is attached only when its column exists in data.
        if (weightName != null && data.indexOfColumn(weightName) >= 0)
            so.weightField = new FieldRef(weightName);
        return so;
    }
    
    @Override
    protected List<ExactRestriction> getChildren(Container2 tileView) {
        // Builds a new list on each call, holding the tile settings in a fixed order.
        List<ExactRestriction> list = new ArrayList<>();
        
        list.add(TileSettings.titleField);
        list.add(TileSettings.scaleField); 
        list.add(TileSettings.legendField);
        list.add(TileSettings.filterField);
        list.add(TileSettings.imageSetField);

        final String[] tag = SimpleViewType.getArguments();

        list.add(TileSettings.defaultField);
        
        list.add(TileSettings.primarySplit);
        list.add(TileSettings.secondarySplit);
        
        list.add(TileSettings.sortField);
        list.add(TileSettings.sortAscending);

        list.add(TileSettings.measureField);

        list.add(TileSettings.limitValues);
        list.add(TileSettings.colourByField);
        list.add(TileSettings.useGridLayout);

        list.add(TileSettings.labelMeasureEnabled);
        list.add(TileSettings.labelMeasure);
        
        list.add(TileSettings.visibleFlag);
        list.add(TileSettings.sizeField);
        list.add(TileSettings.colourField);
        list.add(TileSettings.imageMargin);
        list.add(TileSettings.formatField);
        list.add(TileSettings.captionField);
        list.add(TileSettings.paddingField);
        list.add(TileSettings.rowField);
        list.add(TileSettings.dataSetNameField);
        list.add(TileSettings.rendererField);
        list.add(TileSettings.tileFlag);
        list.add(TileSettings.markerField);
        list.add(TileSettings.labelColour);
        list.add(TileSettings.toolField);
        if(tag == null) {
            StateHolder.store(new String[2]);
        }
        return list;
    }

}
