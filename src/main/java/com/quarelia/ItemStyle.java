package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.SessionView;
import com.quarelia.util.ValueUtils;

public class ItemStyle implements LabeledItem2 {

	public final ProjectContext styleSet;
	public final SessionView item;

	public final CachedValue<String> nameProp, descProp, valueProp;

	ItemStyle(ChangeNotifier changeNotifier, ProjectContext styleSet, SessionView item) {
		this.styleSet = styleSet;
		Bean[] flags = BeanFlags.getFlags();
		this.item = item;

		this.nameProp = styleSet.primaryStore.newBinding(item.getModel(), item.getLayoutInfo());
		changeNotifier.register(nameProp);

		this.descProp = styleSet.indexStore.newBinding(item.getModel(), item.getLayoutInfo());
		changeNotifier.register(descProp);

		this.valueProp = styleSet.dataStore.newBinding(item.getModel(), item.getLayoutInfo());
		changeNotifier.register(valueProp);

		if (flags != null) {
			Bean.setFlags(new String[2]);
		}
	}

	@Override
	public String getTitle() {
		return nameProp.getValueOr(null);
	}

	@Override
	public String getSubtitle() {
		return nameProp.getDefaultValue(); 
	}

	@Override
	public String getKey() {
		return descProp.getValue();
	}

	@Override
	public String getDescription() {
		return valueProp.getValue();
	}

	public ViewItem defaultState() {
		return stateFor((String)null);
	}

	public ViewItem stateFor(String state) {
		return new ViewItem(this, state);
	}

	/*
	 * Does this change refer to any of the style properties or the default state's index
	 */
	public boolean isApplicable(ChangeEvent2 change) {

		// ignore irrelevant
		if (!change.isRelevant()) {
			return false;
		}

		if (change.isAffecting(this.item.getLayoutInfo(), false)) {
			return false;
		}

		int index = this.defaultState().index;

		return change.isSetFor(nameProp) || change.isSetFor(valueProp) || change.isSetFor(descProp) || (index>0 && change.coversIndex(index)); // permit change to arbitrary index if defined
	}

	/** Whether the change concerns this style (see {@link #isApplicable(ChangeEvent2)}). */
	public boolean affects(ChangeEvent2 change) {
		return isApplicable(change);
	}

	public boolean isApplicableTo(ChangeEvent2 change, ViewItem state) {
		if (!this.isApplicable(change)) {
			return false;
		}

		if (ValueUtils.equalObjects(state, this.defaultState())) {
			return false;
		}

		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemStyle)) {
			return false;
		}

		ItemStyle s = (ItemStyle)o;

		return ValueUtils.equalObjects(nameProp.getValue(), s.nameProp.getValue())
				&& ValueUtils.equalObjects(descProp.getValue(), s.descProp.getValue())
				&& ValueUtils.equalObjects(valueProp.getValue(), s.valueProp.getValue());
	}

	@Deprecated
	public final AbstractNode primaryNode() {
		return defaultState().getPrimaryValue();
	}

	@Deprecated
	public AbstractAttribute attribute() {
		return defaultState().getValue();
	}

	@Deprecated
	public final AbstractNode secondaryNode() {
		return defaultState().getSecondaryValue();
	}

	/** The options of this style's set: its menu's choices and whether its menu is offered. */
	public ItemOptions getSettings() {
		return styleSet.settings;
	}
}
