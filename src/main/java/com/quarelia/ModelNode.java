package com.quarelia;

/**
 * A node of a table's model, as {@link Context2#getNode(Object)} gives it: the callers take it
 * as the table's {@link DataNode} (its name, index, state and bindings).
 */
public class ModelNode extends FieldNode implements Field2, ModelField, LinkedVisualNode {

	public ModelNode() {
	}

	/** The node of the field at the given column of the table (see {@link Context2#getField(int)}). */
	public ModelNode(DataTable2 container, String name, int index, CaseInsensitiveName renderable) {
		super(container, name, index, renderable);
	}

	/**
	 * The node's metrics: the visual node bound to it (its statistics, or its values where they are an
	 * {@link ArrayValue}), as {@link AbstractNode#getArrayValue()} reads it; null while none is bound.
	 */
	public AbstractVisualNode getMetrics() {
		return getBinding();
	}

	/** Whether the field is flagged in its table (see {@link DataTable2#getAttributes(int)}). */
	public boolean isFlagged() {
		return getContainer() != null && getContainer().getAttributes(getIndex()).isFlagged();
	}

	/** Whether the node has a key by which its table finds it and keeps its settings (see {@link AbstractNode#getKey()}). */
	public boolean hasKey() {
		return getKey() != null;
	}

	/** Whether the field is hidden: its sortable state marks it so (see {@link DataTable2#getHiddenColumnNames()}). */
	@Override
	public boolean isHidden() {
		final SortableField field = asList();
		return field != null && field.isHidden();
	}

	/** The description of the field: the node itself, which knows whether its values come from a fixed list. */
	@Override
	public Row2 getDescriptor() {
		return this;
	}

	/** The definition of the field that the node stands for: the node itself, which resolves in a view's scope (see {@link #resolve(ViewScope)}). */
	public ModelNode getDefinition() {
		return this;
	}

	/**
	 * The field as it stands in the given view's scope: its name bound to the scope (as FieldSettingsHandler binds a
	 * field's name to an owner); the node itself where there is no scope or the node has no name.
	 */
	public PanelSource resolve(ViewScope scope) {
		final CaseInsensitiveName name = getRenderable();
		return scope == null || name == null ? this : name.withOwner(scope);
	}

	/** The format that the node's values are shown in (see {@link AbstractNode#getFormat()}). */
	public java.text.Format getDisplayFormat() {
		return getFormat();
	}
}
