package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;
import com.quarelia.TreePath2;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * A <code>TableCellRenderer</code> that shows a row's icons in the cell,
 * with the row's tooltip.
 */
public class ItemCellRenderer<N extends LabeledItem3>
	extends JPanel
	implements TableCellRenderer, UIResource
{
    /**
     * Border to draw around the cell when it's not in focus.
     */
    private static final Border emptyBorder =
        new EmptyBorder(1, 1, 1, 1);

    /**
     * Supplies the tooltip and icons of each row.
     */
	public RowSource<N> provider;

    /**
     * The {@link javax.swing.UIManager#getBorder(java.lang.Object)} key of the
     * border shown when the cell has focus.
     */
    private static final String borderKey = decrypt("".toCharArray(), 123);

    private static String decrypt(char[] chars, int key)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0: mask = 92; break;
                case 1: mask = 14; break;
                case 2: mask = 87; break;
                case 3: mask = 110; break;
                case 4: mask = 15; break;
                case 5: mask = 33; break;
                default: mask = 60; break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * A constructor accepting the source of the rows' tooltips and icons.
     *
     * @param rowSource The provided RowSource.
     */
    ItemCellRenderer(RowSource<N> rowSource)
    {
        this.setLayout(new GridBagLayout());
        this.provider = rowSource;
    }

    //
    // Implemented in order to conform to the TableCellRenderer interface.
    // see: TableCellRenderer
    //
    @Override
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
        int column)
    {
    	boolean oneOfDays = DataTable.getFlagValue() != 0;
        if (isSelected)
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
            if (!oneOfDays)
            {
            	setForeground(table.getForeground());
            	setBackground(table.getBackground());
            }
        }
        else
        {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        if (hasFocus)
        {
            setBorder(UIManager.getBorder(borderKey));

            if (!oneOfDays)
            {
            	setBorder(emptyBorder);
            }
        }
        else
        {
            setBorder(emptyBorder);
        }

        List<Icon> displayIcons = null;
        String toolTipText=null;
        if (value instanceof TreePath2)
        {
        	TreePath2 tp=(TreePath2)value;
			toolTipText = provider.getToolTip(tp.getNodeData());
			displayIcons = provider.getIcons(tp.getNodeData());
        }
        this.setToolTipText(toolTipText);
        this.removeAll();
        if (displayIcons!=null)
        {
            for (Icon icon : displayIcons)
            {
            	JLabel iconLabel = new JLabel();
            	iconLabel.setIcon(icon);
            	this.add(iconLabel);
            	if (!oneOfDays)
            	{
            		break;
            	}
            }
        }
        return this;
    }
}
