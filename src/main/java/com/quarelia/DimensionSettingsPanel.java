/*
 * Builds a settings form with count, minimum, unit and value fields, a three-way mode radio group,
 * three toggle buttons, optional per-item values, an image preview popup and a selection summary.
 * The count field drives populateItems, which lists item indices 0 to count-1. Picking an item
 * loads its stored text into the item unit chooser and value field, and edits write back through
 * storeSelectedItem, with the updating flag keeping the two directions apart. getValueMap hands
 * out either the per-item map or a static map shared by every panel. Fields stay null until
 * buildComponents runs, so getters must not be called before it.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtils;
import com.quarelia.util.ThreadLocalFormat;

/**
 * Settings panel with count, value and unit fields, optional per-item values
 * and a selection preview.
 */
public class DimensionSettingsPanel extends BasePanel {

    private static final int TEXT_COLUMNS = 20;
    /**
     * Passed to ImageFileChooser in addPreview as both the width and the height bound.
     */
    public static final int MAX_SIZE = 500;

    /**
     * Lookup table filled once by the static block and indexed throughout for message keys, layout
     * constraints and labels.
     */
    private static final String[] strings;

    // Strings are stored as XOR-obscured chunks, each chunk preceded by its length.
    static {
        // Forty-nine slots cover every index used in this class, 0 through 48.
        String[] decoded = new String[49];
        int count = 0;
        String packed = "";
        int length = packed.length();
        int chunkLength = 5;
        int index = -1;
        // The guard stops substring and charAt from running on empty input. Each pass skips one
        // length character, decodes the chunk after it and reads the next length. With chunkLength
        // 5, chars 0 to 4 are decoded, char 5 gives the next length n, and the next chunk is chars
        // 6 to 5+n.
        if (packed.length() != 0) while (true) {
            index++;
            decoded[count++] = decodeChunk(packed.substring(index, index + chunkLength), 104);
            index += chunkLength;
            if (index >= length) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        packed = "";
        length = packed.length();
        chunkLength = 22;
        index = -1;
        // The second pass keeps the shared count, so its results follow the first pass's entries
        // in the same array, decoded with key 71 instead of 104.
        if (packed.length() != 0) while (true) {
            index++;
            decoded[count++] = decodeChunk(packed.substring(index, index + chunkLength), 71);
            index += chunkLength;
            if (index >= length) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        strings = decoded;
    }

    /**
     * Each character is XORed with key XOR a mask that cycles every seven positions. For example,
     * with key 104, position 8 uses 8 % 7 = 1, so mask 58, and the character is XORed with 104 ^
     * 58 = 82. Applying the same key twice restores the input.
     */
    private static String decodeChunk(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 70;
                    break;
                case 4:
                    mask = 34;
                    break;
                case 5:
                    mask = 29;
                    break;
                default:
                    mask = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }

    private UnitChooser unitChooser;
    private IValidatedTextField labelField;
    private IValidatedTextField countField;
    /**
     * Read by getMinValue; the same integer parsing rules as countField apply.
     */
    private IValidatedTextField minField;

    // ── Mode radio group ─────────────────────────────────────────────────────
    private ButtonGroup modeGroup = new ButtonGroup();
    /**
     * All three join modeGroup, so selecting one clears the others; fixedRadio starts selected.
     */
    private FontAwareRadioButton autoRadio;
    private FontAwareRadioButton fixedRadio;
    private FontAwareRadioButton percentRadio;

    // ── Mode toggles ─────────────────────────────────────────────────────────
    StyledButton firstToggle;
    StyledButton secondToggle;
    StyledButton thirdToggle;

    // ── Custom values ────────────────────────────────────────────────────────
    ThemedCheckBox useCustomCheck;

    private BaseSelector itemSelector;
    private UnitChooser itemUnitChooser;
    private IValidatedTextField itemValueField;
    /**
     * Keyed by item index from populateItems; values are the text built by formatValue in
     * storeSelectedItem.
     */
    private Map<Integer, String> customValues = new HashMap<>();

    /**
     * Static, so one instance is shared by every panel in the process.
     */
    private static Map<Integer, String> defaultValues = new HashMap<>();

    public int selectedCount;
    DataTable2 parentContext;

    // ── Preview ──────────────────────────────────────────────────────────────
    private SafePopupMenu previewContainer = new SafePopupMenu();
    private StyledButton previewToggle;

    // ── Selection summary ────────────────────────────────────────────────────
    private JLabel summaryLabel;
    private ThemedCheckBox enabledCheck;
    /**
     * Set from outside this class and cleared by clearSelection; hasValidSelection needs both this
     * and selectedSize to be non-null.
     */
    String selectedKey = null;
    Dimension selectedSize = null;
    /**
     * Raised while loadSelectedItem pushes text and unit into the item widgets, so listeners
     * firing on those changes cannot make storeSelectedItem write back half-loaded values.
     */
    private boolean updating = false;

    /**
     * Only the context is stored here; every widget field stays null until buildComponents runs.
     */
    public DimensionSettingsPanel(DataTable2 context) {
        super();
        this.parentContext = context;
    }

    /**
     * Returns the live map rather than a copy, so callers that change it change this panel's
     * state.
     */
    public Map<Integer, String> getValueMap() {
        return useCustomCheck.isSelected() ? customValues : defaultValues;
    }

    public static String formatValue(String text, FileType unit) {
        if (FileType.PERCENT.equals(unit)) {
            return text + "";
        }
        return text;
    }

    /**
     * Null or empty text yields PIXELS, matching the unit loadSelectedItem expects for a blank
     * value.
     */
    public static FileType parseUnit(String text) {
        if (StringUtils.isEmpty(text)) {
            return FileType.PIXELS;
        }
        if (text.endsWith("")) {
            return FileType.PERCENT;
        }
        return FileType.PIXELS;
    }

    /**
     * Null or empty text yields an empty string; otherwise one trailing character is dropped when
     * the suffix check matches.
     */
    public static String stripUnit(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        if (text.endsWith("")) {
            return text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * An empty field counts as 0. Text that is not a plain integer, such as "3.5", makes
     * Integer.valueOf throw NumberFormatException.
     */
    public int getCount() {
        if (StringUtils.isEmpty(countField.getText())) {
            return 0;
        }
        return Integer.valueOf(countField.getText());
    }

    public int getMinValue() {
        if (StringUtils.isEmpty(minField.getText())) {
            return 0;
        }
        return Integer.valueOf(minField.getText());
    }

    public String getValueText() {
        return formatValue(labelField.getText(), unitChooser.getUnit());
    }

    public boolean isPercentMode() {
        return percentRadio.isSelected();
    }

    public boolean isFixedMode() {
        return fixedRadio.isSelected();
    }

    /**
     * For a count of 3 the selector gets {0, 1, 2}, selects 0 and loads that item's stored value.
     * For a count of 0 the selector is emptied and the item fields keep their current contents.
     */
    protected void populateItems() {
        int max = getCount();
        Integer[] items = new Integer[max];
        for (int i = 0; i < max; i++) {
            items[i] = Integer.valueOf(i);
        }
        itemSelector.setItems(items);
        if (items.length > 0) {
            itemSelector.setSelectedItem(items[0]);
            loadSelectedItem();
        }
    }

    /**
     * An item with no stored entry shows the percent unit and a blank value.
     */
    protected void loadSelectedItem() {
        Object selected = itemSelector.getSelectedItem();
        updating = true;
        if (selected == null || !customValues.containsKey(selected)) {
            itemUnitChooser.setUnit(FileType.PERCENT);
            itemValueField.setText("");
        } else {
            String raw = customValues.get(selected);
            itemValueField.setText(stripUnit(raw));
            itemUnitChooser.setUnit(parseUnit(raw));
        }
        updating = false;
    }

    protected void storeSelectedItem() {
        if (updating) {
            return;
        }
        // The cast holds because populateItems fills the selector only with Integer items.
        Integer selected = (Integer) itemSelector.getSelectedItem();
        if (selected != null) {
            customValues.put(selected, formatValue(itemValueField.getText(), itemUnitChooser.getUnit()));
        }
    }

    @Override
    protected void buildComponents() throws ConfigException {
        // Widgets are created before anything that reads them. populateItems and updateSummary run
        // last because they need countField, the item widgets and summaryLabel to exist.
        ThreadLocalFormat format = LocaleNumberFormats.getDefault().decimal;
        countField = new IValidatedTextField<>(format, strings[20]);
        countField.setColumns(20);
        countField.setText("");
        addRow(Messages.getString(strings[2]) + "", countField);
        // The listener is attached after setText(""), so the initial text does not trigger it.
        countField.getDocument().addDocumentListener(new DocumentChangeListener(this));
        minField = new IValidatedTextField<>(LocaleNumberFormats.getDefault().decimal, strings[3]);
        minField.setColumns(20);
        minField.setText("");
        addRow(Messages.getString(strings[13]) + "", minField);
        addHeading(Messages.getString(strings[27]) + strings[17]);
        unitChooser = new UnitChooser();
        addRow(Messages.getString(strings[41]) + "", unitChooser);
        labelField = new IValidatedTextField<>(LocaleNumberFormats.getDefault().decimal, strings[3]);
        labelField.setColumns(20);
        labelField.setText(strings[24]);
        addRow(Messages.getString(strings[10]) + "", labelField);
        JPanel modePanel = new JPanel(new StringGridBagLayout());
        modePanel.setOpaque(false);
        fixedRadio = new FontAwareRadioButton(Messages.getString(strings[0]));
        fixedRadio.setOpaque(false);
        fixedRadio.setBorder(new EmptyBorder(0, 0, 0, 0));
        modePanel.add(fixedRadio, strings[11]);
        percentRadio = new FontAwareRadioButton(Messages.getString(strings[28]));
        percentRadio.setOpaque(false);
        percentRadio.setBorder(new EmptyBorder(0, 0, 0, 0));
        modePanel.add(percentRadio, strings[5]);
        autoRadio = new FontAwareRadioButton(Messages.getString(strings[38]));
        autoRadio.setOpaque(false);
        autoRadio.setBorder(new EmptyBorder(0, 0, 0, 0));
        modePanel.add(autoRadio, strings[1]);
        modePanel.add(Box.createHorizontalGlue(), strings[31]);
        addRow(Messages.getString(strings[46]) + "", modePanel);
        modeGroup.add(fixedRadio);
        modeGroup.add(percentRadio);
        modeGroup.add(autoRadio);
        fixedRadio.setSelected(true);
        JPanel toggles = new JPanel(new StringGridBagLayout());
        toggles.setOpaque(false);
        firstToggle = new StyledButton(Messages.getString(strings[39]), strings[4]);
        firstToggle.setOpaque(false);
        firstToggle.setAuxVisible(false);
        firstToggle.setInteractive(true);
        toggles.add(firstToggle, strings[33]);
        firstToggle.addActionListener(new ToggleActionListener2(this));
        firstToggle.setSelected(true);
        toggles.add(Box.createHorizontalGlue(), strings[29]);
        secondToggle = new StyledButton(Messages.getString(strings[14]), strings[40]);
        secondToggle.setOpaque(false);
        secondToggle.setAuxVisible(false);
        secondToggle.setInteractive(true);
        toggles.add(secondToggle, strings[18]);
        secondToggle.addActionListener(new SecondToggleListener(this));
        toggles.add(Box.createHorizontalGlue(), strings[8]);
        thirdToggle = new StyledButton(Messages.getString(strings[7]), strings[30]);
        thirdToggle.setOpaque(false);
        thirdToggle.setAuxVisible(false);
        thirdToggle.setInteractive(true);
        toggles.add(thirdToggle, strings[9]);
        thirdToggle.addActionListener(new ModeSelectListener(this));
        addRow(Messages.getString(strings[43]) + "", toggles);
        useCustomCheck = createCheckBox("");
        useCustomCheck.setOpaque(false);
        addRow(Messages.getString(strings[36]) + "", useCustomCheck);
        itemSelector = new ItemValueSelector(this, new String[]{strings[19]});
        JPanel itemPanel = addRow(Messages.getString(strings[48]) + "", createTextLabel(itemSelector));
        itemUnitChooser = new UnitChooser();
        JPanel unitPanel = addRow(Messages.getString(strings[15]) + "", itemUnitChooser);
        itemUnitChooser.setListener(new UnitChooserListener(this));
        itemValueField = new IValidatedTextField<>(LocaleNumberFormats.getDefault().decimal, strings[3]);
        itemValueField.setColumns(20);
        itemValueField.setText("");
        JPanel valuePanel = addRow(Messages.getString(strings[22]) + "", itemValueField);
        itemValueField.getDocument().addDocumentListener(new DimensionSettingsListener(this));
        // The per-item rows start hidden to match the unchecked useCustomCheck; its item listener
        // toggles them afterward.
        itemPanel.setVisible(false);
        unitPanel.setVisible(false);
        valuePanel.setVisible(false);
        useCustomCheck.addItemListener(new ItemVisibilityListener(this, itemPanel, unitPanel, valuePanel));
        previewToggle = new StyledButton(Messages.getString(strings[47]), strings[37]);
        previewToggle.setAuxVisible(false);
        // Constructed only for its wiring of previewToggle to previewContainer; no reference is
        // kept.
        new DimensionSettingsPopupHandler(this, previewContainer, previewToggle);
        summaryLabel = new PreviewButton(this);
        JPanel previewRow = new JPanel(new StringGridBagLayout());
        previewRow.setOpaque(false);
        previewRow.add(previewToggle, strings[25]);
        previewRow.add(summaryLabel, strings[16]);
        addRow(Messages.getString(strings[21]) + "", previewRow);
        previewRow.add(Box.createHorizontalGlue(), strings[44]);
        enabledCheck = createCheckBox("");
        enabledCheck.setSelected(true);
        enabledCheck.setOpaque(false);
        addRow(Messages.getString(strings[32]) + "", enabledCheck);
        // Layout is finished before populateItems fills the selector and loads the first item.
        finishLayout();
        populateItems();
        updateSummary();
    }

    /**
     * With a null parentContext the menu is left unchanged. Otherwise it gets the transactional
     * image field and a clear entry whose listener calls back into this panel.
     */
    private void addPreview(SafePopupMenu menu) {
        if (parentContext != null) {
            DataTable2 project = parentContext.getCatalog();
            ImageFileChooser chooser = new ImageFileChooser(project.getFileSource(), MAX_SIZE, MAX_SIZE);
            CopyablePopupMenu transactional = new TransactionalField(
                    this, project, chooser, this,
                    Messages.getString(strings[26]),
                    Messages.getString(strings[12]),
                    true, false, project);
            transactional.rebuildMenu();
            menu.add(transactional);
            WheelMenuItem clearItem = new WheelMenuItem(Messages.getString(strings[23]) + strings[45]);
            clearItem.setOpaque(false);
            clearItem.setFocusable(false);
            clearItem.setMargin(new Insets(1, 2, 1, 2));
            clearItem.addActionListener(new DelegatingActionListener4(this));
            menu.add(clearItem);
            menu.add(transactional);
        }
    }

    /**
     * Both fields are reset together so hasValidSelection turns false and the summary is redrawn
     * empty.
     */
    final void clearSelection() {
        selectedKey = null;
        selectedSize = null;
        updateSummary();
    }

    final void rebuildPreview() {
        // Clearing first keeps repeated rebuilds from piling up duplicate menu entries.
        previewContainer.removeAll();
        addPreview(previewContainer);
    }

    /**
     * A null selectedKey becomes the text "null" through string concatenation.
     */
    public String getSelectedLabel() {
        String key = selectedKey;
        return strings[42] + key;
    }

    public Dimension getSelectedSize() {
        return selectedSize;
    }

    public boolean hasValidSelection() {
        // The enabled checkbox can reject a selection even when both the key and the size are set.
        if (enabledCheck.isSelected()
                && selectedKey != null
                && selectedSize != null) {
            return true;
        }
        return false;
    }

    /**
     * LineBorder defaults to one pixel, and the empty border also reserves one pixel per side, so
     * the label keeps the same size in both states.
     */
    final void updateSummary() {
        if (selectedKey != null) {
            summaryLabel.setText(strings[35]
                    + getSelectedLabel()
                    + strings[6]);
            summaryLabel.setBorder(new LineBorder(Color.LIGHT_GRAY));
        } else {
            summaryLabel.setText("");
            summaryLabel.setBorder(new EmptyBorder(1, 1, 1, 1));
        }
    }

    /**
     * Static initializers run in textual order, so the static block has already assigned strings
     * before this field is set.
     */
    public static final OrderedName RESOURCE_KEY = new OrderedName(strings[34]);
}
