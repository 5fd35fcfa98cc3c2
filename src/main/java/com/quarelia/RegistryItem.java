/*
 * Provides a Swing search field that turns typed text, or a pattern file loaded through the filter
 * button, into a filter source and then into a cached row set over a data table. Document edits
 * restart a one-shot timer. When it fires, or Enter is pressed, the text is normalized, parsed
 * into the current source and the cache is dropped. Listeners are then notified and the match
 * count label is refreshed. The mode field, lastText and currentSource together decide whether a
 * pending update is skipped or re-applied, and listeners are detached around programmatic text
 * changes. Static helpers collect matching display values from a column, bounded by a size limit
 * and a wall-clock deadline.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.Format;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.PatternSyntaxException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import com.quarelia.pub.KeyBindings;
import com.quarelia.pub.SessionView;
import com.quarelia.util.Collators;
import com.quarelia.util.Comparators;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FieldKinds;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

/**
 * A generic search field, using text or a separate combo box. This decodes to either
 * a text pattern or a set of text values.
 */
public class RegistryItem extends TaggedPanel2 implements DocumentListener,
        ActionListener, Stateful, KeyListener, NodeChangeListener, Refreshable3, ColourRefreshable {

    /**
     * Decoded string table of this class.
     */
    private static final String[] STRINGS;

    /**
     * Shared by every instance; each constructor binds it to the enter keystroke in a child keymap
     * of its text field, while keyPressed does the Enter handling itself.
     */
    private final static Action enterAction;

    /**
     * Mode with an empty, editable text field.
     */
    public static final int MODE_EMPTY = 0;
    /**
     * Mode showing an applied pattern as text.
     */
    public static final int MODE_TEXT = 1;

    public static final String DEFAULT_PREFIX = "";
    public static final String DEFAULT_SUFFIX = "";

    /**
     * Default builder; every instance starts with it as its renderer and uses it to create, wrap
     * and enable its text control.
     */
    public static final ControlBuilder componentFactory;

    static {
        // The strings are stored as two blobs of length-prefixed segments, each masked by XOR.
        final int[] mask = { 45, 127, 49, 126, 63, 37, 17 };
        // Holds up to 36 entries; the rest of the class reads them by fixed index for message
        // keys, layout constraints and tooltip parts.
        String[] decoded = new String[36];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = 6;
        int position = -1;
        int key = 25;
        boolean lastBlob = false;
        // Each pass takes segmentLength chars starting one past position, and the char that
        // follows a segment gives the next segment's length; the loop is skipped when the first
        // blob has no chars.
        if (blobLength > 0) while (true) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            do {
                // Every char is masked by the blob key XORed with a mask entry picked by the
                // char's index in the segment, cycling through the seven mask values.
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            // After a segment, position points at the next length prefix; running past the end
            // ends the current blob.
            if (position < blobLength) {
                segmentLength = blob.charAt(position);
            } else if (!lastBlob) {
                // Switches once to the second blob with its own first segment length and key;
                // reaching the end of that blob stops the loop.
                blob = "";
                blobLength = blob.length();
                segmentLength = '*';
                position = -1;
                key = 56;
                lastBlob = true;
            } else {
                break;
            }
        }
        STRINGS = decoded;
        enterAction = new NoOpAction3();
        componentFactory = new TextFieldFactory();
    }

    /**
     * Selector of the matching mode, possibly null.
     */
    protected ModeSelectorPanel resultList;
    /**
     * The text-field used to enter the search as a pattern.
     */
    protected JTextComponent textField;
    /**
     * The component placed in the layout: either a wrapper built around textField or the
     * LookupComboBox whose editor is textField.
     */
    private JComponent editorComponent;
    /**
     * Holder for any error parsing a label into a region or filter.
     */
    final BaseLabel errorLabel = new BaseLabel();
    /**
     * Help toolbar for the field.
     */
    private ComponentKeyListener tipPanel;
    /**
     * Holder to show the number of matches.
     */
    private BaseLabel countLabel = new BaseLabel();
    /**
     * Prefix string for the label, e.g. "Matched ".
     */
    private String countPrefix = "";
    /**
     * Suffix string for the label, e.g. " items".
     */
    private String countSuffix = "";
    /**
     * One-shot debounce timer; every document edit restarts it, and when it fires actionPerformed
     * applies the typed text.
     */
    private Timer delayTimer;
    /**
     * Text last turned into a filter; applyPendingFilter skips work while the field still holds
     * it, and null forces the next application.
     */
    private String lastText;
    /**
     * Filter parsed from the text or loaded from a file; null means no filter, so ensureResultSet
     * yields null and the count label is hidden.
     */
    private RangeFormatter currentSource;
    /**
     * Built lazily from currentSource; source changes and flush drop it so the next request
     * rebuilds it.
     */
    private AbstractCachedBitSet cachedResult;
    /**
     * Set only by the SessionView constructor and passed as the source of summary events.
     */
    private SessionView owner;
    /**
     * Set only by the OptionSource constructor; colour, count and appearance methods return early
     * while it is null.
     */
    OptionSource context;
    /**
     * Table whose view changes this field listens to; disposeField unregisters and clears it.
     */
    DataTable2 model;
    /**
     * Its isEnabled flag picks whether results are a PatternNode or a FieldValueFilter, and it
     * supplies the source name.
     */
    ValueAccessor resolver;
    /**
     * The total count of matching rows (if available).
     */
    private int matchCount;
    /**
     * Control builder for this item.
     */
    private ControlBuilder renderer = componentFactory;
    /**
     * Toolbar holding the extra actions of the field.
     */
    private ChoicePanel2 toolBar;
    /**
     * The button used to pick a file and create a registry filter.
     */
    private FontAwareButton2 filterButton = new FontAwareButton(Messages.get(STRINGS[17]), STRINGS[22], Messages.get(STRINGS[26]));
    /**
     * The button used to show a popup list of available categories.
     */
    private JButton browseButton = new FontAwareButton(null, STRINGS[13], Messages.get(STRINGS[7]));
    /**
     * True if we're in regular-expression filter mode.
     */
    private JCheckBox regexBox = new ThemedCheckBox();
    /**
     * Last pattern applied to this.
     */
    private PatternFilter lastPattern;
    /**
     * Browser of pattern files.
     */
    private static FileChooser3 fileChooser;
    /**
     * Pre-configured event.
     */
    private PayloadEvent changeEvent = null;
    /**
     * Pre-configured selection counter event.
     */
    private NodeChangeEvent summaryEvent = null;
    /**
     * True if the tip panel is shown (outside regex mode).
     */
    private boolean readOnly = false;
    /**
     * True if the toolbar is shown.
     */
    private boolean hidden = false;
    /**
     * True if the filter button is shown.
     */
    private boolean showFilter = true;
    /**
     * The selection mode (MODE_*).
     */
    private int mode;
    /**
     * Replaced by setColours; refreshCounts derives both ranges from row counts.
     */
    protected HighlightRange textColour = HighlightRange.defaultText();
    protected HighlightRange backColour = HighlightRange.defaultBackground();

    /**
     * Chooses a collector by column kind: enumerated linked fields list enumeration values, other
     * linked fields list value labels, and all other columns list formatted cell texts. A null
     * filter accepts every value; deadline is an absolute currentTimeMillis value.
     */
    static Object[] collectMatches(RangeFormatter filter, int limit, DataTable2 model, int column, long deadline) {
        if (model.getFieldType(column) == FieldKinds.LINKED) {
            LinkedVisualNode field = model.getField(column);
            if (field.getDescriptor().isEnumerated()) {
                return collectEnumerationMatches(filter, limit, field.getEnumeration(), deadline);
            }
            return collectLabelMatches(filter, limit, model.getValueMap(column), deadline);
        }
        return collectFormattedMatches(filter, limit, model, column, deadline);
    }

    /**
     * Gathers text matches from the LinkedVisualNode behind each field name, using the selection's
     * names when given or all model field names otherwise, into a set sorted in text order. Limit
     * and deadline are checked between fields, so one field's collectMatches can add several
     * entries in one step.
     */
    static Object[] collectFieldMatches(String text, int limit, DataTable2 model, long deadline,
            FieldSelection selection) {
        List names;
        if (selection == null) {
            names = model.getFieldNames();
        } else {
            names = selection.getFieldNames();
        }
        Set set = new TreeSet(Comparators.textOrder());
        for (int i = 0; i < names.size() && hasRoom(set, limit, deadline); i++) {
            Node node = model.getColumn((String) names.get(i)).getNode();
            if (node instanceof LinkedVisualNode) {
                ((LinkedVisualNode) node).collectMatches(text, set);
            }
        }
        return set.toArray();
    }

    /**
     * Collectors keep going only while this is true: it turns false once the collection holds
     * limit items or the clock is past deadline. With limit 3, a set of size 3 stops the loop, so
     * one-add-per-check collectors return at most limit items.
     */
    private static boolean hasRoom(Collection collection, int limit, long deadline) {
        if (collection.size() >= limit) {
            return false;
        }
        if (System.currentTimeMillis() > deadline) {
            return false;
        }
        return true;
    }

    /**
     * Matches each row by its primary text and, failing that, by its secondary text; the HashSet
     * removes duplicate texts and gives no order.
     */
    private static Object[] collectFormattedMatches(RangeFormatter filter, int limit, DataTable2 model, int column,
            long deadline) {
        Set set = new HashSet();
        Format format = model.getColumnInfo(column).getFormat();
        Format altFormat = Formats.getSecondaryFormat(model, column);
        int rowCount = model.getRowCount();
        for (int row = 0; row < rowCount && hasRoom(set, limit, deadline); row++) {
            Object value = model.getValue(column, row);
            // A null cell is offered to the filter as a null string and, if accepted, listed as a
            // single space.
            if (value == null) {
                if (filter == null || filter.isValid((String) null)) {
                    set.add(" ");
                }
                continue;
            }
            String text = format.format(value);
            if (filter == null || filter.isValid(text)) {
                set.add(text);
                continue;
            }
            if (altFormat == null) {
                continue;
            }
            // A value matched by its secondary format is listed by its primary text.
            String altText = altFormat.format(value);
            if (filter == null || filter.isValid(altText)) {
                set.add(text);
            }
        }
        return set.toArray();
    }

    /**
     * A collator-ordered TreeSet returns accepted values sorted and without duplicates.
     */
    private static Object[] collectEnumerationMatches(RangeFormatter filter, int limit, ValueEnumeration enumeration,
            long deadline) {
        String[] values = enumeration.getValues();
        TreeSet set = new TreeSet(Comparators.forCollator(Collators.getDefault()));
        for (int i = 0; i < values.length && hasRoom(set, limit, deadline); i++) {
            String value = values[i];
            if (filter == null || filter.isValid(value)) {
                set.add(value);
            }
        }
        return set.toArray();
    }

    /**
     * Sorts accepted LabelledValues with LabelComparator, then replaces each array entry with its
     * label so callers get strings in that order; keys mapped to no value are skipped.
     */
    private static Object[] collectLabelMatches(RangeFormatter filter, int limit, Map map, long deadline) {
        LabelComparator comparator = new LabelComparator();
        SortedSet set = new TreeSet(comparator);
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext() && hasRoom(set, limit, deadline)) {
            LabelledValue value = (LabelledValue) map.get((String) iterator.next());
            if (value == null) {
                continue;
            }
            String label = value.getLabel();
            if (filter == null || filter.isValid(label)) {
                set.add(value);
            }
        }
        Object[] result = set.toArray();
        for (int i = 0; i < result.length; i++) {
            result[i] = ((LabelledValue) result[i]).getLabel();
        }
        return result;
    }

    public JTextComponent getTextField() {
        return textField;
    }

    public JComponent getEditorComponent() {
        return editorComponent;
    }

    /** The editor component (as {@link #getEditorComponent()}). */
    public JComponent getEditorComponent3() {
        return getEditorComponent();
    }

    /**
     * Refreshes at once because refreshView decides the tip panel's visibility.
     */
    public void setTipPanel(ComponentKeyListener tipPanel) {
        this.tipPanel = tipPanel;
        refreshView();
    }

    public ComponentKeyListener getTipPanel() {
        return tipPanel;
    }

    /**
     * Affects only later updates: fetchMatches builds the label as prefix, count and suffix.
     */
    public void setCountText(String countPrefix, String countSuffix) {
        this.countPrefix = countPrefix;
        this.countSuffix = countSuffix;
    }

    public BaseLabel getCountLabel() {
        return countLabel;
    }

    public BaseLabel getErrorLabel() {
        return errorLabel;
    }

    public ChoicePanel2 getToolBar() {
        return toolBar;
    }

    /**
     * @param context
     * @param resolver
     */
    public RegistryItem(OptionSource context, ValueAccessor resolver) {
        // Takes the context's model and no SessionView, so summary events carry a null owner.
        this(context.model, null, context, resolver);
    }

    /**
     * Has no OptionSource, so the colour and count methods do nothing for this field.
     */
    public RegistryItem(SessionView owner, ValueAccessor resolver) {
        this(owner.getModel(), owner, null, resolver);
    }

    private RegistryItem(final DataTable2 model, SessionView owner,
            OptionSource context, ValueAccessor resolver) {
        super(new BorderLayout());

        // The builder must return either a text component, which is then wrapped, or a
        // LookupComboBox whose editor supplies textField; anything else raises ClassCastException.
        final JComponent parent = renderer.createControl(this, model, resolver);

        if (parent instanceof JTextComponent) {
            textField = (JTextComponent) parent;
            editorComponent = renderer.wrapTextField(textField);
            PopupWindow.installFocusHandler(textField);
        } else if (parent instanceof LookupComboBox) {
            editorComponent = parent;
            textField = (JTextComponent) ((LookupComboBox) parent).getEditor().getEditorComponent();
        } else {
            throw new ClassCastException(STRINGS[34] + parent.getClass());
        }

        ComponentUtils.attachHandler(textField, new TextFieldHandler(this));

        // A new keymap whose parent is the field's current one, so existing bindings still resolve
        // and only the enter keystroke is overridden.
        final Keymap map = JTextComponent.addKeymap(STRINGS[28], textField.getKeymap());

        map.addActionForKeyStroke(KeyBindings.INSTANCE.enterKey, enterAction);
        textField.setKeymap(map);

        // Create a ChoicePanel to display the extra actions/toolbar.
        toolBar = new ChoicePanel2(Messages.get(STRINGS[23]), 1.0F, 1, false, 0, false);
        toolBar.setOpaque(false);

        // Configure the filter options.
        filterButton.setFontSize(9.0F);
        filterButton.setMargin(new Insets(2, 2, 2, 2));
        filterButton.setOpaque(false);

        // Lets the builder add its own parts to the toolbar before the checkbox and buttons are
        // appended.
        renderer.bindField(this, toolBar);

        toolBar.addComponent(regexBox, 1.0F, 0);
        toolBar.addComponent(filterButton, 1.0F, 0);
        toolBar.addComponent(browseButton, 1.0F, 3);

        // Statics for our widgets.
        regexBox.setFocusable(false);
        filterButton.setFocusable(false);
        browseButton.setFocusable(false);
        filterButton.addActionListener(this);
        browseButton.addActionListener(this);
        // Checkbox changes arrive through this item listener, not through actionPerformed.
        regexBox.addItemListener(new TreeSelectionListener2(this));

        regexBox.setOpaque(false);
        regexBox.setMargin(new Insets(0, 0, 0, 0));

        // With 750 ms and no repeats, keystrokes 200 ms apart trigger one update 750 ms after the
        // last; setDelay can change it.
        delayTimer = new Timer(750, this);
        delayTimer.setRepeats(false);

        // We watch changes to the model.
        this.context = context;
        this.model = model;
        this.resolver = resolver;
        this.owner = owner;
        model.addViewListener(this);
        // Set to MODE_TEXT first because resetToEmpty returns early in MODE_EMPTY; this way it
        // runs, attaches the document and key listeners, clears the text and hides the count.
        mode = MODE_TEXT;
        resetToEmpty();

        countLabel.setOpaque(false);
        countLabel.setFont(countLabel.getFont().deriveFont(Font.BOLD));
        countLabel.setForeground(ColorStyle.plainColor);
        countLabel.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));

        errorLabel.setOpaque(false);
        errorLabel.setForeground(new Color(0x880000));
        errorLabel.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
        ComponentUtils.attachHandler(errorLabel, new ErrorLabelHandler(this));

        // Done after toolBar and textField exist, since setTipPanel calls refreshView, which reads
        // both.
        setTipPanel(new ComponentKeyListener(getTextField(), true, false));
        if (resultList != null) {
            resultList.refresh();
        }
        layoutComponents(true);
        refreshView();
    }

    /**
     * A LookupComboBox may hand out a new editor component, so listeners move from the old
     * textField to the current one and the text is reloaded from currentSource.
     */
    final void refreshEditor() {
        if (textField == null) {
            return;
        }
        detachListeners();
        if (editorComponent instanceof LookupComboBox) {
            textField = (JTextComponent) ((LookupComboBox) editorComponent).getEditor().getEditorComponent();
        }
        attachListeners();
        reloadText();
    }

    /**
     * Rebuilds the layout from scratch, so it can be called again: editor plus an info row of
     * count and error labels form the main panel, and the toolbar is added only on request.
     */
    public void layoutComponents(boolean includeToolBar) {
        removeAll();

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setOpaque(false);

        mainPanel.add(editorComponent, STRINGS[0]);

        JPanel infoPanel = new JPanel(new FlowLayout2());
        infoPanel.add(countLabel, STRINGS[29]);
        infoPanel.add(errorLabel, STRINGS[30]);

        mainPanel.add(infoPanel, STRINGS[18]);
        this.add(mainPanel, STRINGS[5]);

        if (includeToolBar) {
            this.add(toolBar, STRINGS[31]);
        }
    }

    /**
     * Sets both delays, since for a non-repeating timer the initial delay is what each restart
     * waits.
     */
    public final void setDelay(int millis) {
        delayTimer.setDelay(millis);
        delayTimer.setInitialDelay(millis);
    }

    /**
     * In regex mode rebuilds the last loaded pattern with the current mode code and reapplies it,
     * expecting lastPattern from an earlier file load; otherwise clears lastText so the typed text
     * is applied again at once.
     */
    public void applyRegexFilter() {
        if (regexBox.isSelected()) {
            lastPattern = new PatternFilter(
                    lastPattern.getPatterns(), false, getModeCode());
            applyPattern(lastPattern);
            refreshView();
        } else {
            lastText = null;
            updateFilter(null, true);
        }
    }

    /**
     * Request a filter update (or delayed update queue). This maps all text changes for the edit field
     * to a pattern we can use to search the registry.
     * 
     * @param d
     * @param delayed
     */
    public void updateFilter(Document d, boolean delayed) {
        // While the combo's UI reports it is filtering, edits are left to it and no update is
        // queued.
        if (editorComponent instanceof LookupComboBox) {
            LookupComboBox lookup = ((LookupComboBox) editorComponent);
            if (((LookupComboBoxUI) lookup.getUI()).isFiltering()) {
                return;
            }
            if (lookup.isPopupVisible()) {
                lookup.hidePopup();
            }
        }
        // Dropping the source makes fetchMatches hide the count until the pending text is applied.
        currentSource = null;
        fetchMatches(model);
        // Delayed updates restart the debounce timer; otherwise the text is applied now, without
        // an immediate recount.
        if (delayed) {
            delayTimer.restart();
        } else {
            applyPendingFilter(false);
        }
        refreshView();
    }

    @Override
    public void requestFocus() {
        super.requestFocus();
        textField.requestFocus();
    }

    @Override
    public final void insertUpdate(DocumentEvent evt) {
        // Insertions and removals both queue a delayed update; attribute changes are ignored.
        updateFilter(evt.getDocument(), true);
    }

    @Override
    public final void removeUpdate(DocumentEvent evt) {
        updateFilter(evt.getDocument(), true);
    }

    @Override
    public final void changedUpdate(DocumentEvent evt) {
        // Nothing to do by default.
    }

    @Override
    public final void actionPerformed(ActionEvent a) {
        // Timer firings apply the text with an immediate recount, unlike Enter and non-delayed
        // updates.
        if (a.getSource() == delayTimer) {
            applyPendingFilter(true);

        } else if (a.getSource() == browseButton) {
            ((LookupComboBox) editorComponent).togglePopup();
        } else if (a.getSource() == filterButton) {
            // A loaded file selects the regex checkbox; a cancelled dialog leaves it unchanged.
            if (chooseFile()) {
                regexBox.setSelected(true);
            }
            refreshView();
        }
    }

    /**
     * Selecting reapplies the last pattern or asks for a file, and unticks the box if that dialog
     * is cancelled; unselecting clears text and source and returns focus to the text field.
     */
    final void toggleRegexMode() {
        if (regexBox.isSelected()) {
            if (lastPattern != null) {
                applyPattern(lastPattern);
            } else if (!chooseFile()) {
                regexBox.setSelected(false);
            }
        } else {
            resetToEmpty();
            setFilterSource(null);
            textField.grabFocus();
        }
        refreshView();
    }

    public void updateModeButtons(BaseSelector<?> value) {
        String modeName = (String) value.getValue();
        resultList.selectModeByName(modeName, true);
    }

    /**
     * Maps the current pattern mode code onto the selector: 4 yes, 1 no, 3 unknown, 5 none; any
     * other code leaves its value unchanged. Without a mode selector the code is 4, giving yes.
     */
    public void onSelectionChanged(BaseSelector<?> evt) {
        int mode = getModeCode();

        if (mode == 4) {
            evt.setValue((Object) ReportContext.TYPE_YES);

        } else if (mode == 1) {
            evt.setValue((Object) ReportContext.TYPE_NO);

        } else if (mode == 3) {
            evt.setValue((Object) ReportContext.TYPE_UNKNOWN);

        } else if (mode == 5) {
            evt.setValue((Object) ReportContext.TYPE_NONE);
        }
    }

    /**
     * Update the visibility, enablement and tooltips of the parts of this field.
     */
    final void refreshView() {
        // Cleared when the mode selector is in its regex mode, which disables the combo popup and
        // the browse button.
        boolean lookupEnabled = true;
        // The toolbar is shown when hidden is true.
        toolBar.setVisible(hidden);
        if (tipPanel != null) {
            // The tip panel appears only when readOnly is true and no pattern file is active.
            tipPanel.setVisible(readOnly && !regexBox.isSelected());
        }
        // Text containing a space disables the browse button.
        boolean hasSpace = textField.getText().indexOf(' ') >= 0;
        if (resultList != null) {
            resultList.setOptionsEnabled(!regexBox.isSelected() && !resultList.isRegexMode());
            resultList.setModesEnabled(!regexBox.isSelected());
            if (resultList.isRegexMode()) {
                lookupEnabled = false;
            }
        }
        if (editorComponent instanceof LookupComboBox) {
            LookupComboBox lookup = (LookupComboBox) editorComponent;
            lookup.setPopupAllowed(!hidden && lookupEnabled);
            // Browse shows only for a combo editor, with the toolbar shown, a tip panel set and
            // lookup allowed.
            browseButton.setVisible(hidden && tipPanel != null && lookupEnabled);
            browseButton.setEnabled(!hasSpace && !regexBox.isSelected() && lookupEnabled);
        } else {
            browseButton.setVisible(false);
        }

        this.filterButton.setVisible(showFilter);
        // The checkbox appears only once there is something to toggle: it is selected or a pattern
        // was loaded.
        this.regexBox.setVisible(showFilter && (regexBox.isSelected() || lastPattern != null));
        this.filterButton.setToolTipText(regexBox.isSelected()
                ? Messages.get(STRINGS[12]) : Messages.get(STRINGS[4]));
        this.regexBox.setToolTipText(regexBox.isSelected()
                ? Messages.get(STRINGS[33]) : Messages.get(STRINGS[25]));

        // In the selector's regex mode the text is parsed only to check syntax; an error shows the
        // label with a detailed tooltip and ends the method, otherwise the label is hidden.
        if (resultList != null && resultList.isRegexMode()) {
            PatternSyntaxException error = null;
            RangeFormatter parsed = parseFilter(textField.getText(), false);
            if (parsed instanceof PatternFilter) {
                error = ((PatternFilter) parsed).getSyntaxError();
            }
            if (error != null) {
                errorLabel.setText(Messages.get(STRINGS[10]));
                errorLabel.setToolTipText(describeSyntaxError(error));
                errorLabel.setVisible(true);
                return;
            }
        }
        errorLabel.setVisible(false);
    }

    /**
     * Tool-tip for exceptions. Produces a breakdown of regular expression patterns.
     * 
     * @param e
     * @return the string describing the exception.
     */
    private static String describeSyntaxError(PatternSyntaxException e) {
        // Builds the tooltip from the escaped description, the error position when known, then the
        // escaped pattern with the char at the error index wrapped between two marker strings.
        StringBuilder b = new StringBuilder();
        b.append(STRINGS[19]).append(TextUtil.escape(e.getDescription(), false));
        if (e.getIndex() >= 0) {
            b.append(" ")
                    .append(Messages.format(STRINGS[16],
                            new Object[] { Integer.valueOf(e.getIndex()) }))
                    .append(STRINGS[2]);
        }
        b.append(STRINGS[11]);
        // Runs one past the pattern's end, using a space there, so an error at the end is still
        // marked; for pattern "a(" with index 2 the markers surround that trailing space.
        for (int i = 0; i < e.getPattern().length() + 1; i++) {
            String ch = (i >= e.getPattern().length()) ?
                    " " :
                    e.getPattern().substring(i, i + 1);
            ch = TextUtil.escape(ch, false);
            if (e.getIndex() == i) {
                b.append(STRINGS[21]);
            }
            b.append(ch);
            if (e.getIndex() == i) {
                b.append(STRINGS[32]);
            }
        }
        b.append(STRINGS[1]);
        return b.toString();
    }

    /**
     * Choose another file and add contents to this registry.
     * 
     * @return true if the file was loaded.
     */
    private boolean chooseFile() {
        // The chooser is static and built once, so every field shares it, configured with the
        // model of the field that created it.
        if (fileChooser == null) {
            fileChooser = FilteredFileChooser.createDefault();
            fileChooser.setAcceptAllFileFilterUsed(true);
            fileChooser.addChoosableFileFilter(
                    new SuffixFileFilter(STRINGS[14], Messages.get(STRINGS[27]), false));
            if (model != null) {
                FileDialogs2.configure(fileChooser, model);
            }
        }
        // A null resource means the dialog was cancelled.
        Resource dest = FileDialogs2.showOpenDialog(fileChooser, this);
        if (dest != null) {
            loadFromFile(dest);
            return true;
        }
        return false;
    }

    /**
     * Parse text into a filter source.
     * 
     * @param text
     * @param strict
     * @return the source, or null for no text.
     */
    private RangeFormatter parseFilter(String text, boolean strict) {
        // Null or empty text gives no filter; text that normalizes to empty gives a SeparatorItem;
        // anything else is built by the control builder.
        String s = normalizeText(text);
        if (s == null) {
            return null;

        } else if (s.length() == 0) {
            return new SeparatorItem();
        }

        return renderer.createField(this, s, strict);

    }

    /**
     * Normalise text for pattern matching.
     * 
     * @param text
     * @return the normalised text, or null for null or empty text.
     */
    public static String normalizeText(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        return TextUtil.normalize(text);
    }

    /**
     * Apply the pending text filter to this field.
     */
    private void applyPendingFilter(boolean strict) {
        // Stops the timer first so a queued firing cannot apply the same text again.
        delayTimer.stop();
        // With a pattern file active the text shows a pattern summary, not a search, so it is
        // never parsed.
        if (regexBox.isSelected()) {
            System.err.println(STRINGS[8]);
            return;
        } else if (lastText != null && textField.getText().equals(lastText)) {
            return;

        }
        lastText = textField.getText();
        // Parsed non-strictly; the strict argument only decides whether resetResults recounts at
        // once.
        currentSource = parseFilter(lastText, false);
        resetResults(strict);
    }

    /**
     * Listeners are detached so showing the source's label is not taken as an edit that restarts
     * the timer.
     */
    protected void reloadText() {
        detachListeners();
        textField.setText(currentSource == null ? "" : currentSource.getLabel());
        attachListeners();
    }

    /**
     * Replace the current data source for this column. This determines the text to display
     * and enables the filter if source is not null.
     * 
     * @param source can be null
     */
    protected void setFilterSource(RangeFormatter source) {
        // Cleared so the next text application is not skipped as unchanged.
        lastText = null;
        currentSource = source;
        detachListeners();
        textField.setText(source == null ? "" : source.getLabel());
        attachListeners();
        // Recounts at once, then copies a pattern's match and case modes to the selector.
        resetResults(true);
        if (source instanceof PatternFilter && resultList != null) {
            PatternFilter re = (PatternFilter) source;
            resultList.setMode(re.getMatchMode(), false, false);
            resultList.setMode(re.getCaseMode(), false, false);
        }
        // Action listeners hear of the new source after the cache and count are refreshed.
        fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, STRINGS[15]));
        refreshView();
    }

    /**
     * @param immediate
     */
    private void resetResults(boolean immediate) {
        // Order: cache dropped, summary and change listeners notified, then the count optionally
        // rebuilt from the new source.
        cachedResult = null;
        fireSummaryEvent();
        fireChangeEvent();
        if (immediate && model != null) {
            fetchMatches(model);
        }
    }

    /**
     * Builds the result set without applying a pending edit and counts matches over source; with
     * no filter the label is cleared and hidden, otherwise prefix "Matched ", 12 and suffix "
     * items" read "Matched 12 items".
     */
    private void fetchMatches(DataTable2 source) {
        ensureResultSet(false);
        matchCount = 0;
        if (cachedResult != null) {
            matchCount = cachedResult.countMatches(source);
        }
        if (cachedResult == null) {
            countLabel.setVisible(false);
            countLabel.setText("");

        } else {
            countLabel.setText(countPrefix + String.valueOf(matchCount)
                    + countSuffix);
            countLabel.setVisible(true);
        }
    }

    public String getSourceName() {
        return resolver.getText(model);
    }

    /**
     * Create the result set for the given source.
     * 
     * @param source
     * @return result set (possibly unoptimised).
     */
    protected AbstractCachedBitSet createResultSet(RangeFormatter source) {
        // Disabled resolver gives a FieldValueFilter over the resolver's range, enabled a
        // PatternNode under the source name; accept takes nodes by the same rule.
        AbstractCachedBitSet rv;
        if (!resolver.isEnabled()) {
            rv = new FieldValueFilter(source, resolver.getRange(model));
        } else {
            rv = new PatternNode(getSourceName(), source);
        }
        return rv;
    }

    @Override
    public void flush() {
        // The next getResultSet rebuilds from currentSource.
        cachedResult = null;
    }

    /**
     * Return the ID set matched by the text in this field.
     * 
     * @return the set, possibly null.
     */
    public AbstractCachedBitSet getResultSet() {
        // Applies a pending typed edit first, so callers get what is currently typed.
        return ensureResultSet(true);
    }

    /**
     * Ensure a result has been defined. A pending filter is only applied when immediate is true.
     * 
     * @param immediate
     * @return the result, possibly null.
     */
    private AbstractCachedBitSet ensureResultSet(boolean immediate) {
        // Only a pending edit (source dropped and timer running) is applied early;
        // applyPendingFilter also stops the timer.
        if (immediate && currentSource == null && delayTimer.isRunning()) {
            applyPendingFilter(false);
        }
        if (currentSource == null) {
            cachedResult = null;
            return null;
        }
        if (cachedResult == null) {
            // Built once per source and told to cache its results until the next reset.
            cachedResult = createResultSet(currentSource);
            cachedResult.setCaching(true);
        }
        return cachedResult;
    }

    public boolean hasText() {
        return textField.getText().length() != 0;
    }

    /**
     * Clears this component's current field value and preserves initial buttons and switches.
     */
    @Override
    public void setEnabled3(boolean b) {
        // Records whether the field was empty, so listeners are told only when there was text to
        // clear.
        boolean wasUndefined = isSelectable();
        lastText = null;
        // Forces resetToEmpty past its early return, so text, source and regex state are cleared
        // even when the mode is already empty.
        mode = MODE_TEXT;
        this.resetToEmpty();
        if (!wasUndefined) {
            fireChangeEvent();
        }
        if (this.resultList != null) {
            this.resultList.refresh();
        }
    }

    /**
     * Could this have its selection set ?
     * 
     * @return true if the text field is empty.
     */
    @Override
    public boolean isSelectable() {
        return textField.getText().length() == 0;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void addListener(ItemListener2 l) {
        listenerList.add(ItemListener2.class, l);
    }

    @Override
    public void removeListener(ItemListener2 l) {
        listenerList.remove(ItemListener2.class, l);
    }

    /**
     * Used to notify load of full result set.
     * 
     * @param l
     */
    public void addSummaryListener(ResultListener l) {
        listenerList.add(ResultListener.class, l);
    }

    /**
     * Used to notify removal of summary listener.
     * 
     * @param l
     */
    public void removeSummaryListener(ResultListener l) {
        listenerList.remove(ResultListener.class, l);
    }

    /**
     * Creates one PayloadEvent on the first listener and reuses it for every later firing; with no
     * listeners nothing is created.
     */
    protected void fireChangeEvent() {
        for (EventListener l : listenerList.getListeners(ItemListener2.class)) {
            if (changeEvent == null) {
                changeEvent = new PayloadEvent(this);
            }
            ((ItemListener2) l).onAdded(changeEvent);
        }
    }

    /**
     * The NodeChangeEvent is built once, taking the text's emptiness at that moment, and the same
     * object is passed on later firings.
     */
    protected void fireSummaryEvent() {
        for (EventListener l : listenerList.getListeners(ResultListener.class)) {
            if (summaryEvent == null) {
                summaryEvent = new NodeChangeEvent(owner, false, textField.getText().length() == 0);
            }
            ((ResultListener) l).onResult(summaryEvent);
        }
    }

    /**
     * Get the current filter set.
     * 
     * @return the set. This is never null.
     */
    @Override
    public AbstractCachedBitSet getSelection() {
        // A missing source gives NoSelection.INSTANCE; otherwise ensureResultSet returns the built
        // set.
        return currentSource == null ? NoSelection.INSTANCE : getResultSet();
    }

    /**
     * Apply the given node as this field's filter, if it is of a kind this field accepts.
     */
    @Override
    public boolean accept(AbstractCachedBitSet node) {
        // A lazy node clears the field; FieldValueFilter and PatternNode nodes are taken only when
        // they match the kind createResultSet would build, and their source becomes this field's
        // filter.
        if (node != null && node.isLazy()) {
            setEnabled3(false);
            return true;
        }

        else if (node instanceof FieldValueFilter) {
            if (!resolver.isEnabled()) {
                setFilterSource(((RangeFormatterHolder) node).getSource());
                return true;
            }
            return false;

        } else if (node instanceof PatternNode) {
            if (resolver.isEnabled()) {
                setFilterSource(((RangeFormatterHolder) node).getSource());
                return true;
            }
            return false;

        } else {
            return false;
        }
    }

    /**
     * Return the raw current text. This uses the current value for the field.
     * 
     * @return the current text, possibly "".
     */
    public String getTextValue() {
        return textField.getText();
    }

    /**
     * Return the count of items in the last search.
     * 
     * @return the number of matching items.
     */
    public int getMatchCount() {
        return this.matchCount;
    }

    @Override
    public void keyTyped(KeyEvent k) {
        // ignored
    }

    @Override
    public void keyReleased(KeyEvent k) {
        // ignored
    }

    @Override
    public void keyPressed(KeyEvent k) {
        // Events already handled elsewhere are ignored.
        if (k.isConsumed()) {
            return;
        }
        // Enter applies the text at once instead of waiting for the timer, without a recount, then
        // notifies action listeners.
        if (k.getKeyCode() == KeyEvent.VK_ENTER) {
            applyPendingFilter(false);
            fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, STRINGS[35]));
        }
    }

    @Override
    public void grabFocus() {
        textField.grabFocus();
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    public void fireActionEvent(ActionEvent event) {
        int i;

        // The array holds class and listener pairs, so the step is 2 and each listener follows its
        // class.
        final Object[] listenerList = this.listenerList.getListenerList();
        // Process the listener array from last to first.
        for (i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == ActionListener.class) {
                ((ActionListener) listenerList[i + 1]).actionPerformed(event);
            }
        }

    }

    /**
     * Set whether the tip panel is shown outside regex mode.
     * 
     * @param readOnly true if the tip panel should be shown.
     */
    public void setWritable(boolean readOnly) {
        // Equal values skip the refresh; the same holds for setHidden and setFilterShown.
        if (readOnly == this.readOnly) {
            return;
        }
        this.readOnly = readOnly;
        refreshView();
    }

    /**
     * Set whether the toolbar is shown.
     * 
     * @param h
     */
    public void setHidden(boolean h) {
        if (h == this.hidden) {
            return;
        }
        this.hidden = h;
        refreshView();
    }

    /**
     * @param show
     */
    public void setFilterShown(boolean show) {
        if (show == showFilter) {
            return;
        }
        this.showFilter = show;
        refreshView();
    }

    /**
     * Read failures are reported with the file name and leave the field unchanged.
     */
    private void loadFromFile(Resource f2) {
        String[] rv;
        try {
            rv = f2.readLines(true);
        } catch (Exception ex) {
            ErrorReporter2.report(
                    ex, Messages.format(STRINGS[3], new Object[] { f2.getName() }));
            return;
        }

        // A first line starting with the marker string is dropped; a 3-line file whose first line
        // is a marker yields 2 patterns.
        if (rv.length > 0 && rv[0].startsWith(STRINGS[9])) {
            String[] all = rv;
            rv = new String[all.length - 1];
            System.arraycopy(all, 1, rv, 0, rv.length);
        }
        // A file with no pattern lines left shows a message instead of applying an empty filter.
        if (rv.length == 0) {
            Dialogs.showMessage(
                    this,
                    Messages.get(STRINGS[20]),
                    Messages.format(STRINGS[24],
                            new Object[] { f2.getName() }));
            return;
        }

        // Kept as lastPattern so ticking the checkbox later can reapply it.
        lastPattern = new PatternFilter(rv, false, getModeCode());
        applyPattern(lastPattern);
    }

    /**
     * Get the pattern mode code for the current mode selection, or 4 without a selector.
     * 
     * @see PatternFilter#toModeCode(int)
     */
    final int getModeCode() {
        // Without a selector the code is 4; otherwise the selector's mode code is converted by
        // PatternFilter.
        return resultList == null ? 4
                : PatternFilter.toModeCode(resultList.getMode().getCode());
    }

    /**
     * Set the registry to run the given pattern.
     * 
     * @param p
     */
    private void applyPattern(PatternFilter p) {
        // Makes the field read-only before the summary text is set.
        switchToTextMode(p.getPatternCount());
        currentSource = p;
        String text = p.getPatternText();
        // Pattern text over 500 chars is cut to its first 500 before being formatted with the
        // count.
        if (text.length() > 500) {
            text = text.substring(0, 500) + "";
        }
        textField.setText(Messages.format(
                STRINGS[6], Integer.valueOf(p.getPatternCount()), text));
        // Moving the caret to the start keeps the beginning of the summary visible.
        textField.setCaretPosition(0);
        // Cleared so a later text application is not skipped.
        lastText = null;
        resetResults(true);
        // Drops any update queued while the text was replaced.
        delayTimer.stop();
    }

    /**
     * @return mode, one of the MODE_* constants.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Both listeners go together so programmatic text changes neither queue updates nor react to
     * keys.
     */
    private void detachListeners() {
        textField.getDocument().removeDocumentListener(this);
        textField.removeKeyListener(this);
    }

    private void attachListeners() {
        // Removing first keeps each listener registered once even if attach runs twice.
        detachListeners();
        textField.getDocument().addDocumentListener(this);
        textField.addKeyListener(this);
    }

    /**
     * Only acts outside MODE_TEXT: stops pending updates, detaches listeners and disables editing
     * so the summary cannot be changed.
     */
    private void switchToTextMode(int c) {
        if (mode == MODE_TEXT) {
            return;
        }
        delayTimer.stop();
        detachListeners();
        renderer.setTextEnabled(textField, false);
        mode = MODE_TEXT;
        refreshView();
    }

    /**
     * Returns the field to an editable, empty state with no source and no regex selection; the
     * text is cleared while listeners are detached, then they are reattached.
     */
    private void resetToEmpty() {
        if (mode == MODE_EMPTY) {
            return;
        }

        delayTimer.stop();
        detachListeners();
        textField.setText("");
        attachListeners();
        renderer.setTextEnabled(textField, true);
        regexBox.setSelected(false);
        mode = MODE_EMPTY;
        currentSource = null;
        // With currentSource null this hides and clears the count label.
        fetchMatches(model);
        refreshView();
    }

    @Override
    public void onChange(AbstractVisualNode n) {
    }

    /**
     * Stops the timer and unhooks from the text field and model; model, owner and context are
     * cleared, after which colour and count methods return early.
     */
    public void disposeField() {
        this.removeAll();
        delayTimer.stop();
        PopupWindow.removeFocusHandler(textField);
        detachListeners();
        if (model != null) {
            model.removeViewListener(this);
            this.model = null;
        }
        owner = null;
        this.context = null;
    }

    protected void applyFonts(PanelTheme theme, boolean hasHeader) {
        this.setOpaque(false);

        // Apply the correct colors to our border only as required.

        boolean doContentBorder = theme.contentBorder;
        Color bc = theme.contentBorderColour;

        // Decides the editor's top border line. With a content border but neither toolbar border,
        // both tests fail and the line is drawn only when there is no header.
        boolean doEditor = doContentBorder
                && (theme.toolbarBorder || theme.toolbarSeparatorBorder);
        if (!doEditor) {
            doEditor = !(doContentBorder ||
                    theme.toolbarBorder || theme.toolbarSeparatorBorder);
            if (!doEditor) {
                doEditor = !hasHeader;
            }
        }

        applyFonts(theme);
        countLabel.setBackground(theme.contentBgColour);
        countLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, bc));
        errorLabel.setBackground(theme.contentBgColour);
        errorLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, bc));

        // Only the top matte line varies; the sides and bottom are always 1 pixel in the content
        // border colour.
        editorComponent.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(
                doEditor ? 1 : 0, 1, 1, 1, bc), BorderFactory.createEmptyBorder(0, 1, 0, 1)));

        this.toolBar.setOpaque(false);
        // The toolbar and tip panel get an outline without a top edge only when the theme has a
        // content border.
        if (doContentBorder) {
            toolBar.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(
                            0, 1, 1, 1, theme.contentBorderColour),
                    BorderFactory.createEmptyBorder(2, 0, 0, 0)));

        } else {
            toolBar.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        }
        toolBar.setBackground(theme.contentBgColour);

        tipPanel.setBackground(theme.contentBgColour);
        tipPanel.setOpaque(false);
        if (doContentBorder) {
            tipPanel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(
                            0, 1, 1, 1, theme.contentBorderColour),
                    BorderFactory.createEmptyBorder(1, 1, 2, 1)));

        } else {
            tipPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 2, 1));
        }
    }

    /**
     * @param theme
     */
    private void applyFonts(PanelTheme theme) {
        Font cf = theme.resolveContentFont(false).getFont();
        // Scales the content font by its size over 11 through UiScale; an 11 pt font passes 1.0 to
        // scaleFloat.
        Font cf2 = cf.deriveFont(
                UiScale.scaleFloat(cf.getSize2D() / 11.0F));
        countLabel.setFont(cf2);
        textField.setFont(cf2);
        editorComponent.setFont(cf2);
        Color cf3 = theme.resolveContentFont(false).getColour();
        this.resultList.selectionLabel.setForeground(cf3);
        this.filterButton.setForeground(cf3);
    }

    @Override
    public void refresh3() {
        // Look for a new appearance.
        Appearance appearance = this.context.getAppearance();
        // Without an appearance, fonts and the follow-up task wait for a later refresh.
        if (appearance == null) {
            return;
        }

        this.applyFonts(this.context.getAppearance().qdAppearance);

        // Posted through EdtUtil rather than run inline.
        final ActionDispatchTask r = new ActionDispatchTask(this);
        EdtUtil.invokeLater2(r);
    }

    @Override
    public void handle(ChangeEvent2 e) {
        // Preference changes are passed only to the mode selector.
        if (resultList != null) {
            resultList.onPreferenceChanged(e);
        }
    }

    // ----------------------------------------------------------------
    // Context-specific functions.
    // ----------------------------------------------------------------

    /**
     * Update the text-field colour for the current selection.
     */
    public void refreshColours() {
        // Fields built from a SessionView have no context and keep their colours.
        if (context == null) {
            return;
        }
        setColours(textColour.refreshed(), backColour.refreshed());
        repaint();
    }

    public boolean hasDefaultColours() {
        if (context == null) {
            return true;
        }
        // Default when there is no context, or when both ranges are fixed and bounded.
        return this.backColour.isFixedAndBounded()
                && this.textColour.isFixedAndBounded();
    }

    /**
     * @return the text-colour code for this.
     */
    public int getColourCode() {
        // 2 without context, otherwise the text range's code.
        if (context == null) {
            return 2;
        }
        return 0 + this.textColour.code;
    }

    private void setColours(HighlightRange textColour2,
            HighlightRange backColour2) {
        if (context == null) {
            return;
        }
        // Equal ranges leave the fields untouched.
        if (textColour.equals(textColour2) && backColour.equals(backColour2)) {
            return;
        }
        this.textColour = textColour2;
        this.backColour = backColour2;
    }

    public void refreshCounts() {
        if (context == null) {
            return;
        }

        // With resolver enabled the source name identifies this field's rows; otherwise null is
        // used.
        String sfa = resolver.isEnabled() ?
            resolver.getText(model) : null;

        // Takes the current filter state without this field's own part, then applies the context
        // filters.
        AbstractCachedBitSet results = this.context.filterState.getFilter().getSelectionExcludingDevice(
                FieldFactory2.forField(sfa));

        AbstractCachedBitSet results2 = this.context.applyFilters(results);

        // Counts rows in that selection, then those also matched by RowSetSelection for the name,
        // e.g. 40 and 15.
        int included = results2.getBits(context.model).cardinality();
        int excluded = new AndExpression(results2,
                new RowSetSelection(sfa)).evaluate().getBits(
                context.model).cardinality();

        // For 40 and 15 the text range gets 25, the rows outside that set, and the background
        // range gets 15.
        HighlightRange before = HighlightRange.ofSecond(included - excluded);
        HighlightRange after = HighlightRange.ofFirst(excluded);
        setColours(before, after);

        repaint();
    }

}
