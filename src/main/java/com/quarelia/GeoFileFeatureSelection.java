/*
 * Holds a list of GeoFileFeatureSelectionCriterion entries as a reflective bean and supplies the
 * equality, hashing and copying that the bean framework calls. Both equality methods compare only
 * the criteria list. Two identical references, including two nulls, are equal, and a null on one
 * side alone is unequal. Lists of different runtime classes are also unequal before element
 * comparison is handed to BeanUtils3.getField. copy() goes through the copy-from constructor,
 * which assigns the list returned by ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(group="CustomViewInternalApi", value="GeoFileFeatureSelection")
public class GeoFileFeatureSelection
extends
	ReflectiveBean
{
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<GeoFileFeatureSelectionCriterion> criteria = new ArrayList<GeoFileFeatureSelectionCriterion>();

	public GeoFileFeatureSelection() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested( final Bean obj, final NullResultPolicy filterForNested ) {
		// The cast throws ClassCastException when obj is another bean type, and a null obj fails
		// with NullPointerException on the first field access.
		final GeoFileFeatureSelection other = ((GeoFileFeatureSelection)obj);
		if ( this.criteria != other.criteria && (this.criteria == null || other.criteria == null || this.criteria.getClass() != other.criteria.getClass() || ! BeanUtils3.getField(this.criteria,other.criteria,filterForNested)) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo( final Bean obj ) {
		final GeoFileFeatureSelection other = ((GeoFileFeatureSelection)obj);
		if ( this.criteria != other.criteria && (this.criteria == null || other.criteria == null || this.criteria.getClass() != other.criteria.getClass() || ! BeanUtils3.getField(this.criteria,other.criteria)) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// Starts from 1 and folds in the list hash with multiplier 31; a null list contributes 0,
		// so it hashes to 31, while an empty ArrayList (hash 1) gives 32.
		hash = hash * 31 + (this.criteria == null ? 0 : this.criteria.hashCode());
		return hash;
	}

	/**
	 * argumentHolder is not read here, and copy() passes null for it.
	 */
	public GeoFileFeatureSelection( final GeoFileFeatureSelection copyFrom, final ArgumentHolder argumentHolder ) {
		// Copy-from constructor
		this.criteria = copyFrom.criteria==null? null : ListCopier.copy(copyFrom.criteria);
	}

	@MethodAnnotation
	protected void copyFieldsFrom( final GeoFileFeatureSelection copyFrom ) {

		this.criteria = copyFrom.criteria==null? null : ListCopier.copy(copyFrom.criteria);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new GeoFileFeatureSelection( this, null );
	}

}
