/*
 * Carries a view selection's list of per-feature selections for a geo file layer, and gives
 * equality, hashing and copying over that list only. Equality first requires the same concrete
 * list class, then hands the list contents and the policy to BeanUtils3.getField. Copies take the
 * list through ListCopier.copy and do not reuse the source reference.
 */
package com.quarelia;

import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

@TypeInfo(group = "CustomViewInternalApi", value = "GeoFileLayerSelection")
public class GeoFileLayerSelection extends ViewSelectionMetaBase {
    
	@FieldTagThree
	public @FieldMarkerF ArrayList<GeoFileFeatureSelection> featureSelections;
	
	/**
	 * Starts with an empty list, not null, and the difference shows elsewhere: an empty list
	 * hashes to 32 here and a null one to 31, and shallowEquals treats null and empty as
	 * different.
	 */
	public GeoFileLayerSelection() {
		    featureSelections = new ArrayList<>();
	}

//-- BeanMethods START --

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean shallowEquals(final com.quarelia.bean.Bean o, com.quarelia.bean.NullResultPolicy filterForNested) {

        final GeoFileLayerSelection that = (GeoFileLayerSelection) o;


        // Lists of different concrete classes are unequal even when their elements match, because
        // the getClass test runs before the content check.
        if (this.featureSelections != that.featureSelections) {
            if (this.featureSelections == null || that.featureSelections == null || this.featureSelections.getClass() != that.featureSelections.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.featureSelections, that.featureSelections, filterForNested)) {
                return false;
        }
    }
    return true;
}


@Override
@com.quarelia.bean.MethodAnnotation
public boolean shallowEquals(final com.quarelia.bean.Bean o) {

        final GeoFileLayerSelection that = (GeoFileLayerSelection) o;


        if (this.featureSelections != that.featureSelections) {
            if (this.featureSelections == null || that.featureSelections == null || this.featureSelections.getClass() != that.featureSelections.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.featureSelections, that.featureSelections)) {
                return false;
        }
    }
    return true;
}


@Override
@com.quarelia.bean.MethodAnnotation
public int hashCode() {
	int result = 1;
	result = 31 * result + (featureSelections == null ? 0 : featureSelections.hashCode());
	return result;
}


public GeoFileLayerSelection(GeoFileLayerSelection copyFrom, com.quarelia.bean.ArgumentHolder marker) {
	super(copyFrom,null);
	// A null source list stays null. Otherwise the copy gets ListCopier.copy's result, after the
	// superclass has copied its own state.
	featureSelections = copyFrom.featureSelections == null ? null :
		com.quarelia.bean.ListCopier.copy(copyFrom.featureSelections);
}


@com.quarelia.bean.MethodAnnotation
protected void copyValues(GeoFileLayerSelection copyFrom) {
	super.copyFieldsFrom(copyFrom);

	featureSelections = copyFrom.featureSelections == null ? null :
		com.quarelia.bean.ListCopier.copy(copyFrom.featureSelections);
}


@Override
@com.quarelia.bean.MethodAnnotation
public com.quarelia.bean.Bean copy() {
	return new GeoFileLayerSelection(this, null);
}


//-- BeanMethods END --


}
