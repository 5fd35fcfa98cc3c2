package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.filechooser.FileFilter;

import com.quarelia.bean.Bean;
import com.quarelia.pub.KeyBindings;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

public class SaveDialog extends BaseDialog {

   final FileChooser2 fileChooser;
   private final FileChooserHost preview;
   protected final JPanel contentPanel;
   protected final Tabs categoryPanel;
   protected final StyledComponent headingLabel;
   protected final JPanel optionsPanel;
   protected final JScrollPane optionsScroll;
   private final JCheckBox simpleCheck;
   private final JCheckBox advancedCheck;
   protected boolean filterReset;
   protected final ArrayList<FileFilterBase> filters;
   AbstractEditor advancedPanel;
   private JPanel lowerPanel;
   StyledLabel primaryButton;
   StyledLabel secondaryButton;
   private static boolean compactMode;
   /** Whether {@link #endUpdate()} shows the dialog once its content is updated. */
   private boolean autoShow = true;

   public FileChooser3 getFileChooser() {
      return this.fileChooser;
   }

   public SaveDialog(Frame owner) {
      super(owner);
      boolean expanded = isExpanded();
      this.fileChooser = DebugGuard.runGuarded(new FileChooserCreator(this));
      this.preview = new FileChooserHost(this.fileChooser, false, this, this.fileChooser);
      this.contentPanel = new JPanel(new BorderLayout());
      this.categoryPanel = new FilterUpdatingTabs(this, new TabPainter(this.contentPanel.getBackground(), ColorUtil.interpolate(this.contentPanel.getBackground(), Color.BLACK, 0.15F), ColorUtil.interpolate(this.contentPanel.getBackground(), Color.BLACK, 0.2F), Color.BLACK, FontManager.deriveStyle(Font.BOLD), FontManager.getDefaultFont(), 6.5F, 1, false, true, true, false, false));
      this.headingLabel = new StyledComponent(false);
      this.optionsPanel = new ScrollablePanel2(this);
      this.optionsScroll = new OptionsScrollPane(this, this.optionsPanel);
      this.simpleCheck = new ThemedCheckBox(Messages.get(STRINGS[18]), false);
      this.advancedCheck = new ThemedCheckBox(Messages.get(STRINGS[18]), true);
      this.filterReset = true;
      this.filters = new ArrayList();

      this.buildLayout();
      if(Bean.getCurrent() == null) {
         setCompactMode(!expanded);
      }

   }

   public SaveDialog(Dialog owner) {
      super(owner);
      this.fileChooser = DebugGuard.runGuarded(new FileChooserCreator(this));
      this.preview = new FileChooserHost(this.fileChooser, false, this, this.fileChooser);
      this.contentPanel = new JPanel(new BorderLayout());
      this.categoryPanel = new FilterUpdatingTabs(this, new TabPainter(this.contentPanel.getBackground(), ColorUtil.interpolate(this.contentPanel.getBackground(), Color.BLACK, 0.15F), ColorUtil.interpolate(this.contentPanel.getBackground(), Color.BLACK, 0.2F), Color.BLACK, FontManager.deriveStyle(Font.BOLD), FontManager.getDefaultFont(), 6.5F, 1, false, true, true, false, false));
      boolean compactMode = isCompactMode();
      this.headingLabel = new StyledComponent(false);
      this.optionsPanel = new ScrollablePanel2(this);
      this.optionsScroll = new OptionsScrollPane(this, this.optionsPanel);
      this.simpleCheck = new ThemedCheckBox(Messages.get(STRINGS[19]), false);
      this.advancedCheck = new ThemedCheckBox(Messages.get(STRINGS[18]), true);
      this.filterReset = true;
      this.filters = new ArrayList();

      this.buildLayout();
      if(compactMode) {
         Bean.init(new String[4]);
      }

   }

   private void buildLayout() {
      this.setContentPane(this.contentPanel);
      this.setModal(true);
      this.contentPanel.setDoubleBuffered(true);
      this.getRootPane().setDoubleBuffered(true);
      this.headingLabel.setBackground(this.contentPanel.getBackground());
      this.headingLabel.setStyleSize(1, 18.0F);
      this.headingLabel.setStyleFlag(true);
      this.headingLabel.setOpaque(true);
      this.headingLabel.setForeground(ColorUtil.shiftBrightnessDefault(this.headingLabel.getBackground()));
      this.headingLabel.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
      boolean expanded = isExpanded();
      JPanel checkPanel = new JPanel(new FlowLayout());
      checkPanel.add(this.simpleCheck);
      checkPanel.add(this.advancedCheck);
      this.advancedCheck.setEnabled(false);
      this.simpleCheck.addItemListener(new SimpleCheckListener(this));
      JPanel topPanel = new JPanel(new BorderLayout());
      topPanel.add(this.headingLabel, STRINGS[4]);
      topPanel.add(this.preview, STRINGS[12]);
      topPanel.add(checkPanel, STRINGS[14]);
      topPanel.add(this.categoryPanel, STRINGS[24]);
      this.contentPanel.add(topPanel, STRINGS[9]);
      if(Settings3.instance.isActive() && FeatureFlags2.isSandboxed()) {
         this.advancedPanel = new ResourceBrowserPanel(this, false, false);
         JPanel buttonRow = new JPanel(new StringGridBagLayout());
         buttonRow.setOpaque(false);
         this.primaryButton = new StyledLabel(Messages.get(STRINGS[5]), MessageDialogs.BUTTON_PRIMARY);
         this.secondaryButton = new StyledLabel(Messages.get(STRINGS[23]), MessageDialogs.BUTTON_SECONDARY);
         CloseActionListener closeListener = new CloseActionListener(this);
         this.primaryButton.addActionListener(closeListener);
         this.secondaryButton.addActionListener(closeListener);
         buttonRow.add(Box.createGlue(), STRINGS[1]);
         buttonRow.add(this.primaryButton, STRINGS[27]);
         buttonRow.add(this.secondaryButton, STRINGS[13]);
         String caption = Messages.get(STRINGS[6]);
         BaseLabel captionLabel = new BaseLabel(STRINGS[17] + caption);
         this.lowerPanel = new JPanel(new StringGridBagLayout());
         this.lowerPanel.setOpaque(false);
         this.lowerPanel.add(captionLabel, STRINGS[3]);
         this.lowerPanel.add(this.optionsScroll, STRINGS[16]);
         this.lowerPanel.add(this.advancedPanel, STRINGS[8]);
         this.lowerPanel.add(buttonRow, STRINGS[22]);
         this.contentPanel.add(this.lowerPanel, STRINGS[10]);
         String actionName = STRINGS[26];
         this.rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyBindings.INSTANCE.escapeKey, actionName);
         this.rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyBindings.INSTANCE.escapeKey, actionName);
         this.rootPane.getActionMap().put(actionName, new EscapeAction(this));
         if(!expanded) {
            this.contentPanel.add(this.fileChooser, STRINGS[10]);
            this.fileChooser.setAccessory(this.optionsScroll);
         }
      } else {
         this.contentPanel.add(this.fileChooser, STRINGS[10]);
         this.fileChooser.setAccessory(this.optionsScroll);
      }

      this.optionsPanel.setBackground(Color.WHITE);
      this.optionsScroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 7, 0, 0, this.fileChooser.getBackground()), BorderFactory.createLineBorder(Color.GRAY)));
      this.optionsScroll.setBackground(this.optionsPanel.getBackground());
      this.optionsScroll.getViewport().setBackground(this.optionsPanel.getBackground());
      this.optionsScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      this.optionsScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      this.optionsPanel.setLayout(new StringGridBagLayout());
      this.fileChooser.setAcceptAllFileFilterUsed(false);
      this.fileChooser.setMultiSelectionEnabled(false);
      this.fileChooser.setApproveButtonToolTipText(null);
      this.fileChooser.setApproveButtonMnemonic(0);
      this.categoryPanel.setBackground(ColorUtil.interpolate(this.contentPanel.getBackground(), this.contentPanel.getBackground().darker(), 0.5F));
   }

   public FileFilterBase addFilter(FileFilterBase b) {
      this.filters.add(b);
      b.owner = this;
      this.categoryPanel.addTab(b.getSettings());
      return b;
   }

   public void setFilter(FileFilterBase b) {
      this.filterReset = false;
      this.fileChooser.setFileFilter(b);
   }

   public FileFilterBase getFilter() {
      return (FileFilterBase)this.fileChooser.getFileFilter();
   }

   public Tab getCategory() {
      return this.categoryPanel.getSelectedTab();
   }

   public void setCategory(Tab category) {
      this.categoryPanel.setSelectedTab(category);
   }

   /** Whether the dialog shows itself at the end of an update of its content ({@link #endUpdate()}). */
   public void setAutoShow(boolean autoShow) {
      this.autoShow = autoShow;
   }

   /** Forgets the filter chosen before: the filters go back to the first of the selected category. */
   public void clearState() {
      this.updateFilters();
   }

   /** Ends an update of the dialog's content: the selected filter's options are shown again, and the dialog is shown where it shows itself. */
   public void endUpdate() {
      this.refreshSelectedFilter();
      if(this.autoShow && !this.isVisible()) {
         this.setVisible(true);
      }
   }

   public void refreshSelectedFilter() {
      FileFilter f = this.fileChooser.getFileFilter();
      if(f instanceof FileFilterBase) {
         ((FileFilterBase)f).owner.updateForFilter((FileFilterBase)f);
      }

   }

   void updateFilters() {
      boolean expanded = isExpanded();
      this.filterReset = true;
      this.fileChooser.resetChoosableFileFilters();
      this.fileChooser.setAcceptAllFileFilterUsed(false);
      Tab category = this.categoryPanel.getSelectedTab();
      FileFilterBase firstFilter = null;
      Iterator iterator = this.filters.iterator();

      while(iterator.hasNext()) {
         FileFilterBase f = (FileFilterBase)iterator.next();
         if(f.matchesType() && f.getSettings() == category) {
            this.fileChooser.addChoosableFileFilter(f);
            if(firstFilter == null) {
               firstFilter = f;
            }
            if(!expanded) {
               break;
            }
         }
      }

      this.setFilter(firstFilter);
      if(Settings3.instance.isActive() && FeatureFlags2.isSandboxed()) {
         this.advancedPanel.setSelectedValue(null);
         this.primaryButton.setEnabled(false);
      }

   }

   public void applySelectedFilter() {
      FileFilter f = this.fileChooser.getFileFilter();
      if(f instanceof FileFilterBase) {
         this.showFilterOptions((FileFilterBase)f);
      }

      this.updateFilters();
   }

   void showFilterOptions(FileFilterBase b) {
      boolean compactMode = isCompactMode();
      if(!this.filterReset) {
         this.updateForFilter(b);
         this.optionsPanel.removeAll();
         this.optionsScroll.setVisible(false);
         JComponent[] c = b.getComponentArray();

         for(int i = 0; c != null && i < c.length; ++i) {
            if(c[i] instanceof JSeparator) {
               this.optionsPanel.add(c[i], STRINGS[7]);
               if(compactMode) {
                  this.optionsPanel.add(c[i], STRINGS[2]);
               }
            } else {
               this.optionsPanel.add(c[i], STRINGS[2]);
            }

            this.optionsScroll.setVisible(true);
            if(compactMode) {
               break;
            }
         }

         this.optionsPanel.add(Box.createGlue(), STRINGS[0]);
         if(this.isShowing()) {
            this.pack();
         }

      }
   }

   @Override
   public void doLayout() {
      super.doLayout();
   }

   public boolean isSimpleView() {
      FileFilter f = this.fileChooser.getFileFilter();
      return f instanceof FileFilterBase && ((FileFilterBase)f).isAvailable()?true:this.simpleCheck.isSelected();
   }

   void updateForFilter(FileFilterBase b) {
      this.headingLabel.setText(b.getDialogTitle());
      this.setTitle(this.isSimpleView()?Messages.get(STRINGS[25]):Messages.get(STRINGS[11]));
      boolean simpleEnabled = b.isAvailable();
      this.advancedCheck.setVisible(simpleEnabled);
      this.simpleCheck.setVisible(!simpleEnabled);
      this.fileChooser.setApproveButtonText(b.getApproveButtonText());
      if(this.primaryButton != null) {
         this.primaryButton.setText(b.getApproveButtonText());
      }

      this.fileChooser.setFileSelectionMode(b.isFolderType()?JFileChooser.DIRECTORIES_ONLY:JFileChooser.FILES_ONLY);
      this.categoryPanel.setSelectedTab(b.getSettings());
   }

   public void setSimpleView(boolean b) {
      this.simpleCheck.setSelected(b);
   }

   public Resource getSelection() {
      if(this.categoryPanel.hasNoVisibleTabs()) {
         MessageDialogs.showMessage(this.getOwner(), Messages.get(STRINGS[20]), Messages.get(STRINGS[21]));
         return null;
      } else {
         this.fileChooser.prepareForShow();
         if(Settings3.instance.isActive() && FeatureFlags2.isSandboxed()) {
            this.primaryButton.setEnabled(false);
            this.advancedPanel.setSelectedValue(null);
         }

         WindowPositioner.showNear(this.getOwner(), this);
         return Settings3.instance.isActive() && FeatureFlags2.isSandboxed()?this.advancedPanel.getSelectedValue():this.fileChooser.getSelectedResource();
      }
   }

   protected TextLabel createHeading(String t) {
      TextLabel l = this.createLabel(t);
      l.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
      return l;
   }

   protected JPanel createSection(String label) {
      JPanel p = new JPanel(new StringGridBagLayout());
      p.setOpaque(false);
      p.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 3));
      this.addHeading(label, p);
      return p;
   }

   protected void addHeading(String label, JPanel grp) {
      grp.add(this.createLabel(label), STRINGS[15]);
   }

   private TextLabel createLabel(String t) {
      TextLabel l = new TextLabel(t);
      l.setFontSize(13.0F);
      l.setFontStyle(1);
      l.setForeground(Color.DARK_GRAY);
      return l;
   }

   public static void setCompactMode(boolean value) {
      compactMode = value;
   }

   public static boolean isCompactMode() {
      return compactMode;
   }

   public static boolean isExpanded() {
      return !isCompactMode();
   }

   private static final String[] STRINGS;
   // Decodes the packed string table: length-prefixed chunks, each XOR-masked
   static {
      String[] decoded = new String[28];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      setCompactMode(false);
      char chunkLength = '\f';
      int pos = -1;
      int key = 101;
      boolean lastPart = false;

      if (packed.length() != 0) while(true) {
         ++pos;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 59;
               break;
            case 1:
               mask = 25;
               break;
            case 2:
               mask = 77;
               break;
            case 3:
               mask = 123;
               break;
            case 4:
               mask = 80;
               break;
            case 5:
               mask = 77;
               break;
            default:
               mask = 116;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         decoded[count++] = new String(chars).intern();
         pos += chunkLength;
         if(pos < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }

         if(lastPart) {
            break;
         }

         packed = "";
         packedLength = packed.length();
         chunkLength = '\u000e';
         pos = -1;
         key = 86;
         lastPart = true;
      }

      STRINGS = decoded;
   }

}
