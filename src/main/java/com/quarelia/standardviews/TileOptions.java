package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.NodeVisitor;
import com.quarelia.VisitableBean;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions;
import com.quarelia.standardviews.common.azalea.BarViewMeasures;

import java.awt.Color;

@TypeInfo("TileOptions")
public class TileOptions extends VisitableBean<TileOptions> {

    // The options of a tile view that its menu (TileMenuButton) sets, kept for the view's key in its table.

    /** The share of the tile that its bar fills (the menu's first slider). */
    public static final com.quarelia.DoubleSetting2 FRACTION = new com.quarelia.DoubleSetting2("tile.fraction", null, Double.valueOf(0.5));
    /** Whether empty tiles are hidden. */
    public static final com.quarelia.BooleanPreference HIDE_EMPTY = new com.quarelia.BooleanPreference("tile.hideEmpty", null, Boolean.FALSE);
    /** Whether the tiles of every set are shown. */
    public static final com.quarelia.BooleanPreference SHOW_ALL_SETS = new com.quarelia.BooleanPreference("tile.showAllSets", null, Boolean.FALSE);
    /** Whether a continuous numeric field is laid out along a numeric axis. */
    public static final com.quarelia.BooleanPreference NUMERIC_AXIS = new com.quarelia.BooleanPreference("tile.numericAxis", null, Boolean.FALSE);
    /** The field overlaid on the tiles: one of the fields of the view's table. */
    public static final FieldChoice OVERLAY = new FieldChoice("tile.overlay");
    /** Whether the tiles' boxes are drawn, and their style. */
    public static final com.quarelia.BooleanPreference SHOW_BOX = new com.quarelia.BooleanPreference("tile.showBox", null, Boolean.TRUE);
    public static final com.quarelia.TextPreference BOX_STYLE = new com.quarelia.TextPreference("tile.boxStyle", null, TileChoices.STYLE_BOX);
    /** The colour and the style of the dots. */
    public static final com.quarelia.ColorProperty DOT_COLOUR = new com.quarelia.ColorProperty("tile.dotColour", null);
    public static final com.quarelia.TextPreference DOT_STYLE = new com.quarelia.TextPreference("tile.dotStyle", null, TileChoices.STYLE_DOTS);
    /** How far the dots spread up and down their tile. */
    public static final com.quarelia.DoubleSetting2 VERTICAL_SPREAD = new com.quarelia.DoubleSetting2("tile.verticalSpread", null, Double.valueOf(0.25));
    /** The fields that the tiles are stratified by (none at first). */
    public static final com.quarelia.OptionValue<java.util.List<Object>> STRATIFICATION = new com.quarelia.OptionValue<java.util.List<Object>>("tile.stratification", null, 0, new java.util.ArrayList<Object>());
    /** Whether the summary of the tiles is shown. */
    public static final com.quarelia.BooleanPreference SHOW_SUMMARY = new com.quarelia.BooleanPreference("tile.showSummary", null, Boolean.FALSE);
    /** The table file whose rows the view shows for debugging. */
    public static final com.quarelia.TextPreference DEBUG_ROWS = new com.quarelia.TextPreference("tile.debugRows", null);

    /** A choice of one of the fields of the view's table. */
    public static class FieldChoice extends com.quarelia.TextPreference {
        FieldChoice(String name) {
            super(name, null);
        }

        /** The names of the fields of the table (the source); none where the source is no table. */
        public java.util.List getChoices(com.quarelia.PanelSource source, com.quarelia.Key2 key) {
            java.util.List<String> names = new java.util.ArrayList<String>();
            if (source instanceof DataTable2) {
                DataTable2 table = (DataTable2) source;
                for (int i = 0; i < table.getColumnCount(); i++) {
                    names.add(table.getColumnName(i));
                }
            }
            return names;
        }
    }
    
    @Override
    public boolean visitNode(DataTable2 context, NodeVisitor visitor) {
        if (!this.labelOptions.visitNode(context, visitor)) {
            return false;
        }
        return true;
    }

    public String imageSet;
    public boolean useGridLayout = false;
    public BarViewMeasures labelOptions = new BarViewMeasures();
    public Color labelColour;
    public double imageMargin = 0.0;
    public AzaleaSingleMeasureOptions sortOptions = null;
    public boolean sortAsc;

    @Override
    @MethodAnnotation
    public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        TileOptions other = (TileOptions) obj;
        if (imageSet != other.imageSet && (imageSet == null || other.imageSet == null || !imageSet.equals(other.imageSet))) {
            return false;
        }
        if (useGridLayout != other.useGridLayout) {
            return false;
        }
        if (labelOptions != other.labelOptions && (labelOptions == null || other.labelOptions == null
                || !BeanUtils3.nestedEquals(labelOptions, other.labelOptions, filterForNested))) {
            return false;
        }
        if (labelColour != other.labelColour && (labelColour == null || other.labelColour == null
                || labelColour.getClass() != other.labelColour.getClass() || !labelColour.equals(other.labelColour))) {
            return false;
        }
        if (Double.doubleToLongBits(imageMargin) != Double.doubleToLongBits(other.imageMargin)) {
            return false;
        }
        if (sortOptions != other.sortOptions && (sortOptions == null || other.sortOptions == null
                || !BeanUtils3.nestedEquals(sortOptions, other.sortOptions, filterForNested))) {
            return false;
        }
        if (sortAsc != other.sortAsc) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        TileOptions other = (TileOptions) obj;
        if (imageSet != other.imageSet && (imageSet == null || other.imageSet == null || !imageSet.equals(other.imageSet))) {
            return false;
        }
        if (useGridLayout != other.useGridLayout) {
            return false;
        }
        if (labelOptions != other.labelOptions
                && (labelOptions == null || other.labelOptions == null || !labelOptions.fieldsEqual(other.labelOptions))) {
            return false;
        }
        if (labelColour != other.labelColour && (labelColour == null || other.labelColour == null
                || labelColour.getClass() != other.labelColour.getClass() || !labelColour.equals(other.labelColour))) {
            return false;
        }
        if (Double.doubleToLongBits(imageMargin) != Double.doubleToLongBits(other.imageMargin)) {
            return false;
        }
        if (sortOptions != other.sortOptions && (sortOptions == null || other.sortOptions == null
                || !sortOptions.fieldsEqual((Bean) other.sortOptions))) {
            return false;
        }
        if (sortAsc != other.sortAsc) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        StandardViewsState.ensureInitialised();
        int result = (((1 * 31 + (imageSet == null ? 0 : imageSet.hashCode())) * 31 + (useGridLayout ? 1231 : 1237)) * 31
                + (labelOptions == null ? 0 : labelOptions.hashCode())) * 31;
        int colourHash = labelColour == null ? 0 : labelColour.hashCode();
        long marginBits = Double.doubleToLongBits(imageMargin);
        int hash = (((result + colourHash) * 31 + (int) (marginBits ^ marginBits >>> 32)) * 31
                + (sortOptions == null ? 0 : sortOptions.hashCode())) * 31 + (sortAsc ? 1231 : 1237);
        if (Bean.getGlobalState() == null) {
            StandardViewsState.setArgs(new String[5]);
        }
        return hash;
    }
    
}
