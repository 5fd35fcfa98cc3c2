package com.quarelia.standardviews;

import com.quarelia.ScrollPaneWithFont;
import com.quarelia.CaptionLabel;
import com.quarelia.ChangeSet;
import com.quarelia.ValueHolder3;
import com.quarelia.StringPreference;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.TitleBarPanel;
import com.quarelia.Key2;
import com.quarelia.ThemedCheckBox;
import com.quarelia.Action4;
import com.quarelia.DialogButtonBar;
import com.quarelia.DialogConstants;
import com.quarelia.BaseDialogWindow;
import com.quarelia.MessageDialogs;
import com.quarelia.util.AppContext;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceLoader;
import com.quarelia.TextOption;
import com.quarelia.util.TypeTokens;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LinkOptionsDialog extends BaseDialogWindow {
   private final AlertsPanelView document;
   private boolean transactional;
   private JPanel autoPanel;
   private JRadioButton defaultRadio;
   private JPanel customPanel;
   private JRadioButton customRadio;
   private JPanel customOptionsPanel;
   private JRadioButton linkedRadio;
   private SelectionMenuButton firstPicker;
   private SelectionMenuButton secondPicker;
   private JComboBox secondCombo;
   private JCheckBox flagCheck;
   private JComboBox firstCombo;
   private JRadioButton thirdRadio;
   public boolean modified = false;
   private static final String[] strings;


   public LinkOptionsDialog(AlertsPanelView document, Frame frame, boolean transactional) {
      super(frame);
      this.document = document;
      this.transactional = transactional;
      this.buildLayout();
   }

   public LinkOptionsDialog(AlertsPanelView document, Dialog dialog, boolean transactional) {
      super(dialog);
      this.document = document;
      this.transactional = transactional;
      this.buildLayout();
   }

   private void buildLayout() {
      this.setTitle(Messages.format(strings[32], new Object[]{this.document.getOptions().getName()}));
      this.setModal(true);
      this.setResizable(false);
      this.getContentPane().setBackground(Color.WHITE);
      JPanel contentPanel = new JPanel();
      contentPanel.setOpaque(false);
      contentPanel.setLayout(new BoxLayout(contentPanel, 1));
      ScrollPaneWithFont scrollPane = new ScrollPaneWithFont(contentPanel);
      this.getContentPane().add(scrollPane);
      TitleBarPanel titleBarPanel = new TitleBarPanel(this);
      titleBarPanel.add(AppContext.environment.getTitleIcon(), strings[3]);
      titleBarPanel.setMaximumSize(new Dimension(titleBarPanel.getMaximumSize().width, titleBarPanel.getPreferredSize().height));
      contentPanel.add(titleBarPanel);
      JPanel captionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      captionPanel.setOpaque(false);
      CaptionLabel label = new CaptionLabel(Messages.get(strings[5]));
      label.setFontSize(1, 14.0F);
      label.setForeground(DialogConstants.TEXT_COLOR);
      captionPanel.add(label);
      titleBarPanel.add(captionPanel, strings[34]);
      String defaultResource = ResourceLoader.load(strings[10]);
      String defaultHeading = Messages.get(strings[7]);
      String defaultDescription = Messages.get(strings[19]);
      String defaultDetail = Messages.get(strings[30]);
      this.defaultRadio = new FontAwareRadioButton(strings[2] + defaultResource + strings[14] + defaultHeading + strings[6] + defaultDescription + strings[23] + defaultDetail + strings[11] + Messages.get(strings[29]) + strings[9]);
      this.defaultRadio.setOpaque(false);
      this.defaultRadio.setFocusPainted(false);
      this.defaultRadio.addActionListener(new PanelActionListener3(this));
      String customResource = ResourceLoader.load(strings[15]);
      String customHeading = Messages.get(strings[13]);
      String customDescription = Messages.get(strings[27]);
      String customDetail = Messages.get(strings[17]);
      this.customRadio = new FontAwareRadioButton(strings[25] + customResource + strings[22] + customHeading + strings[33] + customDescription + strings[0] + customDetail + strings[18]);
      this.customRadio.setOpaque(false);
      this.customRadio.setFocusPainted(false);
      this.customRadio.addActionListener(new CustomRadioListener(this));
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(this.defaultRadio);
      buttonGroup.add(this.customRadio);
      this.autoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 5));
      this.autoPanel.setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, Color.WHITE));
      this.autoPanel.add(this.defaultRadio);
      this.defaultRadio.setSelected(this.document.getDelegate().mode.getValue() == null || this.document.getDelegate().mode.getValue().equals(1));
      contentPanel.add(this.autoPanel);
      contentPanel.add(Box.createVerticalStrut(10));
      this.customPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 5));
      this.customPanel.setBorder(BorderFactory.createMatteBorder(3, 3, 0, 3, Color.WHITE));
      this.customPanel.add(this.customRadio);
      if(this.document.getDelegate().mode.getValue() != null) {
         this.customRadio.setSelected(this.document.getDelegate().mode.getValue().equals(2) || this.document.getDelegate().mode.getValue().equals(3));
      }

      contentPanel.add(this.customPanel);
      this.customOptionsPanel = this.buildCustomPanel();
      contentPanel.add(this.customOptionsPanel);
      DialogButtonBar dialogButtonBar = new DialogButtonBar(this);
      dialogButtonBar.measure(titleBarPanel);
      dialogButtonBar.addButton(DialogConstants.OK_BUTTON).addActionListener(new ConfirmListener(this));
      dialogButtonBar.addButton(DialogConstants.CANCEL_BUTTON).addActionListener(new DisposeActionListener(this));
      contentPanel.add(dialogButtonBar);
      this.updateControls();
   }

   private JPanel buildCustomPanel() {
      JPanel mainPanel = new JPanel();
      String currentKey = AbstractColumnValueDialog.getCurrentKey();
      mainPanel.setOpaque(false);
      mainPanel.setLayout(new BoxLayout(mainPanel, 1));
      JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      headerPanel.setOpaque(false);
      CaptionLabel headerLabel = new CaptionLabel(Messages.get(strings[1]));
      headerLabel.setFontSize(1, 14.0F);
      headerPanel.add(headerLabel);
      mainPanel.add(headerPanel);
      ButtonGroup linkedRadioGroup = new ButtonGroup();
      JPanel linkPickerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      linkPickerPanel.setOpaque(false);
      this.linkedRadio = new FontAwareRadioButton(Messages.get(strings[28]));
      this.linkedRadio.setSelected(this.document.getDelegate().mode.getValue() == null || this.document.getDelegate().mode.getValue().equals(1) || this.document.getDelegate().mode.getValue().equals(2));
      this.linkedRadio.addActionListener(new RefreshActionListener5(this));
      this.linkedRadio.setOpaque(false);
      linkedRadioGroup.add(this.linkedRadio);
      linkPickerPanel.add(this.linkedRadio);
      mainPanel.add(linkPickerPanel);
      JLabel firstPickerLabel = new CaptionLabel(Messages.get(strings[12]) + " ");
      CaptionLabel secondPickerLabel = new CaptionLabel(Messages.get(strings[24]) + " ");
      JLabel firstUnitLabel = new CaptionLabel(Messages.get(strings[21]) + " ");
      JLabel secondUnitLabel = new CaptionLabel(Messages.get(strings[26]) + " ");
      JLabel flagLabel = new CaptionLabel();
      firstPickerLabel.setHorizontalAlignment(4);
      firstPickerLabel.setPreferredSize(secondUnitLabel.getPreferredSize());
      firstUnitLabel.setHorizontalAlignment(4);
      firstUnitLabel.setPreferredSize(secondUnitLabel.getPreferredSize());
      secondUnitLabel.setHorizontalAlignment(4);
      secondUnitLabel.setPreferredSize(secondUnitLabel.getPreferredSize());
      flagLabel.setHorizontalAlignment(4);
      flagLabel.setPreferredSize(secondUnitLabel.getPreferredSize());
      JPanel firstLinkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      firstLinkPanel.setOpaque(false);
      firstLinkPanel.add(Box.createHorizontalStrut(25));
      firstLinkPanel.add(firstPickerLabel);
      String firstValue = this.document.getDelegate().primaryKeys.getValue();
      if(firstValue == null && this.document.getModel().getCount() >= 1) {
         firstValue = this.document.getModel().getRow(0).getName();
      }

      this.firstPicker = new SelectionMenuButton(this.document, firstValue);
      firstLinkPanel.add(this.firstPicker.getButton());
      firstLinkPanel.add(Box.createHorizontalStrut(5));
      firstLinkPanel.add(secondPickerLabel);
      String secondValue = this.document.getDelegate().secondaryKeys.getValue();
      if(secondValue == null && this.document.getModel().getCount() >= 2) {
         secondValue = this.document.getModel().getRow(1).getName();
      }

      this.secondPicker = new SelectionMenuButton(this.document, secondValue);
      firstLinkPanel.add(this.secondPicker.getButton());
      mainPanel.add(firstLinkPanel);
      JPanel firstUnitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      firstUnitPanel.setOpaque(false);
      firstUnitPanel.add(Box.createHorizontalStrut(25));
      firstUnitPanel.add(firstUnitLabel);
      TextOption[] firstChoices = StandardViewPanel3.firstUnitChoices;
      this.firstCombo = new JComboBox(StandardViewPanel3.firstUnitChoices);
      this.firstCombo.setPreferredSize(this.secondPicker.getButton().getPreferredSize());
      TextOption[] firstItems = firstChoices;
      int firstCount = firstChoices.length;

      for(int index = 0; index < firstCount; ++index) {
         TextOption choice = firstItems[index];
         if(choice.getText().equals(this.document.getDelegate().firstUnit.getValue())) {
            this.firstCombo.setSelectedItem(choice);
         }

         if(currentKey == null) {
            break;
         }
      }

      firstUnitPanel.add(this.firstCombo);
      mainPanel.add(firstUnitPanel);
      JPanel secondUnitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      secondUnitPanel.setOpaque(false);
      secondUnitPanel.add(Box.createHorizontalStrut(25));
      secondUnitPanel.add(secondUnitLabel);
      TextOption[] secondChoices = StandardViewPanel3.secondUnitChoices;
      this.secondCombo = new JComboBox(secondChoices);
      this.secondCombo.setPreferredSize(this.secondPicker.getButton().getPreferredSize());
      TextOption[] secondItems = secondChoices;
      int secondCount = secondChoices.length;

      for(int index = 0; index < secondCount; ++index) {
         TextOption choice = secondItems[index];
         if(choice.getText().equals(this.document.getDelegate().secondUnit.getValue())) {
            this.secondCombo.setSelectedItem(choice);
         }

         if(currentKey == null) {
            break;
         }
      }

      secondUnitPanel.add(this.secondCombo);
      mainPanel.add(secondUnitPanel);
      JPanel flagPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      flagPanel.setOpaque(false);
      flagPanel.add(flagLabel);
      flagPanel.add(Box.createHorizontalStrut(25));
      this.flagCheck = new ThemedCheckBox(Messages.get(strings[4]));
      this.flagCheck.setBorder(BorderFactory.createEmptyBorder());
      this.flagCheck.setSelected(this.document.getDelegate().linkedFlag.getValue().booleanValue());
      this.flagCheck.setOpaque(false);
      flagPanel.add(this.flagCheck);
      mainPanel.add(flagPanel);
      JPanel thirdLinkPickerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      thirdLinkPickerPanel.setOpaque(false);
      this.thirdRadio = new FontAwareRadioButton(Messages.get(strings[31]));
      if(this.document.getDelegate().mode.getValue() != null) {
         this.thirdRadio.setSelected(this.document.getDelegate().mode.getValue().equals(3));
      }

      this.thirdRadio.addActionListener(new ThirdOptionListener(this));
      thirdLinkPickerPanel.add(this.thirdRadio);
      this.thirdRadio.setOpaque(false);
      linkedRadioGroup.add(this.thirdRadio);
      mainPanel.add(thirdLinkPickerPanel);
      return mainPanel;
   }

   final void updateControls() {
      Color backgroundHighlight = new Color(255, 255, 185);
      this.autoPanel.setBackground(this.defaultRadio.isSelected()?backgroundHighlight:Color.WHITE);
      this.customPanel.setBackground(this.customRadio.isSelected()?backgroundHighlight:Color.WHITE);
      this.customOptionsPanel.setVisible(this.customRadio.isSelected());
      this.firstPicker.getButton().setEnabled(this.linkedRadio.isSelected());
      this.secondPicker.getButton().setEnabled(this.linkedRadio.isSelected());
      this.firstCombo.setEnabled(this.linkedRadio.isSelected());
      this.secondCombo.setEnabled(this.linkedRadio.isSelected());
      this.flagCheck.setEnabled(this.linkedRadio.isSelected());
      this.pack();
   }

   final boolean validateInput() {
      if(this.customRadio.isSelected() && this.linkedRadio.isSelected() && (this.firstPicker.getSelectedValue() == null || this.secondPicker.getSelectedValue() == null)) {
         MessageDialogs.showMessage(this, Messages.get(strings[8]), Messages.get(strings[20]));
         return false;
      } else if(this.customRadio.isSelected() && this.linkedRadio.isSelected() && ValueUtils.equalObjects(this.firstPicker.getSelectedValue(), this.secondPicker.getSelectedValue())) {
         MessageDialogs.showMessage(this, Messages.get(strings[35]), Messages.get(strings[16]));
         return false;
      } else {
         return true;
      }
   }

   final void applyChanges() {
      String currentKey = AbstractColumnValueDialog.getCurrentKey();
      if(this.transactional) {
         this.document.getModel().getUndoManager().beginTransaction();
      }

      if(this.defaultRadio.isSelected()) {
         this.saveMode(1);
         if(currentKey != null) {
            if(this.transactional) {
               this.document.getModel().getUndoManager().endTransaction();
            }

            return;
         }
      }

      if(this.customRadio.isSelected() && this.linkedRadio.isSelected()) {
         this.saveMode(2);
         this.saveFirstView(this.firstPicker.getSelectedValue().toString());
         this.saveSecondView(this.secondPicker.getSelectedValue().toString());
         this.saveFirstUnit((TextOption)this.firstCombo.getSelectedItem());
         this.saveSecondUnit((TextOption)this.secondCombo.getSelectedItem());
         this.saveFlag(this.flagCheck.isSelected());
         if(currentKey != null) {
            if(this.transactional) {
               this.document.getModel().getUndoManager().endTransaction();
            }

            return;
         }
      }

      if(this.customRadio.isSelected() && this.thirdRadio.isSelected()) {
         this.saveMode(3);
      }

      if(this.transactional) {
         this.document.getModel().getUndoManager().endTransaction();
      }

   }

   private void saveMode(int mode) {
      String currentKey = AbstractColumnValueDialog.getCurrentKey();
      Integer oldMode = StandardViewPanel3.modeSetting.getOr(this.document.getModel(), this.document.getLayoutInfo(), StandardViewPanel3.modeSetting.get());
      if(ValueUtils.equalObjects(oldMode, Integer.valueOf(mode))) {
         return;
      }

      if(this.transactional) {
         StandardViewPanel3.modeSetting.setScoped(this.document.getModel(), this.document.getModel(), this.document.getLayoutInfo(), mode);
         if(currentKey != null) {
            return;
         }
      }

      StandardViewPanel3.modeSetting.set(this.document.getModel(), this.document.getLayoutInfo(), mode);
      this.document.getDelegate().mode.refresh();
      this.document.getDelegate().pendingChanges.refresh();
   }

   private void saveFirstView(String firstColumn) {
      String currentKey = AbstractColumnValueDialog.getCurrentKey();
      String oldColumn = StandardViewPanel3.firstViewSetting.getOr(this.document.getModel(), this.document.getLayoutInfo(), null);
      if(ValueUtils.equalObjects(firstColumn, oldColumn)) {
         return;
      }

      com.quarelia.DataTable model = this.document.getModel().asDataTable();
      if(model.getField(firstColumn) == null) {
         model.addColumn(firstColumn, TypeTokens.STRING_TYPE, com.quarelia.AbstractVariable.DEFAULT_FORMAT, null);
      }

      if(this.transactional) {
         ((ValueHolder3)StandardViewPanel3.firstViewSetting).setScoped(this.document.getModel(), this.document.getModel(), (Key2)this.document.getLayoutInfo(), (Object)firstColumn);
         if(currentKey != null) {
            return;
         }
      }

      StandardViewPanel3.firstViewSetting.set(this.document.getModel(), this.document.getLayoutInfo(), firstColumn);
      this.document.getDelegate().primaryKeys.refresh();
   }

   private void saveSecondView(String secondColumn) {
      String currentKey = AbstractColumnValueDialog.getCurrentKey();
      String oldColumn = StandardViewPanel3.secondViewSetting.getOr(this.document.getModel(), this.document.getLayoutInfo(), null);
      if(ValueUtils.equalObjects(secondColumn, oldColumn)) {
         return;
      }

      com.quarelia.DataTable model = this.document.getModel().asDataTable();
      if(model.getField(secondColumn) == null) {
         model.addColumn(secondColumn, TypeTokens.STRING_TYPE, com.quarelia.AbstractVariable.DEFAULT_FORMAT, null);
      }

      if(this.transactional) {
         ((ValueHolder3)StandardViewPanel3.secondViewSetting).setScoped(this.document.getModel(), this.document.getModel(), (Key2)this.document.getLayoutInfo(), (Object)secondColumn);
         if(currentKey != null) {
            return;
         }
      }

      StandardViewPanel3.secondViewSetting.set(this.document.getModel(), this.document.getLayoutInfo(), secondColumn);
      this.document.getDelegate().secondaryKeys.refresh();
   }

   private void saveFirstUnit(TextOption firstUnit) {
      String currentKey = AbstractColumnValueDialog.getCurrentKey();
      String oldUnit = StandardViewPanel3.firstUnitSetting.getOr(this.document.getModel(), this.document.getLayoutInfo(), StandardViewPanel3.firstUnitSetting.get());
      if(ValueUtils.equalObjects(firstUnit.getText(), oldUnit)) {
         return;
      }

      if(this.transactional) {
         ((ValueHolder3)StandardViewPanel3.firstUnitSetting).setScoped(this.document.getModel(), this.document.getModel(), (Key2)this.document.getLayoutInfo(), (Object)firstUnit.getText());
         if(currentKey != null) {
            return;
         }
      }

      StandardViewPanel3.firstUnitSetting.set(this.document.getModel(), this.document.getLayoutInfo(), firstUnit.getText());
      this.document.getDelegate().firstUnit.refresh();
   }

   private void saveSecondUnit(TextOption secondUnit) {
      String currentKey = AbstractColumnValueDialog.getCurrentKey();
      String oldUnit = StandardViewPanel3.secondUnitSetting.getOr(this.document.getModel(), this.document.getLayoutInfo(), StandardViewPanel3.secondUnitSetting.get());
      if(ValueUtils.equalObjects(secondUnit.getText(), oldUnit)) {
         return;
      }

      if(this.transactional) {
         ((ValueHolder3)StandardViewPanel3.secondUnitSetting).setScoped(this.document.getModel(), this.document.getModel(), (Key2)this.document.getLayoutInfo(), (Object)secondUnit.getText());
         if(currentKey != null) {
            return;
         }
      }

      StandardViewPanel3.secondUnitSetting.set(this.document.getModel(), this.document.getLayoutInfo(), secondUnit.getText());
      this.document.getDelegate().secondUnit.refresh();
   }

   private void saveFlag(boolean newValue) {
      String currentKey = AbstractColumnValueDialog.getCurrentKey();
      boolean oldValue = StandardViewPanel3.linkedSetting.getOr(this.document.getModel(), this.document.getLayoutInfo(), StandardViewPanel3.linkedSetting.get()).booleanValue();
      if(ValueUtils.equalObjects(Boolean.valueOf(newValue), Boolean.valueOf(oldValue))) {
         return;
      }

      if(this.transactional) {
         StandardViewPanel3.linkedSetting.setScoped(this.document.getModel(), this.document.getModel(), this.document.getLayoutInfo(), newValue);
         if(currentKey != null) {
            return;
         }
      }

      StandardViewPanel3.linkedSetting.set(this.document.getModel(), this.document.getLayoutInfo(), newValue);
   }

   // Decodes the encoded string table.
   static {
      String[] decoded = new String[36];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '(';
      int offset = -1;
      if (data.length() == 0) strings = decoded; else outer: while(true) {
         int key = 65;
         offset++;
         String chunk = data.substring(offset, offset + chunkLength);
         int phase = -1;
         while(true) {
            int currentPhase = phase;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            boolean checkEnd = charCount > 1;
            while(true) {
               if(checkEnd) {
                  if(charCount <= index) {
                     String value = new String(chars).intern();
                     switch(currentPhase) {
                     case 0:
                        decoded[count++] = value;
                        if((offset += chunkLength) < dataLength) {
                           chunkLength = data.charAt(offset);
                           break;
                        }
                        strings = decoded;
                        break outer;
                     default:
                        decoded[count++] = value;
                        if((offset += chunkLength) < dataLength) {
                           chunkLength = data.charAt(offset);
                           continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0006';
                        offset = -1;
                        break;
                     }
                     key = 55;
                     offset++;
                     chunk = data.substring(offset, offset + chunkLength);
                     phase = 0;
                     break;
                  }
                  checkEnd = false;
                  continue;
               }
               int xorKey = key;
               int position = index;
               while(true) {
                  int mask;
                  switch(index % 7) {
                  case 0:
                     mask = 73;
                     break;
                  case 1:
                     mask = 127;
                     break;
                  case 2:
                     mask = 41;
                     break;
                  case 3:
                     mask = 107;
                     break;
                  case 4:
                     mask = 28;
                     break;
                  case 5:
                     mask = 93;
                     break;
                  default:
                     mask = 52;
                     break;
                  }
                  chars[position] = (char)(chars[position] ^ (xorKey ^ mask));
                  index++;
                  if(key != 0) {
                     checkEnd = true;
                     break;
                  }
                  xorKey = key;
                  position = key;
               }
            }
         }
      }
   }
}
