package com.quarelia.standardviews.common;

import com.quarelia.CachedValue;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeNotifier;

/**
 * The node-size settings of a graph window: the size and shape of its nodes, read from the window's model.
 */
public class MeasureModel extends ChangeNotifier {

	protected final BaseStandardWindow owner;

	public final CachedValue<Integer> nodeSize;

	public final CachedValue<String> nodeShape;

	public MeasureModel(BaseStandardWindow owner) {
		this.owner = owner;
		this.nodeSize = register(CommonKeys.NODE_SIZE.newBinding(owner.getModel(), owner.getLayoutInfo()));
		this.nodeShape = register(CommonKeys.NODE_SHAPE.newBinding(owner.getModel(), owner.getLayoutInfo()));
	}

	/**
	 * Whether the change touches one of these settings.
	 */
	public boolean isAffectedBy(ChangeEvent2 change) {
		return acceptedBy(change);
	}
}
