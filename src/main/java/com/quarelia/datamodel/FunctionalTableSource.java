/*
 * Reader that opens a RowProvider on its first read through SessionFactory, using the two flags,
 * the Step that factory builds from that read's task, and sourceOptions. Later reads reuse the
 * same provider, and each chunk is returned as-is until readRows gives null. release resets the
 * provider.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.function.Function;

class FunctionalTableSource extends AbstractReader {
	private RowProvider delegate = null;
	final Function factory;
	final ExecutionContext2 sourceOptions;
	
	final boolean flagOne;
	final boolean flagTwo;

	FunctionalTableSource(ExecutionContext2 context,	Function factory, boolean flagOne,boolean flagTwo, ExecutionContext2 sourceOptions) {
		super(context);
		this.factory = factory;
		this.flagOne = flagOne;
		this.flagTwo = flagTwo;
		this.sourceOptions = sourceOptions;
	}

	@Override
	protected ImportResult read(String filename, Position2 pos, TaskNode task) throws Exception {
		
		// Opened once, so only the first read's task shapes the Step; later tasks are ignored.
		if(delegate==null)
		{delegate = SessionFactory.open(flagOne, flagTwo, (Step) factory.apply(task), sourceOptions);} 
		DataTable t0 = delegate.readRows(pos);
		if (t0 == null) return null;

		
		return new ImportResult(t0);
	}
	
	@Override
	protected void release() {
		// Guarded because release may run before any read opened the provider.
		if (delegate!=null) delegate.reset();
	}


}
