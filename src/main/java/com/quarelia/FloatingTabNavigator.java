/*
 * A small translucent bar of previous, menu and next buttons sits near the lower-left corner of
 * its parent and steps through the session's views. refresh runs at construction and from
 * handleUpdate when tab order, tab names, titles, tab settings, sidebar visibility or views
 * change; it decides whether the bar is visible and which buttons show or are enabled. The buttons
 * and the hide timer all report to actionPerformed, which switches views, opens the tab menu, or
 * fades the bar out after two idle seconds unless a popup is open. The layout is rebuilt whenever
 * the lightweight-popup setting stops matching whether the buttons sit in a heavyweight AWT Panel.
 * A global mouse listener is held only while the bar is part of a displayable hierarchy.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.Timer;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.Refreshable2;

public class FloatingTabNavigator extends JPanel implements OverlayComponent, ActionListener, Refreshable2, MarathonPreserveName {
  /**
   * Supplies the data table, the refreshable registry and the optional bottom bar whose height
   * refreshView uses.
   */
  final AppContext2 session;

  /**
   * This panel is the timer's listener, so each expiry reaches actionPerformed. There it is either
   * restarted while a popup is open or turned into a fade-out.
   */
  final Timer hideTimer = new Timer(2000, this);
  
  /**
   * Resolved once from the data table at construction and used only to build menu items. refresh
   * and actionPerformed look up a handler for the current data table each time instead.
   */
  private final ViewHandler tabSet;

  private static final float ACTIVE_OPACITY = 0.8f, INACTIVE_OPACITY = 0.3f;
  
  /**
   * Alpha multiplier used by both paint methods. At 0.8 the background fill is drawn at 0.48 and
   * the border at 0.16; at 0.3 they are 0.18 and 0.06.
   */
  float opacity = ACTIVE_OPACITY;
  /**
   * Records whether refresh last left the bar visible, so showNavigator runs only when the bar
   * goes from hidden to enabled.
   */
  boolean shown = true;
  /**
   * When true, isPopupOpen reports true and the hide timer keeps postponing the fade.
   */
  boolean keepOpen = false;
  
  /**
   * Static, so one setting applies to every instance. It is read at the start of rebuildLayout,
   * refresh, actionPerformed and showMenu.
   */
  static private boolean simpleMode = false;

  private static final String[] strings;

  // Decodes the string table
  static {
    String[] decoded = new String[7];
    int count = 0;
    setSimpleMode(false);
    String source = "";
    char chunkLength = '\f';
    int key = 111;
    boolean lastPart = false;
    int pos = -1;
    // Each chunk follows a length character. Every char in it is XORed with the key combined with
    // a mask that cycles through seven values, and the result is interned into the next slot. When
    // the first source is used up, the loop switches once to a second source with its own key and
    // chunk length.
    if (source.length() != 0) while (true) {
      pos++;
      char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 98;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 111;
            break;
          case 3:
            mask = 91;
            break;
          case 4:
            mask = 34;
            break;
          case 5:
            mask = 59;
            break;
          default:
            mask = 81;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < source.length()) {
        chunkLength = source.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      // second encoded part
      source = "";
      chunkLength = '\u0016';
      key = 63;
      pos = -1;
      lastPart = true;
    }
    strings = decoded;
  }
  
  private final FontAwareButton prevButton = new FontAwareButton(null, strings[6], com.quarelia.util.Messages.get(strings[0]));
  private final FontAwareButton menuButton = new FontAwareButton(null, strings[1], com.quarelia.util.Messages.get(strings[2]));
  private final FontAwareButton nextButton = new FontAwareButton(null, strings[5], com.quarelia.util.Messages.get(strings[3]));
  /**
   * Holds the three buttons and is either this panel or a nested AWT Panel. It starts null, so
   * needsRebuild is true before the first build.
   */
  private Container container = null;

  Point lastPoint;

  /**
   * Added in addNotify and removed in removeNotify and dispose, so application-wide mouse events
   * are watched only while the bar is displayable.
   */
  private final AWTEventListener eventListener = new NavigatorMouseListener(this);
  private UiTask showAnimation, hideAnimation;

  private JPopupMenu menu;
  
  
  public FloatingTabNavigator(AppContext2 session) {
    // Starts with no layout manager; rebuildLayout installs a BorderLayout or FlowLayout.
    super(null);
    final boolean defaultMode = isDefaultMode();
    this.session = session;
    tabSet = ViewHandler.forContext(session.getDataTable());

    
    rebuildLayout();
    
    
    // Registers for session changes, which reach handleUpdate.
    session.addRefreshable((Refreshable2) this);
    
    this.setOpaque(false);
    
    prevButton.setVariant(3);
    menuButton.setVariant(3);
    nextButton.setVariant(3);
    
    prevButton.addActionListener(this);
    menuButton.addActionListener(this);
    nextButton.addActionListener(this);
    
    hideTimer.setRepeats(false);

    addMouseListener(new NavigatorMouseAdapter(this));

    // shown starts true, so this first refresh sets visibility and button states without calling
    // showNavigator.
    refresh();

    if (!defaultMode) {
      com.quarelia.bean.Bootstrap.run(new String[5]);
    }
    
  }

  private boolean isUsingPanel() {
    return container instanceof Panel;
  }
  
  private boolean needsRebuild() {
    
    // Example: the buttons were placed directly on this panel, and isLightWeight now returns true.
    // The container is not a Panel, so the two sides differ and the layout is rebuilt.
    return container == null || LightWeightPopups.isLightWeight() != isUsingPanel();
    
  }
  
  private void rebuildLayout() {

    final boolean simple = isSimpleMode();
    
    // Breaking out of the labelled block keeps the nested Panel as the container. Falling through
    // replaces it with this panel under a FlowLayout.
    layout: if ( needsRebuild()) {
      
      removeAll();

      
      
      if ( LightWeightPopups.isLightWeight()) {
        container = new Panel(new FlowLayout());
        setLayout(new BorderLayout());
        add(container, strings[4]);
        if (!simple) {
          break layout;
        }
      }

      // in simple mode the buttons sit directly on this panel
      container = this;
      setLayout(new FlowLayout());
      
      

    }
    
    // Clearing before re-adding keeps exactly one copy of each button, always in the order
    // previous, menu, next.
    container.removeAll();
    
    container.add(prevButton);
    container.add(menuButton);
    container.add(nextButton);

  }


  @Override
  public void dispose() {
    // Detaching first also means any later hide-timer event returns early in actionPerformed.
    if (getParent() != null) {
      getParent().remove(this);
    }
      
    unregisterListener();
    hideTimer.stop();
  }
  

  public void handleUpdate(ChangeEvent2 change) {
    DataTable2 context = change.getContext();

    
    
    // refresh runs only when the change touches tab order or names, the title option, tab
    // settings, sidebar visibility or views. All other updates are ignored.
    if (
        change.affects(Constants.TAB_ORDER, context, ItemRegistry4.SHARED.item) || 
        change.affects(Constants.TAB_NAMES, context, ItemRegistry4.SHARED.item) ||
        change.affects(SettingsRegistry.titleOption, change.getContext()) || 
        context.getModel().getSettings().getTabs().affects(change) ||
        SettingsRegistry.isVisibleInSidebarFor(change, null) ||
        ViewSettings.isViewChange(change)) {
      
      refresh();
      
    }

  }

  boolean isPopupOpen() {
    if (keepOpen) {
      return true;
    }
    // The bar also counts as in use while its tab menu is on screen.
    if (menu != null && menu.isShowing()) {
      return true;
    }
    return false;
  }
  
  public void refresh() {
    
    final boolean simple = isSimpleMode();
    final DataTable2 context = session.getDataTable();
    final ViewHandler handler = ViewHandler.forContext(context);
    
    
    if (ViewSettings.isNavigatorEnabled(context)) {
      
      
      // showNavigator resets opacity and restarts the hide timer, so it is called only on the
      // change from hidden to enabled.
      if (!shown) {
        showNavigator();
      }
      shown = true;
        
      // With a view count of 1 or less, only the menu button remains.
      prevButton.setVisible(handler.getViewCount() > 1);
      nextButton.setVisible(handler.getViewCount() > 1);
      
      prevButton.setEnabled(handler.hasPrevious());
      // Next stays enabled at the last view when the handler can wrap, which matches the
      // wrapAround call in actionPerformed.
      nextButton.setEnabled(handler.hasNext() || handler.canWrap());
      
      if (simple) {
        
        shown = false;
        this.setVisible(false);
        
      }
  
      
    } else {
      
      shown = false;
      this.setVisible(false);

    }

    // The rebuild check runs whether the bar was enabled or not.
    if (needsRebuild()) {
      rebuildLayout();
    }
    
  }

  

  @Override
  public void paintComponent(Graphics graphics) {
    
    ((Graphics2D) graphics).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
        opacity * 0.6f));
 
    
    
    graphics.setColor(Color.WHITE);
    // The white fill is inset one pixel so the border drawn next covers the outer edge. The
    // composite is then reset to plain SrcOver so later painting is not faded.
    graphics.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
    ((Graphics2D) graphics).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity * 0.2f));

    graphics.setColor(Color.BLACK);
    graphics.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    ((Graphics2D) graphics).setComposite(AlphaComposite.SrcOver);
    
    
  }
  
  @Override
  public Component getView2() {
    return null;
  }

  @Override
  public void refreshView() {
    
    if (needsRebuild()) {
      rebuildLayout();
    }

    // The position depends on a parent being present. Example: with a parent height of 600, a
    // bottom bar of 40 and a preferred height of 30, the bar is placed at x 20 and y 600-40-30-20
    // = 510.
    final Dimension size = getPreferredSize();
    final int parentHeight = getParent().getHeight();
    int padding = 0;
    if (session.getBottomBar() != null) {
      padding = session.getBottomBar().component.measure().height;
    }
    
    setBounds(20, parentHeight - padding - size.height - 20, size.width, size.height);
    
  }

  void startFade() {
    // The ShowingAwareTimer is not stored, and the task is kept in showAnimation.
    showAnimation = new TabFadeInTask(this);
    new ShowingAwareTimer(0.5f, 30, showAnimation, this, false);
  }

  void showNavigator() {
    lastPoint = null;
    // Opacity starts low unless a popup holds the bar open.
    opacity = isPopupOpen() ? ACTIVE_OPACITY : INACTIVE_OPACITY;
    if (needsRebuild()) {
      rebuildLayout();
    }
    setVisible(true);
    // Restarting gives the bar a fresh two seconds before the hide check.
    hideTimer.restart();
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    
    final boolean simple = isSimpleMode();
    
    // Events that arrive after the bar has been detached are ignored.
    if ( this.getParent() == null) {
      return;
    }
    
    final ViewHandler handler = ViewHandler.forContext(session.getDataTable()); 
    
    if (ev.getSource() == hideTimer) {
      // While a popup is open the fade is postponed by another full timer period. Outside simple
      // mode, each branch returns once it has handled its source.
      if (isPopupOpen()) {
        hideTimer.restart();
        if (!simple) {
          return;
        }
      }
      hideAnimation = new TabFadeOutTask(this);
      new ShowingAwareTimer(0.5f, 30, hideAnimation, this, false);
      if (!simple) {
        return;
      }
    }
    
    if (ev.getSource() == prevButton) {
      
      handler.showPrevious(this);
      
      if (!simple) {
        return;
      }
    }
    if (ev.getSource() == nextButton) {
      
      // Steps forward when a next view exists, otherwise wraps around to the start.
      if (handler.hasNext()) {
        handler.showNext(this);
        if (!simple) {
          return;
        }
      }
      
      handler.wrapAround(this);
      
      if (!simple) {
        return;
      }
      
    }

    if (ev.getSource() == menuButton) {
      showMenu();
    }

      
  }

  @Override
  public void paintChildren(Graphics graphics) {
    Graphics2D g = (Graphics2D) graphics;
    
    Composite composite = g.getComposite();
    // Children are drawn by NavigatorPainter under the fade composite rather than by the default
    // path, and the caller's composite is restored afterwards.
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
    new NavigatorPainter(this).paint(g, new Rectangle(getSize()));
    g.setComposite(composite);
    
  }

  @Override
  public void addNotify() {
    super.addNotify();
    registerListener();
  }

  @Override
  public void removeNotify() {
    super.removeNotify();
    unregisterListener();
  }

  /** Listens to mouse events across the whole application,
   * to see if we should show/hide the tab navigator.
   */
  private void registerListener() {
    // Removing first means a repeated addNotify never leaves the listener registered twice.
    unregisterListener();
    ComponentUtil.addEventListener(eventListener, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }
  
  private void unregisterListener() {
    ComponentUtil.removeEventListener(eventListener);
  }

  
  public void showMenu() {
    
    final boolean simple = isSimpleMode();
    
    // The menu is created once and refilled on each call, so its items follow the current tabs.
    if (menu == null) {
      menu = new NavigatorPopupMenu(this);
    }
    
    menu.removeAll();
    
    for (JRadioButtonMenuItem mi : tabSet.createMenuItems(session)) {
      
      menu.add(mi);
      
      if (simple) {
        break;
      }

    }
    
    // The negative y offset of the menu's preferred height opens the menu above the button instead
    // of over it.
    menu.show(menuButton, 0, -menu.getPreferredSize().height);
    
  }

  @Override
  public boolean isValidateRoot() {
    // Revalidation started by the buttons stops at this panel rather than spreading into the
    // parent.
    return true;
  }

  /** Paints the children with the default implementation, without the fade composite. */
  static void paintChildrenDirectly(FloatingTabNavigator navigator, Graphics graphics) {
    // Gives other classes in the package the inherited child painting, which the paintChildren
    // override here replaces.
    navigator.superPaintChildren(graphics);
  }

  static public void setSimpleMode( boolean mode ) {
    simpleMode = mode;
  }
  static public boolean isSimpleMode() {
    return simpleMode;
  }
  static public boolean isDefaultMode() {
    return !isSimpleMode();
  }

  private void superPaintChildren(Graphics graphics) {
    super.paintChildren(graphics);
  }
}
