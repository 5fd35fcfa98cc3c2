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

	/** How a popup menu item of this style binds its options (PopupMenuItem2); unset until whoever makes the item sets them. */
	public final Binding config = new Binding();

	/** The options that a popup menu item of a style is bound to: its value, its mode and its task, and what it offers. */
	public static final class Binding {
		public Property valueOption;
		public Property modeOption;
		public Property taskOption;
		public final Spec spec = new Spec();
	}

	/** What a popup menu item of a style offers: the scope of its values, its child values, and whether only valid modes. */
	public static final class Spec {
		public Object scope;
		public java.util.List children = new java.util.ArrayList();
		public boolean validOnly;
	}

	/** The state that the style's item shows, once one is set (see {@link #getState()}). */
	private ViewItem state;

	/** The state that the style's item shows: the one set last, else the default state. */
	public ViewItem getState() {
		return state != null ? state : defaultState();
	}

	public void setState(ViewItem state) {
		this.state = state;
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

	/** The columns and the aggregator of the style's default state (FilterStatsModel reads them). */
	public StateSpec getSpec() {
		return new StateSpec(defaultState());
	}

	/** The columns and the aggregator of a state of a style: its primary and secondary values' columns and its value. */
	public static final class StateSpec {
		private final ViewItem state;

		StateSpec(ViewItem state) {
			this.state = state;
		}

		/** The column of the primary value; -1 where there is none. */
		public int getColumnIndex() {
			final AbstractNode node = state.getPrimaryValue();
			return node == null ? -1 : node.getIndex();
		}

		/** The column of the secondary value; -1 where there is none. */
		public int getSecondColumnIndex() {
			final AbstractNode node = state.getSecondaryValue();
			return node == null ? -1 : node.getIndex();
		}

		/** The aggregator of the values: the state's value. */
		public AbstractAttribute getAggregator() {
			return state.getValue();
		}
	}

	/** The options of this style's set: its menu's choices and whether its menu is offered. */
	public ItemOptions getSettings() {
		return styleSet.settings;
	}
}
