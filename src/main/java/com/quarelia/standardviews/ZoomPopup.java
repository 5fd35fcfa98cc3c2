/*
 * Manages a floating zoom window for a chart host: an undecorated, non-focusable dialog holding a
 * chart preview, a zoom slider and pan and zoom buttons, plus a check-box menu item that mirrors
 * whether the window is shown. show builds the dialog and its listeners once, then packs it,
 * places it at the host's top-right corner unless locked, and shows it. hide, toggle and release
 * undo this, and release drops the dialog so the next show rebuilds it. The shown state is stored
 * per data table and view tag through StandardViews3.flags, and a static compact-mode switch
 * shared by every instance affects toggle and show.
 */
package com.quarelia.standardviews;

import com.quarelia.CaptionLabel;
import com.quarelia.ComponentUtils;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.FontAwareButton;
import com.quarelia.ScrollPaneBase2;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.ViewTag;
import com.quarelia.ZoomDialog;
import com.quarelia.pub.DialogRegistry;
import com.quarelia.standardviews.common.CellKind;
import com.quarelia.standardviews.common.RangeSelectorPanel;
import com.quarelia.standardviews.common.ZoomSlider;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

public class ZoomPopup {

  public final JMenuItem zoomMenuItem = new StyledCheckBoxMenuItem(Messages.getString(labels[5]));
  
  final ViewContext2 host;
  private ZoomSlider zoomSlider = null;
  JDialog popupDialog = null;
  private ChartView previewPanel = null;
  /**
   * When true, show and repositionIfShowing leave the dialog where it is instead of moving it next
   * to the host.
   */
  boolean locked = false;
  
  public ChartView getPreviewPanel () { return previewPanel; }
  public JDialog getPopupDialog () { return popupDialog; }
  
  public ZoomPopup (ViewContext2 host) {
    this.host = host;
    zoomMenuItem.addActionListener(new ZoomToggleListener(this));
    
    // Hierarchy bounds events from the host's ancestors go to this popup, so moves or resizes of
    // enclosing containers reach it.
    this.host.addHierarchyBoundsListener(new AncestorBoundsListener(this));
  }
  
  public void refreshZoom () {
    if (zoomSlider!=null) zoomSlider.syncFromView();
  }
  
  public void updateHighlight (CellKind cellKind) {
    if (previewPanel == null) return;
    if (previewPanel.isShowing()) {
      previewPanel.updateHighlight(cellKind);
    }
  }
  
  public void show () {
    boolean windowMode = isWindowed();
    
    // Without a data source or row set nothing is built or shown, and the menu item and stored
    // flag stay unchanged.
    if (host.getDataSource()==null || host.getDataSource().getRowSet()==null) return;

    // The slider is created once and kept even after release, so a rebuild reuses it.
    if (zoomSlider==null) {
      zoomSlider = new ZoomSlider(host, true, true, false);
      zoomSlider.setPreferredWidth(120);
      zoomSlider.syncFromView();
    }

    Window hostWin = SwingUtilities.getWindowAncestor(host);

    if (popupDialog==null) {
      if (hostWin instanceof Frame) {
        popupDialog = new ZoomDialog((Frame)hostWin, Messages.getString(labels[21]), false, ScrollPaneBase2.getGraphicsConfig(host));
        if (!windowMode) popupDialog = new ZoomDialog((Dialog)hostWin, Messages.getString(labels[6]), false, ScrollPaneBase2.getGraphicsConfig(host));
      }
      else                  popupDialog = new ZoomDialog((Dialog)hostWin, Messages.getString(labels[6]), false, ScrollPaneBase2.getGraphicsConfig(host));
      // A non-focusable window never takes keyboard focus, so showing the popup leaves focus in
      // the host window.
      popupDialog.setFocusableWindowState(false);
      
      previewPanel = new ChartView(this, host);

      JPanel content = new JPanel(new BorderLayout(0, 0));
      content.setBackground(Color.white);
      content.setBorder(BorderFactory.createLineBorder(Color.gray));

      JPanel header = new JPanel(new BorderLayout(0, 0));
      header.setBackground(new Color(0xd0d0f0));

      FontAwareButton refreshButton = new FontAwareButton(null, labels[8], Messages.getString(labels[16]));
      refreshButton.addActionListener(new OwnerRefreshListener(this));
      refreshButton.setAuxVisible(false);
      CaptionLabel title = new CaptionLabel(Messages.getString(labels[6]));
      JLabel titleLabel = new CaptionLabel(labels[10]);
      titleLabel.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
      titleLabel.setVisible(false);
      ComponentUtils.addMouseListener(titleLabel, new LabelClickListener(this, titleLabel));
      
      Point dragOffset = new Point();
      ComponentUtils.addInputListener((Component)header, (MouseInputListener)new LabelDragListener(this, header, hostWin, dragOffset, titleLabel));
      

      title.setBackground(Color.white);
      title.setFont(title.getFont().deriveFont(Font.BOLD));

      JPanel titleRow = new JPanel(new FlowLayout(FlowLayout.LEFT,2,0));
      titleRow.setBackground(header.getBackground());

      titleRow.add(title);
      titleRow.add(titleLabel);

      header.add(titleRow, labels[9]);
      header.add(refreshButton, labels[7]);
      content.add(header, labels[15]);
      content.add(previewPanel, labels[4]);

      JPanel panel2 = new JPanel(new BorderLayout());
      content.add(panel2, labels[25]);

      panel2.add(zoomSlider, labels[23]);

      JPanel panPlusZoomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
      panPlusZoomPanel.setOpaque(true);
      panPlusZoomPanel.setBackground(Color.white);
      panPlusZoomPanel.setBorder(BorderFactory.createEmptyBorder(0,1,1,1));
      panel2.add(panPlusZoomPanel, labels[18]);

      FontAwareButton panLeft = new FontAwareButton(null, labels[1], Messages.getString(labels[3]));
      FontAwareButton panRight = new FontAwareButton(null, labels[17], Messages.getString(labels[0]));
      FontAwareButton panUp = new FontAwareButton(null, labels[11], Messages.getString(labels[2]));
      FontAwareButton panDown = new FontAwareButton(null, labels[24], Messages.getString(labels[22]));
      panLeft.setMarginAll(5);
      panRight.setMarginAll(5);
      panUp.setMarginAll(5);
      panDown.setMarginAll(5);

      panPlusZoomPanel.add(panRight);
      panPlusZoomPanel.add(panUp);
      panPlusZoomPanel.add(panLeft);
      panPlusZoomPanel.add(panDown);

      PanButtonListener panListener = new PanButtonListener(this, panLeft, panRight, panUp);
      panLeft.addActionListener(panListener);
      panRight.addActionListener(panListener);
      panUp.addActionListener(panListener);
      panDown.addActionListener(panListener);

      JButton zoomInButton = new FontAwareButton(null, labels[19], Messages.getString(labels[14]));

      JButton zoomOutButton = new FontAwareButton(null, labels[13], Messages.getString(labels[12]));

      panPlusZoomPanel.add(zoomInButton);
      panPlusZoomPanel.add(zoomOutButton);

      ZoomActionListener zoomListener = new ZoomActionListener(this, zoomOutButton);
      zoomInButton.addActionListener(zoomListener);
      zoomOutButton.addActionListener(zoomListener);

      popupDialog.setContentPane(content);
      // setUndecorated must run before the dialog becomes displayable, and the pack below makes it
      // displayable, so this order cannot change without Swing throwing.
      popupDialog.setUndecorated(true);

      // The preview size depends on the preview's chart bounds, so it is set after the preview
      // exists and before the first pack.
      previewPanel.setPreferredSize(computePreviewSize());

      popupDialog.addWindowListener(new ClosingWindowListener(this));
    }

    popupDialog.pack();

    if (!locked) {
      Point locn = computePopupLocation();
      popupDialog.setLocation(locn);
    }

    popupDialog.setVisible(true);
    zoomMenuItem.setSelected(true);
    storeEnabled(true);
  }

  /**
   * Anchors the dialog's top-left corner at the inner right edge of the host, or of its
   * RangeSelectorPanel parent, one pixel above the top inset, in screen coordinates. Only x is
   * clamped: with the anchor at screen x 1900, a 200-wide dialog and a screen spanning 0 to 1920,
   * x becomes min(1900, 1720) = 1720, so the right edge stays on screen. The dialog must already
   * exist, since its size is read.
   */
  final Point computePopupLocation () {
    JComponent boundsComp = host;
    if (host.getParent() instanceof RangeSelectorPanel) {
      boundsComp = (JComponent)host.getParent();
    }
    Dimension drSize = popupDialog.getSize();
    Point locn = new Point( boundsComp.getWidth()-boundsComp.getInsets().right,
                            boundsComp.getInsets().top-1 );
    SwingUtilities.convertPointToScreen(locn, boundsComp);

    Rectangle screenBounds = ScrollPaneBase2.getScreenBounds(ScrollPaneBase2.getGraphicsConfigAt(locn));
    locn.x = Math.min(locn.x, screenBounds.x + screenBounds.width - drSize.width) ;

    return locn;
  }
  
  final void repositionIfShowing () {
    if (!locked && popupDialog!=null && popupDialog.isShowing()) {
      Point locn = computePopupLocation();
      popupDialog.setLocation(locn);
    }
  }

  public void refreshPreview () {
    if (previewPanel!=null) {
      previewPanel.setRefreshNeeded(true);
      previewPanel.repaint();
    }
  }

  /**
   * The menu item and stored flag are cleared even when no dialog was ever built.
   */
  public void hide () {
    if (popupDialog!=null) popupDialog.setVisible(false);
    zoomMenuItem.setSelected(false);
    storeEnabled(false);
  }
  
  final boolean isPopupShowing () {
    return popupDialog!=null && popupDialog.isShowing();
  }
  
  /**
   * windowMode here holds isCompactMode. A showing popup is hidden, and in compact mode it is then
   * shown again, which recomputes its place and stores the flag as true; in windowed mode toggle
   * only hides. A hidden popup is shown.
   */
  final void toggle () {
    boolean windowMode = isCompactMode();
    if (isPopupShowing()) {
      hide();
      if (!windowMode) return;
    }
    show();
  }

  /**
   * Disposes the dialog and drops the dialog and preview references so a later show builds them
   * anew; the preview is also removed from DialogRegistry. The menu item text is reset only when a
   * dialog existed.
   */
  public void release () {
    if (popupDialog!=null) {
      popupDialog.setVisible(false);
      popupDialog.dispose();
      popupDialog = null;
      zoomMenuItem.setText(Messages.getString(labels[20]));
    }
    if (previewPanel!=null) {
      DialogRegistry.unregister(previewPanel);
      previewPanel = null;
    }
  }

  /**
   * Writes the flag only when none is stored or the stored one differs, e.g. a stored TRUE with
   * enabled true causes no write. The comparison unboxes the stored Boolean only after the null
   * check.
   */
  private void storeEnabled (boolean enabled) {
    DataTable2 dataTable = host.getDataTable();
    DefaultValue defaultValue = dataTable.getDefaultValue();
    ViewTag viewTag = host.getViewTag();
    Boolean isEnabled = StandardViews3.flags.getFlag(defaultValue, viewTag);
    if (isEnabled==null || isEnabled!=enabled) {
      StandardViews3.flags.setFlag(dataTable, defaultValue, viewTag, enabled);
    }
  }

  /**
   * Width is fixed at 120 and height follows the chart's aspect ratio, padded by its x and y
   * offsets on both sides: bounds at (10, 5) sized 200x90 give (200+20)/(90+10) = 2.2 and a height
   * of (int)(120/2.2) = 54.
   */
  private Dimension computePreviewSize () {
    Rectangle2D chartBounds = previewPanel.getChartBounds();
    double aspectRatio = (chartBounds.getWidth() + chartBounds.getX()*2) / (chartBounds.getHeight() + chartBounds.getY()*2);
    int previewWidth = 120;
    int previewHeight = (int)(previewWidth / aspectRatio);
    return new Dimension(previewWidth, previewHeight);
  }

  /**
   * The flag is read before any resizing and handed to a task queued with invokeLater, which runs
   * after the current event finishes; the dialog is repacked only when the preview's computed size
   * changed.
   */
  public void onSettingsChanged () {
    DefaultValue defaultValue = host.getDataTable().getDefaultValue();
    ViewTag viewTag = host.getViewTag();
    final Boolean isEnabled = StandardViews3.flags.getFlag(defaultValue, viewTag);
    if (previewPanel!=null && popupDialog!=null) {
      Dimension pvs0 = previewPanel.getPreferredSize();
      Dimension pvs1 = computePreviewSize();
      if (!pvs0.equals(pvs1)) {
        previewPanel.setPreferredSize(pvs1);
        previewPanel.invalidate();
        popupDialog.pack();
      }
    }
    SwingUtilities.invokeLater(new OwnerDeferredTask(this, isEnabled));
  }

  /**
   * Static, so one setting covers every ZoomPopup; the static initializer sets it to false when
   * the class loads.
   */
  private static boolean compactMode = false;
  public static void setCompactMode (boolean compactMode) { ZoomPopup.compactMode = compactMode; }
  public static boolean isCompactMode () { return compactMode; }
  public static boolean isWindowed () { return !isCompactMode(); }
  
  private static final String[] labels;

  // Decodes the packed label table: two packed parts, each a run of length-prefixed segments.
  static {
    String[] decoded = new String[26];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    setCompactMode(false);
    char segmentLength = '\b';
    int pos = -1;
    int key = 97;
    boolean secondPart = false;
    // The first segment's length is preset and starts at index 0; after each segment pos lands on
    // the character holding the next length, which the pre-increment then skips. Each character is
    // XORed with the part's key combined with one of seven masks chosen by its position modulo 7.
    // When a part is used up, the loop switches once to the second part with its own key and
    // starting length, and stops after that part.
    if (packed.length() != 0) while (true) {
      String segment = packed.substring(++pos, pos + segmentLength);
      char[] chars = segment.toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0: mask = 114; break;
          case 1: mask = 92; break;
          case 2: mask = 85; break;
          case 3: mask = 21; break;
          case 4: mask = 6; break;
          case 5: mask = 16; break;
          default: mask = 116; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos < packedLength) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) break;
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0017';
      pos = -1;
      key = 102;
      secondPart = true;
    }
    labels = decoded;
  }
}
