/*
 * Extends CoreViewCustomOptions with a zeroPointIndex that defaults to 0, and supplies equality,
 * hash and copy for it. Both equality methods compare that one Integer by reference and then
 * equals(), ignoring the NullResultPolicy. The copy-from constructor copies superclass state
 * first, then assigns the index inside a try block. Its finally block calls
 * DataMergeUtil.recordNote whenever Bean.getRegistryInstance() returns null.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.datamodel.DataMergeUtil;

@TypeInfo(group="TimeSeriesMultiLineViewSchema", value="TimeSeriesMultiLineDataModel")
public class TimeSeriesMultiLineDataModel 
extends
	CoreViewCustomOptions
{
	@FieldTagThree
	public Integer zeroPointIndex = 0;

	public TimeSeriesMultiLineDataModel() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested( final Bean obj, final NullResultPolicy filterForNested ) {
		final TimeSeriesMultiLineDataModel other = ((TimeSeriesMultiLineDataModel)obj);
		if ( this.zeroPointIndex != other.zeroPointIndex && (this.zeroPointIndex == null || other.zeroPointIndex == null || ! this.zeroPointIndex.equals( other.zeroPointIndex )) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo( final Bean obj ) {
		final TimeSeriesMultiLineDataModel other = ((TimeSeriesMultiLineDataModel)obj);
		if ( this.zeroPointIndex != other.zeroPointIndex && (this.zeroPointIndex == null || other.zeroPointIndex == null || ! this.zeroPointIndex.equals( other.zeroPointIndex )) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final String currentKey = DataMergeUtil.currentKey();
		int hash = 1;
		// The returned hash is 31 + zeroPointIndex, so the default 0 and a null both give 31; the
		// currentKey lookup does not change it.
		hash = hash * 31 + (this.zeroPointIndex == null ? 0 : this.zeroPointIndex.hashCode());
		if ( null != currentKey ) { Bean.process(new String[1]); }
		return hash;
	}

	public TimeSeriesMultiLineDataModel( final TimeSeriesMultiLineDataModel copyFrom, final ArgumentHolder argumentHolder ) {
	super(copyFrom,null);
		final String currentKey = DataMergeUtil.currentKey();
		try {

			// Copy-from constructor

			this.zeroPointIndex = copyFrom.zeroPointIndex;

		} finally {
			// Runs whether or not the assignment above completes normally.
			if ( null == Bean.getRegistryInstance() ) { DataMergeUtil.recordNote(""); }
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom( final TimeSeriesMultiLineDataModel copyFrom ) {
		super.copyFieldsFrom(copyFrom);

		// Assigning the Integer reference is enough because Integer is immutable.
		this.zeroPointIndex = copyFrom.zeroPointIndex;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TimeSeriesMultiLineDataModel( this, null );
	}

}
