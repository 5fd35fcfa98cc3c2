/*
 * Wraps Connection2 so a supplied callback runs before every execute call, then delegates
 * unchanged to the parent's execution with the same arguments.
 */
package com.quarelia.queryapi;

class RunHookedNode extends Connection2 {
	
	final Runnable beforeRun;

	RunHookedNode(NodeResolver resolver, MeasureKey measureKey, Runnable beforeRun) {
		super(resolver,measureKey);

		this.beforeRun = beforeRun;
	}
	
	@Override
	public TableQueryOutput execute(QueryNode queryMeasureKey, Long limit, String path, TraceNode session) throws QueryException3 {
		// If the hook throws, super.execute is never reached and the exception propagates to the
		// caller.
		this.beforeRun.run();
		return super.execute(queryMeasureKey,limit,path,session);
	}

}
