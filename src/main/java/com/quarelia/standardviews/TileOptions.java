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
