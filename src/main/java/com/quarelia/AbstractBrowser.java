package com.quarelia;

import java.awt.Component;
import java.awt.Image;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Timer;

import org.w3c.dom.Document;

import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.StrictConcurrentHashMap;

public abstract class AbstractBrowser
implements EditableItem
{
  public static final boolean DEBUG_ENABLED = false;
  public static final int DEFAULT_ID = 101010;
  protected final NavigationPage navigationState;
  String currentAddress;
  protected volatile String pendingUrl;
  protected boolean reloading;
  public static boolean initialized;
  private boolean active;
  protected int pageZoom;
  protected boolean interactive;
  protected Timer reloadTimer;
  public final ChangeNotifier3 scriptListeners = new ChangeNotifier3();
  public static final int DEFAULT_HEIGHT = 768;
  protected volatile boolean loading;
  String requestedPostData;
  private boolean errorState;
  protected volatile int savedIndex;
  protected Timer navigationTimer;
  private static boolean headless;
  /** Run-time flag of the element searches of the page (PageBridge.isElementPresent): set from the start. */
  private static volatile boolean stopAtFirstMatch = true;
  public final ScriptBridge engine;
  public final ChangeNotifier3 loadListeners = new ChangeNotifier3();
  public static final int DEFAULT_WIDTH = 1024;
  protected volatile boolean hidden;
  private static final String[] strings;
  public final ChangeNotifier3 pageListeners = new ChangeNotifier3();
  public static final String DEFAULT_VALUE = "";
  protected int scrollOffset;
  private volatile boolean scriptsEnabled;
  private volatile boolean enabled;
  String requestedUrl;
  protected volatile boolean documentReady;
  public final ChangeNotifier3 timerListeners = new ChangeNotifier3();
  private final Map<String, CachedRequest> pendingRequests;
  public final ChangeNotifier3 handlers = new ChangeNotifier3();
  public final ChangeNotifier3 heartbeat = this.timerListeners;
  public final ChangeNotifier3 stateEvents = this.loadListeners;
  protected volatile boolean overlayVisible = true;
  protected boolean windowed;
  protected int marginX;
  protected int marginY;
  protected boolean scrollbars = true;
  protected String linkTarget;
  protected volatile String message;
  protected volatile boolean dirty;

  public AbstractBrowser() 
  {
    boolean notHeadless = AbstractBrowser.isNotHeadless();
    this.documentReady = false;
    this.scriptsEnabled = true;
    this.interactive = true;
    this.engine = new ScriptBridge(this);
    this.errorState = false;
    this.enabled = true;
    this.navigationTimer = new Timer(50, new NavigationActionListener(this));
    this.navigationTimer.setRepeats(false);
    this.reloadTimer = new Timer(50, new NavigateActionListener(this));
    this.reloadTimer.setRepeats(false);
    this.pendingRequests = new StrictConcurrentHashMap<>();
    this.navigationState = new NavigationPage();
    this.pageListeners.addListener(new HistoryListener(this), false);
    if (!notHeadless)     Bean.configure(new String[2]);
  }

  public void navigate(String url, String postData) 
  {
    boolean headless = AbstractBrowser.isHeadless();
    if (!this.navigationTimer.isRunning()) {
      this.navigationTimer.start();
    }
    this.navigationState.lock.lock();
    try {
      boolean wasReady = this.isDocumentReady();
      if (wasReady) {
        this.navigationState.primaryNavigationState = NavigationState.SENT;
      }
      if (!wasReady || headless) {
        Logger3.log(strings[2]);
        Logger3.log(strings[3] + this.navigationState.primaryNavigationState);
        Logger3.log(strings[9] + this.navigationState.location.url);
      } 
      this.navigationState.location.url = url;
      this.navigationState.location.postData = postData;
    } 
    finally {
      this.navigationState.lock.unlock();
    } 
    this.requestedUrl = url;
    this.requestedPostData = postData;
    if (this.documentReady && this.active && this.isAttached()) {
      this.setPaused(false);
    }
  }

  public abstract boolean hasPendingLoad();

  public void load(String url) 
  {
    this.navigate(url, null);
  }

  /** Whether the page last loaded by {@link #setSource} is local to this machine (a file or resource path), not a remote address. */
  private boolean sourceLocal;

  /** Loads the page of a data source: its url (as {@link #load(String)}), noting whether that url is local to this machine. */
  public void setSource(String url, boolean sourceLocal)
  {
    this.sourceLocal = sourceLocal;
    load(url);
  }

  public boolean isSourceLocal()
  {
    return sourceLocal;
  }

  public void setCurrentAddress(String currentAddress) 
  {
    boolean notHeadless = AbstractBrowser.isNotHeadless();
    Logger3.log(strings[4]);
    if (this.navigationTimer.isRunning()) {
      this.navigationTimer.stop();
    }
    if (!this.reloadTimer.isRunning()) {
      this.reloadTimer.start();
    }
    this.navigationState.lock.lock();
    try {
      boolean wasReady = this.isDocumentReady();
      if (wasReady) {
        this.navigationState.primaryNavigationState = NavigationState.SENT;
      }
      if (!wasReady || !notHeadless) {
        Logger3.log(strings[5]);
        Logger3.log(strings[7] + this.navigationState.primaryNavigationState);
        Logger3.log(strings[10] + this.currentAddress);
      } 
    } 
    finally {
      this.navigationState.lock.unlock();
    } 
    this.currentAddress = currentAddress;
  }

  public abstract Document getDocument();

  protected final void restoreState() 
  {
    if (!this.enabled)       return;
    if (this.hasPendingLoad())       return;
    if (!this.isDocumentReady())       return;
    this.navigationState.lock.lock();
    try {
      this.navigationState.programmaticNavigation.compareAndSet(true, false);
    } 
    finally {
      this.navigationState.lock.unlock();
    } 
    try {
      if (this.savedIndex != 0) {
        this.setSavedIndex(this.savedIndex);
      }
      if (this.documentReady) {
        if (this.scriptsEnabled) {
          this.applyPending();
        }
      }
      if (this.loading) {
        this.refreshView();
      }
      if (this.pendingUrl != null) {
        this.executeAsync(this.pendingUrl, LogPolicy.LOG_IF_DEBUG_AND_IGNORE);
      }
    } 
    finally {
      if (!this.isAttached() && !this.isHidden()) {
        EdtUtil.invokeAfter(new RetryTask(this), 50);
      }
    } 
  }

  public final String execute(String script, ExecutionMode m, LogPolicy dm) 
  {
    try {
      return this.executeScript(script, m, dm);
    } 
    catch (Throwable t) {
      throw ErrorLogger.toRuntime(t);
    } 
  }

  protected abstract String executeScript(String script, ExecutionMode mode, LogPolicy policy);

  public final void executeAsync(String script, LogPolicy policy) 
  {
    this.execute(script, ExecutionMode.ASYNC, policy);
  }

  protected void recordHistory() 
  {
    boolean headless = AbstractBrowser.isHeadless();
    this.navigationState.lock.lock();
    try {
      if (this.navigationState.historyIndex == this.navigationState.history.size() - 1 || this.navigationState.history.size() == 0) {
        this.navigationState.history.add(this.navigationState.location.get2());
        this.navigationState.historyIndex = this.navigationState.history.size() - 1;
        if (headless) {
          this.navigationState.history.add(this.navigationState.historyIndex + 1, this.navigationState.location.get2());
        }
      } else {
        this.navigationState.history.add(this.navigationState.historyIndex + 1, this.navigationState.location.get2());
      } 
      Logger3.log(strings[1] + this.navigationState.location.url);
    } 
    finally {
      this.navigationState.lock.unlock();
    } 
  }

  protected abstract void showUrl(String url);

  protected abstract void executeFunction(String name, String argument);

  protected abstract void runScript(String script);

  public void goBack() 
  {
    boolean headless = AbstractBrowser.isHeadless();
    HttpRequestConfig config = null;
    this.navigationState.lock.lock();
    try {
      --this.navigationState.historyIndex;
      if (this.navigationState.historyIndex < 0) {
        this.navigationState.historyIndex = 0;
      }
      config = this.navigationState.history.get(this.navigationState.historyIndex);
      Logger3.log(strings[0] + config.url);
    } 
    finally {
      this.navigationState.lock.unlock();
    } 
    if (config == null)       return;
    if (config.postData == null) {
      this.load(config.url);
      if (!headless)       return;
    } 
    this.navigate(config.url, config.postData);
  }

  public void goForward() 
  {
    boolean headless = AbstractBrowser.isHeadless();
    HttpRequestConfig config = null;
    this.navigationState.lock.lock();
    try {
      ++this.navigationState.historyIndex;
      if (this.navigationState.historyIndex >= this.navigationState.history.size()) {
        this.navigationState.historyIndex = this.navigationState.history.size() - 1;
      }
      config = this.navigationState.history.get(this.navigationState.historyIndex);
    } 
    finally {
      this.navigationState.lock.unlock();
    } 
    if (config == null)       return;
    if (config.postData == null) {
      this.load(config.url);
      if (!headless)       return;
    } 
    this.navigate(config.url, config.postData);
  }

  public boolean canGoBack() 
  {
    return this.navigationState.historyIndex > 0;
  }

  public boolean canGoForward() 
  {
    return this.navigationState.historyIndex < this.navigationState.history.size() - 1;
  }

  public void beginLoading() 
  {
    this.navigationState.lock.lock();
    try {
      this.navigationState.busy.set(true);
      this.navigationState.primaryNavigationState = NavigationState.SENT;
    } 
    finally {
      this.navigationState.lock.unlock();
    } 
    this.startLoading();
  }

  protected abstract void startLoading();

  public abstract void refresh();

  public abstract boolean pollIdle() throws InterruptedException;

  public abstract void waitUntilIdle() throws InterruptedException;

  public abstract void waitForIdle(long timeoutMillis) throws InterruptedException;

  public final void waitForIdleDefault() throws InterruptedException 
  {
    this.waitForIdle(30000L);
  }

  public void onVisibilityChanged(boolean active) 
  {
    this.clearPendingRequests();
  }

  public abstract Component getView();

  public boolean supportsZoom() 
  {
    return false;
  }

  public abstract void destroy();

  public abstract void setPaused(boolean paused);

  public abstract boolean isAttached();

  public boolean isHidden() 
  {
    return this.hidden;
  }

  public void setHidden(boolean hidden) 
  {
    this.hidden = hidden;
    this.setPaused(!hidden);
  }

  protected abstract void fireChange();

  protected abstract void refreshView();

  public abstract void applyPending();

  public abstract int getWidth();

  public abstract int getHeight();

  public void setReloading(boolean reloading) 
  {
    this.reloading = reloading;
  }

  public boolean isLoading() 
  {
    return this.loading;
  }

  public void setLoading(boolean loading, boolean changed) 
  {
    if (this.loading != loading && changed) {
      this.fireChange();
    }
    this.loading = loading;
  }

  public void setSavedIndex(int savedIndex) 
  {
    this.savedIndex = savedIndex;
  }

  public int getSavedIndex() 
  {
    return this.savedIndex;
  }

  public String getCurrentUrl() 
  {
    return this.navigationState.location.url;
  }

  public boolean isDocumentReady() 
  {
    return this.navigationState.primaryNavigationState.equals(NavigationState.FINISHED);
  }

  public boolean isSent() 
  {
    return this.navigationState.primaryNavigationState.equals(NavigationState.SENT);
  }

  public boolean isNavigating() 
  {
    return this.navigationState.primaryNavigationState.equals(NavigationState.NAVIGATING);
  }

  public boolean isProgrammatic() 
  {
    return this.navigationState.programmaticNavigation.get();
  }

  public String getStatus() 
  {
    return this.navigationState.status;
  }

  public boolean isBusy() 
  {
    return this.navigationState.busy.get();
  }

  public String getTitle() 
  {
    return this.navigationState.title;
  }

  public void setPendingUrl(String url) 
  {
    this.pendingUrl = url;
  }

  public abstract Image getIcon();

  public void setDocumentReady(boolean documentReady) 
  {
    this.documentReady = documentReady;
  }

  public void setScrollOffset(int scrollOffset) 
  {
    this.scrollOffset = scrollOffset;
  }

  public void setPageZoom(int pageZoom) 
  {
    this.pageZoom = pageZoom;
  }

  public void setActive(boolean active) 
  {
    if (this.active != active) {
      this.active = active;
      if (!this.active && !this.isAttached() && !this.isHidden()) {
        this.setPaused(true);
      }
    } 
  }

  public boolean isActivated() 
  {
    return this.active;
  }

  public void setOverlayVisible(boolean overlayVisible) 
  {
    this.overlayVisible = overlayVisible;
    this.refreshView();
  }

  public void setWindowed(boolean windowed) 
  {
    this.windowed = windowed;
  }

  public void setLinkEnabled(boolean linkEnabled) 
  {
    this.setInteractive(linkEnabled);
  }

  public void setZoom(int zoom) 
  {
    this.setPageZoom(zoom);
  }

  public int getMarginX() 
  {
    return this.marginX;
  }

  public void setMarginX(int marginX) 
  {
    this.marginX = marginX;
  }

  public int getMarginY() 
  {
    return this.marginY;
  }

  public void setMarginY(int marginY) 
  {
    this.marginY = marginY;
  }

  public void setUrl(String url) 
  {
    this.message = null;
    this.load(url);
  }

  public void setRefresh(boolean autoRefresh, boolean init) 
  {
    this.setReloading(autoRefresh);
    if (autoRefresh && !init)       this.refresh();
  }

  public void setScrollbars(boolean scrollbars) 
  {
    this.scrollbars = scrollbars;
  }

  public void setLinkTarget(String linkTarget) 
  {
    this.linkTarget = linkTarget;
  }

  public void setMessage(String message) 
  {
    this.message = message;
    this.refreshView();
  }

  public Image getSnapshot() 
  {
    Component view = this.getView();
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, this.getWidth()), Math.max(1, this.getHeight()), java.awt.image.BufferedImage.TYPE_INT_ARGB);
    java.awt.Graphics2D g = image.createGraphics();
    try {
      if (view != null)       view.paint(g);
    } 
    finally {
      g.dispose();
    } 
    return image;
  }

  public boolean isReady() 
  {
    return this.isDocumentReady();
  }

  public boolean isPending() 
  {
    return this.isLoading() || this.hasPendingLoad();
  }

  public boolean isComplete() 
  {
    return this.isDocumentReady() && !this.isPending();
  }

  public boolean isAvailable() 
  {
    return !this.hasError() && this.isAttached();
  }

  public void setDirty(boolean dirty) 
  {
    this.dirty = dirty;
  }

  /** Whether the browser was prepared for its page (see {@link #prepare(boolean)}). */
  private volatile boolean prepared;

  public boolean isPrepared() 
  {
    return this.prepared;
  }

  /** Prepares the browser for its page; with reload the page is loaded again at the next load. */
  public void prepare(boolean reload) 
  {
    this.prepared = true;
    if (reload) {
      this.dirty = true;
    }
  }

  /** Whether the current page must be loaded again (it was marked dirty). */
  public boolean needsReload() 
  {
    return this.dirty;
  }

  /** Loads the current page again. */
  public void reload() 
  {
    this.dirty = false;
    this.navigate(this.getCurrentUrl(), null);
  }

  public void flush() 
  {
    this.applyPending();
  }

  public void setScriptsEnabled(boolean scriptsEnabled) 
  {
    this.scriptsEnabled = scriptsEnabled;
  }

  public void setInteractive(boolean interactive) 
  {
    this.interactive = interactive;
  }

  protected void requestLoad(String key, TextMapper texts) 
  {
    this.requestLoadOrReplace(key, texts, false);
  }

  @Deprecated
  protected void requestLoadDeprecated(String key, TextMapper texts) 
  {
    this.requestLoadOrReplace(key, texts, true);
  }

  // Loads a url with post data: the data stays on the location that showUrl reads
  @Deprecated
  protected void requestLoadDeprecated(String url, String postData) 
  {
    this.navigationState.location.postData = postData;
    this.showUrl(url);
  }

  protected void requestLoadOrReplace(String key, TextMapper texts, boolean requestedFromKey) 
  {
    CachedRequest request = this.pendingRequests.get(key);
    if (request != null) {
      request.dispose();
    }
    request = new CachedRequest<>(this, texts, true, key, requestedFromKey);
    this.pendingRequests.put(key, request);
    this.execute(request.getCacheKey(), ExecutionMode.SYNC_REQUIRED, LogPolicy.LOG_FORCED_AND_IGNORE);
  }

  private void clearPendingRequests() 
  {
    boolean notHeadless = AbstractBrowser.isNotHeadless();
    Iterator<CachedRequest> iterator = this.pendingRequests.values().iterator();
    while (iterator.hasNext()) {
      iterator.next().dispose();
      if (!notHeadless)       break;
    } 
    this.pendingRequests.clear();
  }

  public void executeInitScript() 
  {
    try {
      this.execute(strings[8], ExecutionMode.SYNC_REQUIRED, LogPolicy.LOG_IF_DEBUG_AND_IGNORE);
    } 
    catch (Throwable t) {
      System.err.println(strings[6]);
      t.printStackTrace();
    } 
  }

  public boolean supportsPrint() 
  {
    return false;
  }

  public String getHomeUrl() 
  {
    return null;
  }

  public static boolean isEmpty(AbstractBrowser browser) 
  {
    if (browser.currentAddress != null)       return false;
    if (browser.navigationState.location.url != null)       return false;
    if (browser.navigationState.location.postData != null)       return false;
    return true;
  }

  public boolean hasError() 
  {
    return this.errorState;
  }

  public void setErrorState(boolean errorState) 
  {
    this.errorState = errorState;
  }

  public abstract void setSize(int width, int height);

  public abstract void attachListener(LabeledItem5 listener);

  public void setEnabled(boolean enabled) 
  {
    this.enabled = enabled;
  }

  public double getScale() 
  {
    return 1.0;
  }

  public int getTimeout() 
  {
    return Settings3.browser.getTimeoutSeconds() * 1000;
  }

  @Override
  public final boolean isEditable() 
  {
    return true;
  }

  public static void setHeadless(boolean headless) 
  {
    AbstractBrowser.headless = headless;
  }

  public static boolean isHeadless() 
  {
    return headless;
  }

  /** Whether a search of the page's elements stops at the first one that matches (else it looks at the first only). */
  public static boolean stopAtFirstMatch() 
  {
    return stopAtFirstMatch;
  }

  public static boolean isNotHeadless() 
  {
    if (!AbstractBrowser.isHeadless())       return true;
    return false;
  }

  static 
  {
    // Decodes the string table of this class from length-prefixed chunks.
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    AbstractBrowser.setHeadless(false);
    char chunkLength = '\u0010';
    int offset = -1;
    int key = 77;
    boolean lastPart = false;
    if (data.length() > 0) while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 111;
            break;
          case 1:
            mask = 47;
            break;
          case 2:
            mask = 75;
            break;
          case 3:
            mask = 15;
            break;
          case 4:
            mask = 74;
            break;
          case 5:
            mask = 4;
            break;
          default:
            mask = 83;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u000f';
      offset = -1;
      key = 52;
      lastPart = true;
    }
    strings = decoded;
    initialized = false;
  }
}
