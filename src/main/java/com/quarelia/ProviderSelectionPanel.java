/*
 * Panel that pairs a drop-down of registered providers with an area below it that shows the editor
 * of the chosen provider. buildUi creates the selector from ActionRegistry's actions and the
 * bordered content area. loadValue, switchProvider and reload all end in rebuildPanel, which
 * replaces the content with a new editor created by the selected item and hands it the model.
 * getValue and getCurrentItem read back through that editor, so an editor must already have been
 * built.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.quarelia.bean.BeanEntry;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.StateException;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.ValidationException;

/**
 * Lets the user pick a provider from a selector and shows that provider's
 * editor panel below it.
 */
public class ProviderSelectionPanel extends BaseEditor implements Callback4 {

   private final com.quarelia.pub.EditorFactory project;
   private final boolean allowEdit;
   private final SortedValueSource settings;
   private final boolean showHeader;
   private final List<NameFilter3> items;

   private BaseSelector selector;

   private JPanel contentPanel;
   /**
    * The editor now shown in the content area; it is null until rebuildPanel first finds a
    * selection.
    */
   private AbstractModelEditor currentPanel;

   private static final String[] STRINGS;

   static {
      String[] strings = new String[4];
      // The second call starts at the index the first one returned, so together they fill the four
      // slots in order.
      int next = decode(strings, 0, "", 26, 114);
      decode(strings, next, "", 8, 45);
      STRINGS = strings;
   }

   /**
    * Unpacks the length-prefixed, XOR-masked entries of data into target from index on
    * and returns the next free index.
    */
   private static int decode(String[] target, int index, String data, int firstLength, int key) {
      int length = firstLength;
      int position = 0;
      if (data.length() == 0) return index;
      while (true) {
         char[] chars = data.substring(position, position + length).toCharArray();
         for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
         }
         target[index++] = new String(chars).intern();
         position += length;
         if (position >= data.length()) {
            return index;
         }
         length = data.charAt(position);
         position++;
      }
   }

   private static int mask(int i) {
      switch (i % 7) {
         case 0:
            return 31;
         case 1:
            return 57;
         case 2:
            return 26;
         case 3:
            return 112;
         case 4:
            return 54;
         case 5:
            return 110;
         default:
            return 37;
      }
   }

   public ProviderSelectionPanel(Owner2 owner, com.quarelia.pub.EditorFactory project, boolean allowEdit, SortedValueSource settings, boolean showHeader, List<NameFilter3> items) {
      super(owner);
      this.project = project;
      this.allowEdit = allowEdit;
      this.settings = settings;
      this.showHeader = showHeader;
      this.items = items;
   }

   @Override
   protected void buildUi() throws ConfigException {

      selector = new ProviderSelector(this, ActionRegistry.getActions().toArray());

      CheckBoxWidget comboBoxWidget = createWidget( selector);
      addLabel(Messages.get(STRINGS[2]) + "", comboBoxWidget);

      contentPanel = new JPanel(new BorderLayout());
      BeanEntry[] entries = BeanEntries.list();
      contentPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
      contentPanel.setOpaque(false);
      add(contentPanel, STRINGS[3]);
      if (entries != null) {
         BeanEntry.register(new String[3]);
      }

   }

   public void loadValue( Resource2 value) {
      // synchronize the combox with the presented panel
      DisplayItem2 selectedValue;
      if (value == null) {
         selectedValue = null;
      } else {
         selectedValue = value.getRoot();
      }
      // With no value, or a value whose root is null, the first registered action is chosen, so
      // the registry needs at least one entry here.
      if (selectedValue == null) {
         selectedValue = ActionRegistry.getActions().get(0);
      }
      switchProvider(selectedValue, value);
   }

   void switchProvider( DisplayItem2 value, Resource2 model) {

      SelectorUtil.select( selector, value, false);

      // rebuildPanel reads the choice back from the selector, so the selection must be made before
      // it runs.
      rebuildPanel(model);
   }

   private void rebuildPanel(Resource2 model) {
      // Clearing first keeps at most one editor in the area; with no selection the area stays
      // empty and currentPanel keeps its previous editor.
      contentPanel.removeAll();

      DisplayItem2 selectedValue = (DisplayItem2)selector.getSelectedValue();
      if (selectedValue != null) {
         // The given model is kept only when its root is the selected item; otherwise the selected
         // item's parent is used, for example after the user switches to another provider.
         if (model == null || model.getRoot() != selectedValue) {
            model = selectedValue.getParent();
         }
         currentPanel = selectedValue.createControl( this, project, allowEdit, settings, showHeader, items);
         currentPanel.attach(this);
         currentPanel.bind(this);
         currentPanel.setModel( model);
         contentPanel.add(currentPanel, STRINGS[1]);
      }

      // The children changed, so the area is laid out and painted again, and then refresh updates
      // the panel itself.
      contentPanel.revalidate();
      contentPanel.repaint();
      refresh();
   }

   /** The panel hears each change of the selection, as a change of its child panel (see BasePanel.onChildChanged). */
   public void addSelectionListener(BasePanel listener) {
      attachTo(listener);
   }

   /** The selection changed: the listeners are told. */
   public void notifyChanged() {
      fireChange();
   }

   /** Shows the chosen provider's panel again, over the value it holds; a value that is not valid is thrown as such. */
   public void reload() throws ValidationException {
      try {
         // The current editor's model is handed to a fresh editor; with no editor yet,
         // rebuildPanel gets null and falls back to the selected item's parent.
         rebuildPanel(currentPanel == null ? null : currentPanel.loadModel());
      } catch (InvalidValueException ex) {
         throw new ValidationException(ex.getMessage(), ex);
      }
   }

   public NameFilter3 getCurrentItem(boolean testConnection) {
      if (currentPanel == null) return null;
      return currentPanel.createEntry(testConnection);
   }

   public Resource2 getValue() throws ContextException  {
      // Before any editor is built there is no model to read, so a StateException is thrown.
      if (currentPanel == null) throw new StateException(STRINGS[0]);
      return currentPanel.loadModel();
   }
}
