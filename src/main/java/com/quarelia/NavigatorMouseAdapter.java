/*
 * A mouse adapter that holds its floating tab navigator and overrides no event methods.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;

class NavigatorMouseAdapter extends MouseAdapter
    {
		final FloatingTabNavigator navigator;

		NavigatorMouseAdapter(FloatingTabNavigator navigator)
		{
			this.navigator = navigator;
		}
    }
