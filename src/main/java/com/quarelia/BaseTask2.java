package com.quarelia;

import com.quarelia.util.SortableName;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * The body of a form: its parts one under the other across the whole width,
 * each a component of its own or a component under its label. Pressing the
 * body activates it: {@link #notifyTarget()} tells its owner.
 */
public class BaseTask2 extends JPanel
{
    private static final int GAP = 4;

    /** The row at which the next part goes. */
    private int row;

    public BaseTask2()
    {
        super(new GridBagLayout());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                notifyTarget();
            }
        });
    }

    /**
     * The body was activated; tells the owner of the body, if a subclass
     * knows it.
     */
    protected void notifyTarget()
    {
    }

    /**
     * Add a part across the whole width; a scrolling part takes the height
     * that the others leave. {@code text}, if any, is its tooltip.
     */
    public <T extends Component> void addPanelComponent(SortableName sortableName, String text, T t)
    {
        name(t, sortableName, text);
        final boolean grows = t instanceof JScrollPane || t instanceof ScrollPolicyPane;
        add(t, cell(grows ? 1.0 : 0.0, grows ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL));
        revalidate();
    }

    /**
     * Add a part under a label that shows its name.
     */
    public <T extends Component> void addLabelledComponent(SortableName sortableName, String text, T t)
    {
        if (sortableName != null) {
            final JLabel label = new JLabel(sortableName.display());
            label.setLabelFor(t);
            add(label, cell(0.0, GridBagConstraints.HORIZONTAL));
        }
        addPanelComponent(sortableName, text, t);
    }

    public void applyBorder(Border border)
    {
        setBorder(border);
    }

    /**
     * Draw the border of the body in {@code style}, as a part at the top level.
     */
    public void applyBorder(ComponentStyle style)
    {
        setBorder(style == null ? null : style.getBorder(true, 0));
    }

    private void name(Component c, SortableName sortableName, String text)
    {
        if (sortableName != null) {
            c.setName(sortableName.getText());
        }
        if (text != null && c instanceof JComponent) {
            ((JComponent) c).setToolTipText(text);
        }
    }

    private GridBagConstraints cell(double weighty, int fill)
    {
        final GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row++;
        c.weightx = 1.0;
        c.weighty = weighty;
        c.fill = fill;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(GAP, GAP, 0, GAP);
        return c;
    }
}
