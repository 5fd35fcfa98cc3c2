/*
 * Fades the row selector of the owning item details view through the ComponentFade hooks. The
 * alpha is read from the slider option for the owner and pushed to the row selector. The fade
 * counts as active only while the order option converts to 1. Only change events that affect the
 * slider option for the owner's model and layout info trigger a refresh.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentFade;
import com.quarelia.DataTable2;
import com.quarelia.IndexConverter;
import com.quarelia.Property;
import com.quarelia.SettingsRegistry;
import com.quarelia.Appearance;

import javax.swing.JComponent;

class ComponentAnimator extends ComponentFade {
	
	final ItemDetailsView owner;

	ComponentAnimator(final ItemDetailsView owner, final JComponent component,
			final DataTable2 dt) {
		super(component, dt);
		this.owner = owner;
	}

	@Override
	protected void applyAlpha(final float alpha) {
		owner.rowSelector.setAlpha(alpha);
	}
	
	@Override
	protected float computeAlpha(final Appearance appearance) {
		final float alpha = (float)StandardOptions.SLIDER_OPTION.getDouble(owner);
		return alpha;
	}
	
	@Override
	protected boolean isActive() {
		// Any converted value other than 1, including 0, leaves the fade inactive.
		return IndexConverter.convert(SettingsRegistry.orderOption.getValue(owner)) == 1;
	}
	
	@Override
	protected boolean shouldRefresh(final ChangeEvent2 cev) {
		final boolean accepts = cev.
		affects(StandardOptions.SLIDER_OPTION, owner.getModel(), owner.getLayoutInfo());
		return accepts;
	}

}
