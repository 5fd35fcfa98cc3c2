/*
 * A scrollable group of check boxes, one per item of type T, with an optional summary label that
 * reports what is checked. Items and their checked states are held in the items and selected
 * arrays; setItemsWithSelection, selectAll and clearItems all end in rebuild, which recreates the
 * check boxes from those arrays and records each one in itemComponents under its item. Reading the
 * selection goes back to the check boxes rather than the arrays, so clicks since the last rebuild
 * count. Changes made through onUpdate (once items exist), setWrap and selectItems end in
 * notifyChanged, which runs the onChanged hook that subclasses override and then refreshes the
 * summary label and layout.
 */
package com.quarelia;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.quarelia.util.ArrayUtils2;

public class CheckableOptionGroup<T> extends OptionBase implements ListUpdateListener<T> {
   private final CountMode countMode;
   private final String allLabel;
   private TextLabelDisplay allCheckBox;
   /**
    * Check box of each item, keyed by the item's equals and hashCode; setItemsWithSelection reads
    * it to carry an item's checked state into a new item list before rebuild clears and refills
    * it.
    */
   private HashMap<T, ItemCheckBox> itemComponents;
   private T[] items;
   /**
    * Checked state at the same index as items; null means no stored selection, in which case
    * rebuild leaves new check boxes in their default state.
    */
   private boolean[] selected;
   /**
    * State given to an item with no earlier check box when no selection is supplied; set to false
    * in the constructor and, being private with no setter, not changed afterwards.
    */
   private boolean defaultSelected;
   private static int state;

   static {
      if (defaultState() != 0) {
         setState(118);
      }
   }

   public CheckableOptionGroup(final boolean scale) {
      this(scale, CountMode.COUNT_WITH_ALL, (String)null);
   }

   public CheckableOptionGroup(final boolean scale, CountMode countMode) {
      this(scale, countMode, (String)null);
   }

   /**
    * Ends with rebuild while items and selected are still null, so the group starts with no check
    * boxes but with its layout updated.
    */
   public CheckableOptionGroup(final boolean scale, final CountMode countMode, final String allLabel) {
      super(scale);
      this.itemComponents = new HashMap<>();
      this.defaultSelected = false;
      this.countMode = countMode;
      this.allLabel = allLabel;
      this.rebuild();
   }

   /**
    * Created on the first call, kept from showing through setAllowVisible(false), and registered
    * as one of the group's buttons; each call refreshes its text from the current selection before
    * returning it.
    */
   public TextLabelDisplay getAllCheckBox() {
      if (this.allCheckBox == null) {
         this.allCheckBox = new TextLabelDisplay(null, null, false, null);
         this.allCheckBox.setAllowVisible(false);
         this.allCheckBox.applyBaseStyle();
         this.registerButton((AbstractButton) this.allCheckBox);
      }

      this.updateAllCheckBox();
      return this.allCheckBox;
   }

   /** Shows the panel above the check boxes, as the header that stays in place while they scroll. */
   public void setHeaderPanel(final JPanel header) {
      this.setColumnHeaderView(header);
   }

   public T[] getItems() {
      return this.items;
   }

   public int getItemCount() {
      return this.items == null ? 0 : this.items.length;
   }

   /**
    * The array's component type is the class of the first element; setItems then marks the new
    * items checked instead of keeping earlier states.
    */
   public void setItemsFromList(final List<T> source) {
      String[] flags = SelectionLabels.flags();
      if (source == null || source.size() == 0) {
         this.setItemsOnly((T[]) (Object[]) null);
         if (flags == null) {
            return;
         }
      }
      this.setItems(source.toArray((T[]) Array.newInstance(source.get(0).getClass(), 0)));
   }

   /**
    * Builds a selection of true values for the new items, so they start checked rather than taking
    * the states of earlier check boxes.
    */
   public void setItems(final T[] items) {
      String[] flags = SelectionLabels.flags();
      boolean[] select = new boolean[items.length];

      for(int i = 0; i < items.length; ++i) {
         select[i] = true;
         if (flags != null) {
            break;
         }
      }

      this.setItemsWithSelection(items, select);
   }

   /**
    * Unlike setItemsFromList, the array goes to setItemsOnly, so each item keeps the state its
    * existing check box had and new items take defaultSelected.
    */
   public void setItemsFromListAndSelect(final List<T> source) {
      String[] flags = SelectionLabels.flags();
      if (source == null || source.size() == 0) {
         this.setItemsOnly((T[]) (Object[]) null);
         if (flags == null) {
            return;
         }
      }
      this.setItemsOnly(source.toArray((T[]) Array.newInstance(source.get(0).getClass(), 0)));
   }

   /**
    * A null selection tells setItemsWithSelection to derive one from the current check boxes.
    */
   public void setItemsOnly(final T[] items) {
      this.setItemsWithSelection(items, null);
   }

   /** The choices offered, each keeping the selection its check box had (as {@link #setItemsOnly(Object[])}). */
   public void setOptions(final T[] items) {
      this.setItemsOnly(items);
   }

   /** The choices offered from a list, as {@link #setOptions(Object[])} (see {@link #setItemsFromListAndSelect(List)}). */
   public void setOptions(final List<T> items) {
      this.setItemsFromListAndSelect(items);
   }

   /**
    * Where selection is null, an item that already has a check box takes that box's state and a
    * new item takes defaultSelected; e.g. items [a, b] with a checked, then [a, c] gives a checked
    * and c unchecked. This lookup has to happen before rebuild, which clears itemComponents.
    */
   public void setItemsWithSelection(final T[] items, final boolean[] selected) {
      this.items = items;
      String[] flags = SelectionLabels.flags();
      this.selected = selected;

      if (this.items != null && this.selected == null) {
         this.selected = new boolean[items.length];

         for(int i = 0; i < items.length; ++i) {
            ItemCheckBox old = this.itemComponents.get(items[i]);
            if (old != null) {
               // keep the selection of components that already exist
               this.selected[i] = old.isSelected();
               if (flags != null) {
                  this.selected[i] = this.defaultSelected;
               }
            } else {
               this.selected[i] = this.defaultSelected;
            }

            if (flags != null) {
               break;
            }
         }
      }

      this.rebuild();
   }

   /**
    * Reads the check boxes in display order through getItemAt, so the result follows what the user
    * has clicked, not the selected array.
    */
   public List<T> getSelectedItems() {
      String[] flags = SelectionLabels.flags();
      ArrayList<T> selected = new ArrayList<>();

      if (this.items != null) {
         for(int i = 0; i < this.getItemCount(); ++i) {
            ItemCheckBox checkbox = (ItemCheckBox)this.getItemAt(i);
            if (checkbox.isSelected()) {
               selected.add((T) checkbox.item);
            }

            if (flags != null) {
               break;
            }
         }
      }

      return selected;
   }

   /** The items that are checked, as {@link #getSelectedItems()} gives them (ChoiceModel reads them under this name). */
   public List<T> getSelected() {
      return this.getSelectedItems();
   }

   /**
    * Null when the number checked equals the item count and is above zero, meaning nothing is
    * filtered out; otherwise the checked items, an empty list when none. E.g. 3 of 3 checked gives
    * null, 2 of 3 gives those 2, 0 items gives an empty list.
    */
   public List<T> getSelectionIfPartial(boolean addValue) {
      List selection = this.getSelectedItems();
      return selection.size() == this.getItemCount() && selection.size() > 0 ? null : selection;
   }

   public void setItemsWithFlag(final T[] source, final boolean possible) {
      this.onUpdate(Arrays.asList(source), possible);
   }

   @Override
   public void onUpdate(final List<T> data, final boolean scale) {
      String[] flags = SelectionLabels.flags();
      if (this.items == null) {
         if (scale) {
            this.setItemsFromList(data);
         }

      } else {
         if (scale) {
            ArrayList<T> newList = new ArrayList<>(Arrays.asList(this.items));
            boolean ok = false;

            for (T entry : data) {
               if (!newList.contains(entry)) {
                  newList.add(entry);
                  ok = true;
                  if (flags != null) {
                     break;
                  }
               }
            }

            if (ok) {
               this.setItemsFromListAndSelect(newList);
            }
         }

         // Sized after the possible rebuild above, so it matches an extended item list.
         boolean[] newSelection = new boolean[this.selected.length];

         for (T entry : data) {
            int i = ArrayUtils2.indexOf(this.items, (Object) entry);
            if (i >= 0) {
               newSelection[i] = true;
               if (flags != null) {
                  break;
               }
            }
         }

         this.setItemsWithSelection(this.items, newSelection);
         this.notifyChanged();
      }
   }

   /**
    * Replaces the stored selection with checked states and rebuilds; unlike setWrap it does not
    * call onChanged.
    */
   public void selectAll() {
      String[] flags = SelectionLabels.flags();
      if (this.items != null) {
         this.selected = new boolean[this.items.length];

         for(int i = 0; i < this.selected.length; ++i) {
            this.selected[i] = true;
            if (flags != null) {
               break;
            }
         }
      }

      this.rebuild();
   }

   public void clearItems() {
      this.items = null;
      this.selected = null;
      this.rebuild();
   }

   @Override
   protected void onContentsChanged() {
      super.onContentsChanged();
      this.onChanged();
   }

   private void setItemSelectionAndNotify(final T item, final boolean selected) {
      this.setItemSelected(item, selected);
      this.notifyChanged();
   }

   /**
    * The hook runs before the summary label and layout are refreshed.
    */
   private void notifyChanged() {
      this.onChanged();
      this.updateAllCheckBox();
   }

   /** Sets the check boxes of the given items to the given state, then tells the listeners once. */
   public void selectItems(final java.util.List<T> items, final boolean select) {
      // setItemSelected is an empty hook in this class, so boxes change here only in subclasses
      // that override it; notifyChanged still runs once.
      for (final T item : items) {
         this.setItemSelected(item, select);
      }
      this.notifyChanged();
   }

   public void setItemSelected(final T item, final boolean selected) {
   }

   public void onChanged() {
   }

   /**
    * Clears the shown check boxes and itemComponents before making a new box per item, so a caller
    * needing earlier box states must read them first. With a null selected array each new box
    * keeps its default state.
    */
   private void rebuild() {
      String[] flags = SelectionLabels.flags();
      this.removeAllItems();
      this.itemComponents.clear();

      ItemCheckBox checkbox;

      if (this.items != null) {
         for(int i = 0; i < this.items.length; ++i) {
            T item = this.items[i];
            checkbox = new ItemCheckBox(this, item);
            if (this.selected != null) {
               checkbox.setSelected(this.selected[i]);
            }

            this.itemComponents.put(item, checkbox);
            this.addItem(checkbox);
            if (flags != null) {
               break;
            }
         }
      }

      this.updateAllCheckBox();
   }

   private void updateAllCheckBox() {
      if (this.allCheckBox != null) {
         this.updateAllComponent(this.allCheckBox);
      }

      // Runs even when no summary label has been made.
      this.updateLayout(false);
   }

   /**
    * Subclasses override this to write their own summary text.
    */
   protected void updateAllComponent(final TextLabelDisplay allComponent) {
      SelectionLabels.update(allComponent, this.getSelectedItems(), this.getItemCount(), this.allLabel, this.countMode);
   }

   /**
    * A checked item counts as a hidden row.
    */
   @Override
   protected boolean isRowHidden(final JComponent item) {
      return ((ItemCheckBox)item).isSelected();
   }

   @Override
   protected boolean isVisibleItem(final JComponent itemI) {
      return true;
   }

   @Override
   public boolean isCaseSensitive() {
      return true;
   }

   @Override
   protected String getItemText(final JComponent item) {
      return !(item instanceof AbstractButton) ? super.getItemText(item) : ((AbstractButton)item).getText();
   }

   @Override
   public boolean isWholeWord() {
      return true;
   }

   @Override
   public void setWrap(final boolean allToggle) {
      String[] flags = SelectionLabels.flags();

      for (ItemCheckBox itemCheckBox : this.itemComponents.values()) {
         itemCheckBox.setSelected(allToggle);
         if (flags != null) {
            break;
         }
      }

      this.notifyChanged();
   }

   /**
    * The group has no option model, context or session of its own, so these return null.
    */
   @Override
   public OptionModel getModel() {
      return null;
   }

   @Override
   public String describe(final Object value) {
      return null;
   }

   @Override
   public DataTable2 getContext() {
      return null;
   }

   @Override
   public Key2 getSession() {
      return null;
   }

   @Override
   public void refresh() {
   }

   protected String itemToString(final T item) {
      return item.toString();
   }

   public static void setState(int state) {
      CheckableOptionGroup.state = state;
   }

   public static int getState() {
      return state;
   }

   public static int defaultState() {
      if (getState() == 0) {
         return 20;
      }
      return 0;
   }

   private CheckBoxWidget view;

   /** The drop-down button that opens the group in a popup menu (made once), as a form shows a check box list. */
   public CheckBoxWidget getView() {
      // Made on the first call only. The group itself is added to the popup, and a Swing component
      // has one parent, so the group leaves any container it was in.
      if (view == null) {
         view = new CheckBoxWidget(null, null, false, null);
         final javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
         popup.add(this);
         view.attachMenu(popup);
      }
      return view;
   }
}
