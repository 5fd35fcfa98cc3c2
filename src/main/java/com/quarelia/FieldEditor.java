package com.quarelia;

import java.awt.Component;

import com.quarelia.util.ValidationException;

/**
 * The editor of the value of one input parameter, in a group of editors
 * ({@link EditorGroupPanel}): it shows the parameter's label and the component
 * that the subclass creates, starts with the given value and hands back the
 * value that was entered.
 *
 * @param <Definition> the type of the parameter
 * @param <Meta> the settings of the parameter
 * @param <MetaConfig> the node that holds the settings in a data set
 * @param <Value> the value of the parameter
 * @param <ValueConfig> this editor's own type
 */
public abstract class FieldEditor<Definition, Meta extends ParameterDefinition, MetaConfig, Value, ValueConfig> extends BasePanel {

	private static final long serialVersionUID = 1L;

	/** The group of editors that this editor is a part of. */
	protected final EditorGroupPanel group;

	private final Meta meta;

	/** The value shown when the component is created. */
	private final Value initialValue;

	/** The component that edits the value, once created. */
	private Component component;

	/**
	 * The rule that decides whether the editor's component shows (ChoiceEditor hands it to its label display); null
	 * leaves it to the component's own default.
	 */
	protected com.quarelia.pub.VisibilityController listener;

	public FieldEditor(EditorGroupPanel group, Meta meta, Value value) {
		super(group);
		this.group = group;
		this.meta = meta;
		this.initialValue = value;
	}

	/** The settings of the parameter that this editor edits. */
	public Meta getMeta() {
		return meta;
	}

	public Meta getField() {
		return meta;
	}

	/** The parameter that this editor edits, as {@link #getMeta()}. */
	public Meta getTarget() {
		return meta;
	}

	/** Create the component that edits the value. */
	protected abstract Component createComponent() throws EditorException;

	/** Show {@code value} in the component. */
	protected abstract void setValue(Value value);

	/** The value entered in the component, or null for none. */
	public abstract Value getValue() throws ValidationException;

	/** Whether the component can show no value (null); a check box always shows one. */
	protected boolean isNullable() {
		return true;
	}

	/**
	 * The value entered, checked against the settings: a parameter that is not
	 * optional must have one.
	 */
	public Value getCheckedValue() throws ValidationException {
		final Value value = getValue();
		if (value == null && !meta.optional) {
			throw new ValidationException(meta.label != null ? meta.label : meta.name);
		}
		return value;
	}

	/** Enable the parts of the component that can act now; runs with each update of the state. */
	protected void updateEnabledState() {
	}

	/** Changes of this editor reach {@code panel} as changes of its child. */
	public void addChangeListener(final BasePanel panel) {
		addChangeListener(e -> panel.onChildChanged(this));
	}

	@Override
	protected void buildUi() throws Exception {
		component = createComponent();
		addRow(meta.label != null ? meta.label : meta.name, component);
		if (initialValue != null || isNullable()) {
			setValue(initialValue);
		}
	}

	@Override
	protected void updateState() {
		super.updateState();
		if (component != null) {
			updateEnabledState();
		}
	}

	@Override
	protected void refreshState() {
		refresh();
	}
}
