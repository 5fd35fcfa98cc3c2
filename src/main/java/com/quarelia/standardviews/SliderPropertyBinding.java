/*
 * Appearance panel bound to a StandardViewPanel. The style it shows is resolved by AppearanceRules
 * from the owner's view and options, paired with the view's current appearance. When a control
 * changes, the edit is merged into a copy of the view's appearance and applied through
 * AppearanceRules. A change event is then posted on the view's event bus. Only the extra button is
 * shown; every other optional section is hidden.
 */
package com.quarelia.standardviews;

import com.quarelia.Appearance;
import com.quarelia.AppearanceRules;
import com.quarelia.AppearancePanel;
import com.quarelia.ChangeEvent2;
import com.quarelia.SelectorSet;
import com.quarelia.StyleOptions;
import com.quarelia.StyledView;
import com.quarelia.ViewStyle;

import javax.swing.JSlider;

class SliderPropertyBinding extends AppearancePanel {
	private final StandardViewPanel owner;

	SliderPropertyBinding(StandardViewPanel owner) {
		super();
		this.owner = owner;
	}

	public void reset() {
	}

	/**
	 * The layout is built before values are applied, so the controls exist when the resolved style
	 * is pushed into them.
	 */
	public void refresh() {
		buildLayout();
		applyAppearance(getAppearanceSource());
	}

	@Override
	protected ViewStyle getAppearanceSource() {
		return new ViewStyle(AppearanceRules.INSTANCE.resolve(owner.getView(), owner.getOptions(),
				AppearanceRules.INSTANCE.defaultsFor(owner.getView(), owner.getOptions())),
				owner.getView().getAppearance());
	}

	@Override
	protected void applyAppearanceExtra(ViewStyle style) {
		// Ignores the given style and reapplies a freshly resolved one, so the panel always
		// reflects the view's current state.
		applyAppearance(getAppearanceSource());
	}

	@Override
	protected void onAppearanceChanged(ViewStyle style, Object msgSource) {
		// While a slider is being dragged nothing is applied, so a drag yields one update on
		// release rather than one per step.
		if (msgSource instanceof JSlider)
			if (((JSlider) msgSource).getValueIsAdjusting())
				return;

		super.onAppearanceChanged(style, msgSource);

		// The edit lands on the copy() result, which is then handed to AppearanceRules to apply to
		// the owner.
		Appearance selected = Appearance.getAppearanceFor(owner.getView().getAppearance(), true).copy();
		style.appearance.apply(selected);
		AppearanceRules.INSTANCE.apply(owner, selected);
		ChangeEvent2 event = ChangeEvent2.create(owner.getView().getAppearance(), new SelectorSet(AppearanceRules.INSTANCE, owner.getView()));
		owner.getView().getEventBus().post(event);
	}

	@Override
	protected boolean showExtraButton() {
		return true;
	}

	@Override
	protected boolean showCanvasSection() {
		return false;
	}

	@Override
	protected boolean showViewSection() {
		return false;
	}

	@Override
	protected boolean showSidebarSection() {
		return false;
	}

	@Override
	protected boolean showDeviceSpacing() {
		return false;
	}

	@Override
	protected boolean showGroupBorders() {
		return false;
	}

	@Override
	protected boolean showTabSection() {
		return false;
	}

	@Override
	protected boolean showPreviewPane() {
		return false;
	}

}
