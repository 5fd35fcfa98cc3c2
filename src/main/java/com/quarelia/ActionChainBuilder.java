package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

public class ActionChainBuilder extends CheckableOptionGroup<String> {
   /** The table whose fields the choices name (RadioButtonResolver finds a choice's value class in it); null where the choices are not a table's. */
   final DataTable2 actions;

   ActionChainBuilder(ResultSelectorPanel resultSelector, boolean editor) {
      super(editor);
      this.resultSelector = resultSelector;
      this.actions = null;
   }

   /**
    * The choices of a property in a drop-down ({@link #build}): the extra value where there is one, then the given
    * values, or where none are given every field of the table, as a radio group that sets the property within the
    * owner. The scope (a BeanScope, or the view's grouping) is where the values come from.
    */
   public ActionChainBuilder(DataTable2 context, PanelSource panelSource, Key2 owner, Property property, Object defaultValue, ButtonGroup group, boolean editor, Object extraValue, Object scope, List values) {
      super(editor);
      this.resultSelector = null;
      this.actions = context;
      List items = new ArrayList();
      if (extraValue != null) {
         items.add(extraValue);
      }
      if (values != null) {
         items.addAll(values);
      } else {
         for (int column = 0; column < context.getColumnCount(); column++) {
            items.add(context.getColumnName(column));
         }
      }
      this.choices = new OptionGroupBase(context, panelSource, owner, property, defaultValue, items, group, false);
      forcePopupContent();
   }

   /** A drop-down with the given label that opens the choices, headed by the popup caption where one is given. */
   public DropdownMenu build(String caption, String popupCaption) {
      if (popupCaption != null) {
         this.choices.setCaption(popupCaption);
      }
      return new DropdownMenu(caption, this);
   }

   /** Fills the popup of the drop-down with the choices ({@link #addPopupItems}); a check list fills it as before. */
   @Override
   protected void fillPopupMenu(JPopupMenu menu) {
      if (this.choices == null) {
         super.fillPopupMenu(menu);
         return;
      }
      addPopupItems(menu);
   }

   /** Adds the choices of the drop-down to its popup. */
   protected void addPopupItems(JPopupMenu popup) {
      this.choices.fillPopup(popup);
   }

   /**
    * The radio choices of a field preference under the owner: the given items, or where none are given the default
    * field and then every field of the table ({@link PreferenceMenuFactory}).
    */
   public static ChoiceGroupPanel build(ItemKey owner, StringPreference property, DataTable2 context, PanelSource panelSource, SortableName defaultField, List items, ButtonGroup group, ChoiceMode mode) {
      return new OptionGroupBase(context, panelSource, owner, property, defaultField.getValue(), items != null ? items : PreferenceMenuFactory.fieldChoices(context, defaultField), group, false);
   }

   /**
    * The radio choices of a preference under the owner, with the given default value: the given items, or where none
    * are given the default field and then every field of the table, as {@link #build} makes them.
    */
   /** The drop-down of a property's choices within the owner, as {@link #build} makes it with no values, scope or forced item. */
   public static ChoiceGroupPanel create(Key2 owner, Property property, DataTable2 context, PanelSource panelSource, Object defaultValue, Object extraValue, ButtonGroup group) {
      return build(owner, property, context, panelSource, defaultValue, extraValue, group, null, null, -1);
   }

   /**
    * The chain of a property's choices within the owner that a model's popup shows (ModelPopupHandler): as
    * {@link #build} makes it, and the callback is handed the chosen value at each refresh ({@link LevelTaskItem}).
    */
   public static ChoiceGroupPanel create(Key2 owner, OptionValue property, DataTable2 context, PanelSource panelSource, Object defaultValue, Object extraValue, List values, ButtonGroup group, TypeFilter scope, int forceCurrent, ObjectConsumer callback) {
      return new LevelTaskItem(context, panelSource, owner, property, defaultValue, group, false, extraValue, scope, values, forceCurrent, callback);
   }

   public static ChoiceGroupPanel create(Key2 owner, StringPreference property, DataTable2 context, String defaultValue, String defaultField, List items) {
      return new OptionGroupBase(context, (PanelSource) null, owner, property, defaultValue, items != null ? items : PreferenceMenuFactory.fieldChoices(context, new SortableName(defaultField)), null, false);
   }

   /**
    * The drop-down of a property's choices within the owner (a menu's chain of choices, such as PopupMenuItem2's
    * tasks): the extra value, then the given values, or where none are given the fields of the table in the scope.
    */
   public static ActionChainBuilder2 build(Key2 owner, Property property, DataTable2 context, PanelSource panelSource, Object defaultValue, Object extraValue, ButtonGroup group, List values, Object scope, int forceCurrent) {
      return new ActionChainBuilder2(context, panelSource, owner, property, defaultValue, group, false, extraValue, scope, values, forceCurrent);
   }

   /**
    * The selector field of a property's choices within the owner, under the caption (a standard view's overlay chain):
    * the extra value, then the given values, or where none are given the fields of the table in the scope.
    */
   public static ValueField build(Key2 owner, Property property, DataTable2 context, Object defaultValue, Object extraValue, String caption, String icon, List values, Object scope) {
      return ChoiceGroupPanel.createScopedLabeledSelector(owner, property, context, context, defaultValue, 3, caption, icon, false, caption, ActionChainBuilder2.choices(context, extraValue, values, scope), false);
   }

   /** Shows a column of the table in a view of it: the column's formula, where it has one, or its label as the tip. */
   static void configure(JComponent view, DataTable2 table, int column) {
      view.setToolTipText(table.hasFormula(column) ? table.getFormula(column) : table.getColumnLabel(column));
   }

   /** The same as {@link #configure(JComponent, DataTable2, int)}. */
   static void decorate(JComponent view, DataTable2 table, int column) {
      configure(view, table, column);
   }

   /** The same as {@link #configure(JComponent, DataTable2, int)}. */
   static void apply(JComponent view, DataTable2 table, int column) {
      configure(view, table, column);
   }

   /** The same as {@link #configure(JComponent, DataTable2, int)}. */
   public static void applyFieldStyle(JComponent view, DataTable2 table, int column) {
      configure(view, table, column);
   }

   @Override
   protected void updateAllComponent(TextLabelDisplay allComponent) {
      String noun = TitleProvider.getTitle();
      List items = this.getSelectedItems();
      if (items.size() == 0) {
         allComponent.setText(Messages.get(labels[0]));
         if (noun != null) {
            return;
         }
      }

      if (items.size() == 1) {
         allComponent.setText(Messages.get(labels[1]));
         if (noun != null) {
            return;
         }
      }

      allComponent.setText(Messages.format(labels[2], new Object[]{Integer.valueOf(items.size())}));
   }

   @Override
   public void onChanged() {
      super.onChanged();
      this.resultSelector.updateState();
      this.resultSelector.notifyEdited();
   }

   final ResultSelectorPanel resultSelector;
   /** The radio choices that the drop-down of {@link #build} opens; null for a check list of a result selector. */
   private OptionGroupBase choices;
   private static final String[] labels;

   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\n';
      int offset = -1;
      if (packed.length() == 0) labels = decoded; else outer: while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int charCount = chars.length;
         int pos = 0;
         int limit = charCount;
         char[] buffer = chars;
         int key = 82;
         int state;
         if (charCount <= 1) {
            state = 0;
         } else {
            state = 1;
         }
         while (true) {
            if (state == 0) {
               int keyCopy = key;
               char[] target = buffer;
               int index = pos;
               while (true) {
                  char[] out = target;
                  int outIndex = index;
                  int outKey = keyCopy;
                  char original = target[index];
                  int mask;
                  switch (pos % 7) {
                     case 0:
                        mask = 64;
                        break;
                     case 1:
                        mask = 127;
                        break;
                     case 2:
                        mask = 38;
                        break;
                     case 3:
                        mask = 8;
                        break;
                     case 4:
                        mask = 74;
                        break;
                     case 5:
                        mask = 14;
                        break;
                     default:
                        mask = 127;
                        break;
                  }
                  out[outIndex] = (char) (original ^ (outKey ^ mask));
                  pos++;
                  if (key != 0) {
                     break;
                  }
                  keyCopy = key;
                  target = buffer;
                  index = key;
               }
               state = 1;
               continue;
            }
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyValue = key;
            limit = limitCopy;
            if (limitCopy <= pos) {
               String value = new String(buffer).intern();
               int lastLimit = limit;
               decoded[count++] = value;
               if ((offset += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(offset);
                  break;
               }
               labels = decoded;
               break outer;
            }
            state = 0;
         }
      }
   }
}
