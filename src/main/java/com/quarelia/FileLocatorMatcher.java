/*
 * Matches a component only when resolving the locator's files against it completes without an
 * exception, so every check runs the resolution.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.WrappedException;

class FileLocatorMatcher extends ComponentMatcher {
	
	final FileLocator target;
	
	FileLocatorMatcher(FileLocator target, String mode, String id) {
		super(mode, id);
		this.target = target;
	}
	
	@Override
	public boolean isApplicable(Component control) {
		//Return true if resolving succeeds
		try {
			target.resolveFiles(control);
			return true;
		}
		catch (WrappedException e) {
			// WrappedException is a silent no-match; any other exception is shown through
			// ErrorInfo before returning false.
			return false;
		}
		catch (Exception e) {
			ErrorInfo.showError(control, e);
			return false;
		}
	}
}
