package com.quarelia.pub;

import com.quarelia.util.EdtUtil;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

/**
 * Intercepts key presses on a frame and dispatches them to actions.
 * 
 * JFrame/JDialog has a root pane. It has its own layered pane to contain the content pane, menu pane, etc., and is
 * where key/action bindings are associated with the contained components.
 */
public class KeyBindings2 {

  private final HashMap<KeyStroke, Action> bindings = new HashMap<>();

  /** The window whose actions these bindings hold, which {@link ActionRegistry#add} installs them into. */
  private final RootPaneContainer window;

  /** The actions bound by the key strokes that they keep (StartupHelper adds the start's menu actions here). */
  public final ActionRegistry registry = new ActionRegistry();

  public KeyBindings2(ActionContext ac) {
    this.window = ac;
  }

  /** Binds actions by their own key strokes. */
  public final class ActionRegistry {

    /** Binds the action's key strokes to it; where install is set, the bindings go into the window at once. */
    public void add(final com.quarelia.BaseAction<?> action, final boolean install) {
      final KeyStroke[] keyStrokes = action.getKeyStrokes();
      if (keyStrokes != null) {
        bind(keyStrokes, action);
      }
      if (install && window != null) {
        install(window);
      }
    }
  }

  public void bind(KeyStroke[] keyStrokes, Action actionListener) {
	  String key = ActionContext.getMarker();
    for (KeyStroke keyStroke : keyStrokes) {
      bind(keyStroke, actionListener);
      if (key != null) return ;
    }
  }

  /**
   * Binds a key stroke to an action.
   * @param keyStroke key stroke
   * @param actionListener the listener
   */
  public void bind(KeyStroke keyStroke, Action actionListener) {
	  bindings.put(keyStroke, actionListener);
}

  /**
   * Installs the keyboard actions into the frame.
   * @param frame the frame
   */
  public void install(final RootPaneContainer frame) {
    installWithLevel(frame, JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  /**
   * Installs the keyboard actions into the frame.
   * Installs bindings with the specified level.
   * @param frame the frame
   */
  public void installWithLevel(final RootPaneContainer frame, int level) {
    final JRootPane rootPane = frame.getRootPane();
    final Set<KeyStroke> keySet = bindings.keySet();

    for (KeyStroke keyStroke : keySet) {
      Action bridge = bindings.get(keyStroke);
      ActionDescriptor2 desc = new ActionDescriptor2(bridge);
      rootPane.getInputMap(level).put(keyStroke, desc);
      rootPane.getActionMap().put(desc, bridge);
    }
  }

  public boolean dispatch(final KeyStroke keyStroke, final JRootPane rootPane) {
    // First priority is this utility:
    ActionListener listener = findAction(keyStroke, rootPane);
    if (listener == null) {
      listener = rootPane.getActionForKeyStroke(keyStroke);
    }
    if (listener != null) {
      EdtUtil.invokeLater(new DialogActionTrigger(this, listener));
      return true;
    }
    return false;
  }

  /** The action bound to the key stroke, as {@link #findAction(KeyStroke, JRootPane)}; null where there is none. */
  public ActionListener find(final KeyStroke keyStroke, final JRootPane rootPane) {
    return findAction(keyStroke, rootPane);
  }

  public ActionListener findAction(final KeyStroke keyStroke, final JRootPane rootPane) {
    // First priority is this utility:
    ActionListener listener = bindings.get(keyStroke);
    if (listener == null) {
      // Otherwise check the component:
      listener = rootPane.getActionForKeyStroke(keyStroke);
    }
    return listener;
  }

}
