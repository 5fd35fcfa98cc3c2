/*
 * Bundles a label, a description, a model of generic type FM and a list of server state revisions
 * into one object whose fields are set once in the constructor.
 */
package com.quarelia;

import java.util.List;

/**
 * A set of changes to a model
 */
public class ChangeBatch<FM> {

    public final String label;
    public final String description;
    public final FM model;
    public final List<ServerStateRevision> changes;

	public ChangeBatch(String label, String description, FM model, List<ServerStateRevision> changes) {
        this.label = label;
        this.description = description;
        this.model = model;
		// The list is stored as given and is not copied.
		this.changes = changes;
	}

    
}
