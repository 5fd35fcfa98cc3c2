package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.LibraryLoader;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Task5;

import java.awt.Component;

/**
 * Whether workbooks can be read through Excel itself (the native, JACOB/COM import method): the COM bridge's
 * native library loads on this machine, and Excel can be started through it.
 */
public class NativeSupport {

	public static final NativeSupport instance = new NativeSupport();

	protected NativeSupport() {
	}

	/**
	 * Whether the COM bridge works here: its native library loads (it does only on Windows). Where it does not and
	 * {@code showError} is set, the failure is shown over {@code parent}.
	 */
	public boolean isAvailable(final Component parent, final boolean showError) {
		try {
			LibraryLoader.loadJacobLibrary();
			return true;
		}
		catch (UnsatisfiedLinkError | RuntimeException e) {
			if (showError) {
				ErrorInfo.showError(parent, e);
			}
			return false;
		}
	}

	/** Whether Excel can be started through the COM bridge (on the COM thread); a failure is shown over {@code parent} where one is given. */
	public boolean isApplicationAvailable(final Component parent) {
		if (!isAvailable(parent, false)) {
			return false;
		}
		try {
			return ThreadChecker.uiThread.invoke(new ApplicationCheck(), ApplicationCheck.class.getSimpleName()).booleanValue();
		}
		catch (RuntimeException e) {
			if (parent != null) {
				ErrorInfo.showError(parent, e);
			}
			return false;
		}
	}

	/** Starts Excel through the bridge and closes it again, on the COM thread. */
	static class ApplicationCheck extends Task5<Boolean, RuntimeException> {

		@Override
		public Boolean call() {
			ActiveXComponent application = null;
			ComBridge.instance.initThread();
			try {
				application = ExcelAutomation.createApplication();
				return Boolean.TRUE;
			}
			finally {
				ComBridge.releaseComponent(application);
				ComBridge.instance.releaseThread();
			}
		}
	}
}
