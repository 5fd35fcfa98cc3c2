package com.quarelia;

/** An option of a binding, resolved: the name of its provider and the change set that the provider opened. */
public class ResolvedOption {

	public final String name;

	public final ChangeSet value;

	public ResolvedOption(String name, ChangeSet value) {
		this.name = name;
		this.value = value;
	}
}
