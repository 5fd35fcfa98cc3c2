package com.quarelia.standardviews.common;

import com.quarelia.ArrayValue;
import com.quarelia.BindingHelper;
import com.quarelia.ChoiceDialog;
import com.quarelia.ChoiceGroupPanel;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.FieldNode;
import com.quarelia.Flags2;
import com.quarelia.TextPreference;
import com.quarelia.ValueField;
import com.quarelia.WheelMenuItem;
import com.quarelia.pub.MenuDefaults;
import com.quarelia.pub.MenuHost;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JMenuItem;

public class ViewSettingEditor implements MenuHost {

   final Component owner;

   final DataTable2 document;

   final int index;

   private final ArrayValue store;

   private final FieldNode node;

   final String viewName;

   private final String originalValue;

   private final ValueField dialog;

   /**
    * Whether the configurator has been initialized.
    */
   private static boolean initialized;

   public static final TextPreference context;

   private static final String[] strings;

   // Unpacks the encoded string table, then builds the shared preference.
   static {
      String[] decoded = new String[8];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u000b';
      int pos = -1;
      int key = 44;
      boolean secondPart = false;
      if (packed.length() != 0) while (true) {
         pos++;
         decoded[count++] = decode(packed.substring(pos, pos + chunkLength), key);
         pos += chunkLength;
         if (pos < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }
         if (!secondPart) {
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0006';
            pos = -1;
            key = 8;
            continue;
         }
         break;
      }
      strings = decoded;
      initialized = false;
      context = new TextPreference(strings[5], Messages.lookup(strings[1]));
   }

   private static String decode(String chunk, int key) {
      char[] chars = chunk.toCharArray();
      int pos = 0;
      do {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 80;
               break;
            case 1:
               mask = 21;
               break;
            case 2:
               mask = 82;
               break;
            case 3:
               mask = 66;
               break;
            case 4:
               mask = 52;
               break;
            case 5:
               mask = 47;
               break;
            default:
               mask = 110;
               break;
         }
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
         pos++;
      } while (pos < chars.length);
      return new String(chars).intern();
   }

   public static boolean isNone(String relativePath) {
      return relativePath.equals(StandardViewRegistry.fileTree.getText());
   }

   public static void initialize() {
      if (initialized) {
         return;
      }
      initialized = true;

      Flags2.register(context);
      context.init();
      context.setEnabled(true);

      MenuDefaults.itemFactory = new MenuItemFactory();
   }

   public static String resolveValue(ArrayValue store, String viewName) {
      if (viewName == null) {
         return null;
      }
      if (!store.getSource().isAvailable()) {
         return null;
      }

      // Resolve value.
      FieldNode node = store.getField(viewName);
      StandardViewRegistry.prepare(context, node);
      String value = BindingHelper.resolveFrom(node, context, (String) null);
      if (value == null) {
         return null;
      }
      if (value.equals(Constants.MissingValue.getText())) {
         return null;
      }
      if (value.equals(Constants.Blank.getText())) {
         return null;
      }

      return value;
   }

   private static ArrayList choices() {
      ArrayList e = new ArrayList();
      e.add(Constants.Blank);
      e.addAll(StandardViewRegistry.getKeys());
      return e;
   }

   public ViewSettingEditor(Component owner, DataTable2 document, int index, String viewName) {
      super();
      this.owner = owner;
      this.document = document;
      this.index = index;
      this.viewName = viewName;
      store = document.getArrayValue(index);
      node = store.getField(viewName);
      originalValue = resolveValue(store, viewName);

      dialog = ChoiceGroupPanel.createScopedSelector(null, context, document, node, Constants.Blank, 2, Messages.get(strings[2]), null, choices(), false);
      dialog.setEditable(false);
   }

   @Override
   public ValueField getEngine() {
      return dialog;
   }

   @Override
   public void update() {
      String newValue = context.getValue(node);
      if (newValue != originalValue) {
         if ((originalValue == null) || (newValue == null) || (!newValue.equals(originalValue))) {
            context.setValue(document, node, originalValue);
         }
      }
   }

   @Override
   public JMenuItem getMenuItem() {
      JMenuItem ne = new WheelMenuItem(Messages.get(strings[7]));

      ne.addActionListener(new ForwardingActionListener(this));
      return ne;
   }

   public static void chooseValue(Component owner, DataTable2 document, int index, String viewName) {
      FieldNode node = document.getArrayValue(index).getField(viewName);

      SortableName originalResult = SortableName.of(context.getValue(node));
      if (originalResult == null) {
         originalResult = Constants.Blank;
      }
      SortableName newResult = (SortableName) ChoiceDialog.showChoice(owner, Messages.get(strings[0]), Messages.format(strings[4], new Object[] { node.getName() }), choices().toArray(),
               originalResult, Messages.get(strings[3]), Messages.get(strings[6]));

      if (newResult == null) {
         return;
      }
      if (newResult.sameAs(originalResult)) {
         return;
      }

      context.setValue(document, node, newResult.getText());

   }
}
