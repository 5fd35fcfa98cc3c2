/*
 * Fixes the task's exception type to RuntimeException so subclasses implement a plain run(), and
 * keeps one static Bean array, shared by all subclasses, that class initialization sets to five
 * null slots.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

// ======================================================
// VoidTask that throws no checked exceptions.
// ======================================================
public
abstract
class BaseTask3 extends VoidTask<RuntimeException> {
	
	
// METHODS


	///// RUNNABLE


	@Override
	public abstract void run();

	
	
	///// PRECACHING

	
	private static Bean[] cache;
	static {
		if ( BaseTask3.getCache()==null ) {
			setCache(new Bean[5]);
		}
	}
	
	public static void setCache(Bean[] cache) {
		BaseTask3.cache = cache;
	}

	public static Bean[] getCache() {
		return cache;
	}

	
}
