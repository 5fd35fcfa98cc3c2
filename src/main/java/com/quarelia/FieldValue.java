package com.quarelia;

import java.awt.Component;

import javax.swing.Action;

import com.quarelia.bean.Bean;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

/**
 * The settings of one input of a data model: a source, a request or a field
 * definition, that the user can edit and that derives the work which loads it.
 */
public interface FieldValue<T> extends ActionOption<FieldValue>, Location {

	/**
	 * The type of this value, which makes its editors and loaders.
	 */
	Node3 getDataType();

	/**
	 * The work that loads this value; forceStale makes it load again.
	 */
	Executable derive(boolean forceStale);

	/**
	 * The name of the field that this value fills.
	 */
	default String getFieldName() {
		return getLabel();
	}

	/** The name of this value: that of the field it fills. */
	default String getName() {
		return getFieldName();
	}

	/** What this value reads or holds, as the user reads it: its label. */
	default String getDescription() {
		return getLabel();
	}

	/** The value that this one belongs to (the host of an embedded value), or null for a value of its own. */
	default FieldValue getOwner() {
		return null;
	}

	/** A copy of this value that belongs to no owner (see {@link #copyFor(Object)}). */
	default Object copy() {
		return copyFor(null);
	}

	/** A copy of this value, as the beans that hold it copy their fields (see {@link #copy()}). */
	default Object duplicate() {
		return copy();
	}

	default String getLabel() {
		return getClass().getSimpleName();
	}

	/** Whether the user may add a value of this kind to a model; values that may not say so. */
	default boolean isAddable() {
		return true;
	}

	default boolean isEditable() {
		return true;
	}

	default boolean isVisible() {
		return true;
	}

	default boolean isRequired() {
		return false;
	}

	default boolean isNullable() {
		return true;
	}

	/**
	 * Check the settings; throws where they are not complete or not valid.
	 */
	default void validate() throws ValidationException {
	}

	/**
	 * The file or location that this value reads, or null where it reads none.
	 */
	default Resource getPath() {
		return null;
	}

	/**
	 * The host that this value reads from, or null where it reads a local file or nothing.
	 */
	default String getHostView() {
		final Resource path = getPath();
		final java.net.URL url = path == null ? null : path.getUrl();
		return url == null || url.getHost() == null || url.getHost().isEmpty() ? null : url.getHost();
	}

	/**
	 * Let the user edit this value; returns the edited value.
	 */
	default FieldValue editIn(Component parent) throws ValidationException {
		return this;
	}

	/**
	 * Whether another option matches this value: a bean compares field for field (Bean.matches), any other value
	 * matches only itself.
	 */
	@Override
	default boolean matches(com.quarelia.bean.Matcher2 that) {
		return this instanceof Bean ? ((Bean) this).matches((Object) that) : this == that;
	}

	/**
	 * A copy of this value for a new owner (null for none), so that no two owners share one value.
	 */
	default FieldValue copyFor(Object owner) {
		return this instanceof Bean ? (FieldValue) ((Bean) this).copy() : this;
	}

	/** The value this one stands for: a value that refers to no other stands for itself. */
	default FieldValue resolve() {
		return this;
	}

	/** This value as it is kept for the given owner (null for none): its copy for that owner (see {@link #copyFor}). */
	default FieldValue normalized(Object owner) {
		return copyFor(owner);
	}

	/**
	 * The actions that the user can take on this value.
	 */
	default Action[] createActions(Component parent) {
		return new Action[0];
	}
}
