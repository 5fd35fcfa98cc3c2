package com.quarelia.dm._legacy;

import com.quarelia.BorderedPanel3;
import com.quarelia.CheckableOptionGroup;
import com.quarelia.ComponentUtil;
import com.quarelia.CountMode;
import com.quarelia.DateSelection;
import com.quarelia.DateRangePanel2;
import com.quarelia.EditMode;
import com.quarelia.EditorException;
import com.quarelia.EditorPanel;
import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;
import com.quarelia.ResponseHandler;
import com.quarelia.StyledButton;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.ValidationException;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

class DownloadSettingsPanel extends EditorPanel implements ResponseHandler<ServerAccountConfig, FolderListing> {
   
   private FolderListing config;
   
   private AccountPanel<ServerAccountConfig, FolderListing> connectionPanel;
   
   private CheckableOptionGroup<FolderWrapper> folderList;
   private StyledButton folderSelector;
   
   private BorderedPanel3 maxMessagesField;
   
   private DateRangePanel2 datePeriodSelector;
   private JPanel datePeriodPanel;
   
   private ThemedCheckBox downloadContentCheckBox;
   
   EditorPanel contentOptionsPanel;
   private ThemedCheckBox downloadAttachmentsCheckBox;
   private JPanel directoryPanel;
   private FileChooser directoryField;
   private JPanel overwritePanel;
   private ThemedCheckBox overwriteCheckBox;
   
   private static final String[] strings;
   
   static {
      String[] decoded = new String[16];
      int count = decode(decoded, 0, "", '\u0007', 18);
      decode(decoded, count, "", '\u000b', 25);
      strings = decoded;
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
            return 16;
         case 1:
            return 94;
         case 2:
            return 50;
         case 3:
            return 76;
         case 4:
            return 96;
         case 5:
            return 25;
         default:
            return 75;
      }
   }
   
   DownloadSettingsPanel(DownloadEditor owner) {
      super(owner);
   }

   @Override
   protected void buildUi() throws EditorException {
      connectionPanel = new AccountPanel<>(this);
      connectionPanel.setOwner(this);
      connectionPanel.setResponseHandler(this);
      add(connectionPanel, strings[14]);
    
      folderList = new ConfiguredListenerTask(this, false, CountMode.COUNT, Messages.get(strings[9]));
      folderSelector = folderList.getView();
      folderSelector.setFontSize(textSize);
      addRow(Messages.get(strings[0]) + "", folderSelector);
      
      maxMessagesField = new BorderedPanel3(this, 5);
      maxMessagesField.setFontSize(textSize);
      addRow(Messages.get(strings[2]) + "", maxMessagesField);
      
      datePeriodSelector = new FlushingRecordWrapper(this, this, Messages.get(strings[1]) + "", true, AttachmentsConfig.datePeriodOptions(), EditMode.FIXED_HIDDEN, AttachmentsConfig.defaultDatePeriod());
      datePeriodSelector.setParentPanel(this);
      datePeriodSelector.addChangeListener(this);
      datePeriodSelector.setOptional(true);
      add(datePeriodSelector, strings[6]);
      
      datePeriodPanel = createNotePanel(Messages.get(strings[5]), Palette.INFO, true);
      add(datePeriodPanel, strings[6]);
      
      downloadContentCheckBox = createCheckBox();
      addRow(Messages.get(strings[15]) + "", downloadContentCheckBox);
    
      contentOptionsPanel = new EditorPanel(this);
      contentOptionsPanel.setParentPanel(this);
      contentOptionsPanel.setLayoutOwner(this);
      add(contentOptionsPanel, strings[6]);
      
      downloadAttachmentsCheckBox = createCheckBox();
      contentOptionsPanel.addRow(Messages.get(strings[3]) + "", downloadAttachmentsCheckBox);
      contentOptionsPanel.setIntroText(Messages.format(strings[4], new Object[]{Messages.get(strings[8])}));
      
      directoryField = new DirectoryChooser(this, Messages.get(strings[7]) + "", FileChooserMode2.OPEN_DIRECTORY); // Open directory
      directoryField.setFontSize(textSize);
      directoryPanel = contentOptionsPanel.addRow(Messages.get(strings[12]) + "", directoryField);
      
      overwriteCheckBox = createCheckBox();
      overwritePanel = contentOptionsPanel.addRow(Messages.get(strings[10]) + "", overwriteCheckBox);      
   }
   
   @Override
   public void handle(ServerAccountConfig account, FolderListing config) {
      this.config = config;
      if (this.config != null) {
         folderList.setItemsFromListAndSelect(this.config.items);
      }
      updateState();
      fireChanged();
   }
   
   void applySettings(AttachmentsConfig connectionDetails) {      
      connectionPanel.setConnectionDetails(connectionDetails.connectionDetails);
      if (connectionDetails.folderWrappers != null) {
         if (connectionDetails.folderWrappers.length > 0) {
            folderList.setItemsFromList(Arrays.asList(connectionDetails.folderWrappers));
         }
      }
      if (connectionDetails.maxMessages != -1) {
         maxMessagesField.setText(connectionDetails.maxMessages + "");
      }
      datePeriodSelector.setSelection(connectionDetails.messageDatePeriod);

      downloadContentCheckBox.setSelected(connectionDetails.downloadContent);
      downloadAttachmentsCheckBox.setSelected(connectionDetails.downloadAttachments);
      if (connectionDetails.getSaveDirectory() != null) {
         directoryField.setSelectedValue(connectionDetails.getSaveDirectory());
      }
      overwriteCheckBox.setSelected(connectionDetails.overwriteExistingFiles);
      updateState();
   }
   
   /** The chosen date period changed: the panel's rows follow it (see {@link #refreshState()}). */
   void resetPanel() {
      updateState();
   }

   @Override
   protected void refreshState() {
      super.refreshState();
      folderSelector.setEnabled(config != null);
      DateSelection dpsVal = null;
      try {
         dpsVal = datePeriodSelector.getSelection();
      } catch (ValidationException ex) {
         // an invalid period is treated as no period
      }
      datePeriodPanel.setVisible(dpsVal != null);
      if (downloadContentCheckBox.isSelected()) {
         ComponentUtil.setEnabledRecursive(contentOptionsPanel, true);
         ComponentUtil.setEnabledRecursive(directoryPanel, downloadAttachmentsCheckBox.isSelected());
         ComponentUtil.setEnabledRecursive(overwritePanel, downloadAttachmentsCheckBox.isSelected());
      } else {
         ComponentUtil.setEnabledRecursive(contentOptionsPanel, false);
      }
   }
   
   @Override
   public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      if (event.getSource() == downloadContentCheckBox || event.getSource() == downloadAttachmentsCheckBox) {
         updateState();
      }
      super.actionPerformed(event);
   }
        
   void collectSettings(AttachmentsConfig data) throws ValidationException {
      data.connectionDetails = connectionPanel.getConnectionDetails();
      List<FolderWrapper> folders = folderList.getSelectedItems();
      if (folders.size() > 0) {
         data.folderWrappers = folders.toArray(new FolderWrapper[0]);
      }
      try {
         data.maxMessages = Integer.parseInt(maxMessagesField.getText().trim());
      } catch (NumberFormatException ex) {
         throw new CodedException(strings[11]);
      }
      data.messageDatePeriod = datePeriodSelector.getSelection();

      data.downloadContent = downloadContentCheckBox.isSelected();
      if (data.downloadContent) {
         data.downloadAttachments = downloadAttachmentsCheckBox.isSelected();
         if (data.downloadAttachments) {
            if (directoryField.getSelectedValue() == null) {
               throw new CodedException(strings[13]);
            }
            data.setSaveDirectory(directoryField.getSelectedValue());
         }
         data.overwriteExistingFiles = overwriteCheckBox.isSelected();
      }
   }   

   /** A choice of the folder group changed ({@link ConfiguredListenerTask}): the panel's state follows it. */
   @Override
   protected void updateState() {
      super.updateState();
   }
}
