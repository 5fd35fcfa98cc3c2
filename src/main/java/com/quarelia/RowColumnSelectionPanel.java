/*
 * Builds a panel with two tabbed pages of buttons above a scrollable selection table, and turns
 * button clicks into row and column selection operations on that table. buildUi creates the tabs,
 * both button rows and the table. createButton registers this panel as each button's listener, so
 * actionPerformed matches the event source against the button fields and calls the matching table
 * method. updateButtonStates reads the table's row and column selection to enable or disable every
 * button, and load restores saved settings into the table before refreshing those states. All
 * labels, keys and layout constraints come from the strings array filled by the static
 * initializer.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.quarelia.datamodel.TableSource;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.WrappedException;

public class RowColumnSelectionPanel extends BasePanel {
   /**
    * Tab page names built from entries of the string table; buildUi passes them to addPage.
    */
   SortableName leftData;
   SortableName rightData;
   /**
    * Buttons and table are assigned only in buildUi, so updateButtonStates, which dereferences
    * them, needs buildUi to have run first.
    */
   private FontAwareButton firstButton;
   private FontAwareButton secondButton;
   private FontAwareButton thirdButton;
   private FontAwareButton fourthButton;
   private FontAwareButton fifthButton;
   private FontAwareButton sixthButton;
   private FontAwareButton seventhButton;
   private FontAwareButton eighthButton;
   private FontAwareButton ninthButton;
   private FontAwareButton tenthButton;
   private DataSelectionTable table;
   private JScrollPane scrollPane;
   /**
    * Data source handed to the TableSelectionHandler that buildUi creates.
    */
   private final TableSource context;
   BaseTask2 tabs;
   /**
    * Filled once by the static initializer; each index is a fixed slot in that decoded table.
    */
   private static final String[] strings;
   
   public RowColumnSelectionPanel(TableSource context) {
      this.leftData = new SortableName(strings[16]);
      this.rightData = new SortableName(strings[33]);
      this.context = context;
   }
   
   @Override
   protected void buildUi() throws UiBuildException {
      // The layout is set before any add call, because those calls pass constraint objects that
      // this layout interprets.
      this.setLayout(new BorderLayout());
      this.tabs = new BaseTask2();
      this.add(this.tabs, strings[9]);
      this.tabs.addPage(this.leftData, strings[32], this.createFirstButtonPanel());
      this.tabs.addPage(this.rightData, strings[8], this.createSecondButtonPanel());
      // The table receives this panel and the data source; load later passes this panel to restore
      // as well.
      this.table = new TableSelectionHandler(this, this.context);
      this.scrollPane = new ScrollPaneWithFont(this.table);
      this.scrollPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
      this.add(this.scrollPane, strings[5]);
   }
   
   private JPanel createFirstButtonPanel() {
      // Each button is added with a string constraint read by StringGridBagLayout, and the
      // trailing horizontal glue absorbs spare width so it does not go to the buttons.
      JPanel panel = new JPanel(new StringGridBagLayout());
      panel.setOpaque(false);
      this.firstButton = this.createButton(Messages.get(strings[3]), strings[19], Messages.get(strings[31]));
      panel.add(this.firstButton, strings[36]);
      this.secondButton = this.createButton(Messages.get(strings[23]), strings[6], Messages.get(strings[17]));
      panel.add(this.secondButton, strings[36]);
      this.thirdButton = this.createButton(Messages.get(strings[25]), strings[4], Messages.get(strings[2]));
      panel.add(this.thirdButton, strings[36]);
      this.fourthButton = this.createButton(Messages.get(strings[12]), strings[34], Messages.get(strings[27]));
      panel.add(this.fourthButton, strings[36]);
      this.fifthButton = this.createButton(Messages.get(strings[1]), strings[10], Messages.get(strings[15]));
      panel.add(this.fifthButton, strings[36]);
      panel.add(Box.createHorizontalGlue(), strings[11]);
      return panel;
   }
   
   private JPanel createSecondButtonPanel() {
      JPanel panel = new JPanel(new StringGridBagLayout());
      panel.setOpaque(false);
      this.sixthButton = this.createButton(Messages.get(strings[18]), strings[20], Messages.get(strings[14]));
      panel.add(this.sixthButton, strings[26]);
      this.seventhButton = this.createButton(Messages.get(strings[21]), strings[37], Messages.get(strings[29]));
      panel.add(this.seventhButton, strings[36]);
      // ninthButton and eighthButton are added without a constraint string, and their order in the
      // row follows these add calls rather than their field names.
      this.ninthButton = this.createButton(Messages.get(strings[30]), strings[38], Messages.get(strings[22]));
      panel.add(this.ninthButton);
      this.eighthButton = this.createButton(Messages.get(strings[7]), strings[39], Messages.get(strings[0]));
      panel.add(this.eighthButton);
      this.tenthButton = this.createButton(Messages.get(strings[28]), strings[24], Messages.get(strings[35]));
      panel.add(this.tenthButton);
      panel.add(Box.createHorizontalGlue(), strings[13]);
      return panel;
   }
   
   private FontAwareButton createButton(String text, String key, String toolTip) {
      // Registering this panel as the action listener is what routes every button's clicks to
      // actionPerformed.
      FontAwareButton button = new EnabledGuardComponent(this, text, key, toolTip);
      button.setForeground(ColorUtil.scaleAlpha(Color.BLACK, 0.9F));
      button.addActionListener(this);
      return button;
   }
   
   /**
    * Restores the table from saved settings, then refreshes button enablement so it matches the
    * restored row and column selection.
    */
   public void load(TableReadSettings state) throws WrappedException, Exception {
      this.table.restore(this, state);
      this.updateButtonStates();
   }
   
   @Override
   public void actionPerformed(ActionEvent event) {
      // Default columns are read before the superclass handles the event. When they are non-null,
      // handling returns after the first matching button. Otherwise the later source checks still
      // run, but none can match, since each button is a distinct object.
      int[] defaultColumns = DataSelectionTable.getDefaultColumns();
      // The base class sees every event before any table action runs.
      super.actionPerformed(event);
      if (event.getSource() == this.firstButton) {
         this.table.captureRowSelection();
         if (defaultColumns != null) {
            return;
         }
      }
      
      if (event.getSource() == this.secondButton) {
         this.table.clearRowRange();
         if (defaultColumns != null) {
            return;
         }
      }
      
      if (event.getSource() == this.thirdButton) {
         this.table.updateRowRange();
         if (defaultColumns != null) {
            return;
         }
      }
      
      if (event.getSource() == this.fourthButton) {
         this.table.startRowsAfterSelection();
         if (defaultColumns != null) {
            return;
         }
      }
      
      if (event.getSource() == this.fifthButton) {
         this.table.selectAllRows();
         if (defaultColumns != null) {
            return;
         }
      }
      
      if (event.getSource() == this.sixthButton) {
         this.table.clearColumnSelection();
         if (defaultColumns != null) {
            return;
         }
      }
      
      if (event.getSource() == this.seventhButton) {
         this.table.selectAllColumns();
         if (defaultColumns != null) {
            return;
         }
      }
      
      // ninthButton adds the selected columns to the column set and eighthButton removes them,
      // matching the anyNotInSet and anyInSet rules in updateButtonStates.
      if (event.getSource() == this.ninthButton) {
         this.table.addSelectedColumns();
         if (defaultColumns != null) {
            return;
         }
      }
      
      if (event.getSource() == this.eighthButton) {
         this.table.removeSelectedColumns();
         if (defaultColumns != null) {
            return;
         }
      }
      
      if (event.getSource() == this.tenthButton) {
         this.table.clearColumns();
      }
      
   }
   
   final void updateButtonStates() {
      // Enables each button from the table's current state. For example, with two rows selected,
      // firstButton and thirdButton turn on; with no row ranges, fifthButton stays off.
      int[] defaultColumns = DataSelectionTable.getDefaultColumns();
      int selectedRowCount = this.table.getSelectedRowCount();
      this.secondButton.setEnabled(this.table.getRowSelectionCount() > 0);
      this.firstButton.setEnabled(selectedRowCount > 0);
      int rowRangeCount = this.table.getRowRangeCount();
      this.thirdButton.setEnabled(selectedRowCount > 0);
      this.fourthButton.setEnabled(this.table.isAllRowsSelected() == false);
      this.fifthButton.setEnabled(rowRangeCount > 0);
      Set selectedColumnSet = this.table.getSelectedColumnSet();
      int[] selectedColumns = this.table.getSelectedColumns();
      // anyInSet enables eighthButton and anyNotInSet enables ninthButton; both stay false unless
      // only columns are selected.
      boolean anyInSet = false;
      boolean anyNotInSet = false;
      // only columns are selected: check which of them are already in the column set
      if (selectedColumns != null && selectedRowCount == 0) {
         int[] columns = selectedColumns;
         int columnCount = selectedColumns.length;
         
         // With default columns present, the scan stops once both flags are true. Selecting
         // columns 2 and 5 when only 2 is in the set sets anyInSet at 2 and anyNotInSet at 5, then
         // breaks, enabling both buttons.
         for(int index = 0; index < columnCount; ++index) {
            int column = columns[index];
            if (selectedColumnSet.contains(column)) {
               anyInSet = true;
               if (defaultColumns == null) {
                  anyNotInSet = true;
               }
            } else {
               anyNotInSet = true;
            }
            
            if (anyNotInSet && anyInSet) {
               break;
            }
            
            if (defaultColumns == null) {
               break;
            }
         }
      }
      
      // sixthButton requires a pure column selection: no selected rows and at least one selected
      // column.
      this.sixthButton.setEnabled(selectedRowCount == 0 && selectedColumns.length > 0);
      this.seventhButton.setEnabled(this.table.areAllColumnsSelected() == false);
      this.ninthButton.setEnabled(anyNotInSet);
      this.eighthButton.setEnabled(anyInSet);
      // tenthButton clears the whole column set, so it is enabled only while that set is
      // non-empty.
      this.tenthButton.setEnabled(selectedColumnSet.size() > 0);
   }
   
   public TableReadSettings getValue() {
      // Returns the table's selection state in the same TableReadSettings type that load accepts.
      return this.table.getSelectionState();
   }
   
   public void clear() {
      // Only stops the table's auto-scrolling; no selection is reset here.
      this.table.stopAutoScroll();
   }
   
   // decodes the packed string table: each chunk is prefixed by its length and XOR-masked
   static {
      // Each chunk of chunkLength characters is XORed character by character with key combined
      // with one of seven masks chosen by index modulo 7. The result is interned into the next
      // slot.
      String[] decoded = new String[40];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int chunkLength = 27;
      int key = 55;
      int pos = -1;
      boolean lastPart = false;
      
      if (packedLength > 0) while(true) {
         // pos starts at -1 and is incremented first, so the first chunk begins at index 0; on
         // later rounds the increment steps past the length character just read.
         ++pos;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 15;
               break;
            case 1:
               mask = 83;
               break;
            case 2:
               mask = 25;
               break;
            case 3:
               mask = 117;
               break;
            case 4:
               mask = 115;
               break;
            case 5:
               mask = 83;
               break;
            default:
               mask = 51;
            }
            
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);
         
         decoded[count++] = (new String(chars)).intern();
         pos += chunkLength;
         // While characters remain, the character at pos gives the next chunk's length.
         if (pos < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }
         
         if (lastPart) {
            break;
         }
         
         // After the first packed string is used up, a second pass starts with its own first chunk
         // length and key; lastPart ends the loop when that pass is done.
         packed = "";
         packedLength = "".length();
         chunkLength = 43;
         key = 119;
         pos = -1;
         lastPart = true;
      }
      
      // The decoded table is assigned to the final static field in one step, after all chunks are
      // read.
      strings = decoded;
   }
}
