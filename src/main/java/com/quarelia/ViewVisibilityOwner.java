package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.pub.ColorUtil;
import com.quarelia.pub.EmptyNode;
import com.quarelia.util.SortableName;

/**
 * The owner of the view visibility items: a table's value is the set of view types it shows
 * ({@link ColorUtil#optionGroup}), applied by forcing those views on and the others off.
 */
public class ViewVisibilityOwner extends ModeItemOwner<ViewVisibilityItem> {

	static final ViewVisibilityOwner INSTANCE = PropertyRegistry.register(new ViewVisibilityOwner());

	private ViewVisibilityOwner() {
		super("view_visibility", new SortableName("view_visibility"), false);
	}

	@Override
	public ViewVisibilityItem createValue(DataTable2 table) {
		final EmptyNode node = new EmptyNode(table);
		final List<Key2> views = new ArrayList<Key2>();
		for (Container2 type : ColorUtil.optionGroup.getItems()) {
			if (ColorUtil.optionGroup.getValue(node, type).booleanValue()) {
				views.add(type);
			}
		}
		return new ViewVisibilityItem(views.toArray(new Key2[views.size()]), true);
	}

	@Override
	protected Session2 createSession(DataTable2 table, ViewVisibilityItem value) {
		return value.resolve(table);
	}

	@Override
	public boolean accepts(ChangeEvent2 change) {
		return change.affects(ColorUtil.optionGroup);
	}
}
