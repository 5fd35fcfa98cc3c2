/*
 * Holds the scrolling content of a message dialog and builds the dialog window around it.
 * createDialog puts this panel in a scroll pane, adds a row of buttons below it, and restores a
 * saved window size from the settings. It also installs the window listeners and the owner's key
 * bindings. saveDialogSize writes the size back under the same keys that loadDialogSize reads. The
 * Scrollable methods scroll by a quarter of the visible extent per unit and by the whole extent
 * per block.
 */
package com.quarelia.pub;

import com.quarelia.ComponentWindow;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.FontManager;
import com.quarelia.ItemRegistry4;
import com.quarelia.pub.KeyBindings;
import com.quarelia.LayoutUtil;
import com.quarelia.PreferenceAccessor;
import com.quarelia.SizedScrollPane;
import com.quarelia.StyledLabel;
import com.quarelia.ComponentUtil;
import com.quarelia.ConfigKey;
import com.quarelia.WindowPositioner;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

class ScrollableDialogContent extends OwnerPanel implements Scrollable {

  protected final DataTable2 settings;

  final ComponentListener resizeListener = new DialogResizeListener(this);

  private final WindowListener windowListener = new RootPaneListener(this);

  /**
   * The editor factory handed to the superclass is read from settings before the field is set, so
   * settings must not be null.
   */
  protected ScrollableDialogContent(DataTable2 settings, String string, String message, String captionPanel, Color panelColor, int messageType, boolean multiline, Component parentComponent, ActionListener handler) {
    super(string, message, captionPanel, panelColor, settings.getEditorFactory(), messageType, multiline, parentComponent, handler, false);
    this.settings = settings;
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  @Override
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    // A unit scroll moves a quarter of the visible extent in the scroll direction: a view 400
    // pixels high scrolls 100 pixels vertically per unit.
    int percentVisible = orientation == SwingConstants.VERTICAL ? visibleRect.height / 4 : visibleRect.width / 4;
    return percentVisible;
  }

  @Override
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    int pixelsVisible = orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    return pixelsVisible;
  }

  @Override
  public boolean getScrollableTracksViewportWidth() {
    // The panel always takes the viewport's width, so it never scrolls sideways.
    return true;
  }

  @Override
  public boolean getScrollableTracksViewportHeight() {
    // Stretches to the viewport height only when the size that LayoutUtil reports for this panel
    // is taller than its preferred height; otherwise the content keeps its preferred height and
    // scrolls vertically.
    return LayoutUtil.getContentSize((Component)this).height > getPreferredSize().height;
  }

  protected JDialog createDialog(ViewController dialogFactory) {
    // Builds a dialog that is not a utility window.
    return createDialog(dialogFactory, false);
  }

  protected JDialog createDialog(ViewController dialogFactory, boolean utility) {

    int[] type = KeyHolder.getKey();

    // create a dialog owned by the parent's window
    Window window = WindowPositioner.getWindowOf(parent);
    ComponentWindow dialogContent;
    // The dialog is owned by the window that holds parent; any window that is not a Dialog is cast
    // to Frame, so parent must sit inside a Dialog or a Frame.
    if (window instanceof Dialog) {
      dialogContent = new ComponentWindow((Dialog)window, title, utility, parent.getGraphicsConfiguration());
    } else {
      dialogContent = new ComponentWindow((Frame)window, title, utility, parent.getGraphicsConfiguration());
    }

    dialogContent.addWindowListener(windowListener);

    // A saved size becomes the root pane's preferred size; when none is saved, the layout decides
    // the size.
    Dimension size = loadDialogSize();
    if (size != null) {
      dialogContent.getRootPane().setPreferredSize(size);
    }

    // The scroll pane's size is a tenth of the screen width by a fifteenth of its height: on a
    // 1920x1080 screen that is 192x72.
    dialogSize.width = screenSize.width / 10;
    dialogSize.height = screenSize.height / 15;

    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    JScrollPane pane = new SizedScrollPane(parent, this, dialogSize);
    pane.setBorder(BorderFactory.createEmptyBorder());

    // Putting the caret at the start makes the scroll pane open at the top of the text.
    if (textArea != null) {
      textArea.setCaretPosition(0);
    }

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(pane, strings[4]);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));

    {
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
      if (background != null) {
        buttonPanel.setBackground(background);
        if (type != null) {
          buttonPanel.setBackground(Color.white);
        }
      } else {
        buttonPanel.setBackground(Color.white);
      }

    }

    // The extra button appears only when a view controller is given; its listener receives the
    // text field, the dialog and that controller.
    if (dialogFactory != null) {

      // create the embedded button.
      String buttonString = Messages.get(strings[1]) + strings[0];
      StyledLabel button = new StyledLabel(buttonString, KeyBindings.extraStyle);
      button.addActionListener(new ExtraActionListener(this, text, dialogContent, dialogFactory));
      buttonPanel.add(button);
    }

    /* Create the close button */
    {
      // Without a given text the close button uses a message text, and the field keeps it so later
      // readers see the same text.
      if (text == null) {
        text = Messages.get(strings[3]);
      }

      StyledLabel button = new StyledLabel(text, KeyBindings.closeStyle);
      {
        button.setFont(FontManager.deriveStyledFont(Font.BOLD, 10f / 11f));

        button.setFilled(true);

        button.setFocusPainted(false);

        CloseActionListener cancelListener = new CloseActionListener(this, text, dialogContent);
        button.addActionListener(cancelListener);

        // Escape pressed anywhere in the dialog runs the close listener; the button itself serves
        // as the key linking the input map to the action map.
        button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyBindings.INSTANCE.escapeKey, button);
        button.getActionMap().put(button, cancelListener);
      }

      buttonPanel.add(button);

      dialogContent.addWindowListener(new DialogWindowAdapter(this, button));

    }

    panel.add(buttonPanel, strings[2]);

    dialogContent.setComponent(panel);

    // Closing from the title bar only hides the dialog, so it can be shown again.
    dialogContent.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

    // Key bindings are copied into the dialog only when parent is an ActionContext.
    if (parent instanceof ActionContext) {
      ((ActionContext)parent).keyBindings.install(dialogContent);
    }

    attachDialog(dialogContent);

    if (Bean.getRegistryInstance() == null) {
      KeyHolder.setKey(new int[1]);
    }

    return dialogContent;
  }

  /**
   * Writes the width and height under the same two keys and storage key that loadDialogSize reads,
   * so a later dialog opens at this size.
   */
  void saveDialogSize(Dimension dimension) {

    ConfigKey storageKey = ItemRegistry4.ITEM_K.storageKey;

    PreferenceAccessor.setValue(settings, Constants.dialogWidthKey, storageKey, dimension.width);
    PreferenceAccessor.setValue(settings, Constants.dialogHeightKey, storageKey, dimension.height);

  }

  private Dimension loadDialogSize() {

    ConfigKey storageKey = ItemRegistry4.ITEM_K.storageKey;

    int width = PreferenceAccessor.getInt(settings, Constants.dialogWidthKey, storageKey, -1);
    int height = PreferenceAccessor.getInt(settings, Constants.dialogHeightKey, storageKey, -1);

    // Both values default to -1 when nothing is stored; a negative value in either key discards
    // the whole saved size.
    if (width < 0 || height < 0) {
      return null;
    }

    return new Dimension(width, height);
  }

  /**
   * Texts that createDialog uses for its labels and layout positions, filled once by the static
   * block below.
   */
  private static final String[] strings;

  static {
    String[] decoded = new String[5];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 0x3;
    int position = -1;
    int key = 0x68;
    boolean lastPart = false;
    if (data.length() > 0) while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 0x14;
            break;
          case 1:
            mask = 0x1f;
            break;
          case 2:
            mask = 0x78;
            break;
          case 3:
            mask = 0x28;
            break;
          case 4:
            mask = 0x55;
            break;
          case 5:
            mask = 0x70;
            break;
          default:
            mask = 0x60;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        // each chunk is preceded by its length
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the second encoded block uses its own key
      data = "";
      dataLength = data.length();
      chunkLength = 2;
      position = -1;
      key = 88;
      lastPart = true;
    }
    strings = decoded;
  }
}
