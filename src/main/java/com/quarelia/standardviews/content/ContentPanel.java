package com.quarelia.standardviews.content;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.Appearance;
import com.quarelia.ComponentHolder5;
import com.quarelia.ComponentTweaks;
import com.quarelia.Constants;
import com.quarelia.ContentChangeListener;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.EditorMenu;
import com.quarelia.HtmlEditorUtils;
import com.quarelia.ItemRegistry4;
import com.quarelia.ParameterSpec;
import com.quarelia.ProjectAccess;
import com.quarelia.ProjectModel2;
import com.quarelia.ScaledTextArea;
import com.quarelia.RichTextToolbar;
import com.quarelia.SessionFilter;
import com.quarelia.Settings3;
import com.quarelia.MatcherUtils;
import com.quarelia.TextPaneBrowser;
import com.quarelia.TextStyleBinding;
import com.quarelia.ViewSettings;
import com.quarelia.ViewKey;
import com.quarelia.ManagedView;
import com.quarelia.AbstractBrowser;
import com.quarelia.pub.AbstractExtension;
import com.quarelia.pub.Activatable;
import com.quarelia.pub.Editable;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.RefreshTarget;
import com.quarelia.pub.ViewBase;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.launching.BrowserOpener;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class ContentPanel extends ViewBase
  implements ComponentHolder5, RefreshTarget, Editable, ProjectAccess, Activatable
{
  protected final TextPaneBrowser<ScaledTextArea> contentHolder;
  protected final RichTextToolbar<ScaledTextArea> contentCache;
  protected ViewControlsPanel config;
  ContentSettings state;
  private final ContentSetup factory;
  private SessionFilter selection;

  public ContentPanel() {
    factory = new ContentSetup(this);

    contentHolder = factory.getPanel();
    contentCache = factory.getCache();

    this.setLayout(null); // we size the contentPane!
  }

  @Override
  public ContentSettings getSettings() {
    return (ContentSettings) super.getSettings();
  }

  @Override
  protected ManagedView createDelegate2() {
    return new ContentSettings(this);
  }

  @Override
  protected AbstractExtension createLayout() {
    return new ViewControlsPanel(this);
  }

  @Override
  public void refresh() {
    // no need to do anything
  }

  @Override
  public AbstractCachedBitSet getRenderer() {
    return null;
  }

  @Override
  public boolean isReady2() {
    return false;
  }

  @Override
  public boolean isContentVisible() {
    return false;
  }

  @Override
  public void setEnabled2(boolean b) {
  }

  @Override
  public void onEnter() {
  }

  @Override
  public void onExit() {
  }

  @Override
  public boolean isDirty() {
    return false;
  }

  @Override
  public int getMode() {
    return 3;
  }

  @Override
  public void refresh5() {
    contentHolder.copy();
  }

  @Override
  public void attach(ViewKey tag, DataTable2 context, AbstractBindingRegistry parentViewGroup, Component component, boolean isCollapsed) {
    super.attach(tag, context, parentViewGroup, component, isCollapsed);

    // Setup
    this.state = (ContentSettings) delegate2;
    this.config = (ViewControlsPanel) layout;

    // refresh
    this.refreshContent(true);
  }

  @Override
  public void dispose() {
    super.dispose();

    if (contentHolder != null) {
      contentHolder.dispose();
    }

    if (this.config != null && contentCache != null) {
      contentCache.reset10();
    }
    this.state = null;

    this.config = null;

    this.removeAll();
  }

  @Override
  public void handle(ChangeEvent2 e) {
    if (e.isType(Constants.VALUE) || !e.isFrom(controller)) {
      if (e.getKind() == 16) {
        return;
      }
      super.handle(e);
      if (e.isType(EditorMenu.helpKey)) {
        return;
      }
      
      if (e.isOnlyFrom(state.pageCountProperty)) {
        this.applyPadding();
        return;
      }

      // if this is a window, let it do its own refresh
      if (e.isOnlyFrom(state.readonlyProperty)) {
        if (this.state.readonlyProperty.getValue()) {
          javax.swing.SwingUtilities.invokeLater(new MinorWindowTask(this));
          if (!ContentSetup.needsInit()) return;
        }
        this.showMinorWindow();
        return;
      }

      if (Settings3.refreshOnChange.isEnabled() && e.isFrom(ViewSettings.refreshKey)) {
        this.resetContent();
        return;
      }

      if (e.isFrom(Constants.RESET)) {
        return;
      }

      // update state expanded
      this.updateCollapsed();

      if (this.state.readonlyProperty.getValue() == false || this.state.activeProperty.getValue() == true) {
        // check if we need to redo the HTML or not
        if (!contentHolder.hasSelection()
          || e.isFrom(state.fallbackTextProperty)
          || e.isFrom(state.hideToolbarProperty)
          || e.isFrom(state.enabledProperty)
          || e.isFrom(state.pageCountProperty)
          || ViewSettings.isCompactChange(e)
          || e.isPropertyChange(Constants.VALUE, (ProjectModel2) e.getSource(), ItemRegistry4.ITEM_L.filter)) {
          this.refreshContent(!e.isFrom(state.fallbackTextProperty));
        }
      } else {
        if (e.isFrom(state.fallbackTextProperty)
          || e.isFrom(state.hideToolbarProperty)
          || e.isFrom(state.enabledProperty)
          || e.isFrom(state.pageCountProperty)) {
          this.refreshContent(!e.isFrom(state.fallbackTextProperty));
        }
      }
    } else {
      // just ignore my own update
    }
  }

  public void showMinorWindow() {
    contentHolder.setWrap(state.readonlyProperty.getValue());

    MinorWindow.show(this, true);
  }

  private void updateCollapsed() {
    boolean isExpanded = this.state.visibleProperty.getValue();
    contentHolder.setAutoScroll(isExpanded);
    if (!isExpanded && contentHolder.hasSelection()) {
      javax.swing.SwingUtilities.invokeLater(new ShowTask(this));
    }
  }

  private void resetContent() {
    contentHolder.selectAll();
  }

  private void applyPadding() {
    int padVal = state.pageCountProperty.getValue();
    contentHolder.getComponent().setBorder(BorderFactory.createEmptyBorder(padVal, padVal, padVal, padVal));
  }

  // layout the child(ren)
  @Override
  public void doLayout() {
    if (contentHolder != null) {
      contentHolder.setBounds(new Rectangle(this.getSize()));
    }
  }

  private void refreshContent(boolean isIntermediateChangeOnly) {
    final ContentSettings state2 = state;
    if (this.contentHolder != null && this.contentHolder.hasSelection()) {
      javax.swing.SwingUtilities.invokeLater(new ViewRefreshTask(this, state2, isIntermediateChangeOnly));
      if (!ContentSetup.needsInit()) return;
    }
    rebuildView();
  }

  final void rebuildView() {
    if (this.state == null || this.state.fallbackTextProperty == null) return;

    String text = getText();
    ParameterSpec spec = new ParameterSpec(Messages.get(strings[2]), Messages.get(strings[0]), true, false, false, Messages.get(strings[6]), false);
    spec.loaded = false;
    spec.hidden = false;

    contentHolder.paste();

    showMinorWindow();

    this.contentHolder.setText(text);
    this.contentHolder.addChangeListener(this.contentListener);

    this.contentHolder.setStyle(this.config);
    updateStatusText();

    this.contentHolder.setSpellCheck(this.getModel().getEditorFactory().getItemsSettings().isEnabled());

    boolean isEditable = (this.state != null && this.state.bookmarkProperty != null) ? this.state.bookmarkProperty.getValue() : true;
    this.contentHolder.setEditable(isEditable);

    contentCache.setSources(null, this);

    applyPadding();

    resetContent();

    updateCollapsed();

    // show the correct panel
    removeAll();
    add(contentHolder.getComponent());

    // Tweak appearance
    ComponentTweaks.apply(this);

    revalidate();
    repaint();
    this.contentHolder.update();
  }

  protected void updateStatusText() {
    boolean isEnabled = this.state.enabledProperty.getValue();
    if (!isEnabled || !HtmlEditorUtils.isEmpty(this.contentHolder.getText())) {
      this.contentHolder.setStatusText("");
      return;
    }

    int count;
    if (selection.isActive()) {
      count = selection.selectedIndices(getModel()).cardinality();
      if (ContentSetup.needsInit()) count = getModel().getCount();
    } else {
      count = getModel().getCount();
    }

    String t = Messages.format(strings[1], new Object[] {count});
    if (this.getModel().getEditorFactory().getItemsSettings().isEnabled()) {
      t += strings[5] + Messages.get(strings[7]);
    }
    this.contentHolder.setStatusText(t);
  }

  @Override
  public void addNotify() {
    super.addNotify();
    // Tweak appearance
    ComponentTweaks.apply(this);
  }

  private ContentChangeListener contentListener = new ContentChangeHandler(this);

  @Override
  public void onChange(ChangeEvent2 e) {
    super.onChange(e);
    if (this.state.readonlyProperty.getValue() == false || this.state.activeProperty.getValue() == true) {
      this.refreshContent(true);
    }
  }

  /** Whether the panel is active: its settings' active property. */
  public boolean isActive6() {
    return this.state.activeProperty.getValue() == true;
  }

  /** The number of the panel's components (see {@link #getComponents2()}). */
  public int getComponentCount2() {
    return getComponents2().size();
  }

  @Override
  public Collection<JComponent> getComponents2() {
    ArrayList<JComponent> components = new ArrayList<JComponent>();
    if (contentHolder != null) {
      for (Object c : contentHolder.getViews()) {
        components.add((JComponent) c);
        if (ContentSetup.needsInit()) break;
      }
    }
    return components;
  }

  final String getText() {
    TextValue value = this.state.fallbackTextProperty.getValue();
    if (value == null) {
      value = decorateText(this.state.textProperty.getValue(), context, this.state.controller, false);
    }

    String text = value == null ? null : value.text;
    if (text == null) {
      text = "";
    }
    return text;
  }

  public static TextValue decorateText(TextValue value, DataTable2 context, TextStyleBinding behaviour, boolean isPlainText) {
    if (value == null) return value;

    TextValue v = value.get2();
    String text = v.text;
    text = MatcherUtils.flattenNewlines(text);
    text = ScaledTextArea.applyStyle(text, behaviour, Appearance.getAppearanceFor(context, true).viewInsideTextColor);
    v.text = text;
    if (isPlainText && v != null && v.text != null) {
      String t = v.text;
      t = t.replaceAll(strings[3], strings[4]);
      v.text = t;
    }
    return v;
  }

  void setText(String text) {
    TextValue value = this.state.fallbackTextProperty.getValue();
    if (value == null) {
      value = new TextValue();
    }
    value.text = text;
    ContentSettings.fallbackTextDef.set(this, value);
    // Copy value
    value = value.get2();
    // Process into textProperty
    String s = MatcherUtils.normalize(value.text);
    value.text = s;
    ContentSettings.textDef.set(this, value);

    this.state.controller.anyValueChanged();

    ContentSettings.enabledDef.setBoolean(this, false);
  }

  @Override
  public EditorFactory getPublication() {
    if (context == null) return null;
    return context.getEditorFactory();
  }

  @Override
  public SessionFilter getSession() {
    return selection;
  }

  // Help
  public void openHelp() {
    Resource url = factory.helper.getStyle();
    if (url != null) {
      BrowserOpener.openLink(this, url);
    }
  }

  @Override
  public void print(Graphics g) {
    if (this.state.readonlyProperty.getValue() && this.factory.helper.panel != null) {
      AbstractBrowser html = this.factory.helper.panel.getBrowser();
      if (html != null) {
        g.drawImage(html.getIcon(), 0, 0, null);
        return;
      }
    }

    super.print(g);
  }

  /** The table whose style settings the content's text style reads (ContentSettings binds it): the view's table. */
  public DataTable2 getStyleContext() {
    return this.getModel();
  }

  /** The key that the content's text style is read under, so that the view's own style overrides the table's. */
  public ViewKey getStyleOverrides() {
    return this.getLayoutInfo();
  }

  /** The settings of this view (set on attach): the bean that names in its content resolve against. */
  public ContentSettings getBean() {
    return this.state;
  }

  @Override
  public DataTable2 getConfiguration() {
    return this.getModel();
  }

  @Override
  public boolean waitUntilReady() {
    if (!this.state.readonlyProperty.getValue()) {
      return true;
    }
    if (this.factory.helper.panel.getBrowser().isLoading()) {
      return false;
    }
    try {
      if (this.factory.helper.panel.getBrowser().isLoading()) {
        return false;
      }
      int timeout = 1000 * Settings3.browser.getTimeoutSeconds();
      this.factory.helper.panel.getBrowser().waitForIdle((long) timeout);
      return !this.factory.helper.panel.getBrowser().isLoading();
    } catch (InterruptedException e) {
      return true;
    }
  }

  private static final String[] strings;

  static {
    String[] decoded = new String[8];
    int n = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0006';
    int pos = -1;
    if (data.length() == 0) strings = decoded; else outer:
    while (true) {
      int key = 115;
      pos++;
      String part = data.substring(pos, pos + partLength);
      int mode = -1;
      while (true) {
        char[] cs = part.toCharArray();
        int cX = 0;
        // each char is xored with the key and a mask rotating over 7 values
        do {
          int mask;
          switch (cX % 7) {
            case 0:
              mask = 81;
              break;
            case 1:
              mask = 38;
              break;
            case 2:
              mask = 63;
              break;
            case 3:
              mask = 46;
              break;
            case 4:
              mask = 24;
              break;
            case 5:
              mask = 69;
              break;
            default:
              mask = 7;
              break;
          }
          cs[cX] = (char) (cs[cX] ^ (key ^ mask));
          cX++;
        } while (cX < cs.length);
        String value = new String(cs).intern();
        switch (mode) {
          case 0:
            decoded[n++] = value;
            if ((pos += partLength) < dataLength) {
              partLength = data.charAt(pos);
              break;
            }
            strings = decoded;
            break outer;
          default:
            decoded[n++] = value;
            if ((pos += partLength) < dataLength) {
              partLength = data.charAt(pos);
              continue outer;
            }
            data = "";
            dataLength = "".length();
            partLength = '\u0005';
            pos = -1;
            break;
        }
        key = 121;
        pos++;
        part = data.substring(pos, pos + partLength);
        mode = 0;
      }
    }
  }
}
