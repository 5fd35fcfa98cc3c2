package com.quarelia.entity;

import java.util.concurrent.atomic.AtomicInteger;

// Search visitor that counts its results in a shared counter and stops once it exceeds 100
class CappedSearchVisitor extends BeanSearchVisitor {

	final AtomicInteger count;

	CappedSearchVisitor(String query, AtomicInteger count) {
		super(query);
		this.count = count;
	}

	@Override
	protected boolean isFull(int matchCount) {
		return count.get() > 100;
	}

	@Override
	protected void onResultAdded() {
		count.incrementAndGet();
	}
}
