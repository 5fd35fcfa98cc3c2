package com.quarelia.entity;

/**
 * A script object of a served page under whose name a ScriptBundle sets items (NamespaceBinder).
 */
public class ScriptNamespace {

	public final String name;

	public ScriptNamespace(final String name) {
		this.name = name;
	}
}
