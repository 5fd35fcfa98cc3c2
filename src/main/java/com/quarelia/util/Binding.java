/*
 * Immutable holder tying an EventTicket owner to a flag and a ThreadCleanup link.
 */
package com.quarelia.util;

public class Binding {
	final EventTicket owner;
	final boolean flag;
	final ThreadCleanup link;
	
	Binding(final EventTicket owner, final boolean flag, final ThreadCleanup link) {
		this.owner = owner;
		this.flag = flag;
		this.link = link;
	}
}
