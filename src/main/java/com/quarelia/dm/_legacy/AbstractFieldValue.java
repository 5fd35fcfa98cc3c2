/*
 * Supplies fixed defaults for a field value bean: editable, nullable, not required, no path, no
 * actions and no derived executable, with visibility following a global feature flag. Subclasses
 * supply only createItem; equality and hashing hold no state, so any two instances compare equal
 * and hash to 1.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Executable;
import com.quarelia.FeatureFlags;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

public abstract class AbstractFieldValue extends Bean implements FieldValue {

	@MethodAnnotation
	protected void copyFieldsFrom(final AbstractFieldValue bean) {
	}

	//CONSTRUCTORS
	public AbstractFieldValue() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean v, final NullResultPolicy filterForNested) {
		// The cast throws ClassCastException when v is not an AbstractFieldValue; that is the only
		// way this comparison can fail, since it otherwise returns true.
		final AbstractFieldValue that = (AbstractFieldValue) v;

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equals(final Bean v) {
		final AbstractFieldValue that = (AbstractFieldValue) v;

		return true;
	}

	@Override
	public final Node3 getDataType() {
		// Each call builds a new DefaultPanelFactory, so callers never receive a shared instance.
		return new DefaultPanelFactory();
	}

	@Override
	public final Executable derive(final boolean forceStale) {
		return null;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isVisible() {
		// The flag is read on every call, so changing it changes visibility without rebuilding the
		// bean.
		return FeatureFlags.isEnabled();
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		return result;
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	public Resource getPath() {
		return null;
	}

	@Override
	public boolean isNullable() {
		return true;
	}

	@Override
	public Action[] createActions(final Component parent) {
		return null;
	}

	public abstract PagedUrlBuilder createItem();

// COPY CONSTRUCTOR

/** Creates a copy of {@code bean}. */
public AbstractFieldValue(final AbstractFieldValue bean, final ArgumentHolder args) {
this.copyFieldsFrom(bean);
}
}
