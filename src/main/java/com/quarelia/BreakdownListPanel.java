package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

import com.quarelia.util.ValidationException;

/**
 * The upper pane of the breakdown editor: the row of the editor's buttons over the list of the chosen breakdowns
 * (their fields' names).
 */
public class BreakdownListPanel extends BasePanel
{
    private final DefaultListModel<String> names = new DefaultListModel<String>();
    private final JList<String> list = new JList<String>(names);
    private BreakdownEditorPanel editorPanel;
    private BreakdownSelection selection = new BreakdownSelection();

    public BreakdownListPanel(BreakdownEditorPanel owner, Container3.SelectionNotifier notifier, boolean editable)
    {
        super(owner);
        this.editorPanel = owner;
        setLayout(new BorderLayout());
        list.setEnabled(editable);
        add(list, BorderLayout.CENTER);
    }

    /** The text size and the horizontal and vertical space of the pane (as {@link #configure(float, int, int)}). */
    public void setSpacing(float scale, int gap, int verticalGap)
    {
        configure(scale, gap, verticalGap);
    }

    public void setEditorPanel(BreakdownEditorPanel editorPanel)
    {
        this.editorPanel = editorPanel;
    }

    /** Puts the row of the editor's buttons over the list. */
    public void accept(JPanel buttons)
    {
        add(buttons, BorderLayout.NORTH);
    }

    /** Shows the breakdowns of the selection. */
    public void loadResults(BreakdownSelection selection)
    {
        this.selection = selection == null ? new BreakdownSelection() : selection;
        names.clear();
        for (Breakdown breakdown : this.selection.breakdowns.list) {
            names.addElement(breakdown.field.fieldName);
        }
    }

    public void refreshLayout()
    {
        revalidate();
        repaint();
    }

    /** The breakdowns the pane shows. */
    public BreakdownSelection getSelection() throws ValidationException
    {
        return selection;
    }
}
