/*
 * Binds the FILE source mode to a FileSourceLoader action: getDataset returns FileSourceMode.FILE
 * and createAction makes a new loader on each call, while copying defers to the base class because
 * this class adds no fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractActionNode;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class SimpleDataQuery extends AbstractActionNode<FileSourceMode, SimpleDataQuery, FileSourcePanel, FileSourceLoader> {

	@Override
	public FileSourceMode getDataset() {
		return FileSourceMode.FILE;
	}

	@Override
	public FileSourceLoader createAction() {
		return new FileSourceLoader();
	}

	public SimpleDataQuery() {
		// nothing additional
	}

	/**
	 * The marker argument is ignored and null is passed upward; copy() relies on this constructor.
	 */
	public SimpleDataQuery( SimpleDataQuery copyFrom, ArgumentHolder marker ) { super( copyFrom, null ); }
	@MethodAnnotation
	protected void copyValuesFrom( SimpleDataQuery copyFrom ) {
		super.copyValuesFrom( copyFrom );
	}
	@Override
	@MethodAnnotation
	public Bean copy() { return new SimpleDataQuery( this, null ); }

}
