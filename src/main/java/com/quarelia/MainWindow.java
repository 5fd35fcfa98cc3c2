package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.WindowConstants;

import com.quarelia.datamodel.SelectableOptions;
import com.quarelia.datamodel.SelectedOptions;
import com.quarelia.util.Messages;

public class MainWindow extends PopupFrame implements ChildWindowHost {

  MainWindow(final ChildWindowController model) {
    super(Messages.get(titleKey));
    this.model = model;
    setRootPane(rootPane);
    setContentPane(model.owner);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setFrozen(true);
  }

  // While frozen, the root pane records no moves or resizes of the window.
  void setFrozen(final boolean frozen) {
    rootPane.frozen = frozen;
  }

  @Override
  public ChildWindowController getController() {
    return model;
  }

  @Override
  public ResizeAwareRootPane getPanel() {
    return rootPane;
  }

  @Override
  public Window getWindow() {
    return this;
  }

  /** The names of the items selected in the window (an open-file action asks whether its item is one). */
  private final SelectableOptions names = new SelectedOptions();

  public SelectableOptions getNames() {
    return names;
  }

  /** The browser that the window shows (the one that back and forward move), or null where it shows none. */
  public AbstractBrowser getNavigationOwner() {
    final BrowserPane pane = findBrowserPane(getContentPane());
    return pane == null ? null : pane.getCore();
  }

  private static BrowserPane findBrowserPane(final Component component) {
    if (component instanceof BrowserPane) {
      return (BrowserPane) component;
    }
    if (component instanceof Container) {
      for (final Component child : ((Container) component).getComponents()) {
        final BrowserPane pane = findBrowserPane(child);
        if (pane != null) {
          return pane;
        }
      }
    }
    return null;
  }

  private final ChildWindowController model;
  private final ResizeAwareRootPane rootPane = new ResizeAwareRootPane(this);
  private static final String titleKey;

  static {
    // The title key is stored XOR-encoded
    final char[] chars = "".toCharArray();
    int j = 0;
    if (chars.length > 0) do {
      final int key;
      switch (j % 7) {
        case 0:
          key = 95;
          break;
        case 1:
          key = 33;
          break;
        case 2:
          key = 80;
          break;
        case 3:
          key = 113;
          break;
        case 4:
          key = 113;
          break;
        case 5:
          key = 47;
          break;
        default:
          key = 103;
          break;
      }
      chars[j] = (char) (chars[j] ^ (110 ^ key));
      j++;
    } while (j < chars.length);
    titleKey = new String(chars).intern();
  }
}
