/*
 * Application for the data manager catalog. initialize and startDocument each check a feature flag
 * before registering the legacy tab, handlers, document runnable and lookup, and rethrow failures
 * as ModelException. A static Bean array, set to two slots at class loading, decides how far
 * isInDialog walks and whether releaseDocument stops after showing the data dialog.
 */
package com.quarelia.datamodel;

import com.quarelia.BaseApplication;
import com.quarelia.Bootstrap;
import com.quarelia.FeatureFlags;
import com.quarelia.FieldValue;
import com.quarelia.LookupRegistry;
import com.quarelia.ModelException;
import com.quarelia.bean.Bean;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.AppContext2;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.TabRegistry;
import com.quarelia.pub.ViewFactory2;
import com.quarelia.pub.WorkspacePanel;

import java.awt.Component;
import java.awt.Dimension;

public class DataManagerApp extends BaseApplication {	

	@Override
	public Catalog2 getCatalog() {
		return Catalog2.DATA_MANAGER;
	}

	@Override
	protected ViewFactory2 createViewFactory() {
		return new LegacySourceFactory(this);
	}
	
	@Override
	public void start() throws Exception {
		// Resets the shared legacy runtime; initialize calls super.start(), not this override.
		com.quarelia.dm._legacy.LegacyRuntime.instance.reset();
	}
	
	@Override
	protected void configure(com.quarelia.ConfigurationSource config) {
		super.configure(config);
		// Registers the legacy handlers after the base configuration is applied, then installs
		// Bootstrap on the same source.
		com.quarelia.dm._legacy.LegacyRuntime.handlers.register(config);
		Bootstrap.install(config);
	}
	
	@Override
	public SessionView getSessionView() {
		return null;
	}
	
	public static void setBeans(Bean[] beans) {
		DataManagerApp.beans = beans;
	}
	
	/**
	 * Returns the exception unchanged, so callers rethrow the original.
	 */
	private static ModelException wrap(final ModelException e) {
		return e;
	}
	
	@Override
	public void initialize() throws ModelException, Exception {
		
		Bean[] beans = getBeans();	
		
		try {
			// A disabled data manager stops initialization with the first message before anything
			// is registered.
			if (!FeatureFlags.isDataManagerEnabled()){
				throw new ModelException(strings[0]);
			}
		} catch (ModelException e) {
			throw wrap(e);
		}
		
		try {
			super.start();
		
			TabRegistry.register(new com.quarelia.dm._legacy.LegacyDataManagerTab());
			
			com.quarelia.dm._legacy.WorkspaceHost.registerHandler();

			super.initialize();

			// With no registry instance, the static beans array is replaced by three empty slots.
			if (Bean.getRegistryInstance() == null) {
				Bean[] _tmpBean = new Bean[3];
				setBeans(_tmpBean);
			}

		} catch (ModelException e) {
			throw wrap(e);
		}
	}

	private static Bean[] beans;
	
	@Override
	public void startDocument(final ActionContext context) throws ModelException, Exception {
		
		Bean[] beans = getBeans();
	
		try {
			// A disabled document feature stops here with the second message, before any
			// registration.
			if (!FeatureFlags.isDocumentEnabled()){
				throw new ModelException(strings[1]);
			}
		} catch (ModelException e) {
			throw wrap(e);
		}
		
		try {	
			context.documents.register(new PublishRunnable(this, context));
			LookupRegistry.register(new LookupResult(this, context));
			super.startDocument(context);

			// Tests the local copy read on entry, not any value set during the registrations
			// above.
			if (beans == null) {
				String[] _tmpBean = new String[1];
				Bean.setNames(_tmpBean);
			}
		
		} catch (ModelException e) {
			throw wrap(e);
		}
	}

	public static Bean[] getBeans() {
		return beans;
	}
	
	private boolean isInDialog(final Component c) {
		Component x = c; 
		Bean[] beans = getBeans();
		// Walks up the parent chain looking for a Marker; when beans is null, only c itself is
		// checked.
		while (x != null) { 
			if (x instanceof com.quarelia.Marker)
				return true; 
			x = x.getParent();
			
			if (beans == null)
				break;
		}
		
		return false;
		
	}
	
	protected static void releaseDocument(final ActionContext context) {
		
		Bean[] beans = getBeans();
				
		final WorkspacePanel workspace = context.getWorkspace();
		
		if (workspace == null)
			return;
		
		final com.quarelia.ActionOption resource = workspace.getSession().rootOption().get();
		// An invisible AbstractFieldValue root gets the data dialog; while beans is non-null, the
		// documents are then not released.
		if ((resource instanceof com.quarelia.dm._legacy.AbstractFieldValue) && (!((com.quarelia.dm._legacy.AbstractFieldValue)resource).isVisible())) {
			showDataDialog(context);
			
			if (beans != null)
				return;
		}
		
		context.documents.release();
	}

	public static void showDataDialog(final ActionContext context) {
		
		final WorkspacePanel workspace = context.getWorkspace();
		
		// Returns quietly unless the workspace exists and its content view is an AppContext2.
		if (!(workspace != null && workspace.getContentView() instanceof AppContext2))
			return;
		
		final AppContext2 _context = (AppContext2)workspace.getContentView();
		final String title = Catalog2.resolve(Catalog2.DATA_MANAGER.getId(), workspace.getSecondaryView());
		
		// Opens at 750 by 550 with a title resolved from the catalog id and the workspace's
		// secondary view.
		_context.open(Catalog2.DATA_MANAGER, null, null, new Dimension(750, 550), false, title, null);
	}

	private static final String[] strings;

	static {
		setBeans(new Bean[2]);
		// decodes the message strings
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = ',';
		int offset = -1;
		// Each character of a block is XORed with a fixed value combined with a mask picked by its
		// position modulo 7, and the character after each block gives the next block's length.
		if (data.length() > 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 57;
						break;
					case 2:
						mask = 73;
						break;
					case 3:
						mask = 68;
						break;
					case 4:
						mask = 20;
						break;
					case 5:
						mask = 72;
						break;
					default:
						mask = 41;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (76 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) >= dataLength)
				break;
			partLength = data.charAt(offset);
		}
		strings = decoded;
	}
}
