/*
 * Shows a web page or other document in a browser host inside a view, and drives that host from a
 * settings object read on attach and on each later change event. attach casts the view's output
 * and layout to the settings and menu controller. applySettings then registers this view for
 * heartbeat and state events and pushes every setting into the host core, and handle later passes
 * each changed setting to one apply method. Content comes from one of three source modes: the url
 * setting, a link resolved from a resource binding over change-log, master or model rows, or a
 * named data-source definition. stateChanged watches page completion to take overlay snapshots and
 * flag stalled loads. attach must run before handle or any apply method, because settings and
 * controller3 stay null until then, and dispose removes the listeners and nulls both again.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.MinorWindow;
import com.quarelia.DataException;
import com.quarelia.DocumentHost;
import com.quarelia.DefaultDocumentHost;
import com.quarelia.FontSettings;
import com.quarelia.ResultHelper;
import com.quarelia.ManagedView;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.ViewKey;
import com.quarelia.DataSourceSettings;
import com.quarelia.DefinitionList;
import com.quarelia.ModeFactory;
import com.quarelia.Resource2;
import com.quarelia.ComponentActions;
import com.quarelia.NavigationMode;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.Settings3;
import com.quarelia.Logger3;
import com.quarelia.SelectorSet;
import com.quarelia.ItemSet2;
import com.quarelia.FilterGroup2;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * 
 * View for loading HTML source in a document panel
 * 
 */
public class ProjectDocument extends com.quarelia.pub.ViewBase implements com.quarelia.pub.WelcomeFlags, ChangeListener, com.quarelia.pub.Activatable, com.quarelia.pub.Editable {

	// state	
	protected SliderId settings;
	/**
	 * Menu controller cast from the view's layout in attach. It is null before attach and after
	 * dispose, and most apply methods dereference it.
	 */
	protected StandardViewMenu2 controller3;
	/**
	 * Created once in the constructor. doLayout sizes it to fill the whole panel.
	 */
	public DocumentHost documentHost;
	/** The browser pane that the document's edit bar navigates: the same object as {@link #documentHost}. */
	public com.quarelia.BrowserPane browser;
 
	/**
	 * Last normalized URL sent to the core. Setting it to null makes the next navigateTo load even
	 * when the core already shows that address.
	 */
	private String lastUrl;
	public static final boolean DEBUG = false;
	/**
	 * Resize overlay. attach replaces it, showOverlay adds it to the panel and hideTarget removes
	 * it.
	 */
	public ResizeController resizer;
	/**
	 * Stamped by doLayout. isActive6 compares it against fallbackDelayMs.
	 */
	private long lastLayoutTime;
	/**
	 * Time of the previous not-yet-complete heartbeat, or 0 right after loadResult reset it.
	 * stateChanged uses it to measure stall intervals.
	 */
	private long lastChangeTime;
	/**
	 * Set when the page stays unavailable longer than stableDelayMs, or after a url change outside
	 * link mode. An initial url change then clears the loading flag.
	 */
	private boolean stalled = false;
	/**
	 * Gap in milliseconds between two unavailable heartbeats beyond which the load counts as
	 * stalled.
	 */
	private final int stableDelayMs = 1200;
	/**
	 * Used both as the refresh timer's first delay and as the quiet period after layout in
	 * isActive6.
	 */
	private final int fallbackDelayMs = 1000;
	private boolean hasError = false;
	/**
	 * Starts with delay 0 and is never started until restartTimer gives it a period from
	 * refreshSeconds.
	 */
	private Timer refreshTimer = new Timer(0, new TimerAction(this));
	/**
	 * True while settings are applied or a delayed snapshot is pending. It makes isBusy report
	 * true.
	 */
	boolean loading;
	private ChangeListener stateListener = new StateChangeHandler(this);
	/**
	 * False until stateChanged first sees a complete page. The flag chooses which snapshot branch
	 * later complete events take, and attach and reloadFromStart clear it again.
	 */
	boolean ignoreStateChange = false;
	/**
	 * When true, a complete page reruns showContent instead of refreshing a pending overlay
	 * snapshot.
	 */
	boolean needsRefresh = false;
	/**
	 * setTarget commits preview changes only while this is true.
	 */
	boolean previewing = false;

	public static void trace(java.lang.String msg) {
	}
	
	/**
	 * A null layout manager means doLayout positions both children by hand. The resizer built here
	 * is only added to the panel by showOverlay.
	 */
	public ProjectDocument() {
		setLayout(null);	
		trace(lookupStrings[34]);
		
		this.documentHost = new DefaultDocumentHost();
		// Aliases the same host object, so browser and documentHost never differ.
		this.browser = this.documentHost;

		// create the re-sizing overlay
		this.resizer = new ResizeController(this);	
		add(this.documentHost, lookupStrings[51]);

	}

	@Override
	public void attach(ViewKey viewId, DataTable2 target, com.quarelia.AbstractBindingRegistry registry, Component output, boolean activatable) {
		// The superclass call must come first, because it sets output and layout, which are cast
		// below.
		super.attach(viewId, target, registry, output, activatable);
		Logger3.log(lookupStrings[25] + viewId);
		this.loading = true;
		this.ignoreStateChange = false;	
				
		// Sets a default mode so the host has one before applySettings. applyViewMode then
		// replaces it from the sourceMode setting.
		documentHost.setMode(ModeFactory.defaultMode());
				
		// create the re-sizing overlay
		this.resizer = new ResizeController(this);		

		// connect to view  
		this.settings = (SliderId) this.output;
		// applySettings on the next step needs both settings and controller3, so these casts must
		// precede it.
		this.controller3 = (StandardViewMenu2) this.layout;
				
		// apply settings
		trace(lookupStrings[26]);
		applySettings();	
	}

	@Override
	public void dispose() {
		// Key is read before super.dispose so it can still be logged.
		ViewKey key = this.controller;
		Logger3.log(lookupStrings[35] + key);
		super.dispose();
		// The timer stops before the listeners are detached, so no tick lands on a half-disposed
		// view.
		this.refreshTimer.stop();
		// Listeners are removed only when the host still has a core. The context menus are cleared
		// only when the controller exists.
		if (this.documentHost.getCore() != null) {
			if (this.controller3 != null) {
				this.controller3.getContextMenus().clear();
			}
			if (this.documentHost.getCore() != null) {
				this.documentHost.getCore().heartbeat.removeListener(this);
				this.documentHost.getCore().stateEvents.removeListener(this.stateListener);	
			}
		}	
		// After this, methods that read settings fail. cancelPendingLoad returns early because
		// controller3 is null.
		this.settings = null;
		this.controller3 = null;

		trace(lookupStrings[2]);
		if (this.documentHost != null) {
			// Passes true here, while reloadFromStart passes false for the same host.
			this.documentHost.close(true);
		}			
		remove(this.documentHost );
		remove(this.resizer);
		this.resizer = null;
	}

	/**
	 * Order matters: listeners are registered first, then every setting is pushed to the core.
	 * Layout is deferred to the event thread and the controller's busy state is cleared.
	 */
	private void applySettings() {
		// disable event handling			
		this.loading = true;
		// Forces the next navigateTo to load even an unchanged URL.
		this.lastUrl = null;
		this.controller3.getContextMenus().reset();
	
		// attach to browser
		this.documentHost.getCore().heartbeat.register(this, true);
		this.documentHost.getCore().stateEvents.register(stateListener, true);
		// The content overlay stays hidden until the core reports activation.
		if (!this.documentHost.getCore().isActivated()) this.documentHost.getCore().setOverlayVisible(false);
		
		// apply settings
		applyPageLinks();
		applyViewMode();
		applyScrollbars();
		applyPageSettings();
		this.documentHost.getCore().setWindowed(settings.windowed.get().booleanValue());
		this.documentHost.getCore().setLinkEnabled(false);
		// Passes false as the init argument, whereas a later autoRefresh change passes true.
		applyRefresh(false);
		applyNavigationBar();
		
		// show the content & enable event handling
		com.quarelia.util.EdtUtil.invokeLaterWeak(this, new LayoutTask(this));
		this.controller3.getContextMenus().setBusy(false);
		trace(lookupStrings[13]);
		this.loading = false;	
	}

	@Override
	protected void onAttach() {
		super.onAttach();
	}

	@Override
	public void handle(ChangeEvent2 change) {
		// Changes that come from this view's own controller are ignored, so settings it writes
		// itself are not reapplied.
		if (change.isFrom(controller, false)) return;
		super.handle(change);

		// Level One - Persistent settings 
		if (change.isChanged(settings.url)) {				
			// A non-initial url change loads the address at once. Outside link mode it also hides
			// the loading flag and marks the load stalled.
			if (!change.isInitial()) { 
				loadLinkUrl();
				if (!isLinkMode()) { applyLoadingFlag(false); stalled = true;}
			}
            else if (stalled) {
            	applyLoadingFlag(false);
            }
            // Each branch returns only when consume reports the event handled. Otherwise later
            // branches still run, so one event carrying several settings applies them in this
            // order.
            if (change.consume(settings.url)) return;
		}
		if (change.isChanged(settings.marginX) || change.isChanged(settings.marginY)){	
			applyPageSettings();
			if (change.consume(settings.marginX) || change.consume(settings.marginY)) return;
		}
		if (change.isChanged(settings.windowed)) {	
			controller3.refreshSort();
			applyBrowserState();
			if (change.consume(settings.windowed)) return;
		}
		if (change.isChanged(settings.scrollbars)) {	
			applyScrollbars();
			if (change.consume(settings.scrollbars)) return;
		}		
		if (change.isChanged(settings.autoRefresh)) {
			applyRefresh(true);
			if (change.consume(settings.autoRefresh)) return;
		}
		if (change.isChanged(settings.active)) {
			applyNavigationBar();
			if (change.consume(settings.active)) return;
		}
		if (change.isChanged(settings.forceReload)) {
			if (settings.forceReload.get().booleanValue()) {
				this.lastUrl = null;
				reloadPage();
			}
			if (change.consume(settings.forceReload)) return;
		} 
		if (change.isChanged(settings.pageLinks)) {
			applyPageLinks();
			if (change.consume(settings.pageLinks)) return;
		}
		if (change.isChanged(settings.visible)) {
			controller3.refreshHistory();
			showContent(true);
			if (change.consume(settings.visible)) return;
		}
		
		// Level Two - advanced settings
		if (change.isChanged(settings.sizeMode)) {				
			applySizing();		
			if (change.consume(settings.sizeMode)) return;
		}
		// Margin changes apply to the overlay without consuming, so processing continues to the
		// zoom and timer checks.
		if (change.isChanged(settings.marginLeft) || change.isChanged(settings.marginTop)|| change.isChanged(settings.marginRight) || change.isChanged(settings.marginBottom)) {
            applyMargins();
        }		
		if (change.isChanged(settings.zoom)) {
			applyZoom();
		}		
		if (change.isChanged(settings.refreshSeconds)) {
			restartTimer();	
			if (change.consume(settings.sizeMode)) return;
		}
		if (change.isChanged(settings.navigationBar)) {
			if (!settings.navigationBar.get().booleanValue()) {
				this.controller3.setSearchVisible(true);
			}
			if (change.consume(settings.navigationBar)) return;
		}

		// Level 3 - Builder driven settings (blocked)
		boolean consumed = false;
		// validateInputs may switch the mode back to NAVIGATION before the mode is applied and the
		// page reloaded.
		if (change.isChanged(settings.filterName) || change.isChanged(settings.sourceName)) {
			validateInputs();
			applyViewMode();
			reloadPage();
			MinorWindow.update(this, true);
			consumed = true;	
		}	
		if (change.isChanged(settings.sourceMode)){
			applyViewMode();
			reloadPage();
			MinorWindow.update(this, true);
			consumed = true;			
			if (change.consume(settings.sourceMode)) return;
		}

		// resolve source for web service setting 
		if (!consumed && change.isDefault()) { 
			// Reached only when no name or mode change was handled above. It loads from the
			// current row of the model.
			applySourceResult();
			consumed = true;
		}
		if (!consumed && change.isReset()) {
			// A reset change re-resolves the link binding from scratch rather than using the
			// current selection.
			resolveSource();
			trace(lookupStrings[49]);
		}	
	}
	
	private void applyZoom() {
		// The setting is a factor that the cast truncates to a percentage. For example, 1.25
		// becomes 125 and 0.999 becomes 99.
		int zoom = (int) (100.0 * settings.zoom.get().doubleValue());
		this.documentHost.getCore().setZoom(zoom);
	}
	
	private void applyPageSettings() {
		this.documentHost.getCore().setMarginX(settings.marginX.get().intValue());
		this.documentHost.getCore().setMarginY(settings.marginY.get().intValue());
		// Column reset follows every margin change.
		this.controller3.resetColumns();
	}

	protected void reloadPage() {
		// isLinkMode is true in NAVIGATION mode, so the url setting is used. Other modes resolve a
		// binding first, and then also load from the current selection.
		if (isLinkMode()) {
			loadLinkUrl();
		}
		else {
			resolveSource();
			applySourceResult();
		}
	}
	
	public void onChange(ChangeEvent2 change) {
		super.onChange(change);
		// Each model change re-resolves which link the selected data points to.
		resolveSource(); // resolve link to selected source
	}
	
	private void applySourceResult() {
		int selection = -1;

		DataTable2 source = this.getModel().getCurrent();
		selection = source.getCurrentIndex();		
		
		// Example: in LINK mode with no current row (index -1) nothing loads. In WEBSERVICE mode a
		// load happens regardless of the selection.
		if ((selection >= 0) || (this.settings.sourceMode.get().equals(SliderId.WEBSERVICE.getValue()))) {
			loadResult(source, selection);
		}
	}
	
	/**
	 * Searches for one agreed link in this order: change-log rows, the same rows remapped into the
	 * model when it has a parent, master rows, then all model rows. Outside LINK mode source stays
	 * null and selection -1, and loadResult is called with them.
	 */
	private void resolveSource() {
		int selection = -1;
		DataTable2 source = null;		

		// handle link selector
		if (this.settings.sourceMode.get().equals(SliderId.LINK.getValue())) {

			// look up the resource binding
			String resName = this.settings.filterName.get();
			// A missing binding returns without calling loadResult, so the current page stays.
			FilterGroup2 res = ItemSet2.getOrCreate(this.getModel() ,true).find(resName);
			if (res == null) {
				trace(lookupStrings[12] +resName + lookupStrings[10]);
				return;
			}

            // search change log for live updates
			DataTable2 liveData = this.getModel().getChangeLog().getRecord().target;
			// Live rows are searched only when listeners are enabled and the change-log record has
			// at least one row.
			if (listeners.isEnabled() && liveData.getRowCount() > 0) {
				int[] indexes = com.quarelia.util.IntSets.ofSize(liveData.getRowCount()).toArray();
				if (findResource(res, liveData, indexes)) {
					// The first scanned index is passed as the row to load from.
					loadResult(liveData, indexes[0]);
					return;
				}
				if (this.getModel().hasParent()) {
					int[] remapped = this.getModel().remapIndexes(liveData, indexes);
					if (findResource(res, this.getModel(), remapped)) {
						loadResult(this.getModel(), remapped[0]);
						return;
					}
				}
			}
			
			// resolve master data			
			DataTable2 master = this.getModel().getMaster();
			// The index array is sized from the master row count and passed to findResource.
			int[] indexes = com.quarelia.util.IntSets.ofSize(master.getRowCount()).toArray();
			if (findResource(res, master, indexes)) {
				source = master;
				selection = indexes[0];
			}
			else if (this.getModel().hasParent()) {
				int[] modelIndexes = com.quarelia.util.IntSets.ofSize(this.getModel().getRowCount()).toArray();
				if (findResource(res, this.getModel(), modelIndexes)) {
					source = this.getModel();
					selection = modelIndexes[0];
				}
			}
		}
		
		// load the resolved resource
		loadResult(source, selection);
	}
	
	private void loadResult(DataTable2 source, int selection) {	
		Logger3.log(lookupStrings[29]);
		// Nothing loads unless forceReload is true, so this setting gates every link and
		// web-service load.
		if (!this.settings.forceReload.get().booleanValue()) {
			trace(lookupStrings[50]);
			return;
		}

		// manage load state
		this.applyLoadingFlag(true);
		this.lastChangeTime = 0;
		this.stalled = false;

		// handle URL List selection
		if (this.settings.sourceMode.get().equals(SliderId.LINK.getValue())) {
			String selectorName = this.settings.filterName.get();

			// A negative selection means no row was resolved. An error message naming the binding
			// is shown instead.
			if (selection >= 0) {	
				FilterGroup2 res = ItemSet2.getOrCreate(this.getModel(), true).find(selectorName);
				if (res == null) {
					trace(lookupStrings[1] +selectorName + lookupStrings[14]);
					return;
				}
				com.quarelia.util.res.Resource resx = res.firstValue(source, selection);
				if (resx != null) {
					this.hasError = false;
					URL url = resx.getUrl();
					trace(lookupStrings[9] + url);
					navigateTo(resx.getUrl().toExternalForm());
				} else {
					this.hasError = true;
					java.lang.String msg = com.quarelia.util.Messages.getString(lookupStrings[30]);
					this.showError(msg);
					// Clears the address text. The null lastUrl below makes a later retry navigate
					// even to the same URL.
					this.controller3.getContextMenus().setText("");	
					trace(lookupStrings[43]);
					this.lastUrl = null;
				}
			} else {
				this.hasError = true;
				java.lang.String msg = com.quarelia.util.Messages.getString(lookupStrings[4]);
				java.lang.String error = com.quarelia.util.Messages.format(lookupStrings[24], new Object[]{selectorName});
				msg += lookupStrings[7] + error;
				this.showError(msg);
				this.controller3.getContextMenus().setText("");	
				trace(lookupStrings[15]);
				this.lastUrl = null;
			}
		} else if (this.settings.sourceMode.get().equals(SliderId.WEBSERVICE.getValue())) {
			// load by name from webservice
			this.tryLoadByName(this.settings.sourceName.get());
			trace(lookupStrings[11]);
		}
	}	

	// handle invalid settings following link/webservice selection
	private void validateInputs() {
		String res = this.settings.filterName.get();
		String src = this.settings.sourceName.get();
		String mode = this.settings.sourceMode.get();
		// In NAVIGATION mode there is nothing to check. Otherwise LINK without filterName, or
		// WEBSERVICE without sourceName, falls back to NAVIGATION.
		if (this.isLinkMode()) return;
		boolean invalid = (mode.equals(SliderId.LINK.getValue()) && res == null) || (mode.equals(SliderId.WEBSERVICE.getValue()) && src == null);
		if (invalid) {
			this.settings.sourceMode.set(SliderId.NAVIGATION.getValue());
			MinorWindow.update(this, true);		
		}
	}
	
	// load the url setting
	private void loadLinkUrl() {
		trace(lookupStrings[48]);
		String normalized = this.settings.url.get();
		this.setUrl(normalized);	
	}
	
	// load url 
	private void setUrl(String url) {
		// The controller filters on the raw URL, while navigateTo normalizes it.
		this.controller3.applyFilter(url);
		this.navigateTo(url);
	}
	
	private String normalizeUrl(String url) {
		// Absolute URLs pass unchanged. Relative ones are normalized and prefixed with a table
		// string.
		if (!com.quarelia.util.UrlUtil.isAbsolute(url)) {
			String safeUrl = com.quarelia.util.UrlUtil.normalize(url);
			return lookupStrings[22] + safeUrl;
		}	
		return url;
	}	

	private void navigateTo(String url) {	
		String normalizedUrl = normalizeUrl(url);
		// Loads when the URL differs, ignoring case, from the core's current one or from lastUrl.
		// Example: core and lastUrl both hold the URL, so nothing happens. With lastUrl null,
		// equalsIgnoreCase(null) is false and the page reloads.
		if ( (!normalizedUrl.equalsIgnoreCase(this.documentHost.getCore().getCurrentUrl())) || (!normalizedUrl.equalsIgnoreCase(this.lastUrl))	) {
			this.lastUrl = normalizedUrl;
			this.clearUrlState();
			this.documentHost.getCore().setUrl(normalizedUrl);
		}
	}

	private void applyRefresh(boolean init) {
		this.documentHost.getCore().setRefresh(settings.autoRefresh.get().booleanValue(), init);
	}

	private void applyBrowserState() {
		final boolean windowed = settings.windowed.get().booleanValue();
		// Switching to windowed at default size (both margins 0) queues a runnable that runs after
		// setWindowed below has taken effect.
		if (windowed && isDefaultSize()) {
			com.quarelia.util.EdtUtil.invokeLater2(new DelegatingRunnable(this));
		}
		this.documentHost.getCore().setWindowed(windowed);
		this.controller3.resetColumns();
	}

	private void applyScrollbars() {
		boolean v = settings.scrollbars.get().booleanValue();
		this.documentHost.getCore().setScrollbars(v);
	}

	private void applyNavigationBar() {
		boolean active = settings.active.get().booleanValue();
		this.documentHost.setActive(active);
	}

	private void applyPageLinks() {
		boolean enabled = settings.pageLinks.get().booleanValue();
		// With links on, the target is only set when a current resource with metadata exists.
		// Otherwise the previous target is left in place.
		if (enabled) {
			// set default target if links on
			String targetSpecifier = null;
			Resource2 parent = AppContext2.current().getCurrentResource();
			if (parent != null && parent.getMetadata() != null) {
				String parentUrl = parent.getMetadata().getUrl().toExternalForm();
				targetSpecifier = lookupStrings[39] + parentUrl + lookupStrings[5];
				trace(lookupStrings[21] + targetSpecifier);
				this.documentHost.getCore().setLinkTarget(targetSpecifier);
			}
		}
		else {
			trace(lookupStrings[36]);
			this.documentHost.getCore().setLinkTarget(null);
		}	
	}
	
	private void applyViewMode() {
		String mode = this.settings.sourceMode.get();
		// Only NAVIGATION enables the address text and fills it from the url setting. An unknown
		// mode leaves the host mode unchanged.
		if (mode.equals(SliderId.NAVIGATION.getValue())) {	
			// apply mode and address
			this.documentHost.setMode(NavigationMode.NAVIGATION);
			this.controller3.getContextMenus().setEnabled(true);	
			this.controller3.getContextMenus().setText(this.settings.url.get());	
		}
		else if (mode.equals(SliderId.LINK.getValue()) ) {	
			// apply mode only
			this.documentHost.setMode(NavigationMode.LINK);
		}
		else if (mode.equals(SliderId.WEBSERVICE.getValue()) ) {	
			// apply mode only
			this.documentHost.setMode(NavigationMode.WEBSERVICE);
		}
	}

	private void showContent(boolean disposable) {
		// set page visibility
		boolean visible = this.settings.visible.get().booleanValue();
		MinorWindow.update(this, true);
		// Hidden content removes the overlay. The disposable flag chooses between a scheduled
		// snapshot and showing the overlay directly.
		if (!visible) {
			this.hideTarget();
		}
		else if (disposable) {
			this.scheduleSnapshot(true, false);
		}
		else {
			this.showOverlay();
		}
	}

	private void hideTarget() {
		// hide the content overlay
		this.remove(resizer);
		this.documentHost.getCore().setOverlayVisible(false);
		this.revalidate();
		// when windowed, listen for the browser view being resized
		if (this.settings.windowed.get().booleanValue()) {
			// In windowed mode each call adds a listener to the browser view, to react to its next
			// resize.
			this.documentHost.getCore().getView().addComponentListener(new ResizeOnceListener(this));
		}
	}	
	
	final void showOverlay() {
		this.documentHost.getCore().setOverlayVisible(true);
		this.add(resizer, lookupStrings[44]);
	}
	
	private void scheduleSnapshot(boolean disposable, boolean repeat) {
		// A delay of 0 seconds shows the overlay and takes the snapshot at once. Otherwise loading
		// stays set, pending loads are flushed and the load runs after seconds times 1000 ms, for
		// example 3 s becomes 3000 ms.
		if (Settings3.instance.getDelaySeconds() == 0) {
			this.showOverlay();
			this.resizer.snapshot(this.documentHost.getCore(), disposable, repeat);
		}
		else {
			this.loading = true;
			this.cancelPendingLoad();
			com.quarelia.util.EdtUtil.invokeAfter(new DeferredLoad(this, disposable, repeat), 1000 * Settings3.instance.getDelaySeconds());
		}
	}

	final void applySizing() {
		// Size modes other than BOTH and WIDTH leave the resizer's mode unchanged.
		if (this.settings.sizeMode.get().equals(SliderId.BOTH.getValue())) {
			this.resizer.setResizeMode(ResizeMode.BOTH);
		}
		else if (this.settings.sizeMode.get().equals(SliderId.WIDTH.getValue())) {
			this.resizer.setResizeMode(ResizeMode.WIDTH);
		}
	}
	
	final void applyMargins() {
		this.resizer.setMargins(settings.marginLeft.get().intValue(), settings.marginTop.get().intValue(), settings.marginRight.get().intValue(), settings.marginBottom.get().intValue());
	}
	
	final void restartTimer() {
		final int refreshSeconds = this.settings.refreshSeconds.get().intValue();
		this.controller3.resetGrid();
		// A value of 0 stops auto-refresh. For example, 30 gives a first tick after 1000 ms and
		// then one every 30000 ms.
		if (refreshSeconds == 0) {
			this.refreshTimer.stop();
		}
		else {
			this.refreshTimer.stop();
			this.refreshTimer.setInitialDelay(this.fallbackDelayMs);
			this.refreshTimer.setDelay(1000*refreshSeconds);
			this.refreshTimer.start();
		}
	}

	public void showBlank() {
		java.lang.String msg = lookupStrings[3];
		this.documentHost.getCore().setMessage(msg);
	}

	public void showError(String message) {
		java.lang.String fontName = com.quarelia.FontManager.getFontName();
		// The message is wrapped between table fragments with the current font name. Clearing the
		// URL state first marks the core not dirty when content is visible.
		java.lang.String style = lookupStrings[18] + fontName + lookupStrings[37] + message + lookupStrings[31];
		this.clearUrlState();
		this.documentHost.getCore().setMessage(style);
	}

	private static boolean findResource(FilterGroup2 resName, DataTable2 source, int[] indexes) {
		com.quarelia.util.res.Resource value = null;
		// Returns true only if at least one value exists and every value over all given rows
		// equals the first. Examples: [A],[A] gives true, [A],[B] gives false, and no values gives
		// false.
		for (int index=0; index < indexes.length; index++) {
			com.quarelia.util.res.Resource[] match = resName.allValues(source, indexes[index]);
			for (int i = 0, l = match.length; i < l; i++) {
				com.quarelia.util.res.Resource tmp = match[i];
				if (value == null) {
					value = tmp;
				} else if (!com.quarelia.util.ValueUtils.equalObjects(tmp, value)) {
					// multiple links found
					return false;
				}
			}
		}
		return (value != null) ;
	}

	public List getChildItems(boolean crawl) {
		// Copies the collected actions into a new list each call.
		return new ArrayList(ComponentActions.collect(this.getModel(), crawl));
	}

	public boolean tryLoadByName(java.lang.String name) {
		// Looks the definition up by name in the model's definitions. If found, its URL and
		// converted source go to the core; if not, a message goes to stderr when the name is
		// non-null and false is returned.
		DataSourceSettings source = DefinitionList.getDefinitions(this.getModel(), true).findByName(name);		
		try {
			if (source != null) {
				this.hasError = false;
				java.lang.String fileURL = source.getUrl();
				
				this.documentHost.getCore().setSource(fileURL, ResultHelper.toSource(source, this.getModel()));
				
				return true;
			}		
			else {
				if (name != null) System.err.println(lookupStrings[32] + name + lookupStrings[17]);
				return false;
			}
		} catch (DataException ex) {
			// A conversion failure marks the error state and shows the exception message in the
			// page.
			this.hasError = true;
			this.controller3.getContextMenus().setText("");	
			this.showError(ex.getMessage());
		}
		return true;
	}

	@Override
	public void doLayout() {	
		// Both children always fill the panel. The time stamp lets isActive6 wait for layout to
		// settle.
		this.lastLayoutTime = System.currentTimeMillis();
		this.documentHost.setBounds(0, 0, this.getWidth(), this.getHeight());
		this.resizer.setBounds(0, 0, this.getWidth(), this.getHeight());
	}

	@Override
	public void print(Graphics g) {
		trace(lookupStrings[46]);
		// When hidden, the core's snapshot image is drawn at the origin instead of painting live
		// components.
		if (this.settings.visible.get().booleanValue()) super.print(g);
		else g.drawImage(this.documentHost.getCore().getSnapshot(), 0, 0, null);
	}

	@Override
	public void refreshIfReady() {
		DataTable2 data = this.getModel();
		// Without a model, nothing is reset.
		if (data == null) return;
		this.controller3.resetSearch();
	}

	@Override
	public void onHidden() {
	}

	@Override
	public boolean isReady2() {
		return false;
	}

	@Override
	public boolean isReady3() {
		return false;
	}

	@Override
	public void refresh() {
	}

	@Override
	public AbstractCachedBitSet getRenderer() {
		return null;
	}

	@Override
	public void setEnabled2(boolean enabled) {
	}

	@Override
	public boolean isVisible2() {
		return false;
	}

	@Override
	protected ManagedView createDelegate2() {
		return new SliderId(this);
	}

	@Override
	protected com.quarelia.pub.AbstractExtension createLayout() {
		return new StandardViewMenu2(this);
	}

	public void setTarget(java.lang.String url, boolean preview) {	
		// The url is set only when settings exist and the value differs, so an equal or
		// null-settings call does nothing.
		if((this.settings != null) && (!com.quarelia.util.ValueUtils.equalObjects(this.settings.url.get(), url))) {
			this.settings.url.set(url);
		}
		else {
			return;
		}
		final java.lang.String layout = this.getLayoutInfo().toString();
		trace(lookupStrings[6] + url + lookupStrings[47] + layout);
		SelectorSet changeSet = new SelectorSet(this.settings.url);
		
		// With preview and no active preview, the url setting stays changed but nothing is
		// committed to the change log.
		if (preview) {
			if (this.previewing) {	
				changeSet.freeze();	
			} else {
				Logger3.log(lookupStrings[16] + url);
				return;
			}
		}
		// Outside NAVIGATION mode, the commit carries the default tag.
		if(!this.isLinkMode()) {
			changeSet.addTag(com.quarelia.Constants.DEFAULT_TAG);
		}
		
		this.getModel().getChangeLog().commit(changeSet);		
	}

	public void addLinkFilter(java.lang.String url) {	
		// The link change is nested inside a page change that switches to LINK mode. A null result
		// records nothing.
		ChangeEvent2 preEvent = SliderId.linkChange.create(this.getModel(), this.getLayoutInfo(), url);
		ChangeEvent2 event = this.buildSettingChange(SliderId.LINK.getValue(), preEvent);
		if (event == null) return;
		this.getModel().getChangeLog().record(event);	
	}

	public void addWebFilter(String url) {	
		ChangeEvent2 preEvent = SliderId.webserviceChange.create(this.getModel(), this.getLayoutInfo(), url);		
		ChangeEvent2 event = this.buildSettingChange(SliderId.WEBSERVICE.getValue(), preEvent);
		if (event == null) return;
		this.getModel().getChangeLog().record(event);	
	}	

	private ChangeEvent2 buildSettingChange(java.lang.String mode, ChangeEvent2 preEvent) {
		return SliderId.pageChange.create(this.getModel(), this.getLayoutInfo(), mode, preEvent);
	}

	public void addSetting(String mode) {
		ChangeEvent2 event = this.buildSettingChange(mode, null);
		if (event == null) return;
		this.getModel().getChangeLog().record(event);
	}
	
	public void reloadFromStart() {
		trace(lookupStrings[23]);
		this.loading = true;
		// Closes the host with false, then reapplies settings only if the core is not ready.
		this.documentHost.close(false);
		this.ignoreStateChange = false;
		this.documentHost.setMode(ModeFactory.defaultMode());
		if (!this.documentHost.getCore().isReady()) {
			this.applySettings();
		}
	}

	public void reloadPageFromStart() {
		// Clearing lastUrl makes reloadPage load even an unchanged address.
		this.lastUrl = null;
		reloadPage();
		MinorWindow.update(this, true);
	}

	/** The source mode back to its default: what the settings menu does when clicked while expanded. */
	public void resetState() {
		addSetting(SliderId.DEFAULT.getValue());
	}

	/** The size back to its default (no margins); the size popup's reset button. */
	public void reset() {
		applyMarginValues(0, 0);
	}

	public void addFilterIfNeeded(boolean createdInPreview) {
		ChangeEvent2 event = SliderId.refreshChange.create(this.getModel(), this.getLayoutInfo(), createdInPreview);
		if (event == null) return;
		this.getModel().getChangeLog().record(event);
	}

	public void applyMarginValues(int marginX, int marginY) {
		ChangeEvent2 eventX = SliderId.marginXChange.create(this.getModel(), this.getLayoutInfo(), marginX);
		ChangeEvent2 eventY = SliderId.marginYChange.create(this.getModel(), this.getLayoutInfo(), marginY);
		if (eventX != null) this.getModel().getChangeLog().record(eventX);
		else if (eventY != null) this.getModel().getChangeLog().record(eventY);		
	}
	
	public void flushBrowser() {
		this.documentHost.getCore().flush();
	}

	/** The state of the document that its options popup shows (ViewOptionsPanel2's count label). */
	public Status getStatus() {
		return this.status;
	}

	private final Status status = new Status();

	/** The state of the document: the count of the items it shows. */
	public final class Status {
		public final VisibleCount visibleCount = new VisibleCount();
	}

	/** The number of items that the document's table shows now (none while it has no table). */
	public final class VisibleCount {
		public int getValue() {
			final DataTable2 model = getModel();
			return model == null ? 0 : model.getLiveCount();
		}
	}

	public boolean isLinkMode() {
		// Needs settings, so it fails before attach. isActivated2 and isInteractive return its
		// negation, and isInteractive first guards against null settings.
		return this.getSettings().sourceMode.get().equals(SliderId.NAVIGATION.getValue());
	}
	
	public SliderId getSettings() {return this.settings;}
	/** The key that the document's options are kept under (its layout key), as its sliders and toggles read them. */
	public com.quarelia.Key2 getDataFilter() {return this.getLayoutInfo();}
	/**
	 * Busy while the overlay or the core has a pending operation, or while settings or a delayed
	 * snapshot are in progress.
	 */
	public boolean isBusy() {return this.resizer.isPending() || this.documentHost.getCore().isPending() || loading;}

	@Override
	public boolean isActivated2() {
		return !this.isLinkMode();
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public boolean isVisible3() {
		return true;
	}

	@Override
	public boolean isEnabled2() {
		return true;
	}

	@Override
	public boolean isDirty() {
		return true;
	}

	/**
	 * Handle browser state change event
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// The snapshot work runs only when content is visible, the page is complete and
		// refreshSeconds is 0. A not-complete page instead feeds stall detection, and the host is
		// relaid out on every event.
		boolean isLive = this.documentHost.getCore().isComplete();
		boolean isAvailable = this.documentHost.getCore().isAvailable();
		if (this.settings.visible.get().booleanValue() && isLive && this.settings.refreshSeconds.get().intValue() == 0) {			
			Logger3.log(lookupStrings[20]);
			// The first complete event sees ignoreStateChange false, because it is set true only
			// at the end of this call. Later complete events take the immediate or delayed
			// snapshot branches.
			if (!ignoreStateChange) {
				if (this.needsRefresh) {
					Logger3.log(lookupStrings[28]);
					Logger3.log(lookupStrings[19]);
					showContent(true);
				}
				else if (this.resizer.isPending()) {
					this.resizer.snapshot(this.documentHost.getCore(), false, true);
				}
			}
			else if (Settings3.instance.getDelaySeconds() == 0) {
				this.resizer.snapshot(this.documentHost.getCore(), false, false);
			}
			else {
				// The delayed snapshot runs after the configured seconds times 1000 ms. Pending
				// loads are flushed first.
				this.loading = true;
				this.cancelPendingLoad();
				com.quarelia.util.EdtUtil.invokeAfter(new DelayedSnapshot(this), 1000 * Settings3.instance.getDelaySeconds());
			}
		}
		// monitor the browser heartbeat - allow a delay for the page to load
		if (!isLive) {
			String pageState = isAvailable ? lookupStrings[45] : lookupStrings[41];
			trace(lookupStrings[38] + pageState + lookupStrings[8]);
			long now = System.currentTimeMillis();	
			// Stall timing applies only while the page is unavailable and the mode is not
			// NAVIGATION.
			if (!isAvailable && !isLinkMode()) { 
				trace(lookupStrings[42] + now);
				trace(lookupStrings[40] + this.lastChangeTime);
				long lastChangeTimeInterval = now - this.lastChangeTime;
				trace(lookupStrings[33] + lastChangeTimeInterval);
				if (this.lastChangeTime == 0) {
					this.lastChangeTime = now;
				}
				else {
					// Example: two unavailable heartbeats 1500 ms apart exceed 1200, so the load
					// is marked stalled. A gap of 800 ms does not.
					if (now - this.lastChangeTime > stableDelayMs) {
						trace(lookupStrings[27]);
						this.stalled = true;
					}
				}
			}
			// Overwritten on every not-complete event, so the interval measured is between
			// consecutive heartbeats, not since the load began.
			this.lastChangeTime = now;		
		}	
		else {
			this.ignoreStateChange = true;
		}

		// Passes true while the page is still loading.
		this.documentHost.relayout(!isLive);
	}

	@Override
	public boolean isActive6() {
		// Visible content without a snapshot is never active. Otherwise the view is active when
		// not busy and either visible with refreshSeconds under 4000, or more than 1000 ms past
		// the last layout.
		if (this.settings.visible.get().booleanValue() && this.resizer.getSnapshot() == null) return false;
		return (!this.isBusy()) 
		&& ((this.settings.visible.get().booleanValue() && this.settings.refreshSeconds.get().intValue() < 4000)
		|| (System.currentTimeMillis() - this.lastLayoutTime > fallbackDelayMs));	

	}

	public void clearUrlState() {
		// Only visible content resets the core's dirty flag.
		if (this.settings.visible.get().booleanValue()) this.documentHost.getCore().setDirty(false);
	}

	public void applyLoadingFlag(boolean on) {
		// The loading indicator follows the flag only when the navigationBar setting is on.
		if (this.settings.navigationBar.get().booleanValue()) {
			this.controller3.setSearchVisible(on);
		}
	}

	public boolean hasErrorState() {
		return this.hasError;
	}

	/**
	 * Cancel any pending page loads
	 */
	public void cancelPendingLoad() {
		// Returns without action once dispose has nulled controller3.
		if (this.controller3 == null) return;
		if (this.controller3.getContextMenus() == null) return;
		this.controller3.getContextMenus().flush();
	}

	public boolean isWindowed() {
		return this.settings.windowed.get().booleanValue();
	}

	public void applyCurrentSize() {
		// Reads the core's current margins and records them back as setting changes.
		final int x = this.documentHost.getCore().getMarginX();
		final int y = this.documentHost.getCore().getMarginY();
		this.applyMarginValues(x,y);
	}

	public boolean isDefaultSize() {
		// Default means both margins are 0.
		final boolean defaultSize = this.settings.marginY.get().intValue() == 0
		&& this.settings.marginX.get().intValue() == 0;
		return defaultSize;
	}

	@Override
	public boolean isInteractive() {
		if (this.settings == null) return false;
		return !this.isLinkMode();
	}

	public boolean isSizeMatching() {
		final boolean v = this.settings.marginY.get().intValue() == this.documentHost.getCore().getMarginX()
		&& this.settings.marginX.get().intValue() == this.documentHost.getCore().getMarginY();
		return v;
	}

	/**
	 * Filled once by the static block below. Every log text, layout constraint and message
	 * fragment above is indexed into it.
	 */
	private static final String[] lookupStrings;
	private static final String resourceKey;
	// decode the string table: two encoded blocks of length-prefixed chunks
	static {
		// The table has room for 52 entries, filled in the order the chunks are read.
		String[] ls = new String[52];

		int lookupStringIndex = 0;
		String lookupStringKey = "";
		int lookupStringLength = lookupStringKey.length();
		int lookupStringMask = ' ';
		int lookupStringBlock = -1;
		int lookupStringSeed = 42;
		boolean secondBlock = false;
		if (lookupStringKey.length() != 0) while (true)
		{
			lookupStringBlock++;
			String lookupStringResult = lookupStringKey.substring(lookupStringBlock, lookupStringBlock + lookupStringMask);
			char[] chars = lookupStringResult.toCharArray();
			int pos = 0;
			do
			{
				int salt;
				switch (pos % 7)
				{
				case 0: salt = 38; break;
				case 1: salt = 83; break;
				case 2: salt = 8; break;
				case 3: salt = 63; break;
				case 4: salt = 101; break;
				case 5: salt = 35; break;
				default: salt = 93; break;
				}
				// Each character is XORed with the block's seed combined with a salt that cycles
				// through seven values by position.
				chars[pos] = (char) (chars[pos] ^ (lookupStringSeed ^ salt));
				pos++;
			} while (pos < chars.length);
			ls[lookupStringIndex++] = new String(chars).intern();
			// The character after a chunk gives the next chunk's length.
			lookupStringBlock += lookupStringMask;
			if (lookupStringBlock < lookupStringLength)
			{
				lookupStringMask = lookupStringKey.charAt(lookupStringBlock);
				continue;
			}
			// After the first key is used up, a second key with its own seed and initial length is
			// read, and the loop ends after that one.
			if (secondBlock) break;
			lookupStringKey = "";
			lookupStringLength = lookupStringKey.length();
			lookupStringMask = '&';
			lookupStringBlock = -1;
			lookupStringSeed = 90;
			secondBlock = true;
		}
		lookupStrings = ls;
		// The first table entry doubles as the resource key.
		resourceKey = lookupStrings[0];
	}

}
