package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.EditorException;
import com.quarelia.EditorPanel;
import com.quarelia.PlainTextField;
import com.quarelia.SelectionMode;
import com.quarelia.SelectorUtil;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.TextLabelDisplay;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValueUtils;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

public class FilterPanel2 extends EditorPanel implements FilterTextProvider {
   
   private final DimensionListEditor owner;
   final String label;
   private BaseSelector folderTree;
   private TextLabelDisplay folderScrollPane;
   private PlainTextField filterField;
   StyledButton applyButton;
   private StyledButton browseButton;
   private JPanel controlPanel;
   private MultiSelectPicker filterList;
   
   private static SortableName nameSort;
   private static SortableName valueSort;
   private static final SortableName[] sortColumns;
   
   private static final String[] strings;
   
   public FilterPanel2(DimensionListEditor owner, String label) {
      super(owner);
      this.owner = owner;
      this.label = label;
   }

   @Override
   protected void buildUi() throws EditorException {
      folderTree = new SortSelector(this);
      SelectorUtil.populate(folderTree, sortColumns, true);    
      folderScrollPane = wrapSelector(folderTree);
    
      filterField = new PlainTextField();
      filterField.addKeyListener(new EnterKeyListener(this));
      filterField.getDocument().addDocumentListener(this);
      filterField.setFontSize(textSize);
    
      applyButton = createButton(Messages.get(strings[4]));
      applyButton.addActionListener(this);
      
      browseButton = createButton(null, 
            strings[3]);
      browseButton.addActionListener(this);

      controlPanel = new JPanel(new StringGridBagLayout());
      controlPanel.setOpaque(false);
      rebuildControls();    
      addRow(TypedName.translateName(label) + "", controlPanel);

      filterList = new MultiSelectPicker(this, owner.host, "", SelectionMode.PRIORITY, false, label, this);
      filterList.setOwner(this);
      filterList.addListener(this);
      
      add(filterList, strings[1]);
    }

   public void setFilters(ConfigurableSetting[] filters) {
      filterList.setSelection(filters);
   }
   
   public List<ConfigurableSetting> getFilters() {
      return filterList.getSelection();
   }
   
   @Override
   protected void refreshState() {
      super.refreshState();
      applyButton.setEnabled(ValueUtils.equalObjects(folderTree.getSelectedValue(), nameSort.getText()) ||
                            (filterField.isEnabled() && filterField.getText().trim().length() > 0));
   }

   final void rebuildControls() {
      controlPanel.removeAll();

      if (ValueUtils.equalObjects(folderTree.getSelectedValue(), nameSort.getText())) {
         controlPanel.add(folderScrollPane, strings[5]);
         controlPanel.add(applyButton, strings[0]);
         controlPanel.add(browseButton);
      } else {
         controlPanel.add(folderScrollPane, strings[8]);
         controlPanel.add(filterField, strings[6]);
         controlPanel.add(applyButton, strings[8]);
         controlPanel.add(browseButton, strings[8]);
      }
            
      updateState();
      controlPanel.revalidate();
      controlPanel.repaint();
   }
   
   @Override
   public void documentUpdated(DocumentEvent source) {
      if (source.getDocument() == filterField.getDocument()) {
         updateState();
      } else {
         super.documentUpdated(source);
      }
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == applyButton) {
         applyFilter();
      } else if (e.getSource() == browseButton) {
         owner.removeDimension(this);
      }
      else {
         super.actionPerformed(e);
      }
   }
   
   @Override
   public String getDisplayText() {
      String filterText = null;
      if (ValueUtils.equalObjects(folderTree.getSelectedValue(), valueSort.getText())) {
         filterText = filterField.getText().trim();
      }
      return filterText;
   }
   
   final void applyFilter() {
      filterList.reload();
   }
   
   // Unpacks the length-prefixed, XOR-masked segments of packed into target and returns the next free index.
   private static int decode(String[] target, int index, String packed, char firstLength, int seed) {
      int length = firstLength;
      int pos = 0;
      if (packed.length() == 0) return index;
      while (true) {
         char[] chars = packed.substring(pos, pos + length).toCharArray();
         int i = 0;
         do {
            chars[i] = (char) (chars[i] ^ (seed ^ mask(i)));
            i++;
         } while (i < chars.length);
         target[index++] = new String(chars).intern();
         pos += length;
         if (pos >= packed.length()) {
            return index;
         }
         length = packed.charAt(pos);
         pos++;
      }
   }
   
   private static int mask(int position) {
      switch (position % 7) {
         case 0:
            return 114;
         case 1:
            return 13;
         case 2:
            return 103;
         case 3:
            return 15;
         case 4:
            return 77;
         case 5:
            return 31;
         default:
            return 2;
      }
   }
   
   static {
      String[] decoded = new String[9];
      int count = decode(decoded, 0, "", '\u0004', 44);
      decode(decoded, count, "", '\b', 121);
      strings = decoded;

      nameSort = new SortableName(
            strings[2]);

      valueSort = new SortableName(
            strings[7]);

      sortColumns = new SortableName[] {nameSort, valueSort};
   }
}
