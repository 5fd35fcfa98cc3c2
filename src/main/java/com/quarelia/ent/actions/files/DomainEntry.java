package com.quarelia.ent.actions.files;

import com.quarelia.bean.Bean;

/**
 * A web domain that a secured file may be opened from.
 */
public class DomainEntry extends Bean<DomainEntry> {

	public String domainName;

	public DomainEntry() {
	}

	@Override
	public String toString() {
		return domainName;
	}
}
