package com.quarelia;

import com.quarelia.pub.SessionView;

public class RenderSupport {

	/** The render helper setting of a view, {@link Constants#RenderHelper}. */
	public static final class RenderHelper {

		private RenderHelper() {
		}

		/** Whether the view's render helper is on: the view's value of {@link Constants#RenderHelper}. */
		public static boolean isActive(SessionView view) {
			return Boolean.TRUE.equals(Constants.RenderHelper.get(view));
		}
	}
}
