package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;

import com.quarelia.util.SortableName;

/**
 * The drop-down of the choices of a property that menus and views extend (ActionChainBuilder,
 * without the 2, is the result selector's check list): the extra value where there is one,
 * then the given values, or where none are given every field of the table, as a radio group that sets the property
 * within the owner. Its popup is filled by {@link #populateMenu}, which subclasses extend.
 */
public class ActionChainBuilder2 extends OptionGroupBase {

   /** Where the values come from (a BeanScope, a MenuScope, or the view's grouping). */
   protected final Object scope;

   /** The index of the choice that the owner asks to be taken as the current one; as the owner sets it. */
   protected final int forceCurrent;

   /** Whether each choice notifies the listeners, also where it leaves the value as it was. */
   protected final boolean notifyAllCases;

   /** The name of the property that the drop-down sets, shown as its item's primary text; null where it has none. */
   protected final SortableName descriptor;

   public ActionChainBuilder2(DataTable2 context, PanelSource panelSource, Key2 owner, Property property, Object defaultValue, ButtonGroup group, boolean notifyAllCases, Object extraValue, Object scope, List values) {
      this(context, panelSource, owner, property, defaultValue, group, notifyAllCases, extraValue, scope, values, -1, false);
   }

   public ActionChainBuilder2(DataTable2 context, PanelSource panelSource, Key2 owner, Property property, Object defaultValue, ButtonGroup group, boolean notifyAllCases, Object extraValue, Object scope, List values, int forceCurrent) {
      this(context, panelSource, owner, property, defaultValue, group, notifyAllCases, extraValue, scope, values, forceCurrent, false);
   }

   /** The drop-down, its buttons built at once where attach is set. */
   public ActionChainBuilder2(DataTable2 context, PanelSource panelSource, Key2 owner, Property property, Object defaultValue, ButtonGroup group, boolean notifyAllCases, Object extraValue, Object scope, List values, int forceCurrent, boolean attach) {
      super(context, panelSource, owner, property, defaultValue, choices(context, extraValue, values, scope), group, attach);
      this.scope = scope;
      this.forceCurrent = forceCurrent;
      this.notifyAllCases = notifyAllCases;
      this.descriptor = property == null || property.getLabel() == null ? null : new SortableName(property.getLabel());
      forcePopupContent();
   }

   /** The drop-down of the named column of the table, its values read within the chart's view. */
   public ActionChainBuilder2(DataTable2 context, String name, PanelSource chart, Property property, Object defaultValue, ButtonGroup group, boolean notifyAllCases, Object extraValue, Object scope, List values) {
      this(context, chart, new ItemKey(name), property, defaultValue, group, notifyAllCases, extraValue, scope, values);
   }

   /**
    * The extra value where there is one, then the given values, or where none are given every field of the table that
    * the scope takes (a {@link TypeFilter} scope, such as a MenuScope, takes the fields of its types; any other all).
    */
   static List choices(DataTable2 context, Object extraValue, List values, Object scope) {
      final List items = new ArrayList();
      if (extraValue != null) {
         items.add(extraValue);
      }
      if (values != null) {
         items.addAll(values);
      } else if (context != null) {
         for (int column = 0; column < context.getColumnCount(); column++) {
            if (!(scope instanceof TypeFilter) || ((TypeFilter) scope).accept(context, column)) {
               items.add(context.getColumnName(column));
            }
         }
      }
      return items;
   }

   public Object getScope() {
      return scope;
   }

   public int getForceCurrent() {
      return forceCurrent;
   }

   public boolean isNotifyAllCases() {
      return notifyAllCases;
   }

   /** The value that the drop-down shows as chosen (see {@link #getSelectedValue()}). */
   public Object getValue() {
      return getSelectedValue();
   }

   /** Shows the chosen value on the item that opens the drop-down (as the group's own editor shows it). */
   public void updateItem(TextLabelDisplay item) {
      updateEditor(item);
   }

   /** Fills the popup anew from {@link #populateMenu}, so that its items follow the property's current value. */
   public void reset() {
      clearPopupMenu();
   }

   @Override
   protected void fillPopup(JPopupMenu popup) {
      populateMenu(popup);
   }

   /** Fills the popup of the drop-down: its choices ({@link #addPopupItems}). */
   protected void populateMenu(JPopupMenu popup) {
      addPopupItems(popup);
   }

   /** Adds the choices of the drop-down, with the items put before and after them, to its popup. */
   protected void addPopupItems(JPopupMenu popup) {
      super.fillPopup(popup);
   }
}
