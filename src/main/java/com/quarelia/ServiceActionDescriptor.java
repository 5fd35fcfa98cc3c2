package com.quarelia;

import java.util.List;

import com.quarelia.pub.EditorFactory;

/**
 * The editor of a {@link ServiceTypeAction}: beside the rows of every mapping panel, the choice of the service among
 * the service types of the action's media type ({@link ServiceTypeInfo#getServiceTypes()}).
 */
public class ServiceActionDescriptor extends AbstractMappingPanel<ServiceTypeInfo, ServiceTypeAction, ServiceActionDescriptor, ServiceTransform> {

	private final ServiceTypeInfo definition;

	private ChoiceSelector serviceChooser;

	public ServiceActionDescriptor(ServiceTypeInfo definition, Owner2 parent, EditorFactory ef, List<LoadableSpec> inputs, SortedValueSource vf, boolean multipleSelectFriendly) {
		super(parent, ef, inputs, vf, multipleSelectFriendly);
		this.definition = definition;
	}

	@Override
	public ServiceTypeInfo getDefinition() {
		return this.definition;
	}

	@Override
	protected void initSubclassComponents() {
		this.serviceChooser = createSelector(this.definition.getServiceTypes().toArray());
		addRow(this.definition.getLabel(), this.serviceChooser);
	}

	@Override
	protected void setValue(ServiceTypeAction action) {
		super.setValue(action);
		final AbstractViewTask service = action.action.service;
		if (service == null) {
			return;
		}
		for (final DataType2 type : this.definition.getServiceTypes()) {
			if (type.createValue().getClass() == service.getClass()) {
				this.serviceChooser.setSelected(type);
				return;
			}
		}
	}

	/** A new action of the media type, with a new service of the chosen type; none where no type is chosen. */
	@Override
	protected ServiceTypeAction createEmptyAction() {
		final ServiceTypeAction action = new ServiceTypeAction(this.definition.type);
		final DataType2 type = (DataType2) this.serviceChooser.getSelected();
		if (type != null) {
			action.action.service = type.createValue();
		}
		return action;
	}
}
