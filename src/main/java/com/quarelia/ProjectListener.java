package com.quarelia;

/**
 * A named value of an {@link Annotation2} entry of the {@link ResourceRegistry2}.
 */
public class ProjectListener {

	public final String name;
	public final String value;

	public ProjectListener(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
