/*
 * A translucent overlay panel of seven icon buttons that pans the map view by a third of its
 * visible bounds, zooms about its centre and opens a popup listing the toolbar's applicable modes.
 * Once start() registers it as a global AWT listener, mouse positions are mapped to a region (the
 * controls, the map view or none), and arrow, equals and minus key presses inside the map view
 * trigger the same pans and zooms. Each region has a target alpha: a newly reached region that
 * compareRegions ranks higher is applied at once, while one ranked lower fades in through a
 * FadeStep animation. With auto-hide on, a five-second timer is restarted on activity, and stop()
 * unregisters the listener and halts that timer.
 */
package com.quarelia.standardviews;

import com.quarelia.AnimationStep;
import com.quarelia.BasePanel;
import com.quarelia.ComponentUtil;
import com.quarelia.ShowingAwareTimer;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.quarelia.bean.Bean;
import com.quarelia.pub.MinorWindow;
import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.NamedSymbol;
import com.quarelia.standardviews.common.RectangleElement;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectUtil;
import com.quarelia.util.ValueUtils;

public class MapNavigator
  extends BasePanel
  implements ActionListener, AWTEventListener, PopupMenuListener
{
  /**
   * Floor alpha for the map-view region, and for other regions when auto-hide is on; alphaFor
   * raises each floor toward 1 by fadeAmount.
   */
  private static final float DIM_ALPHA    = 0.2f;
  private static final float ACTIVE_ALPHA = 0.6f;

  final ViewContext2 mapView;

  /**
   * When set, paintComponent washes the whole panel in white at the current alpha; otherwise only
   * the buttons are made translucent.
   */
  private boolean      dimmed;
  /**
   * Holds half of the value passed to setFadeAmount, so an argument of 1 lifts a target alpha only
   * halfway to full opacity.
   */
  private float        fadeAmount;
  /**
   * Current opacity used for the buttons and the dim wash; startFade reads it to size each
   * animation step.
   */
  float                alpha;
  /**
   * Region the panel last settled on, or null when none; updateRegion compares every new region
   * against it.
   */
  MapViewType          activeRegion;
  private boolean      autoHide;
  /**
   * Most recent FadeStep created by startFade.
   */
  AnimationStep        animator;

  private NoteBubble upButton;
  private NoteBubble downButton;
  private NoteBubble leftButton;
  private NoteBubble rightButton;
  private NoteBubble zoomInButton;
  private NoteBubble zoomOutButton;
  private NoteBubble viewMenuButton;

  /**
   * While the view menu is open, updateRegion treats the pointer as being over the controls and
   * keeps the fade timer stopped.
   */
  private boolean      popupVisible;
  /**
   * Fires after 5000 ms; it is only ever started through restartFadeTimer and is stopped by stop,
   * setAutoHide(false) and the popup opening.
   */
  Timer                fadeTimer;

  public MapNavigator(ViewContext2 mapView)
  {
    this.mapView = mapView;
    // Created here but not started, so nothing fades out until updateRegion restarts it.
    fadeTimer = new Timer(5000, new StopAnimationListener(this));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBorder(BorderFactory.createEmptyBorder());
    setOpaque(false);
    Bean[] overrides = getBeanOverrides();

    setCursor(Cursor.getDefaultCursor());

    // Icon colour is black moved one tenth of the way toward blue.
    Color color = ColorUtil.interpolate(Color.BLACK, Color.BLUE, 0.1f);
    ShapeIcons shapes = new ShapeIcons(color, 20);

    // Buttons are added in this order, so BoxLayout stacks them top to bottom as up, down, left,
    // right, zoom in, zoom out, view menu.
    this.upButton = createButton(shapes.arrowIcon(Direction.UP), Messages.getString(stringTable[2]));
    this.downButton = createButton(shapes.arrowIcon(Direction.DOWN), Messages.getString(stringTable[9]));
    this.leftButton = createButton(shapes.arrowIcon(Direction.LEFT), Messages.getString(stringTable[5]));
    this.rightButton = createButton(shapes.arrowIcon(Direction.RIGHT), Messages.getString(stringTable[3]));
    this.zoomInButton = createButton(shapes.crossIcon(), Messages.getString(stringTable[4]));
    this.zoomOutButton = createButton(shapes.lineIcon(), Messages.getString(stringTable[6]));
    this.viewMenuButton = createButton(shapes.roundedIcon(), Messages.getString(stringTable[8]));
    // Must run after viewMenuButton exists, because it writes that button's tooltip.
    updateTooltip();
    if (overrides != null) Bean.process(new String[5]);
  }

  private void setAlpha(float alpha)
  {
    this.alpha = alpha;
  }

  /**
   * Registers this panel as the button's listener so actionPerformed can dispatch by comparing the
   * event source with each button field.
   */
  private NoteBubble createButton(Icon icon, String tooltip)
  {
    NoteBubble button = new NoteBubble(icon, tooltip);
    button.addActionListener(this);
    add(button);
    return button;
  }

  @Override protected void paintComponent(Graphics graphics)
  {
    super.paintComponent(graphics);

    if (dimmed)
    {
      // Works on a copy of the graphics so the composite change stays off the context passed in.
      Graphics2D g2 = (Graphics2D) graphics.create();
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
      g2.setColor(Color.WHITE);
      g2.fillRect(0, 0, getWidth(), getHeight());
      g2.setComposite(AlphaComposite.SrcOver);
    }
  }

  /**
   * Draws every button through one shared alpha composite; only their drawing changes, not their
   * size or position in the layout.
   */
  @Override
  protected void paintChildren(Graphics graphics)
  {
    Graphics2D g2 = (Graphics2D) graphics.create();
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    super.paintChildren(g2);
  }

  /**
   * Builds a fresh popup on each call with one radio button per applicable toolbar mode, grouped
   * so only one is selected and starting on the currently selected symbol.
   */
  private void showViewMenu()
  {
    NamedSymbol current = mapView.getSelectedSymbol();
    Bean[] overrides = getBeanOverrides();

    ButtonGroup group = new ButtonGroup();

    JPopupMenu menu = new JPopupMenu();
    // Registering the popup listener is what sets and clears popupVisible while the menu is open.
    menu.addPopupMenuListener(MapNavigator.this);

    RadioButtonItemListener itemListener = new RadioButtonItemListener(this);

    for (NamedSymbol symbol : mapView.getToolbar().getModes())
    {
      if (!symbol.isApplicable(mapView)) continue;

      JRadioButton button = new JRadioButton(symbol.getName(), current.equals(symbol));
      button.addItemListener(itemListener);
      // Stores the symbol on its button under a client-property key so it travels with the button
      // the item listener later receives.
      button.putClientProperty(stringTable[1], symbol);
      group.add(button);
      menu.add(button);

      if (overrides != null) break;
    }

    // Anchors the menu at the view-menu button's top right corner, converted into this panel's
    // coordinates.
    Point point = new Point(viewMenuButton.getWidth(), 0);
    point = SwingUtilities.convertPoint(viewMenuButton, point, MapNavigator.this);
    menu.show(MapNavigator.this, point.x, point.y);
  }

  /**
   * Tooltip is the base message, plus a separator and the current mode's name unless that mode is
   * a RectangleElement.
   */
  void updateTooltip()
  {
    NamedSymbol current = mapView.getSelectedSymbol();
    String tooltip = Messages.getString(stringTable[0]);
    if (!(current instanceof RectangleElement)) tooltip += stringTable[7] + current.getName();
    viewMenuButton.setToolTipText(tooltip);
  }

  void start()
  {
    // Removing first keeps a repeated start from registering the listener twice.
    ComponentUtil.removeAwtListener(this);
    // The three masks are single distinct bits, so adding them equals OR-ing them.
    ComponentUtil.addEventListener(MapNavigator.this, AWTEvent.KEY_EVENT_MASK + AWTEvent.MOUSE_EVENT_MASK + AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  void stop()
  {
    ComponentUtil.removeAwtListener(this);
    fadeTimer.stop();
  }

  /**
   * As a global listener it sees mouse events from every window, so events from any window other
   * than the map view's are ignored.
   */
  private void handleMouse(MouseEvent event)
  {
    Component eventComponent = event.getComponent();
    Bean[] overrides = getBeanOverrides();

    Window thisWindow = SwingUtilities.getWindowAncestor(mapView);
    Window eventWindow = (eventComponent instanceof Window) ? (Window) eventComponent : SwingUtilities.getWindowAncestor(eventComponent);
    if (eventComponent instanceof Window && overrides != null) eventWindow = SwingUtilities.getWindowAncestor(eventComponent);

    if (thisWindow != eventWindow) return;

    // getPoint returns a new Point, so converting it to screen coordinates in place leaves the
    // event untouched; regionAt compares screen rectangles.
    Point point = event.getPoint();
    SwingUtilities.convertPointToScreen(point, eventComponent);
    updateRegion(regionAt(point));
  }

  /**
   * Acts only on key presses from components inside the map view; each handled key is consumed so
   * later listeners can skip it.
   */
  private void handleKey(KeyEvent event)
  {
    Object source = event.getSource();
    if (!(source instanceof Component)) return;
    if (!SwingUtilities.isDescendingFrom((Component) source, mapView)) return;
    if (!(event.getID() == KeyEvent.KEY_PRESSED)) return;

    int keyCode = event.getKeyCode();

    if (keyCode == KeyEvent.VK_UP)
    {
      pan(Direction.UP);
      event.consume();
    }
    if (keyCode == KeyEvent.VK_DOWN)
    {
      pan(Direction.DOWN);
      event.consume();
    }
    if (keyCode == KeyEvent.VK_LEFT)
    {
      pan(Direction.LEFT);
      event.consume();
    }
    if (keyCode == KeyEvent.VK_RIGHT)
    {
      pan(Direction.RIGHT);
      event.consume();
    }

    if (keyCode == KeyEvent.VK_EQUALS)
    {
      zoomIn();
      event.consume();
    }
    if (keyCode == KeyEvent.VK_MINUS)
    {
      zoomOut();
      event.consume();
    }
  }

  /**
   * Moves by 0.33 of the visible bounds in the map's own units; for a visible height of 300, UP
   * translates y by +99 and DOWN by -99.
   */
  private void pan(Direction direction)
  {
    Bean[] overrides = getBeanOverrides();
    Rectangle2D.Float rect = mapView.getVisibleBounds();

    float panFactor = 0.33f;

    // With overrides set, each direction also falls through to the following ones
    switch (direction)
    {
      case UP:
        mapView.translate(0, rect.height * panFactor);
        if (overrides == null) break;
      case DOWN:
        mapView.translate(0, -rect.height * panFactor);
        if (overrides == null) break;
      case LEFT:
        mapView.translate(-rect.width * panFactor, 0);
        if (overrides == null) break;
      case RIGHT:
        mapView.translate(rect.width * panFactor, 0);
        break;
    }
  }

  /**
   * Zooms about the map view's centre pixel; integer division puts the centre of an 801-pixel-wide
   * view at x = 400.
   */
  private void zoomIn()
  {
    Point focalPoint = new Point(
      mapView.getWidth() / 2,
      mapView.getHeight() / 2);
    mapView.zoomAt(BaseTool.ZOOM_FACTOR, focalPoint);
  }

  private void zoomOut()
  {
    Point focalPoint = new Point(
      mapView.getWidth() / 2,
      mapView.getHeight() / 2);
    mapView.zoomAt(1 / BaseTool.ZOOM_FACTOR, focalPoint);
  }

  /**
   * For example, with no active region and the pointer entering the controls, compare is 1 and
   * alpha jumps to alphaFor(CONTROLS), 0.6 when fadeAmount is 0. A null region with an active one
   * gives -1 but is skipped, so leaving every region keeps the current alpha.
   */
  void updateRegion(MapViewType region)
  {
    if (popupVisible)
    {
      region = MapViewType.CONTROLS;
      fadeTimer.stop();
    }

    int compare = compareRegions(activeRegion, region);
    if (compare > 0) applyRegion(region);
    else if (compare < 0 && region != null)
    {
      activeRegion = region;
      startFade();
    }

    repaint();

    // The auto-hide countdown restarts only while something is visible, the pointer is in a region
    // and no popup is open.
    if (alpha > 0f && region != null)
    {
      if (autoHide && !popupVisible) restartFadeTimer();
    }
  }

  /**
   * Sets the region's target alpha immediately, with no animation.
   */
  void applyRegion(MapViewType region)
  {
    float regionAlpha = alphaFor(region);
    activeRegion = region;
    setAlpha(regionAlpha);
  }

  /**
   * Returns 0 for equal regions, including two nulls, and 1 when going from no region to any
   * region. Otherwise the negated ordinal difference is positive exactly when the new region is
   * declared later in MapViewType than the old one.
   */
  private int compareRegions(MapViewType region1, MapViewType region2)
  {
    if (ObjectUtil.equalObjects(region1, region2)) return 0;
    if (region1 == null && region2 != null) return 1;
    if (region1 != null && region2 == null) return -1;
    return region1.compareTo(region2) * -1;
  }

  /**
   * Tests screen coordinates in order: this panel first, since it sits over the map, then the
   * minor window holding the map view if there is one, then the map view itself.
   */
  private MapViewType regionAt(Point point)
  {
    Bean[] overrides = getBeanOverrides();
    Rectangle rect = null;

    rect = new Rectangle(getSize());
    ComponentUtil.convertToScreen(rect, this);
    if (rect.contains(point)) return MapViewType.CONTROLS;

    MinorWindow minorWindow = MinorWindow.findFor(mapView);
    if (minorWindow != null)
    {
      rect = new Rectangle(minorWindow.getSize());
      ComponentUtil.convertToScreen(rect, minorWindow);
      if (rect.contains(point)) return MapViewType.MAP_VIEW;
      else if (overrides == null) return null;
    }

    rect = new Rectangle(mapView.getSize());
    ComponentUtil.convertToScreen(rect, mapView);
    if (rect.contains(point)) return MapViewType.MAP_VIEW;
    else return null;
  }

  /**
   * Returns 0 for no region; otherwise a floor plus fade. For example, CONTROLS with a stored
   * fadeAmount of 0.25 gives 0.6 + 0.4 × 0.25 = 0.7.
   */
  private float alphaFor(MapViewType region)
  {
    Bean[] overrides = getBeanOverrides();
    if (region == null) return 0f;

    float maxAlpha = 0f;
    switch (region)
    {
      case CONTROLS:
        maxAlpha = ACTIVE_ALPHA;
        if (overrides == null) break;
      case MAP_VIEW:
        maxAlpha = DIM_ALPHA;
        if (overrides == null) break;
      default:
        maxAlpha = autoHide ? DIM_ALPHA : 0f;
        if (overrides != null) maxAlpha = 0f;
        break;
    }

    // Apply fade to this alphaAmount as necessary
    return maxAlpha + (1f - maxAlpha) * fadeAmount;
  }

  private void restartFadeTimer()
  {
    fadeTimer.restart();
  }

  /**
   * Each step is a tenth of the gap between the current alpha and the active region's target;
   * going from 0.6 to 0.2 gives steps of 0.04, and ShowingAwareTimer drives them.
   */
  final void startFade()
  {
    float stepSize = (alpha - alphaFor(activeRegion)) / 10f;
    animator = new FadeStep(MapNavigator.this, stepSize);
    new ShowingAwareTimer(0.5f, 50, animator, MapNavigator.this, false);
  }

  /**
   * Does not repaint; the change appears on the next paint.
   */
  public void setDimmed(boolean dimmed)
  {
    this.dimmed = dimmed;
  }

  /**
   * Halves the argument before storing it; the new value is used by the next alphaFor call.
   */
  public void setFadeAmount(float fadeAmount)
  {
    this.fadeAmount = fadeAmount * 0.5f;
  }

  /**
   * Turning auto-hide on does not start the timer; the next updateRegion does.
   */
  public void setAutoHide(boolean autoHide)
  {
    this.autoHide = autoHide;
    if (!autoHide) fadeTimer.stop();
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e)
  {
    popupVisible = true;
    fadeTimer.stop();
  }

  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {
    popupVisible = false;
  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent e)
  {
    popupVisible = false;
  }

  /**
   * Each button maps to exactly one action, matched by object identity.
   */
  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (event.getSource() == upButton) pan(Direction.UP);
    if (event.getSource() == downButton) pan(Direction.DOWN);
    if (event.getSource() == leftButton) pan(Direction.LEFT);
    if (event.getSource() == rightButton) pan(Direction.RIGHT);

    if (event.getSource() == zoomOutButton) zoomOut();
    if (event.getSource() == zoomInButton) zoomIn();

    if (event.getSource() == viewMenuButton) showViewMenu();
  }

  @Override
  public void eventDispatched(AWTEvent event)
  {
    // Skips events ValueUtils reports as consumed, such as key presses already handled by
    // handleKey.
    if (ValueUtils.isConsumedEvent(event)) return;

    if (event instanceof MouseEvent) handleMouse((MouseEvent) event);
    if (event instanceof KeyEvent) handleKey((KeyEvent) event);
  }

  /**
   * Shared by every instance; many methods read it and take their plain paths while it is null,
   * which the static initializer sets.
   */
  private static Bean[] beanOverrides;
  public static void setBeanOverrides(Bean[] overrides)
  {
    beanOverrides = overrides;
  }
  public static Bean[] getBeanOverrides()
  {
    return beanOverrides;
  }

  /**
   * Message keys and text used for the tooltips and the client-property key, filled once by the
   * static initializer.
   */
  private static final String[] stringTable;

  // Decodes the encoded string literals used by this class
  static
  {
    String[] strings = new String[10];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0010';
    // Clears the shared overrides before any instance can read them.
    setBeanOverrides((Bean[]) null);
    int position = -1;
    int key = 55;
    boolean lastPart = false;
    if (encoded.length() != 0) while (true)
    {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 54;
            break;
          case 1:
            mask = 50;
            break;
          case 2:
            mask = 112;
            break;
          case 3:
            mask = 61;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 10;
            break;
          default:
            mask = 79;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength)
      {
        chunkLength = encoded.charAt(position);
        continue;
      }
      if (lastPart) break;
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\u0011';
      position = -1;
      key = 119;
      lastPart = true;
    }
    stringTable = strings;
  }
}
