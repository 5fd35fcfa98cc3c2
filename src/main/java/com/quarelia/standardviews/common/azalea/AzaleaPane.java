package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeEvent2;
import com.quarelia.ColoredTagSet;
import com.quarelia.ColumnLabel;
import com.quarelia.Constants;
import com.quarelia.QueryMode;
import com.quarelia.Tagged;
import com.quarelia.RetryableException;
import com.quarelia.ViewKeys;
import com.quarelia.pub.MinorWindow;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * GUI pane for breakdown views.
 *
 * Delegates view-type-specific behaviour to {@link ViewType}.
 */
public class AzaleaPane extends ResourceOpener implements Tagged, RetryableException, com.quarelia.pub.Marker2 {

  public final PivotToolbarManager layout = new PivotToolbarManager(this);

  /** Steers the pane's chart tools: its designer is the toolbar manager above. */
  public final PaneController controller = new PaneController(layout);

  /** The overall values of the measures, as the pane's measure state loader computes them. */
  public final MeasureValueStore valueStore = new MeasureValueStore();

  private final ViewType2 context;

  private static int level;

  private static final String[] STRINGS;

  static {
    String[] decoded = new String[2];
    int next = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u0004';
    int offset = -1;
    setLevel(29);
    if (sourceLength == 0) STRINGS = decoded; else
    outer: while (true) {
      offset++;
      char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int pos = 0;
      int key = 63;
      int checkDone;
      if (charCount <= 1) {
        checkDone = 0;
      } else {
        checkDone = 1;
      }
      while (true) {
        if (checkDone == 0) {
          int mask = key;
          char[] target = chars;
          int index = pos;
          while (true) {
            char original = target[index];
            int salt;
            switch (pos % 7) {
              case 0:
                salt = 97;
                break;
              case 1:
                salt = 112;
                break;
              case 2:
                salt = 74;
                break;
              case 3:
                salt = 49;
                break;
              case 4:
                salt = 107;
                break;
              case 5:
                salt = 104;
                break;
              default:
                salt = 7;
                break;
            }
            target[index] = (char) (original ^ (mask ^ salt));
            pos++;
            if (key != 0) {
              break;
            }
            mask = key;
            target = chars;
            index = key;
          }
          checkDone = 1;
          continue;
        }
        if (charCount <= pos) {
          String value = new String(chars).intern();
          decoded[next++] = value;
          if ((offset += chunkLength) < sourceLength) {
            chunkLength = source.charAt(offset);
            break;
          }
          STRINGS = decoded;
          break outer;
        }
        checkDone = 0;
      }
    }
  }

  public AzaleaPane(ViewType2 context) {
    super(true);
    this.context = context;
    boolean production = ViewType.isProduction();

    output.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 0));

    if (this.context.getType().isInverted()) {
      bindAction(new ViewAction2(this), com.quarelia.pub.KeyBindings.INSTANCE.ctrlCKeys);

      bindAction(new ViewAction(this), com.quarelia.pub.KeyBindings.INSTANCE.ctrlAKeys);
    }

    if (!production) {
      com.quarelia.bean.Bean.setArgs(new String[2]);
    }
  }

  private void bindAction(Action action, KeyStroke... keyStrokes) {
    ActionMap actions = this.getActionMap();
    boolean production = ViewType.isProduction();
    actions.put(action.getValue(STRINGS[1]), action);

    InputMap inputMap = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    for (KeyStroke keyStroke : keyStrokes) {
      inputMap.put(keyStroke, action.getValue(STRINGS[0]));
      if (!production) {
        break;
      }
    }
  }

  @Override
  protected ColorSettings createWorkspace() {
    return context.getType().createGraphics(context, this);
  }

  @Override
  protected ChartPanel createRootState() {
    return ChartPanel.create(this, chart, getSharedView());
  }

  @Override
  public void onDataChanged(ChangeEvent2 ev, boolean dataChanged, boolean cacheChanged, boolean configChanged, boolean invalidated, boolean repaint) {
    final boolean testMode = ViewType.isTestMode();

    boolean cacheFlush = !dataChanged && (ev.concerns(this, ViewConstants.REFRESH) || ColumnLabel.isAffected(ev));

    // React under all relevant reasons for updates
    if (!repaint && !cacheChanged && !cacheFlush && !configChanged && !invalidated && !ViewKeys.isRelevant(ev)) {
      return;
    }

    if (cacheFlush || (!dataChanged && getSharedView().isAffectedBy(ev)) || configChanged) {

      SharedView newView = getController();
      if (newView != null) {
        newView = newView.copy();
      }

      refreshView(true, configChanged, false);

      boolean viewChanged = !com.quarelia.util.ValueUtils.equalObjects(newView, getController());
      if (viewChanged) {
        cacheFlush = true;
      }
    }

    refreshState(cacheFlush, cacheChanged, invalidated, repaint, false);

    if (com.quarelia.bean.Bean.getArgs() == null) {
      ViewType.setTestMode(!testMode);
    }
  }

  /** Makes the view that the pane shows again (not as a first view); see {@link #refreshView(boolean, boolean, boolean)}. */
  void refreshView(boolean updatedModel, boolean updatedFilters) {
    refreshView(updatedModel, updatedFilters, false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void refreshView(boolean updatedModel, boolean updatedFilters, boolean initialView) {
    super.refreshView(false, updatedFilters, initialView);
    layout.createToolbarItems();

    if (updatedModel) {
      revalidateModel();
    }

    MinorWindow.update(this, true);
  }

  @Override
  public void applyTo(SharedView copy) {
    copy.assign(getPrimaryState(), getSecondaryState());
  }

  @Override
  protected SharedView createCurrentState() {
    return SharedView.create(getPrimaryState(), getSecondaryState(), context);
  }

  @Override
  public void onHide() {
    super.onHide();
    if (host == null) return;
    host.unregister(this);
  }

  @Override
  public final List<PaintPass> getDisplayLayers() {
    List<PaintPass> typeSpecificLayers = getSharedView()!=null ? getSharedView().viewType.getType().getVisibleLayers() : null;
    if(typeSpecificLayers!=null)
      return typeSpecificLayers;
    else {
      List<PaintPass> res = new ArrayList<PaintPass>();
      res.add(PaintPass.PANE_BACKGROUND_FILL);
      res.add(PaintPass.PANE_GRID);
      res.add(PaintPass.CASCADE_INTERCONNECTS);
      res.add(PaintPass.BRUSHED_OUT_ELEMENTS);
      res.add(PaintPass.SHADOWS);
      res.add(PaintPass.ELEMENTS);
      res.add(PaintPass.CONCEALED_BAR_INDICATORS);
      res.add(PaintPass.SELECTION_TAGGING);
      res.add(PaintPass.SELECTED_ELEMENTS);
      res.add(PaintPass.HIGHLIGHT_TAGGING);
      res.add(PaintPass.HIGHIGHTED_ELEMENTS);
      res.add(PaintPass.MOUSEOVER_TAGGING);
      res.add(PaintPass.MOUSEOVER_ELEMENTS);
      res.add(PaintPass.TEXT_LABELS);
      res.add(PaintPass.TEXT_LABELS_TAGGED);
      return res;
    }
  }

  private int lastHash = Integer.MIN_VALUE;

  /**
   * Invalidates the cache and refreshes the window when the hash
   * of the current hit result has changed.
   */
  public void checkCacheChanged() {

    if (chart.hasResult()) {
      int hash = chart.getHit().getCache().hashOf(chart.getHit().context);

      if (lastHash == Integer.MIN_VALUE || lastHash != hash) {
        lastHash = hash;
        invalidateCache();

        MinorWindow.refresh(this);
      }
    }
  }



  @Override
  public void invalidateCache() {
    super.invalidateCache();
    cachedItems = null;
  }

  @Override
  public QueryMode getDefinition() {
    return getViewType().getColouring(getSharedView(), this);
  }

  @Override
  public int getSeriesCount() {
    FieldColourProvider dc = new FieldColourProvider(this, getSharedView());
    return dc.countSeries(getPrimaryState());
  }

  @Override
  public List<ColoredTagSet> getSeries() {
    if( chart.getHit()==null ) return null;
    if (cachedItems==null)
      cachedItems = chart.getHit().getCache().getTagSets(chart.getHit().context);
    return cachedItems;
  }
  private List<ColoredTagSet> cachedItems;

  /**
   * Returns whether either layer of the hit result is empty;
   * false when there is no hit result yet.
   */
  @Override
  public boolean isEmpty() {
    ChartHit hit = chart.getHit();
    if( hit==null ) {
      return false;
    } else {
      ChartView context = hit.context;
      return context.mainLayer.isEmpty()  ||
              context.backLayer.isEmpty();
    }
  }

  /**
   * The size that the pane's chart is laid out in: the visible size of its chart area (the pane's while the area is
   * not laid out yet); in a direction where the chart may grow beyond the pane (its series don't fit to the screen),
   * the chart's own preferred size where that is larger.
   */
  public java.awt.Dimension computePreferredSize(boolean horizontal, boolean vertical) {
    java.awt.Dimension size = chart.getSize();
    if (size.width < 1 || size.height < 1) size = getSize();
    java.awt.Dimension result = new java.awt.Dimension(size);
    java.awt.Dimension own = chart.isPreferredSizeSet() ? chart.getPreferredSize() : null;
    if (own != null) {
      if (horizontal) result.width = Math.max(result.width, own.width);
      if (vertical) result.height = Math.max(result.height, own.height);
    }
    return result;
  }

  /**
   * Sizes the pane's chart area for a chart of the given size: in a direction where the chart expands to fill the
   * space it takes the size of the pane where that is larger.
   */
  public void applyPreferredSize(java.awt.Dimension size, boolean horizontal, boolean vertical) {
    java.awt.Dimension preferred = new java.awt.Dimension(size);
    java.awt.Dimension visible = output.getSize();
    if (horizontal) preferred.width = Math.max(preferred.width, visible.width);
    if (vertical) preferred.height = Math.max(preferred.height, visible.height);
    chart.setPreferredSize(preferred);
    chart.revalidate();
  }

  /** The data that the default colours of the pane's measures are computed from: the pane's table. */
  public com.quarelia.DataTable2 defaultSource() {
    return getDataTable();
  }

  /** The view options that the pane shows now (see {@link #getSharedView()}). */
  public SharedView currentOptions() {
    return getSharedView();
  }

  /** The rows the pane renders: the rows of its table, or null while it has none. */
  public com.quarelia.util.IntSet getRenderBounds() {
    return getDataTable() == null ? null : getDataTable().getRowSet();
  }

  public boolean isDraggable() {
    return Constants.DRAG.isEnabledFor(this);
  }

  public Color getForegroundColour() {
    return getForeground();
  }

  /** The colour that the pane's chart fades its items towards: the pane's background. */
  public Color getFillColour() {
    return getBackground();
  }

  /** The colour that the pane's chart draws its outlines in: the pane's foreground. */
  public Color getStrokeColour() {
    return getForeground();
  }

  /** The data session whose values the pane's legends list (see {@link #getDataSession}). */
  public com.quarelia.Key2 getPaneMode() {
    return getDataSession();
  }

  /** The view that the pane shows now, the spec a chart panel is made again from (see {@link #getSharedView()}). */
  public SharedView getCurrentSpec() {
    return getSharedView();
  }

  /** Returns the view type for this pane. */
  public ViewType getViewType() {
    return getSharedView().viewType.getType();
  }

  /** Returns the settings of this pane's view type. */
  public InitSettings getSettingsStore() {
    return context.getType().getSettings();
  }

  /** Whether the pane's charts paint the indexed colours of their items with their pattern, as set for its table. */
  public boolean usesPatterns() {
    return Constants.isSupported(getTable());
  }

  @Override
  public final com.quarelia.pub.ViewPanel getViewport() {
    return layout;
  }

  /** The levels of the pane's chart (its root state's items), which sort addresses are labelled against; null until the pane has made its chart. */
  public ChartItemList getChartItems() {
    final ChartPanel panel = getRootState();
    return panel == null ? null : panel.seriesItems;
  }

  /** The controller that draws the pane's chart: its root state (null until the pane has made it). */
  static ChartPanel getPrimaryController(AzaleaPane pane) {
    return pane.getRootState();
  }

  public static void setLevel(int level) {
    AzaleaPane.level = level;
  }

  public static int getLevel() {
    return level;
  }

  public static int getLevelOffset() {
    if (getLevel() == 0) {
      return 67;
    }
    return 0;
  }
}
