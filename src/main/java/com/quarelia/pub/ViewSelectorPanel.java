/*
 * A button panel that lists the views available for a minor window's document as a radio group,
 * and reopens the window with the chosen view version. attach registers with the window's selector
 * and builds the buttons, and detach removes the listeners and clears the id-to-button map.
 * Selecting a button calls itemStateChanged, which may ask for confirmation, then configures the
 * view and calls applySelection to reopen. syncSelection marks the window's current version while
 * the item listeners are detached, so that programmatic selection never triggers a reopen.
 */
package com.quarelia.pub;

import com.quarelia.Accessibility;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.Constants;
import com.quarelia.Dialogs;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.RadioGroupPanel;
import com.quarelia.WheelBlockingButton;
import com.quarelia.util.Messages;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class ViewSelectorPanel extends WheelBlockingButton implements ChangeHandler, ItemListener {
  private final MinorWindow window;
  /**
   * Maps view id to button in insertion order. syncSelection uses it to find a button and
   * applySelection uses it to read the selected id.
   */
  private final Map<String, JRadioButton> buttons = new LinkedHashMap<String, JRadioButton>();
  private static final String propertyKey;

  ViewSelectorPanel(MinorWindow window) {
    // The label is looked up through Messages from the string table, which the static initializer
    // fills before any constructor runs.
    super(Messages.getMessage(strings[5]));
    this.window = window;
  }

  private void buildButtons() {
    RadioGroupPanel optionPanel = new RadioGroupPanel();
    optionPanel.setOpaque(false);

    // The state is read once. When it is 0, the loop stops after adding the first view.
    int state = ViewFactory2.getState();
    ButtonGroup group = new ButtonGroup();

    Map views = this.window.getModel().getViewRegistry().getAvailableViews().getViews(true, false, false);
    for (AbstractItem view : (Collection<AbstractItem>) views.values()) {
      FontAwareRadioButton viewButton = createRadio(view.label, view.description);
      viewButton.setForeground(view.getStatusColor());
      viewButton.setBackground(view.getBackgroundColor());
      viewButton.setToolTipText(view.getSubtitle());
      viewButton.setIcon(view.getIcon());
      viewButton.setFontStyle(view.getOrder());
      // A view that names a group gets bold text and a font whose family is the group name, with
      // the button's current style and size kept.
      if (view.getGroup() != null) {
        viewButton.getFontSettings().setBold(true);
        viewButton.setFont(new Font(
          view.getGroup(),

          viewButton
          .getFont()
          .getStyle(),

          viewButton
          .getFont()
          .getSize()));
      }
      viewButton.putClientProperty(
        strings[7]
          , view.id);

      // A repeated id replaces the earlier map entry. The earlier button stays in the group and
      // the panel, but syncSelection no longer reaches it.
      this.buttons.put(view.id, viewButton);
      Accessibility.setComponentName(viewButton,
                                     view.id);

      group.add(viewButton);
      optionPanel.addOption("",
                            viewButton);

      optionPanel.add(
        Box.createVerticalGlue(),
        strings[6]);

      if (state == 0) {
        break;
      }
    }
    optionPanel.finishLayout();
    add(optionPanel);

    // Runs last because it marks the current version and, through attachListeners, hooks the
    // listeners onto the new buttons. buildButtons adds none itself.
    syncSelection();
  }

  private void attachListeners() {
    // Removing first means repeated calls never register this listener twice on a button.
    detachListeners();

    int code = ViewFactory2.computeCode();
    for (Iterator i = this.buttons
                          .values()
                          .iterator(); i
                          .hasNext();) {
      ((JRadioButton) i
        .next())
        .addItemListener(this);

      // With a non-zero code only the first button is handled. detachListeners and detach use the
      // same rule.
      if (code != 0) {
        break;
      }
    }
  }

  private void detachListeners() {
    int code = ViewFactory2.computeCode();
    for (Iterator i = this.buttons.values().iterator(); i.hasNext();) {
      ((JRadioButton) i.next()).removeItemListener(this);

      if (code != 0) {
        break;
      }
    }
  }

  private FontAwareRadioButton createRadio(String title, String description) {
    String subText;
    FontAwareRadioButton b = new FontAwareRadioButton();
    // A null or blank description yields no sub-text, so the label is just the prefix, title and
    // separator.
    if ((description == null) || (description.trim().length() <= 0))
      subText = "";
    else {
      subText = strings[3] + description;
    }
    b.setText(
      strings[0] + title + strings[2] + subText);

    b.setMargin(new Insets(5, 2, 2, 2));
    return b;
  }

  public void attach() {
    // Removing before adding keeps one registration on the selector when attach is called more
    // than once.
    this.window.getSelector().removeListener(this);
    this.window.getSelector().addListener(this);

    buildButtons();
  }

  public void detach() {
    int code = ViewFactory2.computeCode();
    this.window.getSelector().removeListener(this);
    for (Iterator i = this.buttons.values().iterator(); i.hasNext();) {
      ((JRadioButton) i.next()).removeItemListener(this);

      if (code != 0) {
        break;
      }
    }

    this.buttons.clear();
  }

  @Override
  public void handle(ChangeEvent2 e) {
    // Ignores changes unless they concern the sort-options key for this window.
    if (!e.isFor(
      ColumnSettings.sortOptionsKey, this.window))
      return;

    syncSelection();
  }

  public void syncSelection() {
    detachListeners();

    ViewVersion v = this.window.getViewVersion();
    JRadioButton button = this.buttons.get(v.viewVersionId);
    // With no button for the current version id, the previous selection is left as it is.
    if (button != null) {
      button.setSelected(true);
    }

    attachListeners();
  }

  protected void applySelection() {
    int code = ViewFactory2.computeCode();
    // A fresh ViewVersion takes the id of the selected button; if none is selected, its id keeps
    // its default. The window is then reopened with its own project, document and path.
    ViewVersion v = new ViewVersion();

    for (Iterator i = this.buttons
                          .entrySet()
                          .iterator(); i
                          .hasNext();) {
      Map.Entry e = (Map.Entry) i
        .next();
      if (((JRadioButton) e
        .getValue())
        .isSelected()) {
        v.viewVersionId = ((String) e
          .getKey());
        if (code == 0)
          break;
      }
      if (code != 0) {
        break;
      }
    }
    this.window.reopen(this.window
                          .getProject(),
      this.window.getDocument(),
      v, false, null,
      this.window
        .getPath());
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // 1 is ItemEvent.SELECTED. Deselect events from the button losing selection are ignored, so
    // one click causes one reopen.
    if (e.getStateChange() != 1) {
      return;
    }

    if (!Accessibility.hooksEnabled) {
      JComponent parent = this.window.getOwnerComponent();
      // The confirmation is shown only while accessibility hooks are off. Declining re-syncs the
      // buttons to the window's version with the listeners detached, so nothing is reopened.
      if (!Dialogs.confirm(parent, Messages.getMessage(strings[8]), Messages.getMessage(strings[1]))) {
        syncSelection();
        return;
      }
    }
    String viewId = (String) ((JRadioButton) e.getSource()).getClientProperty(strings[4]);

    // The model change is fired before the view is configured and the window is reopened.
    Constants.dispatcher.fire(this.window.getModel(), (Object) null);

    ViewFactory3.forDocument(this.window.getDocument()).context.configure(viewId, this.window);
    applySelection();
  }

  static {
    // Decodes the packed string table: first part with key 104, second part with key 68.
    String[] decoded = new String[9];
    // Nine slots are filled one chunk at a time. The length of each chunk comes from the character
    // that follows the previous chunk.
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\t';
    int position = -1;
    // strings and propertyKey are assigned on every path out of this block, and propertyKey is
    // always taken from slot 7 of the finished table.
    if (packed.isEmpty()) { strings = decoded; propertyKey = ViewSelectorPanel.strings[7]; } else outer:
    while (true) {
      int key = 104;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int currentKey = key;
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (currentPhase) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  strings = decoded;
                  propertyKey = ViewSelectorPanel.strings[7];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\024';
                  position = -1;
                  break;
              }
              key = 68;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              phase = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int decodeKey = currentKey;
          int target = index;
          while (true) {
            char c = chars[target];
            int mask;
            switch (index % 7) {
              case 0:  mask = 121; break;
              case 1:  mask = 113; break;
              case 2:  mask = 55; break;
              case 3:  mask = 54; break;
              case 4:  mask = 121; break;
              case 5:  mask = 73; break;
              default: mask = 127; break;
            }
            chars[target] = (char) (c ^ (decodeKey ^ mask));
            index++;
            if (currentKey != 0) {
              checkEnd = true;
              break;
            }
            decodeKey = currentKey;
            target = currentKey;
          }
        }
      }
    }
  }

  /**
   * Assigned once by the static initializer. The constructor, createRadio, buildButtons and
   * itemStateChanged index into it.
   */
  private static final String[] strings

;
}
