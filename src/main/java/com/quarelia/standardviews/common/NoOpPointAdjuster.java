/*
 * A point handler that claims to be selectable and draggable but ignores select and move calls.
 * Its label is the formatted type key. As a provider it hands out a new instance on each call, and
 * any two instances compare equal.
 */
package com.quarelia.standardviews.common;

import com.quarelia.bean.Provider;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.PointHandler;

import java.awt.geom.Point2D;

/**
	 * Implementation of PointHandler whose select and move operations do nothing.
	 */
	final public class NoOpPointAdjuster implements PointHandler, Provider {
		@Override
		public boolean isSelectable() { return true; }
		@Override
		public boolean isDraggable() { return true; }
		@Override
		public void selectAt(Point2D.Float p0) { }
		@Override
		public void moveTo(Point2D.Float p0) { }
		@Override
		public String getLabel() {
			return MessageFormatter.format(TYPE_KEY);
		}
		private static final String TYPE_KEY = "";
		@Override
		public Provider get2() { return new NoOpPointAdjuster(); }
		@Override
		public boolean equals(Object o) {
			// The class is final, so instanceof matches exactly this type.
			if (o instanceof NoOpPointAdjuster) return true;
			return false;
		}
	}
