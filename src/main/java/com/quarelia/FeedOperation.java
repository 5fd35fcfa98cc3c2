package com.quarelia;

/**
 * The editor of a feed operation: the {@link FeedValueEditor} under the name that its subclass
 * {@link OwnedOperation} extends, which gives it the operation node to edit.
 */
abstract class FeedOperation extends FeedValueEditor {

	FeedOperation(Callback4 owner, com.quarelia.pub.EditorFactory printer, SortedValueSource context, boolean modifiable) {
		super(owner, printer, context, modifiable);
	}
}
