package com.quarelia.dm._legacy;

/**
 * Shows a MongoDB source's query state (its filters or custom query, and mapping) in its panel, on the event thread
 * after the panel took the source's connection.
 */
class QueryApplyRunnable implements Runnable {

	final MongoDbSourcePanel owner;
	final MongoDbSource query;

	QueryApplyRunnable(MongoDbSourcePanel owner, MongoDbSource query) {
		this.owner = owner;
		this.query = query;
	}

	@Override
	public void run() {
		owner.applyQueryState(query);
	}
}
