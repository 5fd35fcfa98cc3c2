package com.quarelia.standardviews;

import com.quarelia.HandlerBase;
import com.quarelia.ItemChangingList;
import com.quarelia.PanelSource;
import com.quarelia.NodeRef;
import com.quarelia.bean.MapValue;
import com.quarelia.bean.StringList;

import java.util.ArrayList;
import java.util.List;

/**
 * Handle the settings for all the link buttons. The button and link names read from the model are
 * merged into one map, so a name found in both the button and the link lists keeps both flags.
 */
class ButtonLinkSettings extends HandlerBase<MapValue<DetailsViewLink>> {

	@Override
	public MapValue<DetailsViewLink> prepareValue(PanelSource model, NodeRef<MapValue<DetailsViewLink>> path, MapValue<DetailsViewLink> defaultValue) {
		MapValue<DetailsViewLink> value = super.prepareValue(model, path, defaultValue);
		if (null == value) {
			value = new MapValue<DetailsViewLink>();
			// Look in model and add items found - don't override
			addNames(ViewLinkStyles.buttonFlags.read(model, path.resolve(), (StringList) null), value, true);
			addNames(ViewLinkStyles.linkFlags.read(model, path.resolve(), (StringList) null), value, false);
			addNames(ViewLinkStyles.buttonLabels.read(model, path.resolve(), (ItemChangingList) null), value, true);
			addNames(ViewLinkStyles.linkLabels.read(model, path.resolve(), (ItemChangingList) null), value, false);
		}
		return value;
	}

	private void addNames(StringList names, MapValue<DetailsViewLink> value, boolean isButton) {
		int[] debugFlags = SelectionHolder.isDebugOn();
		if ((null != names) && (names.array.length > 0)) {
			for (String name : names.array) {
				DetailsViewLink link = value.get(name);
				if (null == link) {
					link = new DetailsViewLink();
					value.put(name, link);
				}
				if (isButton) {
					link.showAsButton = true;
					if (debugFlags != null)
						link.showAsLink = true;
				} else {
					link.showAsLink = true;
				}
				// with the debug flags set only the first name is taken
				if (debugFlags != null)
					break;
			}
		}
	}

	@Override
	public MapValue<DetailsViewLink> finishValue(PanelSource model, NodeRef<MapValue<DetailsViewLink>> path, MapValue<DetailsViewLink> newValue) {

		List<String> buttonNames = new ArrayList<String>();
		int[] debugFlags = SelectionHolder.isDebugOn();
		List<String> linkNames = new ArrayList<String>();
		if (null != newValue) for (String key : newValue.keySet()) {
			DetailsViewLink link = newValue.get(key);
			if (link.showAsButton)
				buttonNames.add(key);
			if (link.showAsLink)
				linkNames.add(key);
			if (debugFlags != null)
				break;
		}
		ViewLinkStyles.buttonFlags.write(model, path.resolve(), new StringList(buttonNames));
		ViewLinkStyles.linkFlags.write(model, path.resolve(), new StringList(linkNames));
		ViewLinkStyles.buttonLabels.write(model, path.resolve(), new ItemChangingList(buttonNames));
		ViewLinkStyles.linkLabels.write(model, path.resolve(), new ItemChangingList(linkNames));

		return super.finishValue(model, path, newValue);
	}

}
