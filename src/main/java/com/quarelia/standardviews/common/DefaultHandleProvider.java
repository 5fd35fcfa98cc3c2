/*
 * Chooses the level scale for the owning renderer: the shared instance when there is no data model
 * or the model is visible, otherwise the model's depth.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.InstanceHolder;
import com.quarelia.util.LevelScale;

class DefaultHandleProvider extends ExpressionParser {

	
	final AbstractGraphRenderer owner;
	
	DefaultHandleProvider(AbstractGraphRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected LevelScale selectSource() {
		// The null check comes first, so getVisible is only called on an existing model.
		if (owner.dataModel == null || owner.dataModel.getVisible())
			return InstanceHolder.getInstance();
		else
			return owner.dataModel.getDepth();
	}			
	
}
