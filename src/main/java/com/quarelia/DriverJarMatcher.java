/*
 * Matches a component only if running the driver-jar locator against it completes without an
 * exception, so each applicability check performs the lookup.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.WrappedException;

class DriverJarMatcher extends ComponentMatcher {
	
	final DriverJarLocator target;
	
	DriverJarMatcher(DriverJarLocator target, String mode, String id) {
		super(mode, id);
		this.target = target;
	}
	
	@Override
	public boolean isApplicable(Component control) {
		//Return true if the locator succeeds
		try {
			target.locateInteractively(control);
			return true;
		}
		catch (WrappedException e) {
			// WrappedException counts as a plain no-match; any other exception is reported through
			// ErrorInfo before returning false.
			return false;
		}
		catch (Exception e) {
			ErrorInfo.showError(control, e);
			return false;
		}
	}
}
