package com.quarelia.datamodel;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * A package that a script needs in its ecosystem: its name, the source it is installed from when
 * it is not taken from the package repository by name, and the names of the packages it refers to.
 */
public class Artifact {

	private final String name;

	/** Where the package is installed from, or null when the repository serves it by name. */
	private final String source;

	/** Set when the package is installed again even where one of its name is already present. */
	private final boolean optional;

	private final Set<String> referencedNames;

	public Artifact(String name, String source, boolean optional) {
		this(name, source, optional, Collections.<String>emptySet());
	}

	public Artifact(String name, String source, boolean optional, Collection<String> referencedNames) {
		this.name = Objects.requireNonNull(name);
		this.source = source;
		this.optional = optional;
		this.referencedNames = Collections.unmodifiableSet(new LinkedHashSet<>(referencedNames));
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOptional() {
		return optional;
	}

	/** Whether the package comes from a source of its own rather than from the repository. */
	public boolean isMarked() {
		return source != null;
	}

	/** What the installer is given for this package: its own source where it has one, else its name. */
	public String toArgument() {
		return source != null ? source : name;
	}

	/** The name that a failed install reports this package by. */
	public String getIdentifier() {
		return name;
	}

	/** The names of the other packages that this one refers to, and that go before it. */
	public Set<String> getReferencedNames() {
		return referencedNames;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Artifact)) {
			return false;
		}
		final Artifact other = (Artifact) obj;
		return name.equals(other.name) && Objects.equals(source, other.source) && optional == other.optional;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, source, optional);
	}

	@Override
	public String toString() {
		return name;
	}

}
