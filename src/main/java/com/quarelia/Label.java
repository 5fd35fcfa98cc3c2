package com.quarelia;

/** The chooser of the service that a service selection panel shows (its items: the services of {@link ViewRegistry}). */
@SuppressWarnings("rawtypes")
class Label extends BaseSelector {

	final ServiceSelectionPanel owner;

	Label(ServiceSelectionPanel owner) {
		this.owner = owner;
	}
}
