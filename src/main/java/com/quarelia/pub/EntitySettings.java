package com.quarelia.pub;

import com.quarelia.BooleanPreference;
import com.quarelia.ItemRegistry4;
import com.quarelia.NodeProperty;

/**
 * The settings that an entity keeps for itself, read and written through an {@link EntityRef}: ViewSettings keeps
 * a table's style items and its data flag under the table's entity.
 */
public final class EntitySettings {

	/** Whether the entity has a style of its own. */
	public static final BooleanPreference styleFlag = new BooleanPreference("entity_style", null, Boolean.FALSE);

	/** The style setting that the entity keeps for each item (kept for every item the registry defines). */
	public static final NodeProperty<Object> styleItems = new NodeProperty<Object>("entity_style_item", null, 0);

	/** Whether the entity's table has data. */
	public static final BooleanPreference hasData = new BooleanPreference("entity_has_data", null, Boolean.FALSE);

	static {
		styleItems.attachTo(ItemRegistry4.instance);
	}

	private EntitySettings() {
	}
}
