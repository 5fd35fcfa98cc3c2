package com.quarelia;

import com.quarelia.util.ProcessException;
import com.quarelia.util.TaskNode;

public abstract class Processor
{
	public abstract void apply(Action3 nv, DataTable state, boolean nl, DataTable2 gs, OrderedName nl2, TaskNode sn) throws ProcessException;

	
	// ---- FOR USE BY SUBCLASSES ----

	// Connects nv1 to nv2
	protected final void connect(Action3 nv1, Action3 nv2)
	{
		nv1.connectTo(nv2);
	}
}
