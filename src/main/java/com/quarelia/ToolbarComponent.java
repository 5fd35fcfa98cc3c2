/*
 * A toggle button that reflects and switches a group of option bindings on a data table model.
 * Each binding pairs an option with an "on" value and an "off" value. Clicking builds the opposite
 * state, applies it to the model and records a layout change in the document history. Model change
 * events call refresh, which re-derives the selected state from the model and shows the button in
 * only one placement. The mouse listener is detached while this happens.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public class ToolbarComponent extends StyledButton implements ChangeHandler {

   com.quarelia.pub.ActionContext owner;
   private DataTable2 model;
   private final ToolbarPlacement placement;
   /**
    * Each entry's value is the state applied when pushing, and its extra is the state applied when
    * popping; matchesBindings compares against the value.
    */
   private List<ContextEntry> bindings = new ArrayList<ContextEntry>();
   private MouseAdapter mouseHandler2;
   /** Whether the component shows and hides itself as its placement applies (on by default). */
   private boolean autoHide = true;

   /**
    * The field assignments must come before addChangeHandler and refresh, because refresh reads
    * model and placement and installListeners uses mouseHandler2.
    */
   public ToolbarComponent(com.quarelia.pub.ActionContext owner, DataTable2 model, ToolbarPlacement placement) {
      super((String) null, lookupStrings[1]);
      bindings.add(new ContextEntry(this, SettingsRegistry.labelOption, SettingsRegistry.primarySource.getValue(), SettingsRegistry.fallbackSource.getValue()));
      bindings.add(new ContextEntry(this, SettingsRegistry.titleOption, SettingsRegistry.primarySource.getValue(), SettingsRegistry.fallbackSource.getValue()));
      bindings.add(new ContextEntry(this, SettingsRegistry.sidebarOption, SettingsRegistry.primarySource.getValue(), SettingsRegistry.fallbackSource.getValue()));
      bindings.add(new ContextEntry(this, CommonOptions.visibleOption, Boolean.TRUE, Boolean.FALSE));

      this.mouseHandler2 = new PopupClickListener(this);
      this.owner = owner;
      this.model = model;
      this.placement = placement;
      model.addChangeHandler(this);
      installListeners();
      refresh();
      setToolTipText(Messages.getString(lookupStrings[0]));
      setMarked(true);
      setActive2(true);
   }

   /**
    * When the button is selected, this builds the off state from each entry's extra; otherwise it
    * builds the on state. It applies that state under the model's root and then adds the layout
    * change to the owner document's history.
    */
   protected void applyToggle() {
      // compute push or pop
      BindingMap map = buildState(!isSelected());

      // apply to model
      map.applyAll(model.getPathToRoot());

      ChangeEvent2 layoutChange = map.createLayout(model);
      owner.getFrame().getDocument().getHistory().add(layoutChange);
   }

   /**
    * Puts one binding per entry into a new map, so the map always holds four bindings.
    */
   public BindingMap buildState(boolean pushData) {
      BindingMap result = new BindingMap();
      for (ContextEntry entry : bindings) {
         result.putBinding(entry.key, pushData ? entry.value : entry.extra);
      }
      return result;
   }

   @Override
   public void handle(/*required*/ChangeEvent2 ev) {
      refresh();
   }

   /**
    * Removing first keeps the listener from being added twice when this runs again after refresh.
    */
   private void installListeners() {
      removeListeners();
      ComponentUtils.addMouseListener(this, mouseHandler2);
   }

   private void removeListeners() {
      ComponentUtils.removeMouseListener((Component) this, (MouseListener) mouseHandler2);
   }

   /**
    * The mouse listener is detached while the selected state and visibility are updated, and it is
    * attached again afterwards.
    */
   final void refresh() {
      removeListeners();
      setSelected(matchesBindings());
      updateVisibility();
      installListeners();
   }

   /** Whether the component shows and hides itself as its placement applies; off where its holder fades it. */
   public void setAutoHide(boolean autoHide) {
      this.autoHide = autoHide;
      // Turning auto-hide off forces the button visible; turning it back on recomputes visibility
      // from the placement.
      if (!autoHide) setVisible(true);
      else updateVisibility();
   }

   /** Fills the component with the given colour. */
   public void setFillColor(java.awt.Color color) {
      setBackground(color);
      setFilled(true);
   }

   /**
    * The three checks below leave only one of the tab, toolbar and floating states true at a time,
    * so only the button for the current state shows.
    */
   private void updateVisibility() {
      if (!autoHide) return;
      if (placement == ToolbarPlacement.TAB) {
         setVisible(isTabVisible());
      }
      if (placement == ToolbarPlacement.MAIN_TOOLBAR) {
         setVisible(isToolbarVisible());
      }
      if (placement == ToolbarPlacement.FLOATING) {
         setVisible(isFloatingVisible());
      }
   }

   /**
    * True when the model's name option resolves to something other than the fallback source value.
    */
   public boolean isTabVisible() {
      boolean displayNameSet = !ValueUtils.equalObjects(
            SettingsRegistry.nameOption.lookup((OptionTarget) model, (OptionScope) null),
            SettingsRegistry.fallbackSource.getValue());
      return displayNameSet;
   }

   /**
    * Only considered when the tab state is off; it is then true when the title option differs from
    * the fallback value.
    */
   public boolean isToolbarVisible() {
      if (isTabVisible()) return false;

      boolean displayNameSet = !ValueUtils.equalObjects(
            SettingsRegistry.titleOption.lookup((OptionTarget) model, (OptionScope) null),
            SettingsRegistry.fallbackSource.getValue());
      return displayNameSet;
   }

   /**
    * Floating is the remaining case: true only when neither the tab state nor the toolbar state
    * applies.
    */
   public boolean isFloatingVisible() {
      if (isTabVisible()) return false;
      if (isToolbarVisible()) return false;
      return true;
   }

   /**
    * True only if every binding currently holds its on value in the model.
    */
   private boolean matchesBindings() {

      for (ContextEntry entry : bindings) {
         // An exact restriction must match on every column it applies to; if no column applies, it
         // does not block a match.
         if (entry.key instanceof ExactRestriction) {

            ExactRestriction binding = (ExactRestriction) entry.key;
            for (ModelColumn column : com.quarelia.ColumnLookup.getAllColumns(model.getPathToRoot())) {
               if (!binding.appliesTo(column)) {
                  continue;
               }
               boolean matchSucceeded = ValueUtils.equalObjects(binding.peekOrDefault(model, column), entry.value);
               if (!matchSucceeded) {
                  return false;
               }
            }
         }
         else {
            // Other keys are read once, using the node's default as the fallback.
            boolean matchSucceeded = ValueUtils.equalObjects(
                  entry.key.peekOrDefault(model, entry.key.getNode().getDefault()), entry.value);
            if (!matchSucceeded) {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * After this, model and owner are null, so refresh and applyToggle must not be called again.
    */
   public void dispose() {
      model.removeChangeHandler(this);
      removeListeners();
      model = null;
      owner = null;
   }

   private static final String[] lookupStrings;

   static {
      String[] strings = new String[2];
      int count = 0;
      // the strings are stored as a run of length-prefixed encoded chunks
      String encoded = "";
      int chunkLength = 21;
      int position = -1;
      if (encoded.length() != 0) while (true) {
         position++;
         char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 119;
                  break;
               case 1:
                  mask = 5;
                  break;
               case 2:
                  mask = 15;
                  break;
               case 3:
                  mask = 33;
                  break;
               case 4:
                  mask = 112;
                  break;
               case 5:
                  mask = 53;
                  break;
               default:
                  mask = 82;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (45 ^ mask));
            index++;
         } while (index < chars.length);
         strings[count++] = new String(chars).intern();
         position += chunkLength;
         if (position >= encoded.length()) {
            break;
         }
         chunkLength = encoded.charAt(position);
      }
      lookupStrings = strings;
   }

}
