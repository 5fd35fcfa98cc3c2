package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * A named node of a {@link SourceRecord} graph, holding its description. The class also holds
 * the shared beans that {@link SourceReader} sets and reads.
 */
public class SourceNode {

	private static Bean[] sharedBeans;

	final SourceRecord owner;
	String description;

	SourceNode(SourceRecord owner, String description) {
		this.owner = owner;
		this.description = description;
	}

	/** The node's label: its description. */
	public String getLabel() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	static void setSharedBeans(Bean[] beans) {
		sharedBeans = beans;
	}

	static Bean[] getSharedBeans() {
		return sharedBeans;
	}
}
