/*
 * Shows one component at a time inside a FadeLayerPane that the window creates and keeps as its
 * only content pane. Every constructor chains to one of two four-argument constructors, which
 * resolve the graphics configuration and install that pane on the root pane. setComponent swaps
 * the displayed child, reset clears it, and getModel hands the pane out as the model. The beans
 * array is static and shared by every instance.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;

public class ComponentWindow extends BaseDialog implements ModelProvider {

  /**
   * Kept in step with the pane's children by setComponent; null means nothing is shown.
   */
  Component currentComponent = null;

  /**
   * Forwards the pane's setup callback to the overridable setup(FadeLayerPane), so subclasses can
   * customise the layer.
   */
  private final FadeLayerPane contentPane = new FadeLayerPane(this) {
    @Override
    protected void setup(FadeLayerPane layer) {
      ComponentWindow.this.setup(layer);
    }
  };

  private static com.quarelia.bean.Bean[] beans;

  private static final String errorMessage;

  static {
    // At class initialization this gives the shared array two empty slots unless one is already
    // set.
    if (getBeans() == null) {
      setBeans(new com.quarelia.bean.Bean[2]);
    }
    // Decode the message constant
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    // The guard is needed because the do-while body would otherwise read chars[0] of an empty
    // array.
    if (chars.length > 0) do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 99;
          break;
        case 1:
          mask = 58;
          break;
        case 2:
          mask = 80;
          break;
        case 3:
          mask = 123;
          break;
        case 4:
          mask = 110;
          break;
        case 5:
          mask = 77;
          break;
        default:
          mask = 73;
          break;
      }
      // Each char is XORed with 71 combined with a mask that repeats every seven positions.
      chars[index] = (char) (chars[index] ^ (71 ^ mask));
      index++;
    } while (index < length);
    errorMessage = new String(chars).intern();
  }

  protected void setup(FadeLayerPane layer) {
  }

  public ComponentWindow() {
    // The cast picks the Frame overload, since a bare null would match both Frame and Dialog
    // constructors.
    this((Frame) null, false);
  }

  public ComponentWindow(Frame frame) {
    this(frame, false);
  }

  public ComponentWindow(Frame frame, boolean modal) {
    this(frame, null, modal);
  }

  public ComponentWindow(Frame frame, String title) {
    this(frame, title, false);
  }

  public ComponentWindow(Frame frame, String title, boolean modal) {
    this(frame, title, modal, null);
  }

  public ComponentWindow(Frame frame, String title, GraphicsConfiguration gc) {
    this(frame, title, false, gc);
  }

  public ComponentWindow(Frame frame, String title, boolean modal, GraphicsConfiguration gc) {
    super(frame, title, modal, GraphicsConfigurationUtil.resolve(gc));
    // Goes through the root pane directly, so the check in this class's setContentPane override is
    // not involved.
    getRootPane().setContentPane(contentPane);
  }

  public ComponentWindow(Dialog dialog) {
    this(dialog, false);
  }

  public ComponentWindow(Dialog dialog, boolean modal) {
    this(dialog, null, modal);
  }

  public ComponentWindow(Dialog dialog, String title) {
    this(dialog, title, false);
  }

  public ComponentWindow(Dialog dialog, String title, boolean modal) {
    this(dialog, title, modal, null);
  }

  public ComponentWindow(Dialog dialog, String title, GraphicsConfiguration gc) {
    this(dialog, title, false, gc);
  }

  public ComponentWindow(Dialog dialog, String title, boolean modal, GraphicsConfiguration gc) {
    super(dialog, title, modal, GraphicsConfigurationUtil.resolve(gc));
    getRootPane().setContentPane(contentPane);
  }

  @Override
  public void reset() {
    super.reset();
    setComponent(null);
  }

  @Override
  public void setContentPane(Container contentPane) {
    // Null is passed through, but any non-null pane other than the owned one throws.
    if (contentPane != null) {
      if (contentPane != this.contentPane) {
        throw new IllegalStateException(errorMessage);
      }
    }
    super.setContentPane(contentPane);
  }

  public void setComponent(Component component) {
    // Returns early when the component is unchanged, including when both are null, so it is not
    // removed and re-added.
    if (component == this.currentComponent) {
      return;
    }
    if (this.currentComponent != null) {
      // The old child is removed before the new one is added, so this method leaves at most one
      // component in the pane.
      this.contentPane.remove(this.currentComponent);
    }
    this.currentComponent = component;
    if (this.currentComponent != null) {
      this.contentPane.add(this.currentComponent);
    }
  }

  /** Shows the component in the window, as {@link #setComponent(Component)}. */
  public void setup(Component component) {
    setComponent(component);
  }

  public Component getComponent() {
    return this.currentComponent;
  }

  @Override
  public FadeLayerPane getModel() {
    return this.contentPane;
  }

  public static void setBeans(com.quarelia.bean.Bean[] beans) {
    ComponentWindow.beans = beans;
  }

  public static com.quarelia.bean.Bean[] getBeans() {
    return beans;
  }
}
