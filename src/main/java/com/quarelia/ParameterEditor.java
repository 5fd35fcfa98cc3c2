/*
 * Builds the Swing form for one filter condition: a field selector, an operator selector, a value
 * area and, below them, an editor panel that depends on the operator. The value area is a text
 * entry with a parameter drop-down, a quick-choice selector, or nothing, as getValueKind decides.
 * applyState loads a saved FilterCondition in a fixed order (field, operator list, operator,
 * editor, value, parameter), and getState reads the widgets back and parses typed text into the
 * field's value class. A field change reloads the operators and choices, and an operator change
 * rebuilds the editor; both end in updateVisibility. Subclasses supply the fields and their value
 * classes.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.quarelia.bean.Bean;

/** Panel for editing a filter condition. */
public abstract class ParameterEditor<T> extends FormPanel implements RenameListener {
    
    /**
     * Source handed to the parameter drop-down when createControlPanel builds it.
     */
    private final SortedValueSource context;
    
    /**
     * Locale and formats used both to render saved values (formatValue) and to parse typed text
     * (parseValue), so the two stay consistent.
     */
    private final com.quarelia.util.FormatSettings settings;
    
    /**
     * Holds the fields from getItems; its selection is cast to T wherever it is read.
     */
    private BaseSelector valueSelector;
    
    /**
     * Created empty; reloadOperators fills it from the selected field.
     */
    private BaseSelector operatorSelector;
    
    /**
     * Text entry used for the TEXT value kind; empty text is stored as a null value by getState.
     */
    private BorderedPanel2 valueArea;
    
    private JScrollPane scrollPane;
    
    /**
     * Shown only for the NONE value kind, where no value widget takes the row's space.
     */
    private Component glue;
    
    /**
     * While it has a selected parameter, updateVisibility hides the text area.
     */
    private SelectableDropDown parameterPanel;
    
    private BaseSelector choiceSelector;
    
    private TextLabelDisplay choicePanel;
    
    private JPanel editorHolder;
    
    /**
     * Replaced by updateEditor on each operator change; getState reads its configuration into the
     * condition.
     */
    private AbstractEditorPanel editor;

    /**
     * Only stores the arguments; no widget exists until initComponents runs.
     */
    public ParameterEditor(SortedValueSource context, com.quarelia.util.FormatSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    /** The size of the editor's text and its gaps (as {@link #setMetrics(float, int, int)}). */
    public void configure(float scale, int gap, int verticalGap) {
        setMetrics(scale, gap, verticalGap);
    }

    /** The panel that shows this editor. */
    public void setContainer(AbstractPanelComponent<?> container) {
        setParentPanel(container);
    }
    
    @Override
    protected void initComponents() throws BuildException {
        // The top row holds the field, operator, value controls and glue; the operator's editor
        // goes into editorHolder beneath it.
        setLayout(new BorderLayout());
        
        valueSelector = new ValueSelector(this);
        // The field list is filled before sorting is switched on.
        fillFields();
        valueSelector.setSorted(true);
        TextLabelDisplay valueLabel = createLabelView(valueSelector);
        
        operatorSelector = new OperatorSelector(this);
        TextLabelDisplay operatorLabel = createLabelView(operatorSelector);
        
        JPanel controls = createControlPanel();
        
        JPanel top = new JPanel(new StringGridBagLayout());
        top.setOpaque(false);
        top.add(valueLabel, strings[1]);
        top.add(operatorLabel, strings[16]);
        top.add(controls, strings[2]);
        glue = Box.createHorizontalGlue();
        top.add(glue, strings[6]);
        add(top, strings[8]);
        
        editorHolder = new JPanel(new BorderLayout());
        editorHolder.setOpaque(false);
        add(editorHolder, strings[5]);
    }
    
    /**
     * Sets parameterPanel, valueArea, scrollPane, choiceSelector and choicePanel, which
     * updateVisibility, applyState and getState all use, so it must run during initComponents
     * before any of them.
     */
    protected JPanel createControlPanel() {
        JPanel controls = new JPanel(new StringGridBagLayout());
        controls.setOpaque(false);
        
        parameterPanel = new SelectableDropDown(this.context, this);
        parameterPanel.comboBox.setChangeHandler(this.changeHandler);
        Bean[] mode = com.quarelia.EditorPanels.getBeans();
        controls.add(parameterPanel.comboBox, strings[18]);
        JPanel entryRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        entryRow.setOpaque(false);
        // The parameter panel's hidden components share one left-aligned row with the text area,
        // so they appear side by side.
        parameterPanel.addHiddenComponents(entryRow);
        controls.add(entryRow, strings[11]);
        
        valueArea = new BorderedPanel2(this);
        valueArea.setChangeHandler(this.changeHandler);
        // 20 columns by 2 rows fixes the text area's preferred size inside the scroll pane.
        valueArea.setColumns(20);
        valueArea.setRows(2);
        valueArea.setBorder(BorderFactory.createEmptyBorder());
        
        scrollPane = new ScrollPolicyPane(valueArea, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, ScrollPolicy.AS_NEEDED);
        entryRow.add(scrollPane);
        
        // Starts with no items; refreshChoices loads them once the value kind is CHOICE.
        choiceSelector = createItemView((Object[]) null);
        choicePanel = createLabelView(choiceSelector);
        controls.add(choicePanel, strings[13]);
        
        controls.add(Box.createGlue(), strings[12]);
        
        // With no registry instance, a two-slot bean array is stored in EditorPanels.
        if (Bean.getRegistryInstance() == null) {
            com.quarelia.EditorPanels.setBeans(new Bean[2]);
        }
        return controls;
    }

    /**
     * The order is needed: operators depend on the chosen field, updateEditor reads the chosen
     * operator, and the value kind needs both. With a null state, no field is chosen, the
     * operators are reloaded for the current field, and the editor gets a fresh default
     * configuration.
     */
    public void applyState(FilterCondition state) {
        Bean[] mode = com.quarelia.EditorPanels.getBeans();
        
        if (state != null) {
            // makeValue maps the saved name to a selector item; a null result keeps the current
            // field.
            Object value_ = makeValue(state.usesCustomFieldName, state.fieldName);
            if (value_ != null) {
                valueSelector.setSelection(value_);
            }
        }
        
        reloadOperators();
        if (state != null) {
            SelectorUtils.selectMatching(operatorSelector, state.getOperation(), false);
        }
        
        // A saved condition passes its operator configuration; otherwise updateEditor creates a
        // default one.
        updateEditor(state != null ? state.operator : null);
        
        if (state != null) {
            // The saved value goes to the text area or the choice selector, whichever the current
            // field and operator call for; with NONE it is not shown.
            final ValueKind kind = getValueKind((T) valueSelector.getSelection(), (FilterOperation) operatorSelector.getSelection());
            final Object value_ = com.quarelia.bean.BeanUtils3.unwrap(state.userValue);
            if (kind == ValueKind.TEXT) {
                if (value_ != null) {
                    valueArea.setText(formatValue(state, value_));
                }
            } else if (kind == ValueKind.CHOICE) {
                if (value_ != null) {
                    SelectorUtils.select(choiceSelector, value_);
                }
                refreshChoices();
            }
        }
        
        if (state != null) {
            // Restored last; a non-null name makes updateVisibility hide the text area.
            parameterPanel.setSelectedValue(state.userValue_parameterName);
        }
        
        updateRemoveButton();
    }

    /**
     * @param operator  the saved Filter to edit
     */
    private void updateEditor(BaseFilter operator) {
        // Clears the previous editor so that only the one for the current operator is shown.
        editorHolder.removeAll();
        
        FilterOperation operation = (FilterOperation) operatorSelector.getSelection();
        
        AbstractToken type = operation.type;
        
        // The operation's type token creates both the editor panel and, when no saved
        // configuration is given, its default handler.
        editor = type.createNode(this);
        editor.setOwner(this);
        // The three flags come from the operation's literal through requiresValue, allowsTextValue
        // and getChoices.
        editor.autoMap(requiresValue(operation));
        editor.setEditable(allowsTextValue(operation));
        editor.setRules(getChoices(operation));
        editor.setListener(this);
        
        if (operator == null) {
            operator = type.createHandler();
        }
        editor.setConfig(operator);
        
        editorHolder.add(editor, strings[17]);
        
        // Children changed after the panel may already be on screen, so layout and painting must
        // be redone.
        editorHolder.revalidate();
        editorHolder.repaint();
    }
    
    /**
     * False for two specific literals; any other literal, including an unknown one, needs a value.
     */
    public boolean requiresValue(FilterOperation operation) {
        if (strings[4].equals(operation.literal)) {
            return false;
        }
        if (strings[3].equals(operation.literal)) {
            return false;
        }
        return true;
    }
    
    /**
     * Rejects text for the same two literals that getChoices answers with null.
     */
    public boolean allowsTextValue(FilterOperation operation) {
        if (strings[14].equals(operation.literal)) {
            return false;
        }
        if (strings[9].equals(operation.literal)) {
            return false;
        }
        return true;
    }
    
    /**
     * Null for those two literals means no search modes; every other operation offers all
     * SearchMode values.
     */
    public SearchMode[] getChoices(FilterOperation operation) {
        if (strings[14].equals(operation.literal)) {
            return null;
        }
        if (strings[9].equals(operation.literal)) {
            return null;
        }
        return SearchMode.values();
    }
    
    @Override
    protected void updateVisibility() {
        Bean[] mode = com.quarelia.EditorPanels.getBeans();
        
        // Runs the base visibility first; the value widgets below then follow the current value
        // kind.
        super.updateVisibility();
        
        ValueKind kind = getValueKind((T) valueSelector.getSelection(), (FilterOperation) operatorSelector.getSelection());
        
        parameterPanel.setEnabled(kind == ValueKind.TEXT);
        // Example: with kind TEXT and parameter "p" selected, the drop-down stays enabled but the
        // text area is hidden; with no parameter, both show.
        scrollPane.setVisible(kind == ValueKind.TEXT && parameterPanel.getSelectedValue() == null);
        choicePanel.setVisible(kind == ValueKind.CHOICE);
        glue.setVisible(kind == ValueKind.NONE);
        
        // For a SearchOptionsPanel editor, this overrides the flags that updateEditor set: CHOICE
        // turns editing, search modes and auto mapping off, and any other kind turns all three on.
        if (editor instanceof SearchOptionsPanel) {
            if (kind == ValueKind.CHOICE) {
                ((SearchOptionsPanel) editor).setEditable(false);
                ((SearchOptionsPanel) editor).setRules((SearchMode[]) null);
                ((SearchOptionsPanel) editor).autoMap(false);
            }
            else {
                ((SearchOptionsPanel) editor).setEditable(true);
                ((SearchOptionsPanel) editor).setRules(SearchMode.values());
                ((SearchOptionsPanel) editor).autoMap(true);
            }
        }
        
        Class<?> cls = getValueClass();
        // Passes the field's value class, which is null when resolveValueClass gives none.
        editor.setType(cls);
    }
    
    /**
     * The default ignores the custom-name flag and uses the saved name itself as the selector
     * item.
     */
    protected Object makeValue(boolean usesCustomFieldName, String fieldName) {
        return fieldName;
    }
    
    /**
     * Only String fields are handled here; any other type throws IllegalArgumentException naming
     * its class, and getState passes that exception on.
     */
    protected String toText(T value) {
        if (value instanceof String) {
            return (String) value;
        } else {
            final Class<?> cls = value.getClass();
            throw new IllegalArgumentException(strings[7] + cls);
        }
    }
    
    /**
     * getState stores this flag as usesCustomFieldName; makeValue receives it back in applyState.
     */
    public boolean usesCustomField(T value) {
        return false;
    }

    /** The parts of the selected field that a rule can name on their own: a plain field has none. */
    protected List<ChildField> getChildFields(T value) {
        return java.util.Collections.emptyList();
    }

    /** The value that the text typed for such a part stands for: the text itself. */
    protected Object resolveNestedValue(T value, ChildField field, String item, com.quarelia.util.AppContext appContext) {
        return item;
    }
    
    /**
     * Turns a saved value into editable text with the same settings that parseValue uses.
     */
    protected String formatValue(FilterCondition state, Object value_) {
        return com.quarelia.util.ValueFormatter.format6(value_, settings);
    }
    
    /** Fill the Field selector */
    protected void fillFields() {
        SelectorUtils.setItemArray(valueSelector, getItems().toArray(), true);
    }
    
    protected abstract List<T> getItems();
    
    /* Load the operators menu. */
    protected final void reloadOperators() {
        // Always derived from the current field through getOperators, which is why the method is
        // final.
        List<FilterOperation> operators = getOperators((T) valueSelector.getSelection());
        SelectorUtils.setItemList(operatorSelector, operators, true);
    }
    
    /**
     * A field with no value class gets every operation; otherwise only the kinds for that class
     * are offered.
     */
    protected List<FilterOperation> getOperators(T value) {
        Bean[] mode = com.quarelia.EditorPanels.getBeans();
        Class<?> valueClass = resolveValueClass(value);
        List<FilterOperation> operators = ((valueClass != null) ?
            FilterOperation.kindsFor(valueClass) :
            FilterOperation.all()
        );
        return operators;
    }
    
    /** List of quick choices for the current field */
    protected com.quarelia.util.Labelled[] getChoiceItems(T value) {
        // Read only when the value kind is CHOICE, which the default getValueKind never returns.
        return null;
    }
    
    /** Reload the quick choices */
    protected final void refreshChoices() {
        // For any kind other than CHOICE, the choice list is left as it was.
        Object value = valueSelector.getSelection();
        FilterOperation operation = (FilterOperation) operatorSelector.getSelection();
        ValueKind kind = getValueKind((T) value, operation);
        if (kind == ValueKind.CHOICE) {
            com.quarelia.util.Labelled[] items = getChoiceItems((T) value);
            SelectorUtils.setItemArray(choiceSelector, items, true);
        }
    }

    /** Determine whether the GUI should show a Text Entry area or Choice Area. */
    protected ValueKind getValueKind(T value, FilterOperation operation) {
        // Standalone operations take no value, so no value widget is shown; by default every other
        // operation takes typed text.
        if (operation.standalone) {
            return ValueKind.NONE;
        }
        return ValueKind.TEXT;
    }

    public void reset() {
        // The remove button is updated before the base refresh runs.
        updateRemoveButton();
        
        super.refresh();
    }

    /** Updates the remove button of the rule editor that shows this editor's card. */
    protected void updateRemoveButton() {
        // Finds the nearest RuleEditorPanel ancestor; before this panel is placed inside one,
        // nothing happens.
        final RuleEditorPanel rules = (RuleEditorPanel) javax.swing.SwingUtilities.getAncestorOfClass(RuleEditorPanel.class, this);
        if (rules != null) {
            rules.updateRemoveButton();
        }
    }

    /** The field chosen in the value selector changed: the operators, the choices and the rows follow it. */
    void onValueChanged() {
        // Operators are reloaded before choices, because refreshChoices reads the operator
        // selection that reloadOperators resets.
        reloadOperators();
        refreshChoices();
        updateVisibility();
    }

    /** The operator chosen changed: its editor replaces the last one, and the choices and the rows follow it. */
    void onOperatorChanged() {
        // Passing null drops the previous editor's settings, so the new operator starts from its
        // default handler.
        updateEditor(null);
        refreshChoices();
        updateVisibility();
    }

    protected final Class<?> getValueClass() {
        return resolveValueClass((T) valueSelector.getSelection());
    }
    
    protected abstract Class<?> resolveValueClass(T value);

    @Override
    public void onRename(String from, String to) {
        // Only the parameter drop-down holds parameter names, so the rename is passed on to it.
        parameterPanel.onRename(from, to);
    }

    /** Gather the current UI state together. */
    public FilterCondition getState() throws com.quarelia.util.ValidationException {
        // Throws MissingValueException when no operator is chosen and ValidationException when
        // typed text cannot be parsed.
        Bean[] mode = com.quarelia.EditorPanels.getBeans();
        
        FilterCondition state = new FilterCondition();
        
        // Field
        T value = (T) valueSelector.getSelection();
        state.usesCustomFieldName = usesCustomField(value);
        // Throws IllegalArgumentException when the field cannot be turned into text.
        state.fieldName = toText(value);
        
        // Operation
        FilterOperation operation = (FilterOperation) operatorSelector.getSelection();
        if (operation == null) {
            throw new com.quarelia.util.MissingValueException(strings[15]);
        }
        state.operationNameInternal = operation.getName();
        
        // Operator
        state.operator = editor.getConfig();
        
        // Value
        if (!operation.standalone) {
            final ValueKind kind = getValueKind(value, operation);
            if (kind == ValueKind.TEXT) {
                final Class<?> cls = getValueClass();
                final String text = valueArea.getText();
                // Empty text is not validated: it means no value.
                if (text.length() == 0) {
                    state.userValue = null;
                } else {
                    state.userValue = parseValue(value, operation, text, settings);
                    // A null parse result gives an error for the field's class, with the typed
                    // text filled in. Example: "abc" for a LONG field fails parseLong, parseValue
                    // returns null, and the message shared with DOUBLE is used.
                    if (state.userValue == null) {
                        if (cls == com.quarelia.util.ValueTypes.DOUBLE) {
                            throw new com.quarelia.util.ValidationException(com.quarelia.util.Messages.getFormattedString(strings[0], new Object[]{text}));
                        }
                        else if (cls == com.quarelia.util.ValueTypes.LONG) {
                            throw new com.quarelia.util.ValidationException(com.quarelia.util.Messages.getFormattedString(strings[0], new Object[]{text}));
                        }
                        else if (cls == com.quarelia.util.ValueTypes.DATE) {
                            throw new com.quarelia.util.ValidationException(com.quarelia.util.Messages.getFormattedString(strings[19], new Object[]{text}));
                        }
                        else {
                            throw new com.quarelia.util.ValidationException(com.quarelia.util.Messages.getFormattedString(strings[10], new Object[]{text}));
                        }
                    }
                }
                // The selected parameter name is saved along with any typed text.
                state.userValue_parameterName = parameterPanel.getSelectedValue();
            }
            else if (kind == ValueKind.CHOICE) {
                // The choice selection is cast to String here.
                state.userValue = (String) choiceSelector.getSelection();
            }
        }
        
        return state;
    }
    
    /**
     * Dates and numbers are parsed from normalized text, and strings are kept as typed. A parse
     * failure, or a class other than the four handled, gives null, which getState reports as a
     * validation error.
     */
    protected Object parseValue(T value, FilterOperation operation, String text, com.quarelia.util.FormatSettings settings) {
        Object result = null;
        final Class<?> cls = resolveValueClass(value);
        try {
            if (cls == com.quarelia.util.ValueTypes.DATE) {
                result = com.quarelia.util.DateFormatCache.forKey(settings).parseDate(com.quarelia.util.TextUtil.normalize(text));
            }
            else if (cls == com.quarelia.util.ValueTypes.LONG) {
                result = com.quarelia.util.SizeAndTimeFormatter.forLocale(settings.locale).parseLong(com.quarelia.util.TextUtil.normalize(text));
            }
            else if (cls == com.quarelia.util.ValueTypes.DOUBLE) {
                result = com.quarelia.util.SizeAndTimeFormatter.forLocale(settings.locale).parseDouble(com.quarelia.util.TextUtil.normalize(text));
            }
            else if (cls == com.quarelia.util.ValueTypes.STRING) {
                final String str = text;
                result = str;
            }
        }
        catch (ParseException e) {
        }
        catch (java.lang.NumberFormatException e) {
        }
        return result;
    }

    /**
     * Indexed text table read by the rest of the class: layout constraints for add, operator
     * literals compared in requiresValue, allowsTextValue and getChoices, and message texts for
     * errors.
     */
    private static final String strings[];
    static {
        String[] decoded = new String[20];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char segmentLength = ')';
        int index = -1;
        int key = 22;
        boolean lastPart = false;
        if (dataLength > 0) while (true) {
            index++;
            char[] chars = data.substring(index, index + segmentLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 37;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += segmentLength) < dataLength) {
                segmentLength = data.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second block of encoded strings uses its own key
            lastPart = true;
            data = "";
            dataLength = data.length();
            segmentLength = '\r';
            index = -1;
            key = 102;
        }
        strings = decoded;
    }
    
}
