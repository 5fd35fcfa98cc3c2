/*
 * Provides a mode item with no state of its own whose formatValue returns null for every context,
 * while copying and bean handling are passed on to AbstractModeItem.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * A ModeItem which does nothing.
 */
@TypeInfo("dummyModeItem")
public class DummyModeItem extends AbstractModeItem {

	public DummyModeItem() {
	}

	public DummyModeItem(ModeItemOwner<?> owner) {
		super( owner );
	}

	@Override
	public final String formatValue( final DataTable2 forContext ) {
		return null;
	}

	/**
	 * The marker is not used; the copy holds only what the superclass copies.
	 */
	public DummyModeItem(DummyModeItem copyFrom, ArgumentHolder marker) {
		super( copyFrom, null );
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DummyModeItem copyFrom) {
		super.copyFieldsFrom( copyFrom );
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new DummyModeItem( this, null );
	}
}
