package com.quarelia.standardviews;

import com.quarelia.BooleanCheckBox2;
import com.quarelia.StyledButton;
import com.quarelia.ButtonBinderExample3;
import com.quarelia.CaptionLabel;
import com.quarelia.CheckBoxWidget;
import com.quarelia.ColorPickerButton;
import com.quarelia.ComponentUtil;
import com.quarelia.Constants;
import com.quarelia.DataSplitSettings;
import com.quarelia.DecimalSlider;
import com.quarelia.FontManager;
import com.quarelia.IntegerSlider;
import com.quarelia.ItemUtils;
import com.quarelia.ManagedTextArea;
import com.quarelia.OptionGroupBase;
import com.quarelia.SearchFilter;
import com.quarelia.SelectionDialogs;
import com.quarelia.SelectionResult;
import com.quarelia.standardviews.common.LayoutMode;
import com.quarelia.standardviews.common.StandardViewRegistry;
import com.quarelia.pub.ItemListPanel;
import com.quarelia.pub.SessionView;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

class NodeOptionsPanel extends JPanel {

    private final AlertsPanelView project;

	private BooleanCheckBox2 firstSelector;
	private BooleanCheckBox2 secondSelector;
	private BooleanCheckBox2 thirdSelector;
    private BooleanCheckBox2 fourthSelector;

    private DecimalSlider timeStepSlider;
    private BooleanCheckBox2 labelSelector;
    private DecimalSlider opacitySlider;

    private JPanel primaryChoiceRow;
    private JPanel primarySliderRow;
    private DecimalSlider primaryIntegerSlider;

    private JPanel secondaryRow;
	private DecimalSlider secondaryIntegerSlider;

    private JPanel tertiaryRow;

    private JPanel colorChoiceRow;
    private JPanel hintRow;
    private JPanel sizeRow;
    private JPanel colorRow;

    private ColorPickerButton colorPicker;
    private DecimalSlider scaleSlider;

    private JPanel listRow;
    private BooleanCheckBox2 nameField;
    private SearchFilter listField;
    private DecimalSlider countSlider;

    private ButtonBinderExample3 modelEditor;

    private static final String[] STRINGS;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[70];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0006';
        int offset = -1;
        if (data.length() == 0) STRINGS = decoded; else outer: while (true) {
            int seed = 57;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedValue = seedCopy;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\b';
                                    offset = -1;
                                    break;
                            }
                            seed = 112;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int mixSeed = seedCopy;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetRef = target;
                        int slot = position;
                        int currentSeed = mixSeed;
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 82;
                                break;
                            case 1:
                                mask = 41;
                                break;
                            case 2:
                                mask = 23;
                                break;
                            case 3:
                                mask = 91;
                                break;
                            case 4:
                                mask = 119;
                                break;
                            case 5:
                                mask = 85;
                                break;
                            default:
                                mask = 109;
                                break;
                        }
                        targetRef[slot] = (char) (original ^ (currentSeed ^ mask));
                        index++;
                        if (seedCopy != 0) {
                            checkEnd = 1;
                            break;
                        }
                        mixSeed = seedCopy;
                        target = buffer;
                        position = seedCopy;
                    }
                }
            }
        }
    }

    NodeOptionsPanel(final AlertsPanelView project) {
        this.project = project;

		buildLayout();
	}

	private void buildLayout() {
		// Construct layout

		setOpaque(false);

        setLayout(new BorderLayout());


        JPanel contentPanel = new JPanel();
        contentPanel.setOpaque(false);
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

        add(contentPanel, STRINGS[28]);

        firstSelector = new BooleanCheckBox2(StandardViewPanel3.FIRST_TOGGLE, project, Messages.translate(STRINGS[57]));
        firstSelector.setToolTipText(Messages.translate(STRINGS[31]));

        secondSelector = new BooleanCheckBox2(StandardViewPanel3.SECOND_TOGGLE, project, Messages.translate(STRINGS[51]));
        secondSelector.setToolTipText(Messages.translate(STRINGS[55]));

		thirdSelector = new BooleanCheckBox2(StandardViewPanel3.THIRD_TOGGLE, project, Messages.translate(STRINGS[17]));
		thirdSelector.setToolTipText(Messages.translate(STRINGS[36]));

		fourthSelector = new BooleanCheckBox2(StandardViewPanel3.FOURTH_TOGGLE, project, Messages.translate(STRINGS[39]) + " ");

		labelSelector = new BooleanCheckBox2(LayoutMode.LABEL_TOGGLE, project, Messages.translate(STRINGS[6]) + " ");

        final JLabel firstLabel = new CaptionLabel(Messages.translate(STRINGS[33]) + " ");
        final JLabel primaryChoiceLabel = new CaptionLabel(Messages.translate(STRINGS[53]) + " ");
        JLabel primarySliderLabel = new CaptionLabel(Messages.translate(STRINGS[9]) + " ");
        JLabel secondaryLabel = new CaptionLabel(Messages.translate(STRINGS[16]) + " ");
        JLabel tertiaryLabel = new CaptionLabel(Messages.translate(STRINGS[46]) + " ");
        JLabel colorChoiceLabel = new CaptionLabel(Messages.translate(STRINGS[66]) + " ");
        JLabel hintLabel = new CaptionLabel(Messages.translate(STRINGS[18]) + " ");
        JLabel colorLabel = new CaptionLabel(Messages.translate(STRINGS[19]) + " ");
        JLabel sizeLabel = new CaptionLabel(Messages.translate(STRINGS[15]) + " ");
        final JLabel hintRowLabel = new CaptionLabel("");

        JLabel extraLabel1 = new CaptionLabel(Messages.translate(STRINGS[0]) + " ");
        JLabel extraLabel2 = new CaptionLabel(Messages.translate(STRINGS[52]) + " ");
        JLabel blankLabel1 = new CaptionLabel();
        JLabel blankLabel2 = new CaptionLabel();
        JLabel choiceLabel = new CaptionLabel(Messages.translate(STRINGS[50]) + " ");
        final JLabel nameLabel = new CaptionLabel("");
        final JLabel listLabel = new CaptionLabel(Messages.translate(STRINGS[32]) + " ");
        JLabel countLabel = new CaptionLabel(Messages.translate(STRINGS[43]) + " ");
        JLabel modelLabel = new CaptionLabel(Messages.translate(STRINGS[13]) + " ");
        JLabel extraLabel3 = new CaptionLabel(Messages.translate(STRINGS[7]) + " ");

        firstSelector.setHorizontalAlignment(SwingConstants.LEFT);
        firstSelector.setPreferredSize(thirdSelector.getPreferredSize());
        secondSelector.setHorizontalAlignment(SwingConstants.LEFT);
        secondSelector.setPreferredSize(thirdSelector.getPreferredSize());
		thirdSelector.setHorizontalAlignment(SwingConstants.LEFT);
		thirdSelector.setPreferredSize(thirdSelector.getPreferredSize());
        fourthSelector.setHorizontalAlignment(SwingConstants.LEFT);
        fourthSelector.setPreferredSize(thirdSelector.getPreferredSize());
        labelSelector.setHorizontalAlignment(SwingConstants.LEFT);
        labelSelector.setPreferredSize(thirdSelector.getPreferredSize());
        firstLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        firstLabel.setPreferredSize(labelSelector.getPreferredSize());
        primaryChoiceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        primaryChoiceLabel.setPreferredSize(labelSelector.getPreferredSize());
        primarySliderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        primarySliderLabel.setPreferredSize(labelSelector.getPreferredSize());
        secondaryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        secondaryLabel.setPreferredSize(labelSelector.getPreferredSize());
        tertiaryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        tertiaryLabel.setPreferredSize(labelSelector.getPreferredSize());
        colorChoiceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        colorChoiceLabel.setPreferredSize(labelSelector.getPreferredSize());
        hintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        hintLabel.setPreferredSize(labelSelector.getPreferredSize());
        colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        colorLabel.setPreferredSize(labelSelector.getPreferredSize());
        sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sizeLabel.setPreferredSize(labelSelector.getPreferredSize());
        hintRowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        hintRowLabel.setPreferredSize(labelSelector.getPreferredSize());
        extraLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        extraLabel1.setPreferredSize(labelSelector.getPreferredSize());
        extraLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        extraLabel2.setPreferredSize(labelSelector.getPreferredSize());
        blankLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        blankLabel1.setPreferredSize(labelSelector.getPreferredSize());
        blankLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        blankLabel2.setPreferredSize(labelSelector.getPreferredSize());
        choiceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        choiceLabel.setPreferredSize(labelSelector.getPreferredSize());
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setPreferredSize(labelSelector.getPreferredSize());
        listLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        listLabel.setPreferredSize(labelSelector.getPreferredSize());
        countLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        countLabel.setPreferredSize(labelSelector.getPreferredSize());
        modelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        modelLabel.setPreferredSize(labelSelector.getPreferredSize());
        extraLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        extraLabel3.setPreferredSize(labelSelector.getPreferredSize());

        JPanel primaryPanel = new JPanel();
        primaryPanel.setOpaque(false);
        primaryPanel.setLayout(new BoxLayout(primaryPanel, BoxLayout.Y_AXIS));
        TitledBorder border = BorderFactory.createTitledBorder(Messages.translate(STRINGS[68]));
        border.setTitleFont(FontManager.deriveStyle(Font.BOLD));
        primaryPanel.setBorder(border);
        contentPanel.add(primaryPanel);

        
        JPanel firstRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        firstRowPanel.setOpaque(false);
        firstRowPanel.add(firstLabel);

        StyleSelector styleSelector = new StyleSelector(project,null,false);
        styleSelector.applyWhiteStyle();
        firstRowPanel.add(styleSelector);

        primaryPanel.add(firstRowPanel);

        primaryChoiceRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        primaryChoiceRow.setOpaque(false);
        primaryChoiceRow.add(primaryChoiceLabel);

        ButtonBinderExample3 primaryChoiceExample = ButtonBinderExample3.create(
                new OptionGroupBase(
                        project.getWorkbook(),
                        project.getViewKey(),
                        LayoutMode.PRIMARY_CHOICE,
                        LayoutMode.PRIMARY_CHOICE.getDefault(),
                        Arrays.asList(LayoutMode.PRIMARY_CHOICE_VALUES),
                        null,
                        false
                ),
                null,
                null,
                project.getWorkbook(),
                null,
                LayoutMode.PRIMARY_CHOICE,
                project.getViewKey(),
                LayoutMode.PRIMARY_CHOICE.getDefault(),
                2
             );
        primaryChoiceExample.button.setAllowVisible(false);
        primaryChoiceExample.button.applyWhiteStyle();
        primaryChoiceRow.add(primaryChoiceExample.button);

        primaryPanel.add(primaryChoiceRow);

        primarySliderRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        primarySliderRow.setOpaque(false);
        primarySliderRow.add(primarySliderLabel);

        primaryIntegerSlider = new IntegerSlider(Messages.translate(STRINGS[42]), project, LayoutMode.PRIMARY_SIZE, 10, 150, 300, Messages.translate(STRINGS[24]), Messages.translate(STRINGS[35]), Messages.translate(STRINGS[38]), LayoutMode.PRIMARY_SIZE.getDefault().intValue());
        primaryIntegerSlider.setToolTipText(Messages.translate(STRINGS[48]));

        primarySliderRow.add(primaryIntegerSlider);
        primaryPanel.add(primarySliderRow);

        secondaryRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        secondaryRow.setOpaque(false);
        secondaryRow.add(secondaryLabel);

        secondaryIntegerSlider = new IntegerSlider(Messages.translate(STRINGS[37]), project, LayoutMode.SECONDARY_SIZE, 10, 150, 300, Messages.translate(STRINGS[12]), Messages.translate(STRINGS[25]), Messages.translate(STRINGS[56]), LayoutMode.SECONDARY_SIZE.getDefault().intValue());
        secondaryIntegerSlider.setToolTipText(Messages.translate(STRINGS[34]));

        secondaryRow.add(secondaryIntegerSlider);
        primaryPanel.add(secondaryRow);

        tertiaryRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tertiaryRow.setOpaque(false);
        tertiaryRow.add(tertiaryLabel);

        DecimalSlider tertiarySlider = new IntegerSlider(Messages.translate(STRINGS[40]), project, LayoutMode.TERTIARY_LEVEL, 5, 50, 105, Messages.translate(STRINGS[12]), Messages.translate(STRINGS[25]), Messages.translate(STRINGS[56]), project.getDelegate().getTertiaryLevel());
        tertiarySlider.setToolTipText(Messages.translate(STRINGS[23]));

        tertiaryRow.add(tertiarySlider);

        primaryPanel.add(tertiaryRow);

        colorChoiceRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        colorChoiceRow.setOpaque(false);
        colorChoiceRow.add(colorChoiceLabel);

        ButtonBinderExample3 colorChoiceExample = ButtonBinderExample3.create(
                new OptionGroupBase(
                        project.getWorkbook(),
                        project.getViewKey(),
                        LayoutMode.COLOR_CHOICE,
                        project.getDelegate().getColorChoice(),
                        StandardViewRegistry.getKeys(),
                        null,
                        false
                ),
                null,
                null,
                project.getWorkbook(),
                null,
                LayoutMode.COLOR_CHOICE,
                project.getViewKey(),
                project.getDelegate().getColorChoice(),
                2
        );
        colorChoiceExample.button.setAllowVisible(false);
        colorChoiceExample.button.applyWhiteStyle();
        colorChoiceExample.button.setToolTipText(Messages.translate(STRINGS[65]));
        colorChoiceRow.add(colorChoiceExample.button);

        primaryPanel.add(colorChoiceRow);

        JPanel hintPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        hintPanel.setOpaque(false);
        hintPanel.add(hintLabel);

        ColorPickerButton colorHintPicker = new ColorPickerButton(project.getWorkbook(), LayoutMode.HINT_COLOR, project.getWorkbook(), project.getViewKey(), Messages.translate(STRINGS[69]));
        colorHintPicker.setToolTipText(Messages.translate(STRINGS[2]));

        hintPanel.add(colorHintPicker);

        primaryPanel.add(hintPanel);

        colorRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        colorRow.setOpaque(false);
        colorRow.add(colorLabel);

        colorPicker = new ColorPickerButton(project.getWorkbook(), LayoutMode.NODE_COLOR, project.getWorkbook(), project.getViewKey(), Messages.translate(STRINGS[30]));
        colorPicker.setToolTipText(Messages.translate(STRINGS[54]));
        colorRow.add(colorPicker);

        primaryPanel.add(colorRow);

        sizeRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sizeRow.setOpaque(false);
        sizeRow.add(sizeLabel);

        scaleSlider = new DecimalSlider(Messages.translate(STRINGS[20]), project, LayoutMode.SCALE, 0.0, 5.0, 10.0, "", "", STRINGS[11], LayoutMode.SCALE.getDefault().doubleValue()) {
        };
        scaleSlider.setSnapToTicks(true);
        scaleSlider.setToolTipText(Messages.translate(STRINGS[1]));

        sizeRow.add(scaleSlider);

        primaryPanel.add(sizeRow);

        final JLabel hintNoteLabel = new CaptionLabel(Messages.translate(STRINGS[45]));
        hintNoteLabel.setForeground(new Color(0x880000));

        hintRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        hintRow.setOpaque(false);
        hintRow.add(hintRowLabel);
        hintRow.add(hintNoteLabel);

        primaryPanel.add(hintRow);

        JPanel selectorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        selectorPanel.setOpaque(false);
        border = BorderFactory.createTitledBorder(Messages.translate(STRINGS[59]));
        border.setTitleFont(FontManager.deriveStyle(Font.BOLD));
        selectorPanel.setBorder(border);
        selectorPanel.add(firstSelector);
        selectorPanel.add(secondSelector);
		selectorPanel.add(thirdSelector);
		contentPanel.add(selectorPanel);

		JPanel timingPanel = new JPanel();
        timingPanel.setLayout(new BoxLayout(timingPanel, BoxLayout.Y_AXIS));
        timingPanel.setOpaque(false);
        border = BorderFactory.createTitledBorder(Messages.translate(STRINGS[3]));
        border.setTitleFont(FontManager.deriveStyle(Font.BOLD));
        timingPanel.setBorder(border);
        contentPanel.add(timingPanel);

        // TIME STEP SLIDER


        JPanel timeStepRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        timeStepRow.setOpaque(false);

        fourthSelector.setOpaque(false);
        timeStepRow.add(fourthSelector);

        timeStepSlider = new DecimalSlider(Messages.translate(STRINGS[61]), project, StandardViewPanel3.TIME_STEP, 1.1, 2.0, 3.0, STRINGS[4], STRINGS[10], STRINGS[49], StandardViewPanel3.TIME_STEP.getDefault().doubleValue());
        timeStepRow.add(timeStepSlider);

        timingPanel.add(timeStepRow);

        JPanel labelRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        labelRow.setOpaque(false);

        labelSelector.setOpaque(false);
        labelRow.add(labelSelector);

        opacitySlider = new DecimalSlider(Messages.translate(STRINGS[63]), project, LayoutMode.LABEL_OPACITY, 1.1, 2.0, 3.0, STRINGS[14], STRINGS[58], STRINGS[64], LayoutMode.LABEL_OPACITY.getDefault().doubleValue());
        labelRow.add(opacitySlider);

        timingPanel.add(labelRow);

        JPanel adminPanel = new JPanel();
        adminPanel.setOpaque(false);
        adminPanel.setLayout(new BoxLayout(adminPanel, BoxLayout.Y_AXIS));
        border = BorderFactory.createTitledBorder(Messages.translate(STRINGS[47]));
        border.setTitleFont(FontManager.deriveStyle(Font.BOLD));
        adminPanel.setBorder(border);
        contentPanel.add(adminPanel);

        JPanel documentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        documentPanel.setOpaque(false);

        JTextArea textArea = new ManagedTextArea(Messages.translate(STRINGS[21]));
        textArea.setEditable(false);
        textArea.setBorder(BorderFactory.createEmptyBorder());
        textArea.setBackground(Color.WHITE);

        documentPanel.add(textArea);

        adminPanel.add(documentPanel);

        JPanel libraryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        libraryPanel.setOpaque(false);
        libraryPanel.add(choiceLabel);

        List libraryChoices = ItemUtils.listNames(project.getWorkbook());
        libraryChoices.add(0, Constants.MissingValue);

        if (project.getWorkbook().getPermissions().canEdit() || !libraryChoices.isEmpty()) {
            libraryPanel.add(new ThemeMenuButton(project));
            if (project.getWorkbook().getPermissions().canEdit()) {
                StyledButton manageButton;
                if (libraryChoices.isEmpty()) {
                    manageButton = new StyledButton(Messages.translate(STRINGS[22]), STRINGS[5]);
                } else {
                    manageButton = new StyledButton(Messages.translate(STRINGS[67]), STRINGS[5]);
                }
                manageButton.addActionListener(new ManageLibraryAction(this));
                libraryPanel.add(manageButton);
            }
        }

        adminPanel.add(libraryPanel);

        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        namePanel.setOpaque(false);

        namePanel.add(nameLabel);

        nameField = new BooleanCheckBox2(LayoutMode.NAME_TOGGLE, project, Messages.translate(STRINGS[8]));

        namePanel.add(nameField);

        adminPanel.add(namePanel);

        listRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        listRow.setOpaque(false);

        listRow.add(listLabel);

		listField = new ListFieldEditor(this, project, LayoutMode.LIST_FIELD, LayoutMode.LIST_FIELD_VALUES);
		listField.applyWhiteStyle();
        listRow.add(listField);

        adminPanel.add(listRow);

        JPanel countRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        countRow.setOpaque(false);

        countRow.add(countLabel);

        countSlider = new IntegerSlider(Messages.translate(STRINGS[60]), project, LayoutMode.LIST_COUNT, 0, 20, 40, Messages.translate(STRINGS[41]), Messages.translate(STRINGS[12]), Messages.translate(STRINGS[56]), LayoutMode.LIST_COUNT.getDefault().intValue());
        countSlider.setToolTipText(Messages.translate(STRINGS[29]));

        countRow.add(countSlider);

        adminPanel.add(countRow);

        JPanel modelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        modelPanel.setOpaque(false);

        modelPanel.add(modelLabel);

        modelEditor = ButtonBinderExample3.create(
                OptionGroupBase.create(
                        project.getViewKey(),
                        LayoutMode.MODEL,
                        project.getWorkbook(),
                        LayoutMode.MODEL.getDefault(),
                        Arrays.asList(LayoutMode.MODEL_VALUES)
                ),
                null,
                null,
                project.getWorkbook(),
                null,
                LayoutMode.MODEL,
                project.getViewKey(),
                LayoutMode.MODEL.getDefault(),
                2
        );
        modelEditor.button.setAllowVisible(false);
        modelEditor.button.applyWhiteStyle();

        modelPanel.add(modelEditor.button);

        adminPanel.add(modelPanel);

        // BUTTONS

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setOpaque(false);

        JButton deleteAllButton = new DataSplitSettings(Messages.translate(STRINGS[27])); 
        deleteAllButton.setOpaque(false);
        deleteAllButton.setToolTipText(Messages.translate(STRINGS[26])); 
        deleteAllButton.addActionListener(new ResetButtonAction(this));

        buttonPanel.add(deleteAllButton);

        add(buttonPanel, STRINGS[62]);
	}

    final void selectItem() {
        if (ItemListPanel.confirmAction(project.getWorkbook(), this, Messages.translate(STRINGS[44]))) {
            return;
        }

        MenuSelectionManager.defaultManager().clearSelectedPath();

        final SelectionResult selected = SelectionDialogs.choose(
                this,
                project.getWorkbook().getResources().getItems(),
                true,
                false
        );
        if (selected == null) {
            return;
        }
        LayoutMode.SELECTED_ITEM.apply((SessionView) project, (Object) selected.getValue());
        SelectionDialogs.complete(project.getWorkbook());
    }

    public void refreshState() {
        int type = project.getDelegate().displayMode.get();

        firstSelector.setVisible((type == 2) || (type == 3));
        secondSelector.setVisible(type == 1);
        thirdSelector.setVisible(type == 1);

		boolean stateLocal = project.getDelegate().timeStepEnabled.get();
		timeStepSlider.setEnabled(stateLocal);

		stateLocal = project.getDelegate().opacityEnabled.get();
		opacitySlider.setEnabled(stateLocal);

        stateLocal = project.getDelegate().nodeMode.get().equals(LayoutMode.PRIMARY_MODE.getId());
        primaryChoiceRow.setVisible(stateLocal);
        primarySliderRow.setVisible(stateLocal);
		String stateString = project.getDelegate().sizeMode.get();
        primaryIntegerSlider.setEnabled(stateString.equals(LayoutMode.CUSTOM_SIZE.getId()));
        secondaryRow.setVisible(stateLocal );
		secondaryIntegerSlider.setEnabled(stateString.equals(LayoutMode.CUSTOM_SIZE.getId()));

        tertiaryRow.setVisible(project.getDelegate().nodeMode.get().equals(LayoutMode.TERTIARY_MODE.getId()));

        colorChoiceRow.setVisible(project.getDelegate().nodeMode.get().equals(LayoutMode.TERTIARY_MODE.getId()));

        stateLocal = !project.getDelegate().themeName.get().equals(Constants.MissingValue.getId());

        nameField.setEnabled(stateLocal);

        listRow.setVisible(project.getDelegate().nodeMode.get().equals(LayoutMode.PRIMARY_MODE.getId()));
        listField.setEnabled(stateLocal);
		countSlider.setEnabled(stateLocal);

        modelEditor.button.setEnabled(stateLocal);

        stateLocal = Constants.CustomColorRule.appliesTo(project);
        colorPicker.setEnabled(stateLocal);
        ComponentUtil.setActive((Component) sizeRow, stateLocal);
        ComponentUtil.setActive((Component) colorRow, stateLocal);
        ComponentUtil.setActive((Component) hintRow, !stateLocal);

		revalidate();
		repaint();
	}

    final void resetDefaults() {
        project.getWorkbook().getUndoManager().begin();
        try {
            // Clear properties
            final SessionView spv = (SessionView) project;
            final Boolean defaultBoolean = null;
            StandardViewPanel3.FIRST_TOGGLE.setValue(spv, defaultBoolean);
            StandardViewPanel3.SECOND_TOGGLE.setValue(spv, defaultBoolean);
            StandardViewPanel3.FOURTH_TOGGLE.setValue(spv, defaultBoolean);
            final Double defaultDouble = null;
            StandardViewPanel3.TIME_STEP.setValue(spv, defaultDouble);
            StandardViewPanel3.LABEL_TOGGLE.setValue(spv, defaultBoolean);
            StandardViewPanel3.LABEL_OPACITY.setValue(spv, defaultDouble);
            final String defaultString = null;
            LayoutMode.STYLE.setValue(spv, defaultString);
            LayoutMode.PRIMARY_CHOICE.setValue(spv, defaultString);
            final Integer defaultInt = null;
            LayoutMode.PRIMARY_SIZE.setValue(spv, defaultInt);
            LayoutMode.SECONDARY_SIZE.setValue(spv, defaultInt);
            final Object defaultObject = null;
            LayoutMode.TERTIARY_LEVEL.setValue(spv, defaultObject);
            LayoutMode.COLOR_CHOICE.setValue(spv, defaultObject);
            final Color defaultColor = null;
            LayoutMode.HINT_COLOR.setValue(spv, defaultColor);
            LayoutMode.NODE_COLOR.setValue(spv, defaultColor);
            LayoutMode.SCALE.setValue(spv, defaultDouble);
			LayoutMode.SELECTED_ITEM.setValue(spv, defaultString);
            LayoutMode.NAME_TOGGLE.setValue(spv, defaultBoolean);
            LayoutMode.LIST_FIELD.setValue(spv, defaultString);
            LayoutMode.LIST_COUNT.setValue(spv, defaultInt);
            LayoutMode.MODEL.setValue(spv, defaultString);
            LayoutMode.OPTION_TOGGLE.setValue(spv, defaultBoolean);
        } finally {
            project.getWorkbook().getUndoManager().end();
        }
    }

}
