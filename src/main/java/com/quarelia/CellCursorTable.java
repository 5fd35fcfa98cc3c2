/*
 * Shows text from a TextTableModel in columns and lets the user change where columns start by
 * clicking on them. As the pointer moves, updateHover maps it to a column and a character offset
 * in that column's padding text, sets the status label and repaints. paintComponent then draws a
 * marker line at that spot. A click inside a column passes an absolute character position to
 * setColumnRange, and a click on a boundary passes the column on its left to removeColumn.
 * tableChanged runs on model changes, reapplies the shared renderer and sizes columns to their
 * text.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class CellCursorTable extends BaseTable implements MouseInputListener {

    private final CellRenderer renderer;
    private final TextTableModel model;
    /**
     * -1 means nothing is hovered, and paintComponent then draws no marker.
     */
    private int hoverColumn = -1;
    /**
     * Character offset inside hoverColumn's padding text; 0 means the pointer is on the column's
     * left boundary.
     */
    private int hoverOffset;
    /**
     * A single space rather than empty text keeps the label's height when no hint is shown;
     * updateHover resets it to the same value.
     */
    public final BaseLabel statusLabel = new BaseLabel(" ");
    /**
     * The two status-text keys passed to Messages.get: index 0 for a hover on a boundary, index 1
     * for a hover inside a column.
     */
    private static final String[] messages;

    static {
        String[] messageValues = new String[2];
        int messageCount = 0;
        String encoded = "";
        int length = encoded.length();
        char partLength = '\u001a';
        int position = -1;
        if (encoded.length() > 0) while (true) {
            position++;
            char[] plaintext = encoded.substring(position, position + partLength).toCharArray();
            int i = 0;
            do {
                plaintext[i] = (char) (plaintext[i] ^ (15 ^ new int[]{5, 48, 17, 115, 4, 22, 72}[i % 7]));
                i++;
            } while (i < plaintext.length);
            String message = new String(plaintext).intern();
            messageValues[messageCount++] = message;
            if ((position += partLength) < length) {
                partLength = encoded.charAt(position);
            } else {
                break;
            }
        }
        messages = messageValues;
    }

    public CellCursorTable(String[] labels, String[] values) {
        boolean enabled = RuntimeFlags.isEnabled();
        setUI(new CellCursorTableUI());

        model = new TextTableModel(labels, values);
        setModel(model);
        // Reordering is off so view column indexes stay equal to the model indexes that padding,
        // columnStart and removeColumn take.
        getTableHeader().setReorderingAllowed(false);
        // renderer is assigned only after setModel, which already calls tableChanged; this is why
        // tableChanged checks both fields for null.
        renderer = new CellRenderer(model);
        ComponentUtils.addInputListener(this, this);
        // Auto-resize is off so the widths set in tableChanged stay as computed, and a wide table
        // scrolls instead of being squeezed.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        if (Bean.current() == null)
            RuntimeFlags.setEnabled(!enabled);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        boolean enabled = RuntimeFlags.isEnabled();
        super.tableChanged(e);

        if (renderer != null && model != null)
            for (int i = 0; i < getColumnCount(); i++) {
                TableColumn column = getColumnModel().getColumn(i);
                column.setCellRenderer(renderer);
                String padding = model.padding(i);
                // The width is the renderer's preferred width for the column's padding text plus 2
                // pixels.
                column.setPreferredWidth(renderer.measure(padding, false).getPreferredSize().width + 2);
                if (!enabled)
                    break;
            }
    }

    /**
     * Despite the selection names, these five methods only delegate to the model: the
     * column-widths array, the character width and rebuilding the rows. An empty array here clears
     * the widths.
     */
    public void clearSelectedColumns() {
        model.setColumnWidths(new int[0]);
    }

    public int[] getSelectedColumnIndexes() {
        return model.getColumnWidths();
    }

    public void setSelectedColumns(int[] columns) {
        model.setColumnWidths(columns);
    }

    public int getSelectionCount() {
        return model.getCharWidth();
    }

    public void selectColumn(int count) {
        model.setCharWidth(count);
    }

    public void resetSelection() {
        model.buildRows();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        boolean active = RuntimeFlags.isActive();
        updateHover(e.getPoint());
        // A click off every column, or a click where updateHover cleared the hover, changes
        // nothing.
        if (hoverColumn < 0 || hoverColumn >= getColumnCount())
            return;
        String padding = model.padding(hoverColumn);
        // An offset strictly inside the padding is a point within the column: with columnStart 20
        // and offset 5, setColumnRange gets position 25.
        if (hoverOffset > 0 && hoverOffset < padding.length()) {
            int start = model.columnStart(hoverColumn);
            model.setColumnRange(hoverColumn, start + hoverOffset);
            if (!active) {
                updateHover(null);
                return;
            }
        }
        // Offset 0 means the click is on hoverColumn's left boundary, so removeColumn receives
        // hoverColumn - 1, the column to its left.
        int start = hoverColumn - 1;
        if (hoverOffset >= padding.length())
            start++;
        model.removeColumn(start);
        // The hover is cleared after the change so the marker and status text do not describe the
        // old columns.
        updateHover(null);
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
        updateHover(null);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Point point = e.getPoint();
        updateHover(point);
    }

    /**
     * Null clears the hover, blanks the status label and repaints; the method calls itself with
     * null whenever the point is not a usable position.
     */
    private void updateHover(Point point) {
        if (point == null) {
            hoverColumn = -1;
            statusLabel.setText(" ");
            repaint();
            return;
        }
        hoverColumn = columnAtPoint(point);
        if (hoverColumn < 0 || hoverColumn >= getColumnCount()) {
            updateHover(null);
            return;
        }
        String padding = model.padding(hoverColumn);
        // The offset is found by proportion, not by measuring each character: with padding length
        // 10, text width 80 pixels and x = 36, round(360 / 80 = 4.5) gives offset 5.
        int columnWidth = renderer.getFontMetrics(renderer.getFont()).stringWidth(padding);
        int left = getCellRect(0, hoverColumn, true).x;
        int x = point.x - left;
        hoverOffset = Math.round((float) (padding.length() * x) / (float) columnWidth);
        // Rounding can reach the padding length at the right edge, and that spot counts as offset
        // 0 of the next column. Past the last column there is no hover. Empty padding gives 0 / 0,
        // which rounds to 0 and so also moves on.
        if (hoverOffset >= padding.length()) {
            hoverOffset = 0;
            hoverColumn++;
            if (hoverColumn >= getColumnCount()) {
                updateHover(null);
                return;
            }
        }
        // The left edge of the first column is not a boundary and is never a hover target.
        if (hoverColumn == 0 && hoverOffset == 0) {
            updateHover(null);
            return;
        }
        statusLabel.setText(hoverOffset == 0 ? Messages.get(messages[0]) : Messages.get(messages[1]));
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (hoverColumn < 0)
            return;
        String padding = model.padding(hoverColumn);
        int left = getCellRect(0, hoverColumn, true).x;
        int x = left;
        if (hoverOffset > 0) {
            // Math.min keeps substring in bounds if the padding is now shorter than hoverOffset.
            int length = Math.min(hoverOffset, padding.length());
            String substring = padding.substring(0, length);
            int substringWidth = g.getFontMetrics(renderer.getFont()).stringWidth(substring);
            x = left + substringWidth;
        }
        Color color = hoverOffset > 0 && hoverOffset < padding.length() ? Color.GREEN.darker() : Color.RED;
        g.setColor(color);
        g.drawLine(x, 0, x, getHeight());
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        Component parent = this;
        Dimension contentSize = ScrollPaneBase2.getContentSize(parent);
        Dimension preferredSize = getPreferredSize();
        return contentSize.width > preferredSize.width;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // A fixed request of 600 by 400 pixels, independent of the column widths.
        return new Dimension(600, 400);
    }
}
