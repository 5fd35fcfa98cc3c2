package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

/**
 * The browser core around one engine browser: BrowserPool makes one for each browser that it hands out, and shows
 * the pages in the browser's view. The engine's listeners (title, status, render state, dialogs, downloads) report
 * to it.
 */
public class BrowserFrame extends AbstractBrowser {

	/** The engine browser that loads the pages. */
	final Browser browser;

	/** The view that shows the browser's pages. */
	final BrowserView view;

	/** The component that shows the pages (popup windows open over it, at its size). */
	final BrowserView contentComponent;

	/** The component that the pages take their input through: enabled while the page takes input. */
	final JComponent status;

	/** Tells the listeners that the status text changed. */
	final Notice statusUpdater = new Notice(stateEvents);

	/** Tells the listeners that the page's title changed. */
	final Notice tabs = new Notice(stateEvents);

	/** Tells the listeners that the page's navigation state changed (NavigationTask). */
	final Notice updater = new Notice(stateEvents);

	/** The page's navigation state, as NavigationTask reads it. */
	final NavigationPage navigation = navigationState;

	private volatile boolean disposed;

	private volatile boolean paused;

	public BrowserFrame(final Browser browser, final BrowserView view) {
		this.browser = browser;
		this.view = view;
		this.contentComponent = view;
		this.status = view;
		browser.addDisposeListener(new BrowserDisposeListener(this));
	}

	/** The page state that the render listener marks ready or not ready. */
	static NavigationPage browserPanel(final BrowserFrame owner) {
		return owner.navigationState;
	}

	static NavigationPage activeBrowserPanel(final BrowserFrame owner) {
		return owner.navigationState;
	}

	/** The page state that holds the status text. */
	static NavigationPage getStatusInfo(final BrowserFrame owner) {
		return owner.navigationState;
	}

	/** The page state that holds the title. */
	static NavigationPage getState(final BrowserFrame owner) {
		return owner.navigationState;
	}

	/** The page's own dialogs open only in an interactive browser; otherwise the handler answers them. */
	static boolean isAlertEnabled(final BrowserFrame owner) {
		return owner.interactive;
	}

	static boolean isConfirmationEnabled(final BrowserFrame owner) {
		return owner.interactive;
	}

	static boolean isPromptEnabled(final BrowserFrame owner) {
		return owner.interactive;
	}

	static boolean isCertificateSelectionEnabled(final BrowserFrame owner) {
		return owner.interactive;
	}

	static boolean isBeforeUnloadEnabled(final BrowserFrame owner) {
		return owner.interactive;
	}

	static boolean isFileChooserEnabled(final BrowserFrame owner) {
		return owner.interactive;
	}

	public boolean isShowing() {
		return view.isShowing();
	}

	public boolean isDisposed() {
		return disposed;
	}

	/** Whether the browser is closed: the engine has disposed of it (see {@link #isDisposed()}). */
	public boolean isClosed() {
		return isDisposed();
	}

	/** Whether the browser is going away: given back to the pool ({@link #destroy()}) or disposed of by the engine. */
	public boolean isClosing() {
		return disposed;
	}

	/** The component that dialogs of the page open over. */
	public Component getDialogParent() {
		return view;
	}

	/** The component that error messages of the page open over, as {@link #getDialogParent()}. */
	public Component getParentComponent() {
		return view;
	}

	/** The window that shows the view, or null where it is not shown. */
	public Window getFrame() {
		return SwingUtilities.getWindowAncestor(view);
	}

	/** The window that shows the view, or the view itself where it is not in a window yet. */
	public Component getWindowComponent() {
		final Window window = getFrame();
		return window != null ? window : view;
	}

	/** The engine has disposed of the browser: the session leaves the pool's live sessions. */
	void disposeBrowser() {
		disposed = true;
		BrowserPool.releaseSessions(browser, true, false);
	}

	@Override
	public boolean hasPendingLoad() {
		return paused || disposed;
	}

	@Override
	public Document getDocument() {
		return null;
	}

	@Override
	protected String executeScript(final String script, final ExecutionMode mode, final LogPolicy policy) {
		if (disposed) {
			return null;
		}
		final JSValue value = browser.executeJavaScriptAndReturnValue(script);
		return value == null ? null : value.getString();
	}

	@Override
	protected void showUrl(final String url) {
		if (url != null && !disposed) {
			browser.loadURL(url);
		}
	}

	@Override
	protected void executeFunction(final String name, final String argument) {
		runScript(name + "(" + (argument == null ? "" : argument) + ")");
	}

	@Override
	protected void runScript(final String script) {
		executeScript(script, ExecutionMode.ASYNC, LogPolicy.LOG_IF_DEBUG_AND_IGNORE);
	}

	@Override
	protected void startLoading() {
		showUrl(navigationState.location.url);
	}

	@Override
	public void refresh() {
		if (!disposed) {
			browser.reload();
		}
	}

	@Override
	public boolean pollIdle() throws InterruptedException {
		return !isPending();
	}

	@Override
	public void waitUntilIdle() throws InterruptedException {
		while (!pollIdle()) {
			Thread.sleep(50);
		}
	}

	@Override
	public void waitForIdle(final long timeoutMillis) throws InterruptedException {
		final long end = System.currentTimeMillis() + timeoutMillis;
		while (!pollIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	@Override
	public Component getView() {
		return view;
	}

	/** Gives the browser back to the pool, which keeps or disposes of it. */
	@Override
	public void destroy() {
		if (disposed) {
			return;
		}
		disposed = true;
		BrowserPool.release(browser, false);
	}

	@Override
	public void setPaused(final boolean paused) {
		this.paused = paused;
	}

	@Override
	public boolean isAttached() {
		return view.isDisplayable();
	}

	@Override
	protected void fireChange() {
		stateEvents.fireStateChanged();
	}

	@Override
	protected void refreshView() {
		view.repaint();
	}

	@Override
	public void applyPending() {
		executeInitScript();
	}

	@Override
	public int getWidth() {
		return view.getWidth();
	}

	@Override
	public int getHeight() {
		return view.getHeight();
	}

	/** The engine gives no page icon. */
	@Override
	public Image getIcon() {
		return null;
	}

	@Override
	public void setSize(final int width, final int height) {
		view.setPreferredSize(new Dimension(width, height));
		view.setSize(width, height);
	}

	@Override
	public void attachListener(final LabeledItem5 listener) {
	}

	@Override
	public String getLabel() {
		return getTitle();
	}

	/** Hands a change of the page's status or title on to the listeners of a notifier. */
	static final class Notice {
		private final ChangeNotifier3 notifier;

		Notice(final ChangeNotifier3 notifier) {
			this.notifier = notifier;
		}

		void update() {
			notifier.fireStateChanged();
		}

		void refresh() {
			notifier.fireStateChanged();
		}
	}
}
