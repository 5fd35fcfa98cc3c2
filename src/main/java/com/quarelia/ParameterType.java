package com.quarelia;

import java.util.List;

/**
 * The kinds of value that a rule's value card offers for choice (see {@link EnumChoiceModel}): each with the class of
 * its values, the name it is chosen by, the filter operations it offers, its quick choices and the kind of value entry
 * it takes (null: the editor's own, see {@link ParameterEditor#getValueKind}).
 */
public enum ParameterType {
	;

	private final Class<?> valueType;
	private final String label;
	private final List<FilterOperation> children;
	private final com.quarelia.util.Labelled[] options;
	private final ValueKind renderer;

	ParameterType(final Class<?> valueType, final String label, final List<FilterOperation> children, final com.quarelia.util.Labelled[] options,
			final ValueKind renderer) {
		this.valueType = valueType;
		this.label = label;
		this.children = children;
		this.options = options;
		this.renderer = renderer;
	}

	public Class<?> getValueType() {
		return valueType;
	}

	public String getName() {
		return label;
	}

	public List<FilterOperation> getChildren() {
		return children;
	}

	public com.quarelia.util.Labelled[] getOptions() {
		return options;
	}

	public ValueKind getRenderer() {
		return renderer;
	}
}
