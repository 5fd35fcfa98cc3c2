/*
 * A panel for configuring find-and-replace over a table's fields. It holds a checkbox list of
 * fields, search and replace inputs that each pair a text area with a parameter drop-down,
 * checkboxes for match-entire-cell and case sensitivity, and a search-mode selector with one
 * description row per mode. initComponents builds the layout and records each mode's description
 * components in componentsByMode. updateVisibility then shows only the rows for the selected mode,
 * so that map must be filled before it runs. setSettings loads a FindReplaceAction into the
 * controls, getSettings reads them into a new EditorValue, and onRename passes parameter renames
 * to both drop-downs.
 */
package com.quarelia;

import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SearchReplacePanel extends BasePanel implements RenameListener {
   /**
    * Turns stored search and replace objects into display text in setSettings.
    */
   final private com.quarelia.util.FormatSettings formatSettings;
   /**
    * Given to both parameter drop-downs.
    */
   final private SortedValueSource valueFormatter;
   /**
    * Handed to the field list, which builds its entries from this table.
    */
   final private DataTable changeSet;
   
   private CheckBoxList fieldList;
   private CheckBoxWidget fieldListPanel;

   private BorderedPanel2 searchField;
   private SelectableDropDown searchParameter;
   private ThemedCheckBox matchEntireCell;
   private SelectableDropDown replaceParameter;
   private ThemedCheckBox caseSensitive;
   private BaseValueItem searchModeBox;
   private BorderedPanel2 replaceField;
   
   /**
    * Label and description row for each search mode; updateVisibility looks up every mode here, so
    * each mode needs an entry before it runs.
    */
   private Map<SearchMode, JComponent[]> componentsByMode = new HashMap<SearchMode, JComponent[]>();

   private static final String[] STRINGS;

   static {
      String[] decoded = new String[17];
      // The count returned by the first run is the slot where the second run starts writing.
      int count = unpack(decoded, 0, "", 8, 71);
      unpack(decoded, count, "", 13, 6);
      STRINGS = decoded;
   }
   
   public SearchReplacePanel(Owner2 owner, DataTable changeSet, SortedValueSource valueFormatter, com.quarelia.util.FormatSettings formatSettings) {
      super(owner);
      this.changeSet = changeSet;
      this.valueFormatter = valueFormatter;
      this.formatSettings = formatSettings;
   }
   
   
   /**
    * Splits the packed text into length-prefixed parts and decodes each part into the target array.
    * @return the number of entries filled so far
    */
   private static int unpack(String[] target, int count, String packed, int partLength, int key) {
      // The first part's length comes from partLength, and each later part is preceded by a char
      // whose code gives its length. For example, with partLength 8 the first part is chars 0 to
      // 7, and char 8 holds the next part's length.
      int index = 0;
      if (packed.isEmpty()) return count;
      while (true) {
         target[count++] = decode(packed.substring(index, index + partLength), key);
         index += partLength;
         if (index >= packed.length()) {
            return count;
         }
         partLength = packed.charAt(index);
         index++;
      }
   }
   
   
   /**
    * XORs each char with the key combined with one of seven masks chosen by position mod 7, then
    * interns the result.
    */
   private static String decode(String part, int key) {
      char[] chars = part.toCharArray();
      int index = 0;
      do {
         int mask;
         switch (index % 7) {
         case 0:
            mask = 54;
            break;
         case 1:
            mask = 3;
            break;
         case 2:
            mask = 5;
            break;
         case 3:
            mask = 122;
            break;
         case 4:
            mask = 32;
            break;
         case 5:
            mask = 59;
            break;
         default:
            mask = 40;
            break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
         index++;
      } while (index < chars.length);
      return new String(chars).intern();
   }
   
   
   @Override
   protected void initComponents() throws ComponentInitException {
      fieldList = new RefreshingList(this, changeSet);
      wrap(fieldList);
      // fieldListPanel is the wrapper that is actually added to the layout.
      fieldListPanel = wrap((String) null, fieldList);
         
      add(createLabel(com.quarelia.util.Messages.get(STRINGS[4]) + ""), STRINGS[6]);
      // Each form row is added as a label followed by its content, each with its own decoded
      // constraint.
      add(fieldListPanel, STRINGS[5]);
         
      // Text area of two rows by twenty columns, with its border removed and edits reported to the
      // shared changeListener.
      searchField = new BorderedPanel2(this);
      searchField.setColumns(20);
      searchField.setRows(2);
      searchField.setBorder(BorderFactory.createEmptyBorder());
      searchField.addListener(changeListener);
      
      searchParameter = new SelectableDropDown(valueFormatter, this);
      searchParameter.comboBox.addListener(changeListener);

      JPanel valuePanel = new JPanel(new FlowLayout2());
      valuePanel.setOpaque(false);
      valuePanel.add(searchParameter.comboBox, STRINGS[9]);
      com.quarelia.bean.BeanMarker[] markers = MarkerRegistry.getMarkers();
      // The first policy keeps space allocated for its scroll bar even when no bar shows, so the
      // row keeps its size as the text grows.
      ScrollPolicyPane searchValueScroll = new ScrollPolicyPane(searchField, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, ScrollPolicy.AS_NEEDED);
      valuePanel.add(searchValueScroll, STRINGS[8]);
      valuePanel.add(Box.createGlue(), STRINGS[10]);
      // The drop-down is given the scroll pane as a component it can hide, which ties the
      // typed-value input to the parameter choice.
      searchParameter.addHiddenComponents(searchValueScroll);

      add(createLabel(com.quarelia.util.Messages.get(STRINGS[7]) + ""), STRINGS[1]);
      add(valuePanel, STRINGS[2]);
      
      matchEntireCell = createCheckBox();
      add(createLabel(com.quarelia.util.Messages.get(STRINGS[14]) + ""), STRINGS[1]);
      add(createRow(matchEntireCell, Box.createHorizontalGlue(), false), STRINGS[2]);

      
      // Built the same way as the search input so that the two rows line up.
      replaceField = new BorderedPanel2(this);
      replaceField.setColumns(20);
      replaceField.setRows(2);
      replaceField.setBorder(BorderFactory.createEmptyBorder());
      replaceField.addListener(changeListener);
      
      replaceParameter = new SelectableDropDown(valueFormatter, this);
      replaceParameter.comboBox.addListener(changeListener);

      JPanel valuePanel2 = new JPanel(new FlowLayout2());
      valuePanel2.setOpaque(false);
      valuePanel2.add(replaceParameter.comboBox, STRINGS[15]);
      ScrollPolicyPane replaceValueScroll = new ScrollPolicyPane(replaceField, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, ScrollPolicy.AS_NEEDED);
      valuePanel2.add(replaceValueScroll, STRINGS[0]);
      valuePanel2.add(Box.createGlue(), STRINGS[11]);
      replaceParameter.addHiddenComponents(replaceValueScroll);

      add(createLabel(com.quarelia.util.Messages.get(STRINGS[16]) + ""), STRINGS[1]);
      add(valuePanel2, STRINGS[2]);
      
      caseSensitive = createCheckBox();
      add(createLabel(com.quarelia.util.Messages.get(STRINGS[3]) + ""), STRINGS[1]);
      add(createRow(caseSensitive, Box.createHorizontalGlue(), false), STRINGS[2]);

      
      searchModeBox = new ChoiceValueItem(this);
      // Fills the selector with every SearchMode value.
      SelectorUtil.populate(searchModeBox, SearchMode.values(), true);
      
      CheckBoxWidget searchModePanel = wrap(searchModeBox);
      add(createLabel(com.quarelia.util.Messages.get(STRINGS[13]) + ""), STRINGS[1]);
      add(createRow(searchModePanel, Box.createHorizontalGlue(), false), STRINGS[2]);


      // Each mode gets an empty label cell and a description block 250 wide, and both are stored
      // so that only the selected mode's pair is shown.
      for (SearchMode searchMode: SearchMode.values()) {
         JComponent explanationLabel = createLabel("");

         add(explanationLabel, STRINGS[1]);
      
         JPanel searchModeExplanationPanel = createRow(createTextBlock(searchMode.getDescription(), 250), Box.createHorizontalGlue(), false);
         add(searchModeExplanationPanel, STRINGS[12]);
         
         componentsByMode.put(searchMode, new JComponent[] {
               explanationLabel,
               searchModeExplanationPanel,
         });
         if (markers == null) {
            com.quarelia.bean.Bean.register(new String[4]);
            break;
         }
      }
      
      // Applies the initial selection so that only one description is visible from the start.
      updateVisibility();
   }
   
   
   @Override
   protected void updateVisibility() {
      com.quarelia.bean.BeanMarker[] markers = MarkerRegistry.getMarkers();
      super.updateVisibility();
      
      for (SearchMode mode: SearchMode.values()) {
         for (JComponent component: componentsByMode.get(mode)) {
            // Each mode's components are visible only when that mode equals the selection; with
            // NORMAL selected, for example, every other mode's label and description are hidden.
            component.setVisible(searchModeBox.getSelectedItem().equals(mode));
            if (markers == null) {
               break;
            }
         }
         if (markers == null) {
            return;
         }
      }
   }
   
   
   /**
    * Request input focus on the search field.
    */
   protected void requestSearchFocus() {
      searchField.requestFocus();
   }
   
   
   /**
    * A null searchMode falls back to NORMAL, and updateVisibility runs last so the visible
    * description matches the mode just set.
    */
   public void setSettings(FindReplaceAction settings) {
      com.quarelia.bean.BeanMarker[] markers = MarkerRegistry.getMarkers();
      SelectorUtil.setSelectedNames(fieldList, settings.fieldNames, true);
      
      // The search object is resolved first: a null result clears the field, and any other result
      // is shown through format6 with the panel's format settings.
      Object searchObject = com.quarelia.bean.BeanUtils3.resolve(settings.searchForObject);
      if (searchObject != null) {
         searchField.setText(com.quarelia.util.ValueFormatter.format6(searchObject, formatSettings));
         if (markers == null) {
            searchField.setText("");
         }
      } else {
         searchField.setText("");
      }

      searchParameter.setSelectedValue(settings.searchFor_parameterName);

      matchEntireCell.setSelected(settings.matchEntireCell);
      
      // The replace value is formatted directly, with no resolving step.
      replaceField.setText(com.quarelia.util.ValueFormatter.format6(settings.replaceWithObject, formatSettings));
      replaceParameter.setSelectedValue(settings.replaceWith_parameterName);
      
      caseSensitive.setSelected(settings.caseSensitive);

      searchModeBox.setSelectedItem(settings.searchMode != null ? settings.searchMode : SearchMode.NORMAL);

      updateVisibility();
   }
   
   
   @Override
   public void onRename(String oldName, String newName) {
      // Either drop-down may hold the renamed parameter, so both are told.
      searchParameter.onRename(oldName, newName);
      replaceParameter.onRename(oldName, newName);
   }
   
   
   /**
    * Returns both texts exactly as typed, unlike setSettings, which formats objects; a null
    * selection from the field list becomes null fieldNames.
    */
   public EditorValue getSettings() throws com.quarelia.util.ValidationException {
      final EditorValue settings = new EditorValue();

      com.quarelia.bean.StringList selectedNames = SelectorUtil.getSelectedNames(fieldList, true);
      settings.fieldNames = selectedNames != null ? selectedNames.array : null;
      settings.searchForObject = searchField.getText();
      settings.searchFor_parameterName = searchParameter.getSelectedValue();
      settings.matchEntireCell = matchEntireCell.isSelected();
      settings.replaceWithObject = replaceField.getText();
      settings.replaceWith_parameterName = replaceParameter.getSelectedValue();
      settings.caseSensitive = caseSensitive.isSelected();
      // The cast holds because initComponents fills the box only with SearchMode values.
      settings.searchMode = (SearchMode) searchModeBox.getSelectedItem();

      return settings;
   }
   
}
