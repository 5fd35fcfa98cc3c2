package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

/**
 * The formula editor: a panel with the formula's text, shown as a dialog that parses the formula against the names
 * of its table and binds it before it is accepted. In transform mode it also asks for the name of the field that
 * the formula makes.
 */
public class Controller2 extends JPanel
{
    /** The table whose names the formula reads. */
    protected final DataTable2 table;
    /** The column whose formula is edited, or -1. */
    protected final int column;
    /** The format that the formula's values are shown in; null for the regional settings' own. */
    final Format displayFormat;
    /** The regional settings that a previewed value is shown in where no format is given. */
    FormatSettings settings;
    private final String description;
    private final String title;
    private final boolean transform;
    private final JTextArea formulaArea = new JTextArea(6, 40);
    private final JTextField nameField = new JTextField(20);
    private final JLabel statusLabel = new JLabel(" ");
    private boolean editorEnabled = true;
    private ErrorContext result;
    private Class selectedClass;
    /** The parts of the formula last checked (TreePanel); a part selected there is marked in the formula's text. */
    final TreePanel treePanel = new TreePanel(this);
    /** When the formula's text last gained the keyboard focus (FocusTracker). */
    long focusGainedTime;
    /** When the formula's text was last changed or its caret moved while it had the focus (FocusChangeListener). */
    long lastChangeTime;
    /** Follows the keyboard focus of the formula's text (FocusTracker). */
    final FocusMonitor focusMonitor = new FocusMonitor();
    /** The view of the formula's parts that marks them in its text (TooltipMouseHandler refreshes it): the focus monitor. */
    final FocusMonitor view = focusMonitor;
    /** The offsets in the formula's text of the part whose tooltip shows under the pointer; -1 for none. */
    int highlightStart = -1;
    int highlightEnd = -1;
    /** Where the pointer rests over the formula's text; null while it is elsewhere. */
    private java.awt.Point hoverPoint;

    /** The preview of the formula's value (ValueRenderer2): it fetches the value in the background and shows it. */
    final ValueRenderer2 renderer = new ValueRenderer2(this);

    /** The previewed value and its description, the preview's content. */
    final JLabel valueLabel = new JLabel(" ");
    final JLabel infoLabel = new JLabel(" ");
    final JPanel valuePanel = new JPanel(new BorderLayout());
    /** Stands in the preview's place while no value is shown. */
    final JPanel placeholderPanel = new JPanel();
    /** Whether the value of the formula is previewed. */
    final JCheckBox showValueCheck = new JCheckBox();
    /** The type (DataType2) that the previewed value is read as. */
    final JComboBox<DataType2> typeCombo = new JComboBox<>(DataType2.values());
    /** The view of the formula's parts beside the value, refreshed with it: the tree, through its focus monitor. */
    final FocusMonitor detailPanel = focusMonitor;
    /** The checked formula whose value is previewed; null while none checks. */
    ErrorContext field;
    /** The error that the last preview met; the preview is not fetched again while it stands. */
    DataException lastError;
    /** The value last previewed. */
    Object currentValue;
    /** The row whose value is previewed; -1 for none. */
    private int selectedRow = -1;

    /** A step that the editor runs again as the formula's text changes (FocusChangeListener). */
    abstract class TextStep
    {
        abstract void update();
    }

    /** Checks the formula as it stands and shows the message of its error in the status line (a blank where it is valid). */
    final TextStep mainUpdater = new TextStep()
    {
        @Override
        void update()
        {
            String error;
            try {
                error = check(getContent(), null, null, -1);
            } catch (CompileException e) {
                error = e.getMessage();
            }
            statusLabel.setText(error == null ? " " : error);
        }
    };

    /** Shows the parts of the formula in the tree once its text checks (none while it has an error). */
    final TextStep extraUpdater = new TextStep()
    {
        @Override
        void update()
        {
            treePanel.setData(result != null && getContent().equals(result.expression) ? result : null);
        }
    };

    /** Repaints the tree and marks its selected part again as the focus of the formula's text comes or goes. */
    final class FocusMonitor
    {
        void refresh()
        {
            treePanel.repaint();
            updateFocusState();
        }
    }

    /** Whether the previewed value is that of a row of the table. */
    boolean isRowBased()
    {
        return table != null;
    }

    int getSelectedRow()
    {
        return selectedRow;
    }

    /** Shows the text in the status line (a blank for null), in red where it tells of an error. */
    void setStatus(String text, boolean error)
    {
        statusLabel.setText(text == null ? " " : text);
        statusLabel.setForeground(error ? Color.RED : null);
    }

    /** Lays the editor out again after the preview changed. */
    void updateLayout()
    {
        revalidate();
        repaint();
    }

    /** The description of a previewed value: the name of its type. */
    String describe(Object value)
    {
        return value == null ? " " : ArrayFactory.describe(value.getClass());
    }

    /** Whether the previewed value is read as the type chosen in the type box. */
    boolean isConversionEnabled()
    {
        return typeCombo.getSelectedItem() != null;
    }

    /** The class of the values of the type. */
    static Class<?> getValueClass(DataType2 type)
    {
        return type.legacyType;
    }

    public Controller2(DataTable2 table, int column, String description, String title)
    {
        this(table, column, null, description, title, false);
    }

    public Controller2(DataTable2 table, Format format, String description, String title, boolean transform)
    {
        this(table, -1, format, description, title, transform);
    }

    private Controller2(DataTable2 table, int column, Format format, String description, String title, boolean transform)
    {
        super(new BorderLayout(4, 4));
        this.table = table;
        this.column = column;
        this.displayFormat = format;
        this.description = description;
        this.title = title;
        this.transform = transform;
        if (transform) {
            add(nameField, BorderLayout.NORTH);
        }
        add(new JScrollPane(formulaArea), BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
        add(treePanel, BorderLayout.EAST);
        formulaArea.addFocusListener(new FocusTracker(this));
        formulaArea.getCaret().addChangeListener(new FocusChangeListener(this));
        TooltipMouseHandler tooltips = new TooltipMouseHandler(this);
        formulaArea.addMouseListener(tooltips);
        formulaArea.addMouseMotionListener(tooltips);
        valuePanel.add(valueLabel, BorderLayout.CENTER);
        valuePanel.add(infoLabel, BorderLayout.SOUTH);
    }

    /** Checks the formula again and shows its parts, as after a change of its text (a chosen value changed). */
    void update()
    {
        editingValue = getContent();
        mainUpdater.update();
        extraUpdater.update();
    }

    /** The formula's text as changed since it was last committed (CommitOnFocusLostListener); null while none is. */
    Object editingValue;

    /** Whether the formula's text as it stands parses and binds, so that it may be committed. */
    boolean canCommit()
    {
        return isEditable() && check(getContent(), null, null, -1) == null;
    }

    /** Commits the formula's text: the checked formula becomes the accepted one. */
    void commitEdit()
    {
        field = result;
        editingValue = null;
    }

    /** Checks the formula again and shows its parts, as update() (the refresh action: RefreshListener3). */
    void refresh()
    {
        update();
    }

    /** The step put off while the formula's text is typed (OwnedComponent): checks it and shows its parts, as update(). */
    void runDeferred()
    {
        update();
    }

    /** The command of the editor's button (CommandActionListener2): checks the formula and shows its parts, as update(). */
    void execute()
    {
        update();
    }

    /** The component whose focus the editor follows: the formula's text. */
    static JTextComponent getFocusComponent(Controller2 owner)
    {
        return owner.formulaArea;
    }

    /**
     * Marks in the formula's text the part that is selected in the tree while the tree has the focus (from its first
     * token to the end of its closing one).
     */
    void updateFocusState()
    {
        TreeNode2 item = treePanel.getSelectedItem();
        if (item == null) {
            return;
        }
        Token2 first = item.firstPrefix();
        if (first == null || first.offset < 0) {
            return;
        }
        Token2 last = item.firstSuffix();
        int end = last != null && last.getEndOffset() > first.offset ? last.getEndOffset() : first.getEndOffset();
        int length = formulaArea.getDocument().getLength();
        formulaArea.getCaret().setSelectionVisible(true);
        formulaArea.select(Math.min(first.offset, length), Math.min(end, length));
    }

    /** The formula's text, where the tooltips of its parts show (TooltipMouseHandler). */
    public JTextComponent getTextPane()
    {
        return formulaArea;
    }

    void setHoverPoint(java.awt.Point point)
    {
        this.hoverPoint = point;
    }

    /**
     * The description of the innermost part of the checked formula at the point of its text, whose offsets it keeps as
     * the highlight; null where no part lies there or the text has changed since it was checked.
     */
    String getToolTipAt(java.awt.Point point)
    {
        if (point == null || result == null || result.getTree() == null || !getContent().equals(result.expression)) {
            return null;
        }
        TreeNode2 part = partAt(result.getTree(), formulaArea.viewToModel2D(point));
        if (part == null) {
            return null;
        }
        highlightStart = part.firstPrefix().offset;
        highlightEnd = endOf(part);
        return part.getDescription();
    }

    /** The innermost part of the formula whose text holds the offset, or null. */
    private static TreeNode2 partAt(TreeNode2 node, int offset)
    {
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode2 found = partAt(node.getChild(i), offset);
            if (found != null) {
                return found;
            }
        }
        Token2 first = node.firstPrefix();
        if (first == null || first.offset < 0) {
            return null;
        }
        return offset >= first.offset && offset < endOf(node) ? node : null;
    }

    /** Where the part's text ends: the end of its closing token, else of its first one (as updateFocusState marks it). */
    private static int endOf(TreeNode2 node)
    {
        Token2 first = node.firstPrefix();
        Token2 last = node.firstSuffix();
        return last != null && last.getEndOffset() > first.offset ? last.getEndOffset() : first.getEndOffset();
    }

    /** The text component that holds the formula (its undo history and back/forward steps act on it). */
    public JTextComponent getTextComponent()
    {
        return formulaArea;
    }

    /** The formula's text as it stands in the editor now (an undo step is named by it). */
    public String getContent()
    {
        return formulaArea.getText();
    }

    /** The formula's text as it stands in the editor now ({@link #getContent()}). */
    public String getFormulaText()
    {
        return getContent();
    }

    /** The copy item of the formula's popup menu (TooltipMouseHandler): puts the formula's text on the clipboard. */
    public void handleAction()
    {
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection(getContent()), null);
    }

    /** The evaluator that the formula is bound to; a subclass may bind it to other names. */
    protected AbstractEvaluator createEditor()
    {
        return new LazyClassResolver(new ProjectContext2(table, false));
    }

    /** Whether the formula's text may be changed in the dialog. */
    protected boolean isEditable()
    {
        return editorEnabled;
    }

    public void setEditorEnabled(boolean enabled)
    {
        this.editorEnabled = enabled;
        formulaArea.setEditable(enabled);
    }

    /** Parses and binds a formula; answers the message of its error, or null where it is valid. */
    private String check(String text, String invalidMessage, Class dataType, int row)
    {
        ErrorContext formula = new ErrorContext(text);
        try {
            AbstractEvaluator evaluator = createEditor();
            formula.configure(ReferenceResolver.createFor(table, false, false), evaluator);
        } catch (ContextualException e) {
            return invalidMessage == null ? e.getMessage() : invalidMessage + " " + e.getMessage();
        }
        Class resultClass = formula.getResultClass();
        if (dataType != null && resultClass != null && !dataType.isAssignableFrom(resultClass)) {
            return invalidMessage == null ? resultClass.getName() : invalidMessage;
        }
        result = formula;
        selectedClass = dataType != null ? dataType : resultClass;
        if (row >= 0 && table != null && row < table.getRowCount()) {
            try {
                Object value = formula.evaluate(table, row);
                statusLabel.setText(value == null ? " " : displayFormat != null ? displayFormat.format(value)
                        : settings != null && value instanceof Number ? NumberFormat.getInstance(settings.locale).format(value)
                        : String.valueOf(value));
            } catch (EvaluationException | IllegalArgumentException e) {
                statusLabel.setText(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Shows the editor as a dialog with the given formula; answers true once a formula that parses is accepted,
     * false when the dialog is cancelled.
     */
    public boolean showDialog(Component parent, String prompt, String initial, Class valueClass, int row)
    {
        formulaArea.setText(initial == null ? "" : initial);
        formulaArea.setEditable(isEditable());
        if (description != null && transform) {
            nameField.setText(description);
        }
        while (true) {
            Object[] message = prompt == null ? new Object[] { this } : new Object[] { prompt, this };
            int answer = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE);
            if (answer != JOptionPane.OK_OPTION) {
                return false;
            }
            selectedRow = row < 0 && column >= 0 ? 0 : row;
            String error = check(formulaArea.getText(), null, valueClass, selectedRow);
            if (error == null) {
                field = result;
                return true;
            }
            statusLabel.setText(error);
        }
    }

    /** As showDialog: whether a formula that parses was accepted (its text: getResultText()). */
    public boolean isValid(Component parent, String prompt, String initial, Class valueClass, int row)
    {
        return showDialog(parent, prompt, initial, valueClass, row);
    }

    /** As showDialog; answers the text of the accepted formula, or null. */
    public String validate(Component parent, String prompt, String initial, Class valueClass, int row)
    {
        return showDialog(parent, prompt, initial, valueClass, row) ? result.expression : null;
    }

    /** The text of the formula last accepted. */
    public String getResultText()
    {
        return result == null ? null : result.expression;
    }

    /** As showDialog; answers the text of the accepted formula, or null. */
    public String prompt(Component parent, String prompt, String initial, Class valueClass, FormatSettings settings)
    {
        this.settings = settings;
        return showDialog(parent, prompt, initial, valueClass, -1) ? result.expression : null;
    }

    public ErrorContext getResult()
    {
        return result;
    }

    public ErrorContext getTransform()
    {
        return result;
    }

    public Class getSelectedClass()
    {
        return selectedClass;
    }

    /** The name of the field that the formula makes (transform mode). */
    public String getSource()
    {
        return nameField.getText();
    }

    /** Writes the name of the field that the formula makes (a name picked in the lookup popup). */
    public void setSource(String name)
    {
        nameField.setText(name);
    }

    /** The type of the field that the formula makes. */
    public Class getTarget()
    {
        return selectedClass;
    }
}
