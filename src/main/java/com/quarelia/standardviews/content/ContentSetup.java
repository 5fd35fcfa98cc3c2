/*
 * Builds, on first request, the button bar and the editor browser that a content panel shows, and
 * links them to that panel. Either getter runs initialize when its own field is null, and
 * initialize fills both fields, so whichever getter is called first builds both. A static flag,
 * set on class load, drives needsInit, which other code checks.
 */
package com.quarelia.standardviews.content;

import com.quarelia.AbstractCachedLoader;
import com.quarelia.ContentSelection;
import com.quarelia.Factory2;
import com.quarelia.EditorBrowser;
import com.quarelia.RichTextToolbar;
import com.quarelia.ScaledTextArea;
import com.quarelia.TextEditorPanel;
import com.quarelia.TextPaneBrowser;
import com.quarelia.ValueProvider;

public class ContentSetup extends AbstractCachedLoader<ScaledTextArea> {
  protected TextPaneBrowser<ScaledTextArea> panel;

  protected RichTextToolbar<ScaledTextArea> cache;

  protected final NativeBrowserHost helper;
  protected ContentSelection selection;
  protected TextEditorPanel updater;
  final ContentPanel owner;

  protected ContentSetup(ContentPanel owner) {
    super("", owner);
    this.owner = owner;
    helper = new NativeBrowserHost(owner);
  }

  public RichTextToolbar<ScaledTextArea> getCache() {
    if (cache == null) {
      initialize();
    }
    return cache;
  }

  public TextPaneBrowser<ScaledTextArea> getPanel() {
    if (panel == null) {
      initialize();
    }
    return panel;
  }

  @Override
  protected Factory2<ScaledTextArea> createModel() {
    return new ContentViewFactory(this);
  }

  @Override
  protected RichTextToolbar<ScaledTextArea> createBinder() {
    return new ButtonBar(this);
  }

  @Override
  protected ValueProvider createCustomizer() {
    return new ContentDescriptorSource(this);
  }

  @Override
  protected TextEditorPanel<ScaledTextArea> createView() {
    return new TextEditorPanel<ScaledTextArea>(createModel(), createHandler(), createCustomizer(), false, options, false);
  }

  /**
   * The bar is built first so it can get the owning panel as its source and be handed to the
   * editor before the editor is wrapped in the browser; each call replaces both fields.
   */
  protected void initialize() {
    cache = createBinder();
    TextEditorPanel<ScaledTextArea> editor = createView();
    cache.setSources(null, owner);
    editor.performAction(cache);
    panel = new EditorBrowser<ScaledTextArea>(editor);
  }

  public static void setInitialized(boolean b) {
    initialized = b;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  /**
   * True only while the static flag is false; the static block sets it to true on class load, so
   * this stays false unless setInitialized(false) is called.
   */
  public static boolean needsInit() {
    if (!isInitialized()) return true;
    return false;
  }

  private static boolean initialized;

  static {
    if (needsInit()) setInitialized(true);
  }
}
