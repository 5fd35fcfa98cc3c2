/*
 * Offers a choice among four filter modes and an on/off toggle pair for a host registry item, and
 * keeps the host's filter and a stored preference in step with them. The four mode items share one
 * button group and are reached through a popup menu over a label that shows the current mode's
 * text and tooltip. Only one toggle is visible at a time, and only while the panel is shown. Every
 * change goes through setMode or setToggleState. These update the controls, can refocus the host
 * and reapply its regex filter, and can store the choice under one preference key that refresh and
 * onPreferenceChanged read back.
 */
package com.quarelia;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

public class ModeSelectorPanel implements ActionListener {

  private static final String[] STRINGS;

  static {
    String[] strings = new String[16];
    // The second call writes after the first one's entries, starting at the count it returned, so
    // the two runs fill the single 16-slot table in order.
    int count = decodeStrings("", 26, 34, strings, 0);
    decodeStrings("", 27, 117, strings, count);
    STRINGS = strings;
  }

  private final PageRadioMenuItem autoButton;
  private final PageRadioMenuItem primaryButton;
  private final PageRadioMenuItem secondaryButton;
  private final PageRadioMenuItem tertiaryButton;
  private final FontAwareButton onToggle;
  private final FontAwareButton offToggle;
  final StyledButton selectionLabel = new StyledButton("");

  private final ButtonGroup modeGroup = new ButtonGroup();
  private final RegistryItem host;
  private boolean shown = false;
  private boolean tertiaryAllowed = true;

  public ModeSelectorPanel(RegistryItem host, ChoicePanel2 panel) {
    this.host = host;
    // The items map as auto to YES, primary to NO, secondary to EXCEPTIONS and tertiary to NONE.
    // Only auto starts selected, so YES is the first mode.
    autoButton = createModeButton(STRINGS[0], FilterModes.YES.getDisplayName(), Messages.getString(STRINGS[11]), true, panel);
    primaryButton = createModeButton(STRINGS[2], FilterModes.NO.getDisplayName(), Messages.getString(STRINGS[1]), false, panel);
    secondaryButton = createModeButton(STRINGS[5], FilterModes.EXCEPTIONS.getDisplayName(), Messages.getString(STRINGS[10]), false, panel);
    tertiaryButton = createModeButton(STRINGS[13], FilterModes.NONE.getDisplayName(), Messages.getString(STRINGS[7]), false, panel);

    modeGroup.add(autoButton);
    modeGroup.add(primaryButton);
    modeGroup.add(secondaryButton);
    modeGroup.add(tertiaryButton);

    panel.addComponent(selectionLabel, 1.0f, 3);
    onToggle = createToggle(STRINGS[12], Messages.getString(STRINGS[6]), true, panel);
    offToggle = createToggle(STRINGS[8], Messages.getString(STRINGS[14]), false, panel);
    new ModeMenuTrigger(this, selectionLabel, panel);
    selectionLabel.setFontSize(9.0f);
    selectionLabel.setMargin(new Insets(2, 2, 2, 2));
    selectionLabel.setOpaque(false);
    // Runs last, once every button exists. Because shown starts false, both toggles start hidden,
    // and the label takes the auto item's text and tooltip.
    updateControls();
  }

  // Splits the data into chunks, each preceded by a length char except the first, and unmasks every chunk.
  private static int decodeStrings(String data, int firstLength, int seed, String[] out, int count) {
    int position = 0;
    int length = firstLength;
    if (data.length() == 0) return count; else while (true) {
      char[] chars = data.substring(position, position + length).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (seed ^ maskAt(index)));
        index++;
      } while (index < chars.length);
      out[count++] = new String(chars).intern();
      position += length;
      if (position >= data.length()) {
        return count;
      }
      length = data.charAt(position);
      position++;
    }
  }

  private static int maskAt(int index) {
    switch (index % 7) {
      case 0:
        return 103;
      case 1:
        return 16;
      case 2:
        return 127;
      case 3:
        return 79;
      case 4:
        return 83;
      case 5:
        return 115;
      default:
        return 89;
    }
  }

  private FontAwareButton createToggle(String name, String toolTip, boolean selected, ChoicePanel2 panel) {
    FontAwareButton toggle = new FontAwareButton(null, name, toolTip);
    toggle.setSelected(selected);
    // Not focusable, so a click leaves keyboard focus where it was; setToggleState then asks the
    // host to take focus when focus is requested.
    toggle.setFocusable(false);
    panel.addComponent(toggle, 1.0f, 0);
    toggle.addActionListener(this);
    toggle.setFontSize(9.0f);
    toggle.setOpaque(false);
    return toggle;
  }

  JPopupMenu createPopupMenu(ChoicePanel2 panel) {
    JPopupMenu menu = new SafePopupMenu();
    // A Swing component has one parent, so adding the items to this new menu takes them out of any
    // menu built earlier. Their button group stays the same.
    menu.add(autoButton);
    menu.add(primaryButton);
    menu.add(secondaryButton);
    menu.add(tertiaryButton);
    return menu;
  }

  private PageRadioMenuItem createModeButton(String name, String label, String toolTip, boolean selected, ChoicePanel2 panel) {
    PageRadioMenuItem button = new PageRadioMenuItem(label, selected);
    button.setToolTipText(toolTip);
    button.setFocusable(false);
    button.addActionListener(this);
    button.setOpaque(false);
    return button;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // An event has one source, so at most one branch runs. The toggle branches pass the opposite
    // of the clicked toggle's state, so clicking the visible toggle flips it.
    if (event.getSource() == primaryButton) {
      selectModeByName(FilterModes.NO.getText(), true);
    }
    if (event.getSource() == secondaryButton) {
      selectModeByName(FilterModes.EXCEPTIONS.getText(), true);
    }
    if (event.getSource() == autoButton) {
      selectModeByName(FilterModes.YES.getText(), true);
    }
    if (event.getSource() == tertiaryButton) {
      selectModeByName(FilterModes.NONE.getText(), true);
    }
    if (event.getSource() == onToggle) {
      setToggleState(false, true, true);
    }
    if (event.getSource() == offToggle) {
      setToggleState(true, true, true);
    }

  }

  private void updateLabelFrom(JRadioButtonMenuItem button) {
    selectionLabel.setText(button.getText());
    selectionLabel.setToolTipText(button.getToolTipText());
  }

  public void selectModeById(int id, boolean persist, boolean focus) {
    // Ids 1 and 2 both give NO, 3 gives EXCEPTIONS and 5 gives NONE. Every other id, such as 0, 4
    // or -1, falls through to YES.
    if (id == 1 || id == 2) {
      setMode(FilterModes.NO, persist, focus);
      return;
    }
    if (id == 3) {
      setMode(FilterModes.EXCEPTIONS, persist, focus);
      return;
    }
    if (id == 5) {
      setMode(FilterModes.NONE, persist, focus);
      return;
    }
    setMode(FilterModes.YES, persist, focus);
  }

  public void selectModeByName(String name, boolean persist) {
    if (name == null) {
      return;
    }
    // The name is matched against each mode's getText, and an unknown name becomes YES. Choosing
    // by name always refocuses the host and reapplies its filter.
    setMode(modeFromName(name), persist, true);
  }

  public void setMode(FilterModes mode, boolean persist, boolean focus) {
    if (mode == null) {
      return;
    }
    // Returning when nothing changes keeps a repeated choice from reapplying the filter or
    // rewriting the preference.
    if (mode.sameAs(getMode())) {
      return;
    }
    if (mode.sameAs(FilterModes.NO)) {
      // Selecting one item in the button group clears the others, so exactly one item stays
      // selected.
      primaryButton.setSelected(true);
    } else if (mode.sameAs(FilterModes.EXCEPTIONS)) {
      secondaryButton.setSelected(true);
    } else if (mode.sameAs(FilterModes.NONE)) {
      tertiaryButton.setSelected(true);
    } else {
      autoButton.setSelected(true);
    }
    // The controls are updated before the host is refocused and filtered, so the label and toggle
    // tooltips already show the new mode.
    updateControls();
    if (focus) {
      host.requestFocus();
      host.applyRegexFilter();
    }
    if (persist) {
      persistMode(mode);
    }
  }

  public void refresh() {
    // Neither call persists, so values just read are not written back. The mode is set first
    // because isToggleOn depends on whether the mode is NONE.
    setMode(loadMode(), false, false);
    setToggleState(loadToggle(), false, false);
  }

  private static FilterModes modeFromName(String name) {
    if (name.equals(FilterModes.NO.getText())) {
      return FilterModes.NO;
    }
    if (name.equals(FilterModes.EXCEPTIONS.getText())) {
      return FilterModes.EXCEPTIONS;
    }
    if (name.equals(FilterModes.NONE.getText())) {
      return FilterModes.NONE;
    }
    return FilterModes.YES;
  }

  public FilterModes getMode() {
    if (primaryButton.isSelected()) {
      return FilterModes.NO;
    }
    if (secondaryButton.isSelected()) {
      return FilterModes.EXCEPTIONS;
    }
    // A selected tertiary item counts only while tertiary is allowed; otherwise the mode reads as
    // YES.
    if (tertiaryAllowed && tertiaryButton.isSelected()) {
      return FilterModes.NONE;
    }
    return FilterModes.YES;
  }

  public boolean isPrimary() {
    return getMode().sameAs(FilterModes.NO);
  }

  public boolean isSecondary() {
    return getMode().sameAs(FilterModes.EXCEPTIONS);
  }

  public boolean isTertiary() {
    return getMode().sameAs(FilterModes.NONE);
  }

  public boolean isDefaultMode() {
    return getMode().sameAs(FilterModes.YES);
  }

  public void setToggleState(boolean on, boolean persist, boolean focus) {
    // Compares against isToggleOn, not the on toggle itself. In NONE mode the state reads as off,
    // so a request to turn it off returns here even when the on toggle is selected.
    if (on == isToggleOn()) {
      return;
    }
    onToggle.setSelected(on);
    offToggle.setSelected(!on);
    updateControls();
    if (focus) {
      host.requestFocus();
      host.applyRegexFilter();
    }
    if (persist) {
      persistToggle(on);
    }
  }

  public boolean isToggleOn() {
    if (isTertiary()) {
      return false;
    }
    return onToggle.isSelected();
  }

  /**
   * Whether the field's pattern matches any of its parts (the PatternSpec's matchAny): the on toggle, which is set
   * at first, as a field without this panel matches any.
   */
  public boolean hasResults() {
    return isToggleOn();
  }

  /** Whether the field filters by regular expression: the on toggle is set. */
  public boolean isRegexMode() {
    return isToggleOn();
  }

  /** Enables or disables the on and off toggles. */
  public void setModesEnabled(boolean enabled) {
    onToggle.setEnabled(enabled);
    offToggle.setEnabled(enabled);
  }

  /** Enables or disables the choice of the matching mode: its label and the items of its menu. */
  public void setOptionsEnabled(boolean enabled) {
    selectionLabel.setEnabled(enabled);
    autoButton.setEnabled(enabled);
    primaryButton.setEnabled(enabled);
    secondaryButton.setEnabled(enabled);
    // The tertiary item is enabled only while it is also allowed, the same rule updateControls
    // applies.
    tertiaryButton.setEnabled(tertiaryAllowed && enabled);
  }

  public void setShown(boolean shown) {
    // An unchanged value returns early, so updateControls runs only on a real change.
    if (this.shown == shown) {
      return;
    }
    this.shown = shown;
    updateControls();
  }

  public void setTertiaryAllowed(boolean tertiaryAllowed) {
    // Same early return as in setShown.
    if (this.tertiaryAllowed == tertiaryAllowed) {
      return;
    }
    this.tertiaryAllowed = tertiaryAllowed;
    updateControls();
  }

  private void updateControls() {
    // At most one toggle is visible, the one that matches the current state, and none while the
    // panel is hidden. In NONE mode the visible one is the off toggle.
    onToggle.setVisible(shown && isToggleOn());
    offToggle.setVisible(shown && !isToggleOn());
    // Tooltips depend on the mode: EXCEPTIONS has its own pair of texts, and every other mode
    // shares a second pair.
    if (isSecondary()) {
      onToggle.setToolTipText(Messages.getString(STRINGS[9]));
      offToggle.setToolTipText(Messages.getString(STRINGS[3]));
    } else {
      onToggle.setToolTipText(Messages.getString(STRINGS[15]));
      offToggle.setToolTipText(Messages.getString(STRINGS[4]));
    }

    tertiaryButton.setEnabled(tertiaryAllowed);
    // Moving a disallowed tertiary selection to auto keeps exactly one item selected. This switch
    // is not persisted.
    if (!tertiaryAllowed && tertiaryButton.isSelected()) {
      tertiaryButton.setSelected(false);
      autoButton.setSelected(true);
    }

    // The label copies the text and tooltip of the current mode's item, so it follows the menu
    // labels set in the constructor.
    if (isPrimary()) {
      updateLabelFrom(primaryButton);
    } else if (isSecondary()) {
      updateLabelFrom(secondaryButton);
    } else if (isTertiary()) {
      updateLabelFrom(tertiaryButton);
    } else {
      updateLabelFrom(autoButton);
    }
  }

  private void persistMode(FilterModes mode) {
    ItemKey key = ItemRegistry4.ITEM_L.ITEM_F;
    // The mode is stored as its getText, under the same key that persistToggle writes a flag to.
    // loadMode reads that text back through modeFromName.
    host.resolver.setValueText(host.model, key, mode.getText());
  }

  private void persistToggle(boolean on) {
    ItemKey key = ItemRegistry4.ITEM_L.ITEM_F;
    host.resolver.setFlag(host.model, key, on);
  }

  private FilterModes loadMode() {
    return ModeSelectorPanel.modeFromName(host.resolver.getValueText(host.model, ItemRegistry4.ITEM_L.ITEM_F));
  }

  private boolean loadToggle() {
    // The toggle state is read back as whether the key holds a value for the host's model.
    return host.resolver.hasValue(host.model, ItemRegistry4.ITEM_L.ITEM_F);
  }

  void onPreferenceChanged(ChangeEvent2 change) {
    // Changes that are not applicable are ignored. Others lead to a refresh only when they match
    // the key for the host's model, and refresh writes nothing back.
    if (!change.isApplicable()) {
      return;
    }

    ItemKey key = ItemRegistry4.ITEM_L.ITEM_F;
    if (host.resolver.matches(change, host.model, key)) {
      refresh();
    }
  }
}
