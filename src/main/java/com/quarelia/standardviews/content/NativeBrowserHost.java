/*
 * Hosts an embedded browser for a ContentPanel. getComponent creates the panel lazily, and
 * ensureBrowserApi lazily creates the browser API and caches its resource. setTitle stores the
 * address, creates and prepares the browser on first use, and loads the resource's location unless
 * the browser already shows it. close disposes both objects and clears them, so later calls
 * rebuild them.
 */
package com.quarelia.standardviews.content;

import com.quarelia.BrowserFactory;
import com.quarelia.BrowserPanel;
import com.quarelia.PanelHandle;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.UrlHandlerRegistrar;
import com.quarelia.util.res.Resource;

import javax.swing.JComponent;

public class NativeBrowserHost implements PanelHandle {

	final ContentPanel owner;
	
	protected BrowserPanel panel;

	private com.quarelia.standardviews.content.nativebrowserapi.NativeBrowser browserApi;

	private Resource nativeState;


	public NativeBrowserHost(ContentPanel owner) {
		this.owner = owner;
	}

	private String url;
	
	@Override
	public void setTitle(String url) {
		this.url = url;

		boolean enabled = ContentSetup.isInitialized();

		// getComponent must have run before setTitle, because panel is used below without a null
		// check.
		ensureBrowserApi().setTitle(this.url);

		if (panel.getBrowser() == null) {
			panel.setBrowser(BrowserFactory.create());
			panel.getBrowser().setInteractive(false);

			UrlHandlerRegistrar.register();
		}

		// The address to load is read from the resource, not from the url argument.
		String uriString = getStyle().getLocation(); 
		if(!panel.getBrowser().isPrepared()) {
			panel.getBrowser().prepare(false);
		}
		
		// If the browser already shows this location, it reloads only when the browser reports
		// that it needs one. After that reload, the load below runs only if the initialization
		// flag is true.
		if(ValueUtils.equalObjects(panel.getBrowser().getCurrentUrl(), uriString)) {
			if(!panel.getBrowser().needsReload()) {
				return;
			}
			panel.getBrowser().reload();
			if(!enabled) {
				return;
			}
		}
		panel.getBrowser().load(uriString);
	}
	
	@Override
	public JComponent getComponent() {
		if(panel == null) {
			panel = new BrowserPanel();
			panel.setDecorated(false);
		}
		return panel;
	}

	@Override
	public void close() {
		if(browserApi != null) {
			browserApi.dispose();
			browserApi = null;
		}

		if(panel != null) {
			panel.dispose(true);
			panel = null;
		}
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// The x and y arguments are ignored, so the panel always sits at the origin with the given
		// size.
		if(panel != null) panel.setBounds(0, 0, w, h);
	}

	@Override
	public void refresh() {
		if(panel != null) panel.getBrowser().prepare(true);
	}

	@Override
	public Resource getStyle() {
		ensureBrowserApi();
		return nativeState;
	}
	
	@Override
	public String getTitle() {
		return ensureBrowserApi().getTitle();
	}

	private com.quarelia.standardviews.content.nativebrowserapi.NativeBrowser ensureBrowserApi() {
		if(browserApi == null) {
			browserApi = new com.quarelia.standardviews.content.nativebrowserapi.NativeBrowser(owner);
			nativeState = browserApi.getResource();
		}
		return browserApi;
	}
}
