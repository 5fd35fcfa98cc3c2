/*
 * Shows which of a fixed list of named choices matches an option's current value as a button
 * label, and offers those choices as radio items in a popup menu. The constructor stores the view,
 * binding and choices, then calls refresh6 to set the label. createPopupMenu reads the same value
 * to mark the matching item. storeValue writes a chosen string back through the binding.
 * Subclasses may override iconFor to give each choice an icon.
 */
package com.quarelia;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import com.quarelia.pub.SessionView;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValueUtils;

public abstract class ChoiceMenuItem2 extends StyledButton implements Observable {
   public final SessionView source;
   public final OptionValue binding;
   public final ChangeNotifier2 observers;
   public final SortableName[] choices;
   public final String prefix;


   public ChoiceMenuItem2(SessionView source, OptionValue binding, SortableName[] choices) {
      this(source, binding, choices, null);
   }

   public ChoiceMenuItem2(SessionView source, OptionValue binding, SortableName[] choices, String prefix) {
      super("");
      this.observers = new ChangeNotifier2();
      this.source = source;
      this.binding = binding;
      this.choices = choices;
      this.prefix = prefix;
      new ContextPopupMenu(this, this);
      new WeakTargetFilter(this, source.getModel(), source.getLayoutInfo(), binding);
      // Runs last because refresh6 reads binding, source, choices and prefix, which must be
      // assigned before it.
      this.refresh6();
   }

   public SessionView getSource() {
      return this.source;
   }

   @Override
   public ChangeNotifier2 getListeners() {
      return this.observers;
   }

   @Override
   public void refresh6() {
      int[] flags = BaseSelector.getFlags();
      Object value = this.binding.getValue(this.source.getModel(), this.source.getLayoutInfo(), this.binding.getDefault());
      int index = 0;

      while(index < this.choices.length) {
         SortableName choice = this.choices[index];
         // A choice matches when its text equals the option's value, read with the binding's
         // default as fallback; with no match the label keeps its previous text, which is empty
         // right after construction.
         if(ValueUtils.equalObjects(value, choice.getText())) {
            // With prefix "Zoom: " and a display of "100%", the label becomes "Zoom: 100%".
            this.setText(this.prefix == null?choice.display():this.prefix + choice.display());
            this.setIcon(this.iconFor(choice));
            if(flags != null) {
               return;
            }
         }

         ++index;
         // When getFlags returns null, only the first choice is examined.
         if(flags == null) {
            break;
         }
      }

   }

   public JPopupMenu createPopupMenu() {
      JPopupMenu menu = new SafePopupMenu();
      int[] flags = BaseSelector.getFlags();
      Object value = this.binding.getValue(this.source.getModel(), this.source.getLayoutInfo(), this.binding.getDefault());
      int index = 0;

      while(index < this.choices.length) {
         SortableName choice = this.choices[index];
         Icon icon = this.iconFor(choice);
         // Each item gets a listener bound to its own choice, and the item equal to the current
         // value starts selected.
         JRadioButtonMenuItem item = new PageRadioMenuItem(choice.getText(), icon);
         item.addActionListener(new SelectionActionListener2(this, choice));
         if(ValueUtils.equalObjects(value, choice.getText())) {
            item.setSelected(true);
         }

         menu.add(item);
         ++index;
         if(flags == null) {
            break;
         }
      }

      return menu;
   }

   public Icon iconFor(SortableName choice) {
      return null;
   }

   /**
    * Writes the string to the view's model through the binding, casting the layout info to Key2.
    */
   public void storeValue(String value) {
      this.binding.store(this.source.getModel(), (Key2)this.source.getLayoutInfo(), (Object)value);
   }

   public void refreshMenu() {
      FileFilterBase.fire(this);
   }
}
