package com.quarelia;

/**
 * The yes/no panel of a view's sidebar (ControlType.YES_NO): the list of the view's yes/no fields, one tile each,
 * as {@link FieldListModel} collects them. Made by {@link FieldFactory}; SearchFormUpdater commits its changes
 * ({@link #onAction()}) when a change matches its fields only loosely.
 */
public class YesNoPanel extends ItemPanel2 {

	public YesNoPanel(ViewContext2 context, DeviceRef deviceRef) {
		super(context, new FieldListModel(context, deviceRef), deviceRef);
	}
}
