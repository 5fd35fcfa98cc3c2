package com.quarelia;

/** An entry was removed: the event that ServerBootstrap's removal listeners take. */
public class RemovalEvent extends TaskRemovedEvent {

	public RemovalEvent(BlockEntry entry) {
		super(entry);
	}
}
