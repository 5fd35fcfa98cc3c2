/*
 * Task whose call looks up the Future stored under key in the owning JobManager's futures
 * collection.
 */
package com.quarelia.entity;

import com.quarelia.util.ResultTask2;

import java.util.concurrent.Future;

class FutureLookup extends ResultTask2<Future> {

	final String key;
	final JobManager owner;

	FutureLookup(JobManager owner, String key) {
		super();
		this.owner = owner;
		this.key = key;
	}
	
	@Override
	public Future call() {
		return owner.futures.get(key);
	}
		
}
