package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class TunnelControls {

   final FullScreenWindow host;
   final Key2 theme;
   final Font baseFont;

   final BaseLabel headerLabel = new BaseLabel("");
   final LinkButton hintField;
   final StyledButton autoButton = new StyledButton(Messages.get(TEXTS[47]), TEXTS[42], false, 0.0f);
   final StyledButton manualButton = new StyledButton(Messages.get(TEXTS[33]), TEXTS[3], false, 0.0f);

   final StyledButton zoomButton = new StyledButton(Messages.get(TEXTS[45]), TEXTS[9], false, 0.0f);
   final StyledButton leftArrowButton = new StyledButton(Messages.get(TEXTS[6]), TEXTS[10], false, 0.0f);
   final StyledButton rightArrowButton = new StyledButton(Messages.get(TEXTS[25]), TEXTS[37], false, 0.0f);
   final StyledButton toggleButton = new StyledButton(Messages.get(TEXTS[23]), TEXTS[19], false, 0.0f);

   final ThemedCheckBox enabledCheck = new ThemedCheckBox(Messages.get(TEXTS[0]));
   final ThemedCheckBox flagCheck = new ThemedCheckBox(Messages.get(TEXTS[14]));

   final StyledButton resetButton = new StyledButton(Messages.get(TEXTS[30]), TEXTS[11], false, 0.0f);

   final Box panelBox = new Box(BoxLayout.Y_AXIS);
   final boolean showExtras;

   private final DecimalSlider scaleSlider;
   private final DecimalSlider offsetSlider;
   final IDecimalSlider mainSlider;
   private final IntegerSlider delaySlider; // time in ms
   private final DecimalSlider durationSlider; // duration in s

   final Timer delayTimer = new Timer(10, new ActionForwarder21(this)); // single-shot, 10 ms

   boolean collapsed = true; // whether the lower panel is collapsed

   /** The state of the controls and its history, which a refresh of the alternative menu records and clears. */
   final TunnelModel model = new TunnelModel();

   final ChangeListener sliderListener = new OwnerRestartListener(this);
   private final ActionListener actionHandler = new ControlActionListener(this);

   protected PopupDialog popupWindow = null;

   private static final String[] TEXTS;

   // Decodes the obfuscated text table
   static {
      String[] decoded = new String[49];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0004';
      int position = -1;
      if (packed.length() == 0) TEXTS = decoded; else chunks: while (true) {
         int key = 111;
         position++;
         String chunk = packed.substring(position, position + chunkLength);
         int stage = -1;
         while (true) {
            int currentStage = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int currentKey = key;
            int pending;
            if (charCount <= 1) {
               pending = 0;
            } else {
               pending = 1;
            }
            while (true) {
               if (pending != 0) {
                  if (limit <= index) {
                     String value = new String(buffer).intern();
                     switch (currentStage) {
                        case 0:
                           decoded[count++] = value;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              break;
                           }
                           TEXTS = decoded;
                           break chunks;
                        default:
                           decoded[count++] = value;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              continue chunks;
                           }
                           packed = "";
                           packedLength = "".length();
                           chunkLength = '\u000f';
                           position = -1;
                           break;
                     }
                     key = 8;
                     position++;
                     chunk = packed.substring(position, position + chunkLength);
                     stage = 0;
                     break;
                  }
                  pending = 0;
                  continue;
               }
               int mixKey = currentKey;
               char[] target = buffer;
               int targetIndex = index;
               while (true) {
                  char original = target[targetIndex];
                  int salt;
                  switch (index % 7) {
                     case 0:
                        salt = 105;
                        break;
                     case 1:
                        salt = 13;
                        break;
                     case 2:
                        salt = 8;
                        break;
                     case 3:
                        salt = 17;
                        break;
                     case 4:
                        salt = 26;
                        break;
                     case 5:
                        salt = 54;
                        break;
                     default:
                        salt = 74;
                        break;
                  }
                  target[targetIndex] = (char) (original ^ (mixKey ^ salt));
                  index++;
                  if (currentKey != 0) {
                     pending = 1;
                     break;
                  }
                  mixKey = currentKey;
                  target = buffer;
                  targetIndex = currentKey;
               }
            }
         }
      }
   }

   public TunnelControls(final FullScreenWindow host) {

      Bean[] beans = FullScreenWindow.getBeans();
      this.host = host;
      this.theme = ItemRegistry4.ITEM_E.theme;
      baseFont = Fonts.getScaledFont(0.8181818f); // 9 / 11
      headerLabel.setFont(baseFont);
      hintField = new LinkButton(Messages.get(TEXTS[17]), null);
      hintField.setFont(baseFont);
      flagCheck.setFont(baseFont);
      enabledCheck.setFont(baseFont);
      delayTimer.setRepeats(false);

      // Top toolbar
      host.content.controlPanel.setLayout(new BoxLayout(host.content.controlPanel, BoxLayout.Y_AXIS));
      JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 1));
      panel1.setBackground(new Color(0xEEEEEE));
      panel1.add(headerLabel);
      panel1.add(leftArrowButton);
      styleComponent(leftArrowButton);
      panel1.add(toggleButton);
      styleComponent(toggleButton);
      panel1.add(rightArrowButton);
      styleComponent(rightArrowButton);
      panel1.add(new ToolbarSeparator(this, 1));
      panel1.add(zoomButton);
      styleComponent(zoomButton);
      panel1.add(resetButton);
      styleComponent(resetButton);
      panel1.add(new ToolbarSeparator(this, 1));
      panel1.add(hintField);
      styleComponent(hintField);
      hintField.setOpaque(false);
      panel1.add(manualButton);
      styleComponent(manualButton);
      panel1.add(autoButton);
      styleComponent(autoButton);
      headerLabel.setForeground(Color.darkGray);
      host.content.controlPanel.add(panel1);

      // Lower panel, hidden by default
      panelBox.setBackground(Color.white);
      panelBox.setOpaque(true);
      panelBox.setVisible(false);
      panelBox.add(new ToolbarSeparator(this, 0));

      // Decide which optional controls apply
      int stepCount = host.settings.getStepCount();
      model.setCurrent(host.settings.getCurrent());
      boolean enableTimeAxis = stepCount > 1;
      boolean enableAlternativesChoice = ItemUtils.listNames(host.project).size() > 1;
      boolean enableFlagChoice = false;
      for (CellDecorator decorator : ItemUtils.collectItems(host.project)) {
         int fieldIndex = host.model.indexOf(decorator.getFieldName());
         if (fieldIndex < 0) { // not in the model
            continue;
         }
         ModelField field = host.model.getField(fieldIndex);
         if (field instanceof SortableField && field.isHidden()) {
            enableFlagChoice = true;
            if (beans == null) {
               break;
            }
            Bean.apply(new String[1]);
         }
         if (beans != null) {
            break;
         }
      }
      showExtras = enableTimeAxis || enableAlternativesChoice || enableFlagChoice;

      // Step slider
      mainSlider = new IDecimalSlider(Messages.get(TEXTS[4]), 1.0, 0.0, stepCount, null, null, null, 1.0, 1.0);
      if (enableTimeAxis) {
         panelBox.add(labelledRow(Messages.get(TEXTS[16]), mainSlider));
      }
      mainSlider.addChangeListener(sliderListener);
      styleComponent(mainSlider);
      mainSlider.setMinorTickSpacing(Math.max(stepCount / 100, 1));
      mainSlider.setMajorTickSpacing(Math.max(stepCount / 10, 10));
      mainSlider.setPaintTicks(true);
      mainSlider.setSnapToTicks(mainSlider.getMinorTickSpacing() <= 1);

      // Scale slider
      scaleSlider = new DecimalSlider(Messages.get(TEXTS[31]), host.project, Constants.SCALE, theme, 1.0, 3.0, 5.0, Messages.get(TEXTS[1]), null, TEXTS[8], 2.0);
      Dictionary<Integer,BaseLabel> scaleLabels = new Hashtable<Integer,BaseLabel>();
      scaleLabels.put(new Integer(1000), new BaseLabel(Messages.get(TEXTS[18])));
      for(int i = 2; i <= 5; i++) {
         scaleLabels.put(new Integer(i*1000), new BaseLabel((""+i)));
         if (beans != null) {
            break;
         }
      }
      scaleSlider.setLabelTable(scaleLabels);
      panelBox.add(labelledRow(Messages.get(TEXTS[13]), scaleSlider));
      host.project.getSliders().register(scaleSlider);
      styleComponent(scaleSlider);

      // Offset slider
      offsetSlider = new DecimalSlider(Messages.get(TEXTS[27]), host.project, Constants.OFFSET, theme, -1.5, 0.0, 3.0, Messages.get(TEXTS[21]), Messages.get(TEXTS[29]), Messages.get(TEXTS[48]), 0.0);
      panelBox.add(labelledRow(Messages.get(TEXTS[5]), offsetSlider));
      host.project.getSliders().register(offsetSlider);
      styleComponent(offsetSlider);

      // Delay slider
      delaySlider = new IntegerSlider(Messages.get(TEXTS[46]), host.project, Constants.TUNNEL_DELAY, theme, 0, 10000, 20000, "", null, TEXTS[35], 1500);
      Dictionary delayLabels = new Hashtable();
      delayLabels.put(new Integer(0), new BaseLabel(Messages.get(TEXTS[18])));
      for(int i = 2000; i <= 20000; i += 2000) {
         delayLabels.put(new Integer(i), new BaseLabel(("" + (i/1000))));
         if (beans != null) {
            break;
         }
      }
      delaySlider.setLabelTable(delayLabels);
      if (showExtras) {
         panelBox.add(labelledRow(Messages.get(TEXTS[26]), delaySlider));
      }
      styleComponent(delaySlider);

      // Duration slider
      durationSlider = new DecimalSlider(Messages.get(TEXTS[39]), host.project, Constants.DURATION, theme, 1.0, 15.0, 30.0, "", null, TEXTS[34], 4.0);
      Dictionary durationLabels = new Hashtable();
      for(int i = 5; i <= 30; i+=5) {
         durationLabels.put(new Integer(i*1000), new BaseLabel(("" + i)));
         if (beans != null) {
            break;
         }
      }
      durationSlider.setLabelTable(durationLabels);
      if (showExtras) {
         panelBox.add(labelledRow(Messages.get(TEXTS[32]), durationSlider));
      }
      durationSlider.getListeners().addListener(new DurationChangeListener(this));
      styleComponent(durationSlider);

      if (showExtras) {
         panelBox.add(new ToolbarSeparator(this, 0));
      }

      // Alternative selector and flag check
      JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
      panel3.setBackground(Color.white);
      if (enableAlternativesChoice) {
         final ValueField alternativeSelector = new ValueField(Messages.get(TEXTS[43]), TEXTS[38], host.project, null, Constants.ALTERNATIVE, theme, Constants.DEFAULT_ALTERNATIVE, 1);
         new MenuProviderPopupMenu(this, alternativeSelector, alternativeSelector);
         alternativeSelector.setFont(baseFont);
         panel3.add(alternativeSelector);
      }
      if (enableFlagChoice && showExtras) {
         panel3.add(flagCheck);
         styleComponent(flagCheck);
         flagCheck.setSelected(Constants.isFlagSelected(host.project, false));
         flagCheck.addItemListener(new FlagItemListener(this));
      }
      panelBox.add(panel3);

      // Styling
      JPanel styleRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
      styleRow.setBackground(Color.white);

      // Diagram style toggle with hint label
      final String foregroundPrompt = (Messages.get(TEXTS[20]));
      final String backgroundPrompt = (Messages.get(TEXTS[28]));
      final BaseLabel bgLabelHint = new BaseLabel("");
      bgLabelHint.setFont(baseFont.deriveFont(Font.ITALIC));

      ThemedCheckBox backgroundToggle = new ThemedCheckBox(Messages.get(TEXTS[22]), Constants.isDiagramStyle(host.project, true));
      backgroundToggle.setFont(baseFont);
      backgroundToggle.addItemListener(new CheckBoxToggleListener2(this, backgroundToggle, bgLabelHint, backgroundPrompt, foregroundPrompt));
      backgroundToggle.setBackground(Color.white);

      bgLabelHint.setText(foregroundPrompt);
      int foregroundLabelWidth = bgLabelHint.getPreferredSize().width;
      bgLabelHint.setText(backgroundPrompt);
      Dimension backgroundLabelSize = bgLabelHint.getPreferredSize();
      backgroundLabelSize.width = Math.max(foregroundLabelWidth, backgroundLabelSize.width);
      bgLabelHint.setPreferredSize(backgroundLabelSize);
      bgLabelHint.setText(backgroundToggle.isSelected() ? backgroundPrompt : foregroundPrompt);

      styleRow.add(backgroundToggle);
      styleRow.add(bgLabelHint);

      Color backgroundColor = Constants.getBackgroundColor(host.project, theme, (Object) Color.black);
      boolean lightMode = Color.white.equals(backgroundColor);

      FontAwareRadioButton darkThemeButton = new FontAwareRadioButton(Messages.get(TEXTS[36]), !lightMode);
      FontAwareRadioButton lightThemeButton = new FontAwareRadioButton(Messages.get(TEXTS[24]), lightMode);
      darkThemeButton.setFont(baseFont);
      lightThemeButton.setFont(baseFont);

      ThemeSwitchListener themeSwitchListener = new ThemeSwitchListener(this, darkThemeButton);

      ButtonGroup themeButtonGroup = new ButtonGroup();
      themeButtonGroup.add(darkThemeButton);
      themeButtonGroup.add(lightThemeButton);
      darkThemeButton.addItemListener(themeSwitchListener);
      lightThemeButton.addItemListener(themeSwitchListener);

      darkThemeButton.setBackground(Color.white);
      lightThemeButton.setBackground(Color.white);

      styleRow.add(darkThemeButton);
      styleRow.add(lightThemeButton);

      panelBox.add(styleRow);

      // Enabled check and settings selector
      JPanel settingsRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
      settingsRow.setBackground(Color.white);
      if (showExtras) {
         settingsRow.add(enabledCheck);
         styleComponent(enabledCheck);
         enabledCheck.setSelected(Constants.isEnabled(host.project, true));
         enabledCheck.addItemListener(new EnabledCheckListener(this));
      }
      host.settings.refresh();
      ValueField tunnelSettingsSelector = new ValueField(Messages.get(TEXTS[15]), TEXTS[41], host.project, null, Constants.TUNNEL_SETTING, theme, Constants.DEFAULT_TUNNEL_SETTING);
      tunnelSettingsSelector.setFont(baseFont);
      ChoiceGroupPanel dedicatedChoicesPanel = ActionChainBuilder.create(theme, Constants.TUNNEL_SETTING, host.project, Constants.DEFAULT_TUNNEL_SETTING, Constants.DEFAULT_TUNNEL_SETTING, null);
      dedicatedChoicesPanel.getListeners().addListener(new RefreshListener4(this, tunnelSettingsSelector));
      dedicatedChoicesPanel.attach((AbstractButton) tunnelSettingsSelector);
      settingsRow.add(tunnelSettingsSelector);
      panelBox.add(settingsRow);

      // Add the lower panel to the content
      host.content.controlPanel.add(this.panelBox);
      host.content.controlPanel.setBackground(Color.white);
      host.content.controlPanel.setBorder(BorderFactory.createLineBorder(Color.gray));

      // Other UI state
      updateControlStates();
      updateTimerDelay();
      refreshStyle(false);

   }

   public void addDragListener(MouseInputAdapter l) {
      MouseDispatcher.addMouseMotionListener((Component) delaySlider, (MouseMotionListener) l);
      MouseDispatcher.addMouseMotionListener((Component) durationSlider, (MouseMotionListener) l);
      MouseDispatcher.addMouseMotionListener((Component) scaleSlider, (MouseMotionListener) l);
      MouseDispatcher.addMouseMotionListener((Component) offsetSlider, (MouseMotionListener) l);
   }

   final void refreshStyle(boolean resetView) {
      host.content.setDiagramStyle(Constants.isDiagramStyle(host.project, true));
      host.content.setBackground(Constants.getBackgroundColor(host.project, theme, (Object) Color.black));
      if (resetView) {
         host.resetView();
      }
   }

   final void commitValue() {
      host.settings.setStep((int) (mainSlider.getDecimalValue() - 1.0));
      model.setCurrent(host.settings.getCurrent());
      host.updateContent(true);
   }

   private JPanel labelledRow(String itemLabel, JComponent itemComponent) {
      JPanel panel = new JPanel(new StringGridBagLayout());
      panel.setBackground(Color.white);
      BaseLabel label = new BaseLabel(itemLabel + "");
      label.setFont(baseFont.deriveFont(Font.BOLD));
      panel.add(label, TEXTS[40]);
      panel.add(itemComponent, TEXTS[44]);
      return panel;
   }

   /**
    * Attach listener (if applicable) and set background
    * 
    * @param component
    *           Component to be styled.
    */
   private void styleComponent(JComponent component) {
      if (component instanceof AbstractButton) {
         ((AbstractButton) component).addActionListener(actionHandler);
      }
      if (component instanceof LinkButton) {
         ((LinkButton) component).setLinkStyle(true);
         component.setForeground(Color.black);
      }
      component.setBackground(Color.white);
      component.setFocusable(false); // disable keyboard focus
   }

   final void updateTimerDelay() {
      host.hideTimer.setInitialDelay((int) (1000.0 * TunnelControls.computeDelay(host.project, 4.0)));
      if (showExtras) {
         host.hideTimer.restart();
      }
   }

   public void setCollapsed(boolean collapsed) {
      Bean[] beans = FullScreenWindow.getBeans();
      this.collapsed = collapsed;
      if (collapsed) {
         host.content.controlPanel.add(panelBox);
         if (beans != null) {
            host.content.controlPanel.remove(panelBox);
         }
      } else {
         host.content.controlPanel.remove(panelBox);
      }
      panelBox.setVisible(!collapsed);
   }

   void updateControlStates() {
      toggleButton.setSelected(host.paused);
      rightArrowButton.setSelected(!host.paused && host.lastMode == KeyEvent.VK_RIGHT);
      leftArrowButton.setSelected(!host.paused && host.lastMode == KeyEvent.VK_LEFT);
      boolean tunnelEnabled = host.settings.isTunnelEnabled();
      leftArrowButton.setEnabled(tunnelEnabled);
      toggleButton.setEnabled(tunnelEnabled);
      rightArrowButton.setEnabled(tunnelEnabled);
      zoomButton.setEnabled(tunnelEnabled);
      resetButton.setEnabled(tunnelEnabled);
      delaySlider.setEnabled(tunnelEnabled);
      durationSlider.setEnabled(tunnelEnabled);
      enabledCheck.setEnabled(tunnelEnabled);
   }

   final void showPopup() {
      if (popupWindow == null) {
         popupWindow = new PopupDialog(host, Messages.get(TEXTS[12]), false, host.getGraphicsConfiguration());
         popupWindow.setFocusableWindowState(false);
         JPanel panel = new JPanel(new GridLayout(1, 1));
         panel.add(panelBox);
         panel.setBackground(Color.white);
         panel.setOpaque(true);
         popupWindow.setContentPane(panel);

         popupWindow.setResizable(false);
         popupWindow.pack();

         // Position the window relative to the host
         WindowPositioner.placeNearComponent((Component) host, (Window) popupWindow);
      }
      popupWindow.setVisible(true);
   }

   public static double computeDelay(DataTable2 project, double defaultValue) {
      return PreferenceAccessor.getDouble(project, Constants.DURATION, ItemRegistry4.ITEM_E.theme, defaultValue);
   }

   public static JMenu createMenu(Component host, DataTable2 project, boolean placeInsideMenu, SelectionListener actionListener) {

      Bean[] beans = FullScreenWindow.getBeans();
      JMenu menu = new MenuBase(Messages.get(TEXTS[7]));
      ArrayList alternatives = new ArrayList();
      alternatives.addAll(ItemUtils.listNames(project));
      choices: {
         if (alternatives.size() > 1) {
            alternatives.add(0, Constants.DEFAULT_ALTERNATIVE);
            ChoiceGroupPanel choiceGroup = ChoiceGroupPanel.createPanelWithGroup(ItemRegistry4.ITEM_E.theme, Constants.ALTERNATIVE, project, Constants.DEFAULT_ALTERNATIVE, alternatives, null, true);
            choiceGroup.setClearMenuSelection(placeInsideMenu);
            if (actionListener != null) {
               choiceGroup.getListeners().addListener(actionListener);
            }
            menu.getPopupMenu().add(choiceGroup);
            if (beans == null) {
               break choices;
            }
         }
         JRadioButton component = AlternativeButtonFactory.create((String) alternatives.get(0), null, true, project, true);
         component.setBackground(Color.white);
         ButtonGroup buttons = new ButtonGroup();
         buttons.add(component);
         WrapperPane wrapper = new WrapperPane(false);
         wrapper.wrapComponent(component);
         menu.getPopupMenu().add(wrapper);
      }
      if (!placeInsideMenu && project.getOptions().isEnabled()) {
         JMenuItem item = new WheelMenuItem(Messages.get(TEXTS[2]));
         item.addActionListener(new MenuPopupActionListener(host, project));
         menu.addSeparator();
         menu.add(item);
      }
      return menu;
   }

}
