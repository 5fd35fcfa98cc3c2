package com.quarelia;

/**
 * The exclusions panel of a view's sidebar (ControlType.EXCLUSIONS): a list panel over a {@link StatefulIntGroup},
 * made by {@link FieldFactory}. ViewContext2 activates its list when the view joins the exclusion registry and
 * reads its default state.
 */
public class ExclusionsPanel extends ItemPanel2 {

	private static final long serialVersionUID = 1L;

	public ExclusionsPanel(ViewContext2 context, DeviceRef deviceRef) {
		super(context, new StatefulIntGroup(context, deviceRef), deviceRef);
	}

	@Override
	public StatefulIntGroup getData() {
		return (StatefulIntGroup) super.getData();
	}
}
