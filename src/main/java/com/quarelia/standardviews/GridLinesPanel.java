package com.quarelia.standardviews;

import com.quarelia.StringGridBagLayout;
import com.quarelia.util.ColorUtil;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * The panel that holds the cells of a grid view (laid out by the constraints that the view adds them with), and
 * paints the lines between neighbouring rows and columns of cells, as the headers' {@link ColumnDividers} and
 * {@link SeparatedComponentPanel} paint them beside it.
 */
class GridLinesPanel extends JComponent {

  final AbstractGridView owner;

  GridLinesPanel(AbstractGridView owner) {
    this.owner = owner;
    setLayout(new StringGridBagLayout());
  }

  @Override
  public void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D)g.create();
    g2.setStroke(new BasicStroke(1));
    if(isOpaque()) {
      g2.setColor(getBackground());
      g2.fillRect(0, 0, getWidth(), getHeight());
      g2.setColor(ColorUtil.interpolate(owner.getForeground(), Color.LIGHT_GRAY, 0.5f));
    } else {
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
      g2.setColor(Color.black);
    }
    final SubChartView[][] cells = owner.cells;
    if (cells != null && owner.rowCount > 0 && owner.columnCount > 0) {
      // a line between neighbouring columns, then between neighbouring rows
      for(int col = 1; col < owner.columnCount; ++col) {
        JComponent left = cells[0][col - 1];
        JComponent right = cells[0][col];
        int xPos = (left.getX() + left.getWidth() + right.getX()) / 2;
        g2.drawLine(xPos, 0, xPos, getHeight());
      }
      for(int row = 1; row < owner.rowCount; ++row) {
        JComponent above = cells[row - 1][0];
        JComponent below = cells[row][0];
        int yPos = (above.getY() + above.getHeight() + below.getY()) / 2;
        g2.drawLine(0, yPos, getWidth(), yPos);
      }
    }
    g2.dispose();
  }
}
