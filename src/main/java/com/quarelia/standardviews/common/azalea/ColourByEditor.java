/*
 * Builds a popup-menu editor for colour-by settings and keeps it in step with a ColourByOptions
 * model. The constructor fills the menu: one radio per enabled colour-by choice, all sharing
 * buttonGroup, and then an optional block of gradient and totals controls. drawBase copies the
 * model into the controls. drawOverlay copies the selected controls back into the model.
 * updateVisibility shows or hides the dependent controls after each draw. Each control exists only
 * when its config flag is set, and every later read or write is guarded by that same flag. In user
 * view, propagate sets seqChanged, which lets the next drawOverlay write back.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractNode;
import com.quarelia.ArrowStyle;
import com.quarelia.BaseSelector;
import com.quarelia.BeanSelection;
import com.quarelia.ChangeEvent2;
import com.quarelia.ColorChooserButton;
import com.quarelia.ColumnLabel;
import com.quarelia.ComboFiller;
import com.quarelia.ComponentUtil;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.FieldRef;
import com.quarelia.OptionsPanel;
import com.quarelia.SelectableValueField;
import com.quarelia.SettingRegistry;
import com.quarelia.SingleSelectionGroup;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.ThemedCheckBox;
import com.quarelia.TriangleMenuButton;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

import java.awt.Color;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

public class ColourByEditor extends TypedRenderer<ColourByOptions, ViewSettings> {
   /**
    * Filled once by the static block at the end. Entries are used by fixed index, either as keys
    * for Messages.lookup or directly as layout constraints and label suffixes.
    */
   private static final String strings[];
   private OptionsPanel mainPanel;
   private JPopupMenu popupMenu;
   private SingleSelectionGroup buttonGroup;
   private JRadioButton noneRadio;
   private JRadioButton measureLayerRadio;
   private JRadioButton smallestElementRadio;
   private JRadioButton measureRadio;
   private JRadioButton levelFirstRadio;
   private JRadioButton levelSecondRadio;
   private JRadioButton levelThirdRadio;
   private JRadioButton levelFourthRadio;
   private JRadioButton levelFifthRadio;
   private JRadioButton levelSixthRadio;
   private JRadioButton fixedColourRadio;
   private ColorChooserButton fixedColourChooser;
   private TriangleMenuButton fixedColourButton;
   private JRadioButton fieldRadio;
   private SelectableValueField fieldCombo;
   private TriangleMenuButton fieldComboButton;
   private BaseSelector valueFieldCombo;
   private TriangleMenuButton valueFieldComboButton;
   private JRadioButton measureValueRadio;
   private JCheckBox colourTotalsCheck;
   private OptionsPanel gradientPanel;
   private SingleSelectionGroup gradientGroup;
   private JRadioButton gradientValueRadio;
   private JRadioButton gradientAllCellsRadio;
   private JRadioButton gradientRowRadio;
   private JRadioButton gradientColumnRadio;
   private JCheckBox separatelyCheck;
   private JPanel separateOptionsPanel;
   /**
    * Decides where createModel reads the model from and whether the sequence number is carried
    * through drawBase, propagate and drawOverlay.
    */
   private boolean userView;
   /**
    * Read from the options in drawBase, recomputed from the viewport in propagate, and written
    * back to the options in drawOverlay, all only in user view.
    */
   private long colourBySeq;
   /**
    * Always equal to userView. When true, drawBase refreshes defaultColour from the viewport and
    * dispatchEvent also accepts colour-change events.
    */
   private boolean useDefaultColour;
   private Color defaultColour;
   /**
    * Cleared by drawBase and set by propagate. In user view, drawOverlay writes the controls back
    * only while this is true.
    */
   public boolean seqChanged = false;

   /**
    * defaultColour must be set before buildMenu, because addColourByItem passes it to the
    * fixed-colour chooser as both its initial and its default colour.
    */
   public ColourByEditor(ControlBase control, JPopupMenu menu, boolean userView, ViewSettings s) {
      super(control, s);
      this.userView = userView;
      this.useDefaultColour = userView;
      this.defaultColour = userView ? Constants.colourFor(this.getViewport()) : Color.WHITE;
      this.buildMenu(menu);
   }

   /**
    * Fills the popup in two passes so that the configured types come first, in their configured
    * order, followed by every other ColourByType in enum order.
    */
   private void buildMenu(JPopupMenu menu) {
      this.popupMenu = menu;
      // The group is created before any item, because each radio built in addColourByItem joins
      // it.
      this.buttonGroup = this.createRadioGroup();
      menu.removeAll();
      Bean[] popupItems = ColorSettings.getPopupItems();
      this.mainPanel = new OptionsPanel();
      this.mainPanel.setOpaque(false);
      // Records the types added by the first pass so the second pass does not add them again.
      // Enums compare by ordinal, so a TreeSet can hold them.
      TreeSet cbt = new TreeSet();
      ColourByType[] cbtArr = this.config.types;
      int length = cbtArr.length;

      int i;
      ColourByType cbt1;
      // Example: with types [FIELD, NONE] and no popup items, this pass adds FIELD then NONE, and
      // the next pass adds the remaining enum values. When popup items exist, each pass examines
      // only its first element, so at most two items are added.
      for(i = 0; i < length; ++i) {
         cbt1 = cbtArr[i];
         this.addColourByItem(this.mainPanel, cbt1);
         cbt.add(cbt1);
         if(popupItems != null) {
            break;
         }
      }

      cbtArr = ColourByType.values();
      length = cbtArr.length;

      for(i = 0; i < length; ++i) {
         cbt1 = cbtArr[i];
         if(!cbt.contains(cbt1)) {
            this.addColourByItem(this.mainPanel, cbt1);
         }
         if(popupItems != null) {
            break;
         }
      }

      // Added last so the gradient and totals block sits below all colour-by choices. Auto height
      // and refreshLayout run before the panel is placed in the menu.
      this.addGradientOptions(this.mainPanel);
      this.mainPanel.setAutoHeight(true);
      this.mainPanel.refreshLayout();
      menu.add(this.mainPanel);
   }

   /**
    * Handles one type per call. The branch matching the type builds its control only when its
    * config flag is set. A field whose flag is off stays null, which is why drawBase, drawOverlay,
    * updateVisibility and detachListeners check the same flag before touching it.
    */
   private void addColourByItem(OptionsPanel panel, ColourByType type) {
      Bean[] popupItems = ColorSettings.getPopupItems();
      if(type == ColourByType.NONE && this.config.enabled && this.config.enabled) {
         this.noneRadio = this.createRadioButton(Messages.lookup(strings[2]), this.buttonGroup);
         panel.addChild(this.noneRadio);
      }

      String title2;
      // With showTitle set and no popup items, the label and tooltip come from strings[30] and
      // strings[25]. In every other case both come from strings[26] and strings[6].
      if(type == ColourByType.MEASURE_LAYER_OR_STACK && this.config.showHeader) {
         String tooltip;
         if(this.config.showTitle) {
            title2 = Messages.lookup(strings[30]);
            tooltip = Messages.lookup(strings[25]);
            if(popupItems != null) {
               title2 = Messages.lookup(strings[26]);
               tooltip = Messages.lookup(strings[6]);
            }
         } else {
            title2 = Messages.lookup(strings[26]);
            tooltip = Messages.lookup(strings[6]);
         }

         this.measureLayerRadio = this.createRadioButton(title2, this.buttonGroup);
         this.measureLayerRadio.setToolTipText(tooltip);
         panel.addChild(this.measureLayerRadio);
      }

      if(type == ColourByType.MEASURE && this.config.showFooter) {
         this.measureRadio = this.createRadioButton(Messages.lookup(strings[19]), this.buttonGroup);
         panel.addChild(this.measureRadio);
      }

      if(type == ColourByType.SMALLEST_ELEMENT && this.config.showBorder) {
         this.smallestElementRadio = this.createRadioButton(Messages.lookup(strings[4]), this.buttonGroup);
         this.smallestElementRadio.setToolTipText(Messages.lookup(strings[34]));
         panel.addChild(this.smallestElementRadio);
      }

      // LEVEL can produce up to six radios, each gated by its own flag. drawBase and drawOverlay
      // tell them apart by levelCategory.
      if(type == ColourByType.LEVEL) {
         if(this.config.showTitle) {
            this.levelFirstRadio = this.createRadioButton(Messages.lookup(strings[20]), this.buttonGroup);
            this.levelFirstRadio.setToolTipText(Messages.lookup(strings[23]));
            panel.addChild(this.levelFirstRadio);
         }

         if(this.config.showLegend) {
            this.levelSecondRadio = this.createSecondLevelRadio(this.buttonGroup);
            panel.addChild(this.levelSecondRadio);
         }

         if(this.config.showToolbar) {
            this.levelThirdRadio = this.createRadioButton(Messages.lookup(strings[3]), this.buttonGroup);
            panel.addChild(this.levelThirdRadio);
         }

         if(this.config.showStatus) {
            this.levelFourthRadio = this.createRadioButton(Messages.lookup(strings[14]), this.buttonGroup);
            panel.addChild(this.levelFourthRadio);
         }

         if(this.config.showScrollbars) {
            this.levelFifthRadio = this.createRadioButton(Messages.lookup(strings[1]), this.buttonGroup);
            panel.addChild(this.levelFifthRadio);
         }

         if(this.config.showGridLines) {
            this.levelSixthRadio = this.createRadioButton(Messages.lookup(strings[28]), this.buttonGroup);
            panel.addChild(this.levelSixthRadio);
         }
      }

      // Pairs the radio with a colour chooser submenu. The chooser notifies itemListener, and the
      // radio's label depends on config.enabled.
      if(type == ColourByType.FIXED && this.config.showRowNumbers) {
         this.fixedColourRadio = this.createRadioButton(this.config.enabled?Messages.lookup(strings[31]):Messages.lookup(strings[33]), this.buttonGroup);
         this.fixedColourChooser = new ColorChooserButton(this.defaultColour, this.defaultColour);
         this.fixedColourChooser.addItemListener(this.itemListener);
         this.fixedColourButton = this.fixedColourChooser.createSubMenu(Messages.lookup(strings[27]) + strings[9]);
         panel.addPair(this.fixedColourRadio, this.fixedColourButton);
      }

      // Puts the editable field selector and, when collapsed is set, a value selector side by side
      // in one grid-bag panel. The value selector starts empty; drawBase fills it once a field is
      // known.
      if(type == ColourByType.FIELD && this.config.showColumnHeaders) {
         title2 = Messages.lookup(strings[24]);
         this.fieldRadio = this.createRadioButton(title2, this.buttonGroup);
         this.fieldCombo = this.createOptionControl(BeanSelection.ALL, Messages.lookup(strings[10]) + "", 0, strings[29]);
         this.fieldCombo.setEditable(true);
         StyledButton cp = this.fieldCombo.createButton(null, null);
         cp.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
         this.fieldComboButton = this.fieldCombo.attachButton(cp);
         JPanel panel1 = new JPanel(new StringGridBagLayout());
         panel1.setOpaque(false);
         panel1.add(this.fieldComboButton, strings[21]);
         panel.addPair(this.fieldRadio, panel1);
         if(this.config.collapsed) {
            this.valueFieldCombo = this.createChoiceModel(new Object[0]);
            this.valueFieldCombo.setEditable(true);
            StyledButton cp1 = this.valueFieldCombo.createButton(null, null);
            cp1.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
            this.valueFieldComboButton = this.valueFieldCombo.attachButton(cp1);
            panel1.add(this.valueFieldComboButton, strings[16]);
         }
      }

      if(type == ColourByType.MEASURE_VALUE && this.config.selected) {
         this.measureValueRadio = this.createRadioButton(Messages.lookup(strings[7]), this.buttonGroup);
         panel.addChild(this.measureValueRadio);
      }

   }

   /**
    * The shared container is created whenever visible or locked is set. Both later branches
    * require one of those flags, so the container exists whenever they add to it.
    */
   private void addGradientOptions(OptionsPanel parent) {
      OptionsPanel panel = null;
      if(this.config.visible || this.config.locked) {
         panel = new OptionsPanel(parent);
         panel.setParentPanel(parent);
         panel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
         panel.setOpaque(false);
         parent.add(panel, strings[32]);
      }

      if(this.config.locked) {
         this.gradientPanel = new OptionsPanel(panel);
         this.gradientPanel.setParentPanel(panel);
         this.gradientPanel.setOpaque(false);
         panel.add(this.gradientPanel, strings[0]);
         // The gradient radios get their own group, so choosing a gradient does not clear the
         // colour-by selection in buttonGroup.
         this.gradientGroup = this.createRadioGroup();
         this.gradientValueRadio = this.createRadioButton(Messages.lookup(strings[5]), this.gradientGroup);
         this.gradientPanel.addRow(Messages.lookup(strings[15]) + "", this.gradientValueRadio);
         this.gradientAllCellsRadio = this.createRadioButton(Messages.lookup(strings[17]), this.gradientGroup);
         this.gradientPanel.addRow("", this.gradientAllCellsRadio);
         this.gradientRowRadio = this.createRadioButton(Messages.lookup(strings[18]), this.gradientGroup);
         this.gradientPanel.addRow("", this.gradientRowRadio);
         this.gradientColumnRadio = this.createRadioButton(Messages.lookup(strings[22]), this.gradientGroup);
         this.gradientPanel.addRow("", this.gradientColumnRadio);
      }

      if(this.config.visible) {
         this.colourTotalsCheck = new ThemedCheckBox();
         this.colourTotalsCheck.addItemListener(this.itemListener);
         panel.addRow(Messages.lookup(strings[13]) + "", this.colourTotalsCheck);
      }

      if(this.config.locked) {
         this.separatelyCheck = new ThemedCheckBox();
         this.separatelyCheck.addItemListener(this.itemListener);
         // Keeps the row that addRow returns, so updateVisibility can hide the whole row and not
         // only the checkbox.
         this.separateOptionsPanel = panel.addRow(Messages.lookup(strings[11]) + "", this.separatelyCheck);
      }

   }

   public JRadioButton createSecondLevelRadio(SingleSelectionGroup group) {
      return this.createRadioButton(Messages.lookup(strings[12]), this.buttonGroup);
   }

   public JRadioButton createDefaultRadio(SingleSelectionGroup group) {
      return this.createRadioButton(Messages.lookup(strings[8]), group);
   }

   /**
    * Releases the listeners this editor attached. Each control is checked by the flag that created
    * it, because the control is null when that flag is off.
    */
   @Override
   public void detachListeners() {
      super.detachListeners();
      this.detachRadioGroup(this.buttonGroup);
      if(this.config.showColumnHeaders) {
         this.detachField(this.fieldCombo);
      }

      if(this.config.showRowNumbers) {
         this.detachItem(this.fixedColourChooser);
      }

   }

   /**
    * In user view, the user flag selects between the user's own colour-by options and the active
    * view's. Otherwise the options come from the view's pane background.
    */
   @Override
   protected ColourByOptions createModel(SharedView view, boolean user) {
      return this.userView?(user?view.userViewColourBy:view.getActiveViewColourBy()):view.paning.paneBg;
   }

   /**
    * Copies the model into the controls. Each type, and for LEVEL each levelCategory, matches at
    * most one branch, so at most one radio in buttonGroup is selected per call. If the matching
    * radio was never built, the selection is left unchanged.
    */
   @Override
   public void drawBase(SharedView view, ColourByOptions options) {
      Bean[] popupItems = ColorSettings.getPopupItems();
      // Reset here so that, in user view, drawOverlay does not write back until propagate reports
      // a change.
      this.seqChanged = false;
      ColourByOptions opts = options;
      if(this.userView) {
         this.colourBySeq = opts.colourBySeq;
      }

      if(this.config.enabled && opts.colourByType == ColourByType.NONE) {
         this.buttonGroup.setSelectedButton(this.noneRadio);
      }

      if(this.config.showHeader && opts.colourByType == ColourByType.MEASURE_LAYER_OR_STACK) {
         this.buttonGroup.setSelectedButton(this.measureLayerRadio);
      }

      if(this.config.showBorder && opts.colourByType == ColourByType.SMALLEST_ELEMENT) {
         this.buttonGroup.setSelectedButton(this.smallestElementRadio);
      }

      if(this.config.showTitle && opts.colourByType == ColourByType.LEVEL && opts.levelCategory == FlagCodes.extraValueD) {
         this.buttonGroup.setSelectedButton(this.levelFirstRadio);
      }

      if(this.config.showFooter && opts.colourByType == ColourByType.MEASURE) {
         this.buttonGroup.setSelectedButton(this.measureRadio);
      }

      if(this.config.showLegend && opts.colourByType == ColourByType.LEVEL && opts.levelCategory == FlagCodes.extraValueC) {
         this.buttonGroup.setSelectedButton(this.levelSecondRadio);
      }

      if(this.config.showToolbar && opts.colourByType == ColourByType.LEVEL && opts.levelCategory == FlagCodes.unselectedValue) {
         this.buttonGroup.setSelectedButton(this.levelThirdRadio);
      }

      if(this.config.showStatus && opts.colourByType == ColourByType.LEVEL && opts.levelCategory == FlagCodes.selectedValue) {
         this.buttonGroup.setSelectedButton(this.levelFourthRadio);
      }

      if(this.config.showScrollbars && opts.colourByType == ColourByType.LEVEL && opts.levelCategory == FlagCodes.neutralValue) {
         this.buttonGroup.setSelectedButton(this.levelFifthRadio);
      }

      if(this.config.showGridLines && opts.colourByType == ColourByType.LEVEL && opts.levelCategory == FlagCodes.offValue) {
         this.buttonGroup.setSelectedButton(this.levelSixthRadio);
      }

      // In user view the default colour follows the viewport on every draw. The chooser shows the
      // stored override only when the user changed it; otherwise it shows the default as both its
      // current and its default colour.
      if(this.config.showRowNumbers) {
         if(this.useDefaultColour) {
            this.defaultColour = Constants.colourFor(this.getViewport());
         }

         Color col = this.defaultColour;
         if(opts.fixedColourModifiedByUser) {
            col = opts.userDataColourOverride;
         }

         this.fixedColourChooser.setColors(col, this.defaultColour);
         if(opts.colourByType == ColourByType.FIXED) {
            this.buttonGroup.setSelectedButton(this.fixedColourRadio);
         }
      }

      if(this.config.showColumnHeaders) {
         if(opts.colourByType == ColourByType.FIELD) {
            this.buttonGroup.setSelectedButton(this.fieldRadio);
         }

         // The field list is refilled from the current table on every draw. The stored field is
         // looked up by name, and if the table no longer has it the selector is left as it was.
         DataTable2 f = this.getContext().getTable();
         ComboFiller.fill(this.fieldCombo, f.getFieldNames(), false);
         AbstractNode f1 = null;
         if(opts.field != null) {
            f1 = f.getField(opts.field.fieldName);
         }

         if(f1 != null) {
            this.fieldCombo.setValue((Object)f1.getName());
         }

         // Loads the options for the chosen field's index into the value selector. It then
         // preselects the one that matches both the field name and the stored internal function
         // name, if such an option exists.
         if(this.config.collapsed && f1 != null) {
            ArrayList descriptors = SettingRegistry.collectOptions(f, f1.getIndex(), false, false, false);
            ComboFiller.fill(this.valueFieldCombo, descriptors, true);
            AbstractAttribute defaultDescriptor = SettingRegistry.findByNames(f, f1.getName(), opts.functionNameInternal);
            if(defaultDescriptor != null) {
               this.valueFieldCombo.setValue((Object)defaultDescriptor.getDescriptorKey());
            }
         }
      }

      if(this.config.selected && opts.colourByType == ColourByType.MEASURE_VALUE) {
         this.buttonGroup.setSelectedButton(this.measureValueRadio);
      }

      if(this.config.visible) {
         this.colourTotalsCheck.setSelected(opts.colourTotals);
      }

      // gradientType equals at most one of the four constants, so at most one gradient radio is
      // selected whether or not the early breaks are taken.
      if(this.config.locked) {
         gradient: {
            if(options.gradientType == GradientType.ACCORDING_TO_VALUE_FIELD) {
               this.gradientGroup.setSelectedButton(this.gradientValueRadio);
               if(popupItems == null) {
                  break gradient;
               }
            }

            if(options.gradientType == GradientType.RELATIVE_TO_ALL_CELLS) {
               this.gradientGroup.setSelectedButton(this.gradientAllCellsRadio);
               if(popupItems == null) {
                  break gradient;
               }
            }

            if(options.gradientType == GradientType.RELATIVE_TO_ROW) {
               this.gradientGroup.setSelectedButton(this.gradientRowRadio);
               if(popupItems == null) {
                  break gradient;
               }
            }

            if(options.gradientType == GradientType.RELATIVE_TO_COLUMN) {
               this.gradientGroup.setSelectedButton(this.gradientColumnRadio);
            }
         }

         this.separatelyCheck.setSelected(opts.colourTotalsSeparately);
      }

      // Hides the sixth level choice for views that do not support it.
      if(this.config.showGridLines) {
         this.levelSixthRadio.setVisible(view.supportsLevelSixth());
      }

      // Runs last, so dependent controls match the selection just applied.
      this.updateVisibility();
   }

   /**
    * Shows each dependent control only while its owning radio is selected. A control changes only
    * when its visibility differs, and a single relayout is done at the end, only if something
    * changed.
    */
   private void updateVisibility() {
      boolean changed = false;
      if(this.config.showRowNumbers) {
         if(this.fixedColourButton.isVisible() != this.fixedColourRadio.isSelected()) {
            this.fixedColourButton.setVisible(this.fixedColourRadio.isSelected());
            changed = true;
         }
      }

      if(this.config.showColumnHeaders) {
         if(this.fieldComboButton.isVisible() != this.fieldRadio.isSelected()) {
            this.fieldComboButton.setVisible(this.fieldRadio.isSelected());
            if(this.config.collapsed) {
               this.valueFieldComboButton.setVisible(this.fieldRadio.isSelected());
            }

            changed = true;
         }
      }

      if(this.config.locked) {
         // The gradient panel is first shown for a field or measure-value selection. For a field,
         // it is then narrowed by the chosen function's result type.
         boolean show = this.config.locked && (this.config.showColumnHeaders && this.fieldRadio.isSelected() || this.config.selected && this.measureValueRadio.isSelected());
         if(show && this.fieldRadio.isSelected()) {
            String f = (String)this.fieldCombo.getSelection();
            String valueField = (String)this.valueFieldCombo.getSelection();
            // If either selector has no selection, show keeps the value computed above.
            if(f != null && valueField != null) {
               // gradients only apply when the chosen function yields one of these value types
               Class c = SettingRegistry.findByName(valueField).getParameterClass(this.getContext().getTable(), this.getContext().getTable().indexOf(f));
               show = c == TypeTokens.TYPE_ONE || c == TypeTokens.TYPE_TWO || c == TypeTokens.TYPE_THREE;
            }
         }

         if(show != this.gradientPanel.isVisible()) {
            this.gradientPanel.setVisible(show);
            changed = true;
         }

         // The separate-totals row needs the gradient panel shown, totals colouring checked, and a
         // gradient other than the value-field one.
         boolean showSeparate = show && this.colourTotalsCheck.isSelected() && !this.gradientValueRadio.isSelected();
         if(showSeparate != this.separateOptionsPanel.isVisible()) {
            this.separateOptionsPanel.setVisible(showSeparate);
            changed = true;
         }
      }

      // Revalidating the popup lets its size follow the rows that were just shown or hidden.
      if(changed) {
         this.mainPanel.refreshLayout();
         ComponentUtil.revalidate((JComponent)this.popupMenu);
      }

   }

   /**
    * Writes the selected controls back into the options. Outside user view it writes on every
    * call. In user view it writes only after propagate has set seqChanged.
    */
   @Override
   public void drawOverlay(SharedView view, ColourByOptions options) {
      Bean[] popupItems = ColorSettings.getPopupItems();
      if(this.userView && !this.seqChanged) {
         ;
      } else {
         // Cleared first so that the override and its flag survive only when the fixed radio is
         // selected with a non-default colour.
         options.fixedColourModifiedByUser = false;
         options.userDataColourOverride = null;
         if(this.userView) {
            options.colourBySeq = this.colourBySeq;
         }

         // Every choice except field and measure value clears options.field. levelCategory is
         // written only by the LEVEL radios and otherwise keeps its previous value.
         if(this.config.enabled && this.noneRadio.isSelected()) {
            options.field = null;
            options.colourByType = ColourByType.NONE;
         }

         if(this.config.showHeader && this.measureLayerRadio.isSelected()) {
            options.field = null;
            options.colourByType = ColourByType.MEASURE_LAYER_OR_STACK;
         }

         if(this.config.showBorder && this.smallestElementRadio.isSelected()) {
            options.field = null;
            options.colourByType = ColourByType.SMALLEST_ELEMENT;
         }

         if(this.config.showTitle && this.levelFirstRadio.isSelected()) {
            options.field = null;
            options.colourByType = ColourByType.LEVEL;
            options.levelCategory = FlagCodes.extraValueD;
         }

         if(this.config.showLegend && this.levelSecondRadio.isSelected()) {
            options.field = null;
            options.colourByType = ColourByType.LEVEL;
            options.levelCategory = FlagCodes.extraValueC;
         }

         if(this.config.showToolbar && this.levelThirdRadio.isSelected()) {
            options.field = null;
            options.colourByType = ColourByType.LEVEL;
            options.levelCategory = FlagCodes.unselectedValue;
         }

         if(this.config.showStatus && this.levelFourthRadio.isSelected()) {
            options.field = null;
            options.colourByType = ColourByType.LEVEL;
            options.levelCategory = FlagCodes.selectedValue;
         }

         if(this.config.showScrollbars && this.levelFifthRadio.isSelected()) {
            options.field = null;
            options.colourByType = ColourByType.LEVEL;
            options.levelCategory = FlagCodes.neutralValue;
         }

         if(this.config.showGridLines && this.levelSixthRadio.isSelected()) {
            options.field = null;
            options.colourByType = ColourByType.LEVEL;
            options.levelCategory = FlagCodes.offValue;
         }

         if(this.config.showFooter && this.measureRadio.isSelected()) {
            options.field = null;
            options.colourByType = ColourByType.MEASURE;
         }

         if(this.config.showRowNumbers && this.fixedColourRadio.isSelected()) {
            options.field = null;
            options.colourByType = ColourByType.FIXED;
            if(!this.fixedColourChooser.isSelectedDefault()) {
               options.userDataColourOverride = this.fixedColourChooser.getSelectedColor();
               options.fixedColourModifiedByUser = true;
            }
         }

         // A null field selection stores a null field reference. The function name is set through
         // the table only when collapsed is set and a field was chosen.
         if(this.config.showColumnHeaders && this.fieldRadio.isSelected()) {
            options.colourByType = ColourByType.FIELD;
            FieldRef f = null;
            String valueFieldName = (String)this.fieldCombo.getSelection();
            if(valueFieldName != null) {
               f = new FieldRef(valueFieldName);
            }

            options.field = f;
            if(this.config.collapsed && f != null) {
               valueFieldName = (String)this.valueFieldCombo.getSelection();
               options.setFunctionNameInternal(this.getContext().getTable(), valueFieldName);
            }
         }

         // This branch sets only the type and leaves options.field as the earlier branches left
         // it.
         if(this.config.selected && this.measureValueRadio.isSelected()) {
            options.colourByType = ColourByType.MEASURE_VALUE;
         }

         if(this.config.visible) {
            options.colourTotals = this.colourTotalsCheck.isSelected();
         }

         if(this.config.locked) {
            // Each gradient radio maps to the constant that drawBase reads back. Because the
            // radios share one group, normally only one of these branches applies.
            gradient: {
               if(this.gradientValueRadio.isSelected()) {
                  options.gradientType = GradientType.ACCORDING_TO_VALUE_FIELD;
                  if(popupItems == null) {
                     break gradient;
                  }
               }

               if(this.gradientAllCellsRadio.isSelected()) {
                  options.gradientType = GradientType.RELATIVE_TO_ALL_CELLS;
                  if(popupItems == null) {
                     break gradient;
                  }
               }

               if(this.gradientRowRadio.isSelected()) {
                  options.gradientType = GradientType.RELATIVE_TO_ROW;
                  if(popupItems == null) {
                     break gradient;
                  }
               }

               if(this.gradientColumnRadio.isSelected()) {
                  options.gradientType = GradientType.RELATIVE_TO_COLUMN;
               }
            }

            options.colourTotalsSeparately = this.separatelyCheck.isSelected();
         }

      }
   }

   /**
    * Besides the events the base class handles, the user view also accepts colour-change events,
    * because its default fixed colour follows the viewport.
    */
   @Override
   public boolean dispatchEvent(ChangeEvent2 ev) {
      if(super.dispatchEvent(ev)) {
         return true;
      } else {
         return this.useDefaultColour && ev.accepts(Constants.COLOUR_CHANGE)?true:false;
      }
   }

   /**
    * After the base class handles the value, recomputes the sequence number from the viewport and
    * flags it. In user view, the next drawOverlay then writes back.
    */
   @Override
   public void propagate(Object value) {
      super.propagate(value);
      this.colourBySeq = ColumnLabel.computeSeq(this.getViewport());
      this.seqChanged = true;
   }

   // Decodes the string table: each segment is prefixed by its length and XOR-masked
   static {
      // Holds the 35 entries that strings is indexed by.
      String[] decoded = new String[35];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // The first segment's length is fixed here. Each later length is read from the character
      // that follows the previous segment.
      int segmentLength = 11;
      // Starts at -1 because the loop increments before reading. The same increment later skips
      // over each length character.
      int position = -1;
      int key = 40;
      boolean secondPart = false;

      if (data.length() != 0) while(true) {
         position++;
         char[] chars = data.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         // Each character is XORed with key ^ mask, where the mask repeats every seven positions
         // within the segment.
         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 32;
               break;
            case 1:
               mask = 117;
               break;
            case 2:
               mask = 112;
               break;
            case 3:
               mask = 26;
               break;
            case 4:
               mask = 55;
               break;
            case 5:
               mask = 104;
               break;
            default:
               mask = 72;
               break;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while(index < chars.length);

         // Interned, so equal entries share a single String instance.
         decoded[count++] = new String(chars).intern();
         // After advancing past the segment, the character at that position gives the next
         // segment's length, if any data remains.
         if((position += segmentLength) < dataLength) {
            segmentLength = data.charAt(position);
            continue;
         }

         if(secondPart) {
            break;
         }

         // When the first data run ends, the same loop repeats once over a second run with its own
         // starting length and key, and stops when that run ends.
         data = "";
         dataLength = data.length();
         segmentLength = 12;
         position = -1;
         key = 46;
         secondPart = true;
      }

      strings = decoded;
   }
}
