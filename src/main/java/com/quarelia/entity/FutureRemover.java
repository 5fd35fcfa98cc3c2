/*
 * Task that removes the future stored under key from its owner JobManager's futures map and
 * returns what that removal yields.
 */
package com.quarelia.entity;

import com.quarelia.util.ResultTask2;

import java.util.concurrent.Future;

class FutureRemover extends ResultTask2<Future> {

    final String key;
	final JobManager owner;

	FutureRemover(final JobManager owner, final String key) {
		this.owner = owner;
        this.key = key;
    }

    @Override
    public Future call() {
        return owner.futures.remove(key);
    }
}
