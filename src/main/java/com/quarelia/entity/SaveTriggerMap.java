/*
 * Maps each CreateContext constant's ordinal to a small code: 1 for AUTO_SAVE_FOR_IDENTITY, 2 for
 * USER_TRIGGERED and 0 for any other constant.
 */
package com.quarelia.entity;

import com.quarelia.CreateContext;

class SaveTriggerMap {


	//*************************************************************************
	//** Implementation:

	static final int[] triggerOrdinals = new int[CreateContext.values().length];


	static {
		// If a constant is absent at runtime, the NoSuchFieldError is swallowed and its slot keeps
		// the default 0.
		try{ triggerOrdinals[CreateContext.AUTO_SAVE_FOR_IDENTITY  .ordinal()] = 1;} catch(NoSuchFieldError e) {}
		try{ triggerOrdinals[CreateContext.USER_TRIGGERED  .ordinal()] = 2;} catch(NoSuchFieldError e) {}
	}
}
