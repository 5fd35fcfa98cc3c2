/*
 * Extends CoreViewCustomOptions with a DrilldownState and provides equality, hash and copy for it.
 * The nested comparison delegates to BeanUtils3.isEqualValue with the given policy, while the
 * plain one calls DrilldownState.isEqualTo directly. Both copy paths first let the superclass copy
 * its own fields, then build a fresh DrilldownState through its copy-from constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="CustomSeriesView", value="PersistentSeriesOptions")
public class PersistentSeriesOptions
extends
	CoreViewCustomOptions
{
	public DrilldownState drilldownState;

	public PersistentSeriesOptions() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested( final Bean obj, final NullResultPolicy filterForNested ) {
		final PersistentSeriesOptions other = ((PersistentSeriesOptions)obj);
		// Identical references, including both null, pass without calling BeanUtils3; a null on
		// one side alone fails.
		if ( this.drilldownState != other.drilldownState && (this.drilldownState == null || other.drilldownState == null || ! BeanUtils3.isEqualValue(this.drilldownState,other.drilldownState,filterForNested)) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo( final Bean obj ) {
		final PersistentSeriesOptions other = ((PersistentSeriesOptions)obj);
		if ( this.drilldownState != other.drilldownState && (this.drilldownState == null || other.drilldownState == null || ! this.drilldownState.isEqualTo((Bean)other.drilldownState)) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.drilldownState == null ? 0 : this.drilldownState.hashCode());
		return hash;
	}

	public PersistentSeriesOptions( final PersistentSeriesOptions copyFrom, final ArgumentHolder argumentHolder ) {
	// Superclass fields are copied before drilldownState, and a null holder is passed up.
	super(copyFrom,null);
		// Copy-from constructor
		this.drilldownState = copyFrom.drilldownState==null? null : new DrilldownState(copyFrom.drilldownState,null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom( final PersistentSeriesOptions copyFrom ) {
		super.copyFieldsFrom(copyFrom);

		// Constructing a new DrilldownState keeps the copy from holding the source's instance.
		this.drilldownState = copyFrom.drilldownState==null? null : new DrilldownState(copyFrom.drilldownState,null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PersistentSeriesOptions( this, null );
	}

}
