package com.quarelia.entity;

import com.quarelia.BaseSettings;
import com.quarelia.FeatureGuard;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;
import com.quarelia.ent.omniserver.AbstractOmniscopeServer;
import com.quarelia.ent.omniserver.ServerLauncher;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Launcher;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import org.apache.jena.ext.com.google.common.base.Function;

/**
 * The web server started from the command line. Its folders are those of the process: the install and the
 * working folder are the current folder, the user folder is the user's home, the temporary folder the
 * system's; its configuration file sits in the working folder.
 */
public class OmniscopeEvo extends AbstractOmniscopeServer {

	private Resource installFolder;
	private Resource userFolder;
	private Resource tempFolder;
	private Resource workingFolder;

	public OmniscopeEvo() {
		refreshFolders();
		baseFolder = workingFolder;
		configContainer = loadConfig();
		initLogFolder();
	}

	@Override
	public Resource getInstallFolder() {
		return installFolder;
	}

	@Override
	public Resource getUserFolder() {
		return userFolder;
	}

	@Override
	public Resource getTempFolder() {
		return tempFolder;
	}

	@Override
	public Resource getWorkingFolder() {
		return workingFolder;
	}

	@Override
	public void refreshFolders() {
		installFolder = ResourceLoader2.getResource(System.getProperty("user.dir"));
		userFolder = ResourceLoader2.getResource(System.getProperty("user.home"));
		tempFolder = ResourceLoader2.getResource(System.getProperty("java.io.tmpdir"));
		workingFolder = installFolder;
	}

	@Override
	protected OmniscopeServerConfigContainer readConfig() {
		final Resource r = resolveBaseFolder();
		if (!r.exists()) return new OmniscopeServerConfigContainer();
		try {
			final OmniscopeServerConfigContainer container = (OmniscopeServerConfigContainer) r.readBean();
			container.setResource(r);
			return container;
		} catch (Exception e) {
			ErrorReporter3.reportWithCaller(e);
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void saveConfig(OmniscopeServerConfigContainer container) {
		final Resource r = resolveBaseFolder();
		try {
			r.write(BeanXml.beanToBytes(null, container, true));
		} catch (Exception e) {
			ErrorReporter3.reportWithCaller(e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public OmniscopeServerConfigContainer getConfig() {
		synchronized (lock) {
			return configContainer.copy();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T query(Function<OmniscopeServerConfigContainer, T> function) {
		synchronized (lock) {
			return BeanUtils3.copyOf(function.apply(configContainer));
		}
	}

	@Override
	public void applyConfig(OmniscopeServerConfigContainer container, boolean checkServerIds) {
		synchronized (lock) {
			if (container.matches(configContainer)) return;
			configContainer = container.copy();
			saveConfig(configContainer);
			lock.notifyAll();
		}
	}

	@Override
	public boolean isValid() {
		synchronized (lock) {
			return configContainer != null;
		}
	}

	/** Whether the configuration has changed since the server applied it. */
	@Override
	public boolean isModified() {
		synchronized (lock) {
			return !configContainer.matches(getConfig2());
		}
	}

	/**
	 * Loads the plug-ins and runs the server; the last argument, if any, is the path to open once it runs.
	 */
	public static void main(String[] args) {
		if (!FeatureGuard.isPlatformSet()) {
			FeatureGuard.setPlatform(BaseSettings.SERVER_OR_X);
		}
		final String path = args == null || args.length == 0 ? null : args[args.length - 1];
		try {
			Launcher.launch(new String[0], true, () -> ServerLauncher.launch(new OmniscopeEvo(), () -> path));
		} catch (RuntimeException e) {
			ErrorReporter2.report(e);
			e.printStackTrace();
			System.exit(1);
		}
	}
}
