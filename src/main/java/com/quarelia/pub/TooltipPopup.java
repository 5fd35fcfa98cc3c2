package com.quarelia.pub;

import com.quarelia.ActiveWindowHolder;
import com.quarelia.ModifiedTarget;
import com.quarelia.AnimatedToggle;
import com.quarelia.ComponentHostPanel;
import com.quarelia.ComponentUtil;
import com.quarelia.OverlayController;
import com.quarelia.OverlayWindow;
import com.quarelia.PlatformCheck;
import com.quarelia.StyledButton;
import com.quarelia.UiEventHelper;
import com.quarelia.WindowFeature;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Shows a single {@link com.quarelia.StyledButton} in a separate window over a component, with a controllable
 * position and opacity.
 */
public class TooltipPopup {

  private static final String[] texts;

  // Unpacks the encoded strings: each chunk is XOR-decoded, and the char after a chunk gives the next chunk's length.
  static {
    String packed = "";
    String[] decoded = new String[3];
    int count = 0;
    int start = 0;
    int chunkLength = '\u001a';
    if (packed.length() > 0) while (true) {
      char[] chars = packed.substring(start, start + chunkLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 46;
            break;
          case 1:
            mask = 75;
            break;
          case 2:
            mask = 102;
            break;
          case 3:
            mask = 4;
            break;
          case 4:
            mask = 63;
            break;
          case 5:
            mask = 66;
            break;
          default:
            mask = 52;
            break;
        }
        chars[i] = (char) (chars[i] ^ (95 ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      start += chunkLength;
      if (start >= packed.length()) {
        break;
      }
      chunkLength = packed.charAt(start);
      start++;
    }
    texts = decoded;
  }

  private boolean enabled = true;

  /**
   * The button contained in the window.
   */
  public final StyledButton label = new StyledButton((String) null, texts[0]);

  /**
   * Groups the owner component and the label.
   */
  private final OverlayController focusGroup;

  /**
   * Driven by {@link #updateVisibility()}.
   */
  private final AnimatedToggle animator = new PopupFadeAnimator(this, 250);

  final Timer hideTimer = new Timer(2400, new WeakActionListener(this));

  /**
   * The window that contains the {@link #label button}, or null if not yet created.
   */
  OverlayWindow window = null;

  /**
   * The current opacity.
   */
  private float alpha = 0.0F;

  /**
   * The parent component.
   */
  final ComponentHostPanel owner;

  boolean pressed = false, hovered = false, visibleRequested = false;

  private boolean selected = false;

  /**
   * The position of the window, if relative to its {@link #owner}, or null if using the default top-right position.
   */
  Point anchor = null;

  /**
   * Constructs a new controller for the parent component.
   * 
   * @param owner The component to track.
   */
  TooltipPopup(final ComponentHostPanel owner) {
    this.owner = owner;
    label.setFocusable(false);
    label.setAuxVisible(false);
    label.setBorderColor(ColorUtil.scaleAlpha(Color.WHITE, 0.699999988079071));
    UiEventHelper.setComponentName(label, texts[1]);

    ArrayList<Component> list = new ArrayList<Component>();
    list.add(owner);
    list.add(label);
    focusGroup = new PopupFocusGroup(this, list);
    hideTimer.setRepeats(false);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Clears the pressed state unless the active entry's component is the label.
   */
  final void clearPressedIfInactive() {
    ModifiedTarget active = ActiveWindowHolder.instance.getCurrent();
    if (active == null) {
      return;
    }
    if (active.target.getComponent() == label) {
      return;
    }
    pressed = false;
    updateVisibility();
  }

  /**
   * Releases any window resources associated with this object.
   */
  void dispose() {
    if (window != null) {
      window.dispose();
      window = null;
    }
    hideTimer.stop();
  }

  /**
   * Updates whether the mouse is hovering the component.
   * 
   * @param isHovered Whether the mouse pointer is in bounds.
   */
  void setHovered(boolean isHovered) {
    if (hovered == isHovered) {
      return;
    }

    hovered = isHovered;
    updateVisibility();
  }

  /**
   * Controls whether the window is requested to be visible. Turning it on clears the anchor and lays out the window.
   * 
   * @param armed Whether the window is requested to be visible.
   */
  public void setVisibleRequested(boolean armed) {
    if (visibleRequested == armed) {
      return;
    }
    visibleRequested = armed;
    // always clear anchor
    if (visibleRequested) {
      anchor = null;
      layout();
    }
    updateVisibility();
  }

  /**
   * Hides the window: clears the pressed and hovered states and fades the window out, or hides it at once.
   * 
   * @param immediate Whether the window is hidden at once rather than faded out.
   */
  public void hidePopup(boolean immediate) {
    pressed = false;
    hovered = false;
    hideTimer.stop();
    if (immediate) {
      animator.jumpTo(false);
    } else {
      animator.animateTo(false);
    }
  }

  /**
   * Controls whether the label is selected, without reference to whether the pointer is hovering over it.
   * 
   * @param isSelected Whether the label should be treated as selected.
   */
  public void setSelected(boolean isSelected) {
    if (selected == isSelected) {
      return;
    }
    selected = isSelected;
    label.setSelected(selected);
    updateVisibility();
  }

  /**
   * Repositions the window based on the current state of the label and parent.
   */
  public void layout() {
    String[] strings = MinorWindow.getFlags();
    if (window == null) {
      return;
    }

    // size the label to its preferred size
    Dimension size = label.getPreferredSize();
    label.setBounds(0, 0, size.width, size.height);

    if (anchor != null) {
      if (!isAnchorInside()) {
        anchor = null;
      }
    }

    // position the window at the anchor if there is one, otherwise at the top right of the parent
    if (anchor != null) {
      Rectangle location = new Rectangle(anchor, size);
      ComponentUtil.fitInside(location, owner);
      window.setBounds(location);
      if (strings != null) {
        return;
      }
    }

    Rectangle visible = new Rectangle(owner.getSize());
    Rectangle target = new Rectangle(visible.x + visible.width - size.width, visible.y, size.width, size.height);
    window.applyBounds(target);
  }

  /**
   * Updates the target opacity to correspond to whether the window is requested and hovered or selected.
   */
  final void updateVisibility() {
    boolean isVisible = visibleRequested && (hovered && pressed || selected);
    animator.animateTo(isVisible);
  }

  /**
   * Forces an update to the window opacity.
   */
  public void refresh() {
    setAlpha(alpha);
  }

  /**
   * Changes the current opacity, creating or hiding the window as needed.
   * 
   * @param a The new opacity.
   */
  void setAlpha(float a) {
    if (!owner.isShowing()) {
      a = 0;
    }

    if (!enabled && (window == null || !window.isVisible())) {
      // the window is not visible
      return;
    }
    if (a == alpha && (!(alpha > 0) || window != null)) {
      // the window is already at that opacity
      return;
    }

    alpha = a;
    if (alpha == 0) {
      if (window != null) {
        window.setVisible(false);
      }
      return;
    }

    if (window == null) {
      window = createWindow();
      layout();
    }
    window.getContentPane().add(label);
    if (PlatformCheck.isSupported(WindowFeature.TRANSLUCENT)) {
      PlatformCheck.setOpacity(window, a);
    }
    window.setVisible(enabled);
  }

  /**
   * Returns true if and only if the window (with its current size) is fully inside the parent.
   * 
   * @return Whether the window is fully inside the parent.
   */
  final boolean isAnchorInside() {
    if (anchor == null) {
      return false;
    }
    // is the window entirely inside the parent component?
    Rectangle p = new Rectangle(anchor, window.getSize());
    Rectangle q = new Rectangle(owner.getSize());
    return q.contains(p);
  }

  /**
   * Constructs the window for the parent component and attaches a drag listener to it.
   * 
   * @return The window that was created.
   */
  private OverlayWindow createWindow() {
    window = new OverlayWindow(JOptionPane.getRootFrame(), owner, texts[2]);
    new WindowDragListener(this, window, label);
    return window;
  }

}
