package com.quarelia.pub;

import com.quarelia.ISplitPane;
import com.quarelia.MarathonPreserveName;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.BindingHelper;
import com.quarelia.FeatureFlags;
import com.quarelia.Constants;
import com.quarelia.TextStyleBinding;
import com.quarelia.LayoutMetrics;
import com.quarelia.ActionToggleButton;
import com.quarelia.ComponentBase2;
import com.quarelia.ChangeEventListener;
import com.quarelia.ScrollableContainer;
import com.quarelia.ValueEditor2;
import com.quarelia.TextPaneBrowser;
import com.quarelia.ComponentTweaks;
import com.quarelia.OrderedName;
import com.quarelia.ChangeEvent2;
import com.quarelia.Appearance;
import com.quarelia.PageSetup;
import com.quarelia.Refreshable3;
import com.quarelia.MouseDispatcher;
import com.quarelia.MenuHelper;
import com.quarelia.StringGridBagLayout;
import com.quarelia.TextInputField;
import com.quarelia.ParameterSpec;
import com.quarelia.UiEventHelper;
import com.quarelia.ComponentHolder5;
import com.quarelia.ValueNode;
import com.quarelia.EventRecorder;
import com.quarelia.ProjectOptions;
import com.quarelia.StyledPopupMenu;
import com.quarelia.ScrollPaneBase2;
import com.quarelia.ComponentWrapper;
import com.quarelia.bean.LayoutOverride;
import com.quarelia.util.CachedImage;
import com.quarelia.util.Checkpoints;
import com.quarelia.util.ImageLoader;
import com.quarelia.util.ImagePanel;
import com.quarelia.util.Localizer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The top level layout for the current project.
 */
public class DesktopAppPanelLayout extends FocusPanel implements ComponentHolder5, MarathonPreserveName, Refreshable3, ValueNode {
  static final boolean DEBUG = false;
  
  public final AppContext2 project;
  
  int offset;

  private boolean vertical = false;
  
  protected final FocusPanel rootPanel = this;
  
  protected final FocusPanel topPanel = new FocusPanel(new StringGridBagLayout());
  
  protected final FocusPanel bottomPanel = new DesktopAppPanelContent(this, null);
  JComponent centerPanel;
  
  protected final FocusPanel leftPanel = new FocusPanel(new StringGridBagLayout());
  protected final FocusPanel rightPanel = new FocusPanel(new BorderLayout());
  
  private JComponent mainComponent;

  JComponent toolbar;
  JPanel headerPanel;
  JPanel footerPanel;
  private Component glue = Box.createGlue();
  
  private WindowHost2 currentView;
  
  /**
   * Components that we put in the layout
   */
  protected final Set layoutComponents = new HashSet();
  
  private TextPaneBrowser overlay;
  
  TextInputField editorComponent;
  private ChangeEventListener documentListener = new DesktopAppPanelLayoutListener(this);
  
  // -------------------------------------------------------------------------------------------------- 
  
  ImagePanel imagePanel;
  CenterImagePanel centerImage;
  
  // -------------------------------------------------------------------------------------------------- 

  private ISplitPane leftSplit = new LeftSplitPane(this, 1); // properties changed in ctor
  private ISplitPane rightSplit = new RightSplitPane(this, 1); // properties changed in ctor

  // -------------------------------------------------------------------------------------------------- 

  private MouseAdapter mouseHandler = new LayoutMouseHandler(this);

  public final DesktopAppPanelRefresher painter = new DesktopAppPanelRefresher(this);

  public static final OrderedName defaultTheme;

  // -------------------------------------------------------------------------------------------------- 

  private JPopupMenu contextMenu;
  
  // -------------------------------------------------------------------------------------------------- 
  
  private ValueEditor2 firstPopup;
  private JLabel firstPopupHeader;

  private ValueEditor2 secondPopup;
  private JLabel secondPopupHeader;

  public WindowHost2 getCurrentView() {
    int i = DesktopAppPanelLayout.getSplitOffset();
    
    if (currentView == null) {
      if (!ProjectOptions.stageMode.isActive(project.getModel())) {
        currentView = new DockLayoutPanel(project);
        
        if (i == 0) {
          return currentView;
        }
      }
      
      PageSetup stage_ = ProjectOptions.getStage(project.getModel());

      project.prepareStage();
      
      currentView = new DocumentPanel(project, stage_);
    }
    
    return currentView;
  }
  
  public void resetView() {
    int i = DesktopAppPanelLayout.getSplitOffset();
    
    if (currentView != null) {
      if (!ProjectOptions.stageMode.isActive(project.getModel())) {
        if (currentView instanceof DockLayoutPanel) {
          return;
        } else {
          currentView.closeAll();
          currentView = null;
          
          if (i == 0) {
            return;
          }
        }
      } 

      if (!(currentView instanceof DocumentPanel)) {
        currentView.closeAll();
        currentView = null;
      } 
    }
  }

  public DesktopAppPanelLayout(AppContext2 project) {
    super(null);

    // -------------------------------------------------------------------------------------------------- 

    topPanel.setPreferredSize(new Dimension(0, 0));

    bottomPanel.setPreferredSize(new Dimension(0, 0));

    int i = DesktopAppPanelLayout.getLayoutMode();

    leftPanel.setPreferredSize(new Dimension(0, 0));
    rightPanel.setPreferredSize(new Dimension(0, 0));

    // -------------------------------------------------------------------------------------------------- 

    UiEventHelper.register(this, strings[17]);

    // -------------------------------------------------------------------------------------------------- 
    
    this.project = project;
    project.layout = this;

    setLayout(new StringGridBagLayout());

    // -------------------------------------------------------------------------------------------------- 
    
    painter.install();

    // -------------------------------------------------------------------------------------------------- 

    MouseDispatcher.install(this, mouseHandler);
    
    // -------------------------------------------------------------------------------------------------- 
    
    ClickDispatcher.register(this);
    
    // -------------------------------------------------------------------------------------------------- 

    if (LayoutOverride.get() == null) {
      setLayoutMode(i + 1);
    }
  }

  // ----------------------------------------------------------------------------------------

  private static final String[] strings;
  static {
    String[] decoded = new String[34];
    int count = 0;
    setLayoutMode(46);
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\t';
    int index = -1;
    int key = 82;
    boolean secondPart = false;
    if (!encoded.isEmpty()) while (true) {
      index++;
      char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
        case 0:
          mask = 43;
          break;
        case 1:
          mask = 54;
          break;
        case 2:
          mask = 45;
          break;
        case 3:
          mask = 36;
          break;
        case 4:
          mask = 6;
          break;
        case 5:
          mask = 74;
          break;
        default:
          mask = 45;
          break;
        }
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);

      decoded[count++] = new String(chars).intern();
      if ((index += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(index);
      } else if (!secondPart) {
        // continue with the second encoded block
        encoded = "";
        encodedLength = "".length();
        chunkLength = '\u0006';
        index = -1;
        key = 126;
        secondPart = true;
      } else {
        break;
      }
    }
    strings = decoded;

    defaultTheme = new OrderedName(strings[21]);
  }
  // ----------------------------------------------------------------------------------------
  
  public void showContextMenu(Component parent, Point location) {
    if (!FeatureFlags.isInteractive()) {
      return;
    }
    
    if (this.contextMenu == null) {
      this.contextMenu = new StyledPopupMenu();
      
      CacheMenuBuilder factory = new CacheMenuBuilder(project);
      
      contextMenu.add(new ThemedAppPanel(this, project).colourChooser);
      contextMenu.add(factory.createCacheItem());
      contextMenu.add(factory.createSecondaryItem());
      
      contextMenu.addSeparator();
      contextMenu.add(factory.createEnabledStateItem());
      
      contextMenu.addSeparator();
      contextMenu.add(factory.createDataPanel());
      contextMenu.add(factory.createSettingsPanel());
      
      contextMenu.addSeparator();
      contextMenu.add(factory.getEnabledItem());
      contextMenu.add(factory.getSubMenu(Localizer.get(strings[29])));
      
      contextMenu.addSeparator();
      contextMenu.add(factory.getFlagItem());
    }
    
    contextMenu.show(parent, location.x, location.y);
  }
  // ----------------------------------------------------------------------------------------

  public void showFirstPopup(Point point) {
    if (!FeatureFlags.isInteractive()) {
      return;
    }
    
    if (firstPopup == null) {
      CacheMenuBuilder factory = new CacheMenuBuilder(project); 

      firstPopup = factory.createDataPanel();
      
      firstPopupHeader = MenuHelper.createHeader(Localizer.get(strings[7]));
      firstPopupHeader.setBorder(BorderFactory.createEmptyBorder(2, 0, 3, 0));
    }
    
    // -----------------------------------------------------------------------
    
    JPopupMenu popup = firstPopup.getPopupMenu();

    popup.add(firstPopupHeader, 0);
    
    popup.show(this, point.x, point.y);
  }

  public void showSecondPopup(Point point) {
    if (!FeatureFlags.isInteractive()) {
      return;
    }
    
    if (secondPopup == null) {
      CacheMenuBuilder factory = new CacheMenuBuilder(project); 

      secondPopup = factory.createSettingsPanel();

      secondPopupHeader = MenuHelper.createHeader(Localizer.get(strings[28]));
      secondPopupHeader.setBorder(BorderFactory.createEmptyBorder(2, 0, 3, 0));
    }

    // -----------------------------------------------------------------------

    JPopupMenu popup = secondPopup.getPopupMenu();

    popup.add(secondPopupHeader, 0);
    
    popup.show(this, point.x, point.y);
  }
  // ----------------------------------------------------------------------------------------

  public void applyView(boolean animate) {
    getCurrentView().setModal(animate);

    project.getController().refresh();
  }
  
  public boolean isSupported(ChangeEvent2 selection) {
    return selection.affects(ColorUtil.PANEL_KEY, project.getConfig().getSettings())
        || selection.affects(Constants.LAYOUT_KEY)
        || ProjectOptions.affectsEditor(selection);
  }

  public boolean isViewReady() {
    return getCurrentView().isReady();
  }
  
  public void disposeOverlay() {
    if (overlay != null) {
      overlay.dispose();
    }
  }

  // ----------------------------------------------------------------------------------------

  public void buildLayout(boolean animate, boolean resetView) {
    int i = DesktopAppPanelLayout.getLayoutMode();

    // Abort before we paint anything
    
    if (project.getRightPanel() == null) {
      return;
    }

    // Build component lists
    
    final EventRecorder eventRecorderCollector = new EventRecorder();
    final EventRecorder controlsRecorderCollector = new EventRecorder();
    final EventRecorder mapsRecorderCollector = new EventRecorder();
    final EventRecorder plotsRecorderCollector = new EventRecorder();
    final EventRecorder miscRecorderCollector = new EventRecorder();
    
    // Prepare view
    
    resetView();

    // ----------------------------------------------------------------------------------------

    offset = Math.max(ProjectOptions.getSideWidth(project.getModel()), getDefaultOffset());
    offset = LayoutMetrics.scale(offset);
    vertical = project.getViewState().getOrientation() == 1;

    // where the editor goes relative to the image
    int editorPosition = 1;

    // Canvas color
    
    setBackground(Appearance.forModel(project.getModel(), true).canvasColour);

    // Text editor
    
    editorComponent = null;

    String code_ = ProjectOptions.getEditorCode(project.getModel());
    
    if (code_ != null && code_.trim().length() > 0) {
      TextStyleBinding theme = ProjectOptions.getEditorStyle(project, project.getModel());
      
      String[] texts = DesktopAppPanelLayout.strings;
      ParameterSpec spec = new ParameterSpec(Localizer.get(texts[31]), null, true, true, false, Localizer.get(texts[24]), false);
      
      editorComponent = new LayoutFocusHandler(this, code_.trim(), theme, spec);
      project.getModel().getWorkspace().getSources().listeners.addListener(documentListener);
      editorComponent.setInteractive(FeatureFlags.isInteractive());

      // -----------------------------------------------------------------------

      editorComponent.setForeground(theme.getColor());
    
      editorComponent.setBorder(theme.getBorder());
      
      editorPosition = theme.getEditorPosition();
      
      if (i == 0) {
        project.getModel().getWorkspace().getSources().listeners.removeListener(documentListener);
      }
    } else {
      project.getModel().getWorkspace().getSources().listeners.removeListener(documentListener);
    }
    
    // Image
    
    imagePanel = null;
    
    CachedImage image = null;
    byte[] imageData_ = ProjectOptions.getImageData(project.getAssets(), project.getAssets().getImageId());
    GraphicsConfiguration graphicsConfiguration = null;
    if (imageData_ != null) {
      graphicsConfiguration = ScrollPaneBase2.getGraphicsConfig(this);
      image = ImageLoader.load(imageData_, graphicsConfiguration);
    }
    
    if (image != null) {
      imagePanel = new ImagePanel(image, null, graphicsConfiguration);
      imagePanel.setOpacity(1.0f);
      imagePanel.setStretched(true);
      
      imagePanel.setAlignment(ProjectOptions.imageAlignment);
    } 

    // Center image
    
    {
      mainComponent = null;
      
      if (resetView || getCurrentView() instanceof BaseEditorPanel || !project.getVisibleItems().isEmpty()) {
        mainComponent = (JComponent) getCurrentView();
      }
    }
    
    centerImage = null;
    
    if (mainComponent == null) {
      // Background image as background?
      
      CachedImage image2 = null;
      byte[] imageData = ProjectOptions.getBackgroundImageData(project.getAssets());
      GraphicsConfiguration graphicsConfiguration2 = null;
      if (imageData != null) {
        graphicsConfiguration2 = ScrollPaneBase2.getGraphicsConfig(this);
        image2 = ImageLoader.load(imageData, graphicsConfiguration2);
      }
      
      if (image2 != null) {
        String backgroundColour = ProjectOptions.getBackgroundColour(project.getModel());
        boolean backgroundFade = ProjectOptions.isBackgroundFaded(project.getModel());
          
        try {
          centerImage = new CenterImagePanel(image2, graphicsConfiguration2, backgroundColour, backgroundFade);

          centerImage.setOpaque(false);

          mainComponent = new SyncScrollPane(this, centerImage);
          
          MouseDispatcher.install(centerImage, mouseHandler);
        } catch (Exception e) {
          ErrorReporter2.report((Object) Localizer.get(DesktopAppPanelLayout.strings[25]), e);
        }
      }
    }
    
    // Toolbar
    
    overlay = null;

    TextStyleBinding theme = ProjectOptions.getToolbarStyle(project, project.getModel());
    
    String overlaySleekVersionJs = ProjectOptions.getToolbarScript(project.getModel(), theme);
    {
      if (overlaySleekVersionJs != null && overlaySleekVersionJs.trim().length() > 0) {
        String[] texts = DesktopAppPanelLayout.strings;
        ParameterSpec spec = new ParameterSpec(Localizer.get(texts[8]), null, true, false, false, Localizer.get(texts[20]), false);
        spec.floating = true;

        overlay = ComponentBase2.create(overlaySleekVersionJs, project, spec, theme, defaultTheme);
      }
    }
   
    // ----------------------------------------------------------------------------------------

    layoutComponents.clear();
    layoutComponents.add(eventRecorderCollector);
    layoutComponents.add(controlsRecorderCollector);
    layoutComponents.add(mapsRecorderCollector);
    layoutComponents.add(plotsRecorderCollector);
    layoutComponents.add(miscRecorderCollector);
    layoutComponents.add(glue);
    
    // ----------------------------------------------------------------------------------------

    centerPanel = null;
    
    if (editorComponent != null) {
      centerPanel = new FocusPanel(new StringGridBagLayout());
      
      boolean placed = false;
      
      if (editorPosition == 0) {
        centerPanel.add(editorComponent, strings[16]);
        placed = imagePanel == null;
        if (imagePanel != null) {
          centerPanel.add(imagePanel, strings[19] + offset);
          placed = i != 0;
        }
      }
      
      if (!placed && editorPosition == 2) {
        if (imagePanel != null) {
          centerPanel.add(imagePanel, strings[22] + offset);
        }
        centerPanel.add(editorComponent, strings[13]);
        placed = i != 0;
      }
      
      if (!placed) {
        centerPanel.add(editorComponent, strings[15]);
        if (imagePanel != null) {
          centerPanel.add(imagePanel, strings[33] + offset); 
        }
      }
      
      layoutComponents.add(centerPanel);
    }
    
    if ((editorComponent == null || i == 0) && imagePanel != null) {
      centerPanel = new FocusPanel(new StringGridBagLayout());
      
      layoutComponents.add(centerPanel);

      centerPanel.add(imagePanel, strings[1] + offset);
    }
    
    // -------------------------------------------------------------------------------------------------- 
    
    // Toolbar
    
    toolbar = null;

    if (overlay != null) {
      toolbar = overlay.getView();
    }
    
    // Header panel
    
    headerPanel = null;

    if (project.getHeaderBar() != null && project.getHeaderBar().isVisible()) {
      ActionToggleButton view = project.getHeaderBar();
      
      headerPanel = new JPanel(new StringGridBagLayout());
      headerPanel.setOpaque(false);

      headerPanel.add(view, strings[3] + offset);
    }

    // Footer panel
    
    footerPanel = null;

    if (project.getFooterBar() != null && project.getFooterBar().isVisible()) {
      ActionToggleButton view = project.getFooterBar();
      
      footerPanel = new JPanel(new StringGridBagLayout());
      footerPanel.setOpaque(false);

      footerPanel.add(view, strings[18] + offset);
    }

    // ----------------------------------------------------------------------------------------

    int preferredMapsSize = vertical ? Math.max(offset - LayoutMetrics.getInset(), 0) : offset;
    
    // -------------------------------------------------------------------------------------------------- 
    
    Component ma = PanelHost.getInstance().getTopLeading();
    if (ma != null) {
      eventRecorderCollector.place(ma, strings[23] + offset + strings[0] + preferredMapsSize);
    }
    
    eventRecorderCollector.place(topPanel, strings[10] + offset + strings[27] + preferredMapsSize);
  
    // -------------------------------------------------------------------------------------------------- 
    
    Component trailing = PanelHost.getInstance().getTopTrailing();
    if (trailing != null) {
      eventRecorderCollector.place(trailing, strings[2] + offset + strings[27] + preferredMapsSize);
    }
    
    // -------------------------------------------------------------------------------------------------- 
    
    if (project.getMapHolder() != null) {
      int mapHeight = project.getMapHolder().isHidden() ? 0 : offset;
      eventRecorderCollector.place(project.getMapHolder().component, strings[26] + mapHeight);
    }
    
    Checkpoints.mark();
    
    Component curves = PanelHost.getInstance().getBottomLeading();
    if (curves != null) {
      controlsRecorderCollector.place(curves, strings[9] + offset);
    }

    // -------------------------------------------------------------------------------------------------- 
    
    controlsRecorderCollector.place(bottomPanel, strings[11]);
        
    // -------------------------------------------------------------------------------------------------- 
    
    Component cs = PanelHost.getInstance().getBottomTrailing();
    if (cs != null) {
      controlsRecorderCollector.place(cs, strings[4] + offset);
    }
    
    // -------------------------------------------------------------------------------------------------- 
    
    Checkpoints.mark();
    
    if (centerPanel != null) {
      mapsRecorderCollector.record(centerPanel);
    }
    
    // -------------------------------------------------------------------------------------------------- 

    mapsRecorderCollector.record(leftPanel);
    mapsRecorderCollector.record(rightPanel);
    
    // -------------------------------------------------------------------------------------------------- 

    Checkpoints.mark();
    {
      int location = BindingHelper.getInt(project.getConfig().getSettings(), ColorUtil.LEFT_WIDTH, LayoutMetrics.getDefaultSideWidth());
      project.getLeftPanel().setExtent(location);

      int location2 = BindingHelper.getInt(project.getConfig().getSettings(), ColorUtil.RIGHT_WIDTH, LayoutMetrics.getDefaultSideWidth());
      project.getRightPanel().setExtent(location2);
    }

    // ----------------------------------------------------------------------------------------
    
    {
      boolean rightVisible = project.getRightPanel().isVisible() && !project.isCompact();
      boolean leftVisible = project.getLeftPanel().isVisible() && !project.isCompact();

      boolean useSplits = !ProjectOptions.isSplitDisabled(project.getModel()) && (leftVisible || rightVisible);

      if (!useSplits) {
        if (leftVisible) {
          plotsRecorderCollector.place(project.getLeftPanel(), strings[14] + offset);
        }
        
        if (mainComponent != null) {
          plotsRecorderCollector.place(mainComponent, strings[12]);
        }
        if ((mainComponent == null || i == 0) && (rightVisible || leftVisible)) {
          plotsRecorderCollector.place(glue, strings[12]);
        }
        
        if (rightVisible) {
          plotsRecorderCollector.place(project.getRightPanel(), strings[5] + offset);
          useSplits = i == 0;
        }
      }

      if (useSplits) {
        // side panels go into split panes around the main component
        JComponent component = this.mainComponent;
        if (component == null) {
          component = new JPanel();
          component.setOpaque(false);
          component.setPreferredSize(getCurrentView().getPreferredSize());
        }
        
        if (leftVisible) {
          component.setMinimumSize(new Dimension(0, component.getMinimumSize().height));
          leftSplit.setLeftComponent(project.getLeftPanel());
          leftSplit.setRightComponent(component);
          component = leftSplit;
        }
        
        if (rightVisible) {
          component.setMinimumSize(new Dimension(0, component.getMinimumSize().height));
          rightSplit.setLeftComponent(component);
          rightSplit.setRightComponent(project.getRightPanel());
          component = rightSplit;
        }
        
        plotsRecorderCollector.place(component, strings[12]);
      }
    }
    
    // ----------------------------------------------------------------------------------------
    
    Checkpoints.mark();
    
    if (headerPanel != null) {
      miscRecorderCollector.place(headerPanel, strings[30]);
    }
    if (toolbar != null) {
      miscRecorderCollector.place(toolbar, strings[32]);
    }
    if (footerPanel != null) {
      miscRecorderCollector.place(footerPanel, strings[6]);
    }

    // ----------------------------------------------------------------------------------------
    
    eventRecorderCollector.applyTo(rootPanel);
    controlsRecorderCollector.applyTo(topPanel);
    mapsRecorderCollector.applyTo(bottomPanel);
    plotsRecorderCollector.applyTo(leftPanel);
    miscRecorderCollector.applyTo(rightPanel);
    
    // ----------------------------------------------------------------------------------------
    
    applyView(animate);

    // ----------------------------------------------------------------------------------------

    ComponentTweaks.apply(this);
    
    // ----------------------------------------------------------------------------------------
    
    revalidate();
    repaint();
  }

  // ----------------------------------------------------------------------------------------
  
  public static int getDefaultOffset() {
    return LayoutMetrics.getDefaultSize();
  }
  
  @Override
  public Collection getComponents2() {
    Collection result = new HashSet();
    
    result.add(topPanel);
    result.add(bottomPanel);
    result.add(leftPanel);
    result.add(rightPanel);
    
    result.add(getCurrentView());

    if (overlay != null) {
      result.add(overlay.getView());
    }
    if (toolbar != null) {
      result.add(toolbar);
    }

    result.add(editorComponent);
    
    if (centerPanel != null) {
      result.add(centerPanel);
    }
    if (mainComponent != null) {
      result.add(mainComponent);
    }

    result.add(imagePanel);

    return result;
  }

  // ----------------------------------------------------------------------------------------
  
  @Override
  public int getComponentCount2() {
    return painter.isLayered() ? 2 : 1;
  }

  // ----------------------------------------------------------------------------------------

  @Override
  public void paintComponent(Graphics graphics) {
    painter.paint(graphics);
  }

  public void detachListeners() {
    painter.uninstall();
    project.getModel().getWorkspace().getSources().listeners.removeListener(documentListener);
  }

  @Override
  public void refresh3() {
    buildLayout(true, false);
  }

  // ----------------------------------------------------------------------------------------
  
  /**
   * Code editor component, or null when the project has no editor code.
   */
  public TextInputField getEditor() {
    return editorComponent;
  }

  public TextPaneBrowser getOverlay() {
    return overlay;
  }

  @Override
  public boolean hasProject() {
    return project.getModel() != null && ProjectOptions.hasContent(project.getModel());
  }
  
  public void refreshViewers() {
    int i = getLayoutMode();

    if (toolbar instanceof ScrollableContainer) {
      ScrollableContainer toolbar = (ScrollableContainer) this.toolbar;
      
      toolbar.refreshScroll();
      
      if (i != 0) {
        return;
      }
    }
    
    if (toolbar instanceof ComponentWrapper) {
      ComponentWrapper toolbar = (ComponentWrapper) this.toolbar;
      JComponent mainComponent = toolbar.getContent();
      if (mainComponent instanceof ScrollableContainer) {
        ScrollableContainer toolbar2 = (ScrollableContainer) mainComponent;
        
        toolbar2.refreshScroll();
      }
    }
  }
  
  private static int layoutMode;
  public static void setLayoutMode(int layoutMode) {
    DesktopAppPanelLayout.layoutMode = layoutMode;
  }
  public static int getLayoutMode() {
    return layoutMode;
  }

  public static int getSplitOffset() {
    return getLayoutMode() == 0 ? 57 : 0;
  }
}
