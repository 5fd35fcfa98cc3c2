/*
 * Provides a popup menu that holds a form of view-settings controls, built lazily and then kept in
 * step with the host's ViewSettings. initialize runs buildUi, which builds once per built flag,
 * and then refresh. refresh does nothing until a build has happened, and invalidate clears the
 * flag so that the next initialize replaces the menu's contents. Row labels come from Messages
 * lookups keyed by lookupStrings entries, and other entries of that table serve as layout
 * constraint strings. Rows whose visibility or enabled state depends on the settings are kept in
 * fields so refresh can toggle them.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.Messages;
import com.quarelia.FlatButton;
import com.quarelia.DropDownLabel;
import com.quarelia.ActionLinkButton;
import com.quarelia.ChoiceGroupPanel;
import com.quarelia.DropDownSelector;
import com.quarelia.OptionControl;
import com.quarelia.DropDownField;
import com.quarelia.ButtonDecoration;
import com.quarelia.ConstraintLayout;
import com.quarelia.FormPanel;
import com.quarelia.StyledPopupMenu;
import com.quarelia.LayoutPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class PageSettingsPanel {
   /**
    * Supplies the settings through its settings field. In refresh, settings.owner also supplies
    * the view whose task queue receives a ComponentRefresher.
    */
   final SettingsHost owner;
   /**
    * Guards buildUi against building twice. While it is false, refresh is a no-op.
    */
   private boolean built = false;
   JPopupMenu popupMenu = new StyledPopupMenu();
   private FormPanel form;
   private DropDownSelector sourceSelector;
   private JPanel sourceRow;
   private ChoiceGroupPanel selector;
   private Component selectorField;
   private JPanel selectorRow;
   private DropDownSelector targetSelector;
   private OptionControl hintPanel;
   private OptionControl modeField;
   private JPanel extraRow;
   private JPanel secondRow;
   private JPanel modePanel;
   private JPanel firstCheckRow;
   private JPanel secondCheckRow;
   private JPanel valueRow;
   private JPanel extraPanel;
   private JPanel borderedRow;
   private JPanel toggleRow;
   private JPanel toggleCheckRow;
   private JPanel redRow;
   private JPanel lastRow;
   private ActionLinkButton refreshButton;
   /**
    * Holds 40 slots indexed directly by buildUi. Some entries are Messages keys and others are
    * layout constraints or literal text.
    */
   private static final String[] lookupStrings;

   // Decodes the encoded string table.
   static {
      // index advances once per stored chunk, so the encoded sources must yield no more than 40
      // chunks in total.
      String[] result = new String[40];
      int index = 0;
      String encoded = "";
      int encodedLength = "".length();
      // shift is the length of the next chunk. After each chunk, the character at the new position
      // gives the following length, so lengths and chunk text are interleaved in one string.
      char shift = 22;
      int pos = -1;
      // When the source has no characters the table is published as allocated. Otherwise chunks
      // are read in sequence until the sources are used up.
      if (encodedLength == 0) lookupStrings = result; else
      outer: while (true) {
         // Every character in the chunk is XORed with this seed combined with a position mask. The
         // first source uses 52; after the switch below, the second source uses 122.
         int seed = 52;
         pos++;
         // pos moves past the length character first. The first chunk spans positions 0 to 22
         // because pos starts at -1. The next length is then read at 22, and that chunk starts at
         // 23.
         String chunk = encoded.substring(pos, pos + shift);
         int phase = -1;
         while (true) {
            // phase is -1 for the first source and 0 after the switch, and that value selects the
            // switch branch below.
            int mode = phase;
            int mode2 = phase;
            char[] chars = chunk.toCharArray();
            int chunkLength = chars.length;
            int k = 0;
            int limit = chunkLength;
            char[] chars1 = chars;
            int seed2 = seed;
            int looping;
            // For any non-empty chunk both starting states give the same result. The loop
            // alternates between an end check and transforming one character.
            if (chunkLength <= 1) {
               looping = 0;
            } else {
               looping = 1;
            }
            while (true) {
               if (looping != 0) {
                  int limit2 = limit;
                  char[] chars2 = chars1;
                  int k2 = seed2;
                  limit = limit2;
                  // Once k reaches the chunk length, every character has been transformed, so the
                  // chunk is interned and stored.
                  if (limit2 <= k) {
                     String str = new String(chars1).intern();
                     int k4 = limit;
                     // The default branch handles the first source: it moves to the next chunk, or
                     // switches sources when the text runs out. Case 0 handles the second source:
                     // it moves to the next chunk, or publishes the table and leaves.
                     switch (mode) {
                        case 0:
                           result[index++] = str;
                           if ((pos += shift) < encodedLength) {
                              shift = encoded.charAt(pos);
                              break;
                           }
                           lookupStrings = result;
                           break outer;
                        default:
                           result[index++] = str;
                           if ((pos += shift) < encodedLength) {
                              shift = encoded.charAt(pos);
                              continue outer;
                           }
                           // Switches to the second source. The position resets, the first chunk
                           // length is 5, and the seed becomes 122.
                           encoded = "";
                           encodedLength = "".length();
                           shift = 5;
                           pos = -1;
                           break;
                     }
                     seed = 122;
                     pos++;
                     chunk = encoded.substring(pos, pos + shift);
                     phase = 0;
                     break;
                  }
                  looping = 0;
                  continue;
               }
               int limit2 = seed2;
               char[] chars2 = chars1;
               int k2 = k;
               while (true) {
                  char[] chars3 = chars2;
                  int k3 = k2;
                  int seed3 = limit2;
                  char ch = chars2[k2];
                  int mask;
                  // The mask cycles with period 7 over the character position. For example,
                  // position 8 takes the mask for 8 % 7 = 1, which is 110, so that character is
                  // XORed with seed ^ 110.
                  switch (k % 7) {
                     case 0:
                        mask = 63;
                        break;
                     case 1:
                        mask = 110;
                        break;
                     case 2:
                        mask = 19;
                        break;
                     case 3:
                        mask = 26;
                        break;
                     case 4:
                        mask = 33;
                        break;
                     case 5:
                        mask = 119;
                        break;
                     default:
                        mask = 80;
                  }

                  chars3[k3] = (char)(ch ^ (seed3 ^ mask));
                  k++;
                  // The seed is never zero here (52 or 122), so each pass transforms exactly one
                  // character and returns to the end check.
                  if (seed2 != 0) {
                     looping = 1;
                     break;
                  }

                  limit2 = seed2;
                  chars2 = chars1;
                  k2 = seed2;
               }
            }
         }
      }
   }

   /**
    * Only stores the host. No component exists until initialize runs.
    */
   protected PageSettingsPanel(SettingsHost owner) {
      this.owner = owner;
   }

   /**
    * Read on every call rather than cached, so building and refreshing both use whatever settings
    * object the host holds at that moment.
    */
   private ViewSettings getSettings() {
      return this.owner.settings;
   }

   private void buildUi() {
      // Repeated calls do nothing until invalidate resets the flag. The menu is emptied first so
      // that a rebuild replaces the old panel instead of adding a second one.
      if (!this.built) {
         this.built = true;
         this.popupMenu.removeAll();
         this.form = new FormPanel();
         this.form.setOpaque(false);
         this.sourceSelector = SettingsControls.createSourceSelector(this.getSettings());
         DropDownLabel sourceLabel = this.sourceSelector.createLabel(null, null);
         sourceLabel.setDecoration(ButtonDecoration.DROP_DOWN_TRIANGLE);
         sourceLabel.setTextAlignment(2);
         DropDownField sourceDropdown = this.sourceSelector.createDropDown(sourceLabel);
         FormPanel form = this.form;
         String[] strings = lookupStrings;
         // Each labelled row takes a Messages lookup keyed by a lookupStrings entry. Appending an
         // empty string makes the label a String.
         form.addRow(Messages.get(strings[36]) + "", sourceDropdown);
         OptionControl firstMode = SettingsControls.createFirstModeControl(this.getSettings()).createLabeledControl(Messages.get(strings[2]), Messages.get(strings[16]));
         OptionControl secondMode = SettingsControls.createSecondModeControl(this.getSettings()).createLabeledControl(Messages.get(strings[8]), Messages.get(strings[6]));
         JPanel sourcePanel = new LayoutPanel(new ConstraintLayout());
         // The second argument is a ConstraintLayout constraint taken from lookupStrings, not a
         // Messages lookup.
         sourcePanel.add(firstMode, strings[0]);
         sourcePanel.add(secondMode, strings[7]);
         // Kept in a field because refresh shows this row only when the settings are forced.
         this.sourceRow = this.form.addRow(Messages.get(strings[12]) + "", sourcePanel);
         this.selector = SettingsControls.createSelector(this.getSettings());
         // Put into popup mode before the button and field are created from it.
         this.selector.setPopupMode(true);
         FlatButton selectorButton = this.selector.createButton(null, null);
         selectorButton.setDecoration(ButtonDecoration.DROP_DOWN_TRIANGLE);
         this.selectorField = this.selector.createField(selectorButton);
         // Both the field and its row are kept, because refresh enables or disables them together
         // according to the lock state.
         this.selectorRow = this.form.addRow(Messages.get(strings[1]) + "", this.selectorField);
         this.targetSelector = SettingsControls.createTargetSelector(this.getSettings());
         DropDownLabel targetLabel = this.targetSelector.createLabel(null, null);
         targetLabel.setDecoration(ButtonDecoration.DROP_DOWN_TRIANGLE);
         targetLabel.setTextAlignment(2);
         DropDownField targetDropdown = this.targetSelector.createDropDown(targetLabel);
         this.form.addRow(Messages.get(strings[14]) + "", targetDropdown);
         this.modeField = SettingsControls.createModeControl(this.getSettings()).createLabeledControl(Messages.get(strings[24]), Messages.get(strings[26]));
         this.hintPanel = SettingsControls.createHintControl(this.getSettings()).createLabeledControl(Messages.get(strings[38]), Messages.get(strings[20]));
         JPanel modePanelContent = new LayoutPanel(new ConstraintLayout());
         // The mode control and the hint control share one row. refresh hides the hint separately
         // from the row and hides the whole row separately as well.
         modePanelContent.add(this.modeField, strings[5]);
         modePanelContent.add(this.hintPanel, strings[19]);
         this.modePanel = this.form.addRow(Messages.get(strings[27]) + "", modePanelContent);
         OptionControl valueButton = SettingsControls.createValueControl(this.getSettings()).createLabeledControl(Messages.get(strings[13]), Messages.get(strings[33]));
         this.valueRow = this.form.addRow(Messages.get(strings[23]) + "", valueButton);
         // Each check box has its border replaced by an empty one and is added with an empty row
         // label. The rows whose visibility varies are stored in fields.
         JCheckBox box = SettingsControls.createFirstCheckBox(this.getSettings());
         box.setBorder(BorderFactory.createEmptyBorder());
         this.firstCheckRow = this.form.addRow("", box);
         JCheckBox secondBox = SettingsControls.createSecondCheckBox(this.getSettings());
         secondBox.setBorder(BorderFactory.createEmptyBorder());
         this.secondCheckRow = this.form.addRow("", secondBox);
         JCheckBox secondRowBox = SettingsControls.createSecondRowCheckBox(this.getSettings());
         secondRowBox.setBorder(BorderFactory.createEmptyBorder());
         this.secondRow = this.form.addRow("", secondRowBox);
         JCheckBox extraBox = SettingsControls.createExtraCheckBox(this.getSettings());
         extraBox.setBorder(BorderFactory.createEmptyBorder());
         this.extraRow = this.form.addRow("", extraBox);
         JCheckBox labeledBox = SettingsControls.createLabeledCheckBox(this.getSettings());
         labeledBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
         this.form.addRow(Messages.get(strings[21]) + "", labeledBox);
         OptionControl extraButton = SettingsControls.createExtraControl(this.getSettings()).createLabeledControl(Messages.get(strings[9]), Messages.get(strings[22]));
         this.extraPanel = this.form.addRow("", extraButton);
         OptionControl borderedButton = SettingsControls.createBorderedControl(this.getSettings()).createSimpleControl(Messages.get(strings[10]));
         // Both bordered controls get a red line border and are kept in fields, because refresh
         // shows them according to the override and toggle settings.
         borderedButton.setBorder(BorderFactory.createLineBorder(Color.red));
         this.borderedRow = this.form.addRow("", borderedButton);
         JCheckBox optionBox = SettingsControls.createOptionCheckBox(this.getSettings());
         optionBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
         this.form.addRow(Messages.get(strings[4]) + "", optionBox);
         OptionControl toggleButton = SettingsControls.createToggleControl(this.getSettings()).createLabeledControl(Messages.get(strings[3]), Messages.get(strings[30]));
         this.toggleRow = this.form.addRow("", toggleButton);
         JCheckBox toggleBox = SettingsControls.createToggleCheckBox(this.getSettings());
         toggleBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
         this.toggleCheckRow = this.form.addRow("", toggleBox);
         OptionControl redButton = SettingsControls.createRedRowControl(this.getSettings()).createSimpleControl(Messages.get(strings[37]));
         redButton.setBorder(BorderFactory.createLineBorder(Color.RED));
         this.redRow = this.form.addRow("", redButton);
         OptionControl lastButton = SettingsControls.createLastControl(this.getSettings()).createLabeledControl(Messages.get(strings[22]), Messages.get(strings[22]));
         this.lastRow = this.form.addRow("", lastButton);
         // The button text joins a Messages lookup with a raw lookupStrings entry that is appended
         // without any lookup.
         FlatButton helpButton = new FlatButton(Messages.get(strings[34]) + strings[35]);
         helpButton.applyStyle();
         // Every listener wired here receives this panel, giving it access to the owner and the
         // popup.
         helpButton.addActionListener(new AncestorLookupListener(this));
         this.form.addRow(Messages.get(strings[17]) + "", helpButton);
         // Stored in a field because refresh enables it only when the settings are not read-only.
         // The reset button needs no such update.
         this.refreshButton = new ActionLinkButton(null, strings[25], Messages.get(strings[11]));
         this.refreshButton.setFocusable(false);
         this.refreshButton.addActionListener(new OwnerActionListener2(this));
         ActionLinkButton resetButton = new ActionLinkButton(null, strings[28], Messages.get(strings[15]));
         resetButton.getAppearance().setHighlighted(false);
         resetButton.addActionListener(new HideDialogListener(this));
         JPanel panel7 = new LayoutPanel(new BorderLayout());
         panel7.setOpaque(false);
         // The form and the button strip are placed in a BorderLayout panel under constraint
         // strings from lookupStrings. The strip holds reset, refresh and vertical glue.
         panel7.add(this.form, strings[39]);
         JPanel panel8 = new LayoutPanel(new ConstraintLayout());
         panel8.setOpaque(false);
         panel8.add(resetButton, strings[18]);
         panel8.add(this.refreshButton, strings[29]);
         panel8.add(Box.createVerticalGlue(), strings[32]);
         panel7.add(panel8, strings[31]);
         // The assembled panel becomes the only child of the popup menu, which was emptied at the
         // start of the build.
         this.popupMenu.add(panel7);
      }
   }

   /**
    * Delegates to refresh, with the same no-op before the first build.
    */
   public void refreshView() {
      this.refresh();
   }

   public void refresh() {
      // Does nothing before the first build or after invalidate, so every row field used below has
      // been set whenever this body runs.
      if (this.built) {
         this.sourceSelector.setSelectedValue(this.getSettings().getMode());
         boolean locked = this.getSettings().isLocked();
         boolean forced = this.getSettings().isForced();
         this.sourceRow.setVisible(forced);
         // A locked state disables both the selector field and its row, while the row stays
         // visible.
         this.selectorField.setEnabled(!locked);
         this.selectorRow.setEnabled(!locked);
         // The hint is shown only when the settings are unlocked and the theme is inactive. For
         // example, unlocked with an active theme hides the hint but leaves the mode control
         // visible.
         this.hintPanel.setVisible(!locked && !this.getSettings().getTheme().isActive());
         boolean noTheme = !this.getSettings().getTheme().isActive();
         this.secondRow.setVisible(noTheme);
         // Requires both an inactive theme and hasExtra. With the theme active, both
         // theme-dependent check rows are hidden.
         this.extraRow.setVisible(noTheme && this.getSettings().hasExtra());
         // The mode panel and the value and second-check rows are complementary. With
         // isOptionEnabled true the value rows show and the mode panel hides, and with it false
         // the reverse holds.
         this.modePanel.setVisible(!this.getSettings().isOptionEnabled());
         boolean enabledOption = this.getSettings().isOptionEnabled();
         this.firstCheckRow.setVisible(this.getSettings().getTheme().isCustomizable());
         this.valueRow.setVisible(enabledOption);
         this.secondCheckRow.setVisible(enabledOption);
         boolean globalFlag = this.getSettings().isGlobal();
         this.toggleRow.setVisible(globalFlag);
         // The toggle rows follow isGlobal alone, while the red and last rows also need
         // isToggleHidden to be false. For example, global with the toggle hidden shows the toggle
         // rows and hides the other two.
         boolean showToggleCheck = globalFlag && !this.getSettings().isToggleHidden();
         this.toggleCheckRow.setVisible(globalFlag);
         this.redRow.setVisible(showToggleCheck);
         this.lastRow.setVisible(showToggleCheck);
         boolean overridden = this.getSettings().isOverridden();
         // Both override-dependent rows appear or disappear together according to isOverridden.
         this.extraPanel.setVisible(overridden);
         this.borderedRow.setVisible(overridden);
         this.refreshButton.setEnabled(!this.getSettings().isReadOnly());
         // A ComponentRefresher is queued on the view's task queue only while the menu is on
         // screen. Otherwise the form is just relaid out.
         if (this.popupMenu.isShowing()) {
            this.getSettings().owner.getView().getTaskQueue().submit(new ComponentRefresher(this));
         }

         // The form is marked dirty so that relayout recomputes row positions after the visibility
         // changes above. Without it, hidden rows could still take space.
         this.form.setLayoutDirty(true);
         this.form.relayout();
      }
   }

   public JPopupMenu getPopupMenu() {
      return this.popupMenu;
   }

   /**
    * Builds on the first call, or the first call after invalidate, and then syncs every control
    * with the current settings. Later calls only sync.
    */
   public void initialize() {
      this.buildUi();
      this.refresh();
   }

   /**
    * Only clears the flag. The old components stay in the menu, and refresh does nothing, until
    * initialize rebuilds.
    */
   public void invalidate() {
      this.built = false;
   }
}
