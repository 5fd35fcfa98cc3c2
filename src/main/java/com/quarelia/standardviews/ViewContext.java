package com.quarelia.standardviews;

import com.quarelia.DataTable;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.standardviews.common.azalea.SharedView;

/**
 * What a view hands to the parts it builds and to the option beans that visit it: its data table, the key of its
 * settings and the settings that hold them. AlertZoneView hands one to its AlertsZonesPage, StandardView3 is
 * attached with one, the option beans (RadarOptions, NetworkLayoutOptions, NetworkNodeOptions) are visited with one.
 */
public interface ViewContext {

	/** The data table the view shows. */
	DataTable getDataTable();

	/** The key under which the view's settings are stored. */
	Key2 getKey();

	/**
	 * The settings source that holds the view's values (read and written under {@link #getKey()}): a data table, whose
	 * change hub posts the changes of the settings (ValueCollectPane).
	 */
	com.quarelia.DataTable2 getSettings();

	/** The view's shared settings. */
	SharedView getViewSettings();

	/** The tag of the view within the defaults of its table: its key. */
	default com.quarelia.ViewTag getTag() {
		return new com.quarelia.ViewTag(getKey());
	}
}
