package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Action for repeated Click events
 */
public class ClickAncestor implements ActionListener {

  /**
   * Direction, increase by unit if > 0, else decrease by unit
   */
  int direction = 1;
  /**
   * If true, scrolls by block, otherwise by unit
   */
	boolean byBlock = false;
  /**
   * Attached scrollbar UI.
   */
  final BasicScrollBarUI2 scrollBar;

  /**
   * Create a scrolling action for a scrollbar
   * @param scrollBar
   */
  public ClickAncestor(final BasicScrollBarUI2 scrollBar) {
    this.scrollBar = scrollBar;
  }

  /**
   * Create a scrolling action for a scrollbar
   * @param scrollBar
   * @param dir
   * @param byBlock
   */
	public ClickAncestor(final BasicScrollBarUI2 scrollBar, final int dir, final boolean byBlock) {
		this.scrollBar = scrollBar;
		this.direction = dir;
		this.byBlock = byBlock;
	}

  /**
   * Set direction (increase by unit if > 0, else decrease by unit)
   * @param dir
   */
  public void setDirection(final int dir) {
    this.direction = dir;
  }

  /**
   * If true, scrolls by block, otherwise by unit
   * @param byBlock
   */
  public void setByBlock(final boolean byBlock) {
    this.byBlock = byBlock;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
	final String flag = BasicScrollBarUI2.getTag();
    if (scrollBar.scrollbar != null && scrollBar.scrollbar.isShowing()) {
      scroll: {
        if (byBlock) {
          // scroll by block
          scrollBar.scrollByBlock(direction);
          if (scrollBar.scrollbar.getOrientation() == SwingUtilities.VERTICAL) {
            if (direction > 0) {
              if (scrollBar.getThumbBounds().y + scrollBar.getThumbBounds().height < scrollBar.trackListener.pressY)
                break scroll;
              ((Timer) e.getSource()).stop();
              if (flag == null)
                break scroll;
            }
            if (scrollBar.getThumbBounds().y > scrollBar.trackListener.pressY)
              break scroll;
            ((Timer) e.getSource()).stop();
            if (flag == null)
              break scroll;
          }
          if (direction > 0) {
            if (scrollBar.getThumbBounds().x + scrollBar.getThumbBounds().width < scrollBar.trackListener.pressX)
              break scroll;
            ((Timer) e.getSource()).stop();
            if (flag == null)
              break scroll;
          }
          if (scrollBar.getThumbBounds().x <= scrollBar.trackListener.pressX) {
            ((Timer) e.getSource()).stop();
            if (flag != null)
              scrollBar.scrollByUnit(direction);
          }
        }
        else {
          // scroll by unit
          scrollBar.scrollByUnit(direction);
        }
      }
      if (direction > 0 && scrollBar.scrollbar.getValue() + scrollBar.scrollbar.getMaximum() >= 1) {
        // stop at the bottom
        ((Timer) e.getSource()).stop();
        if (flag == null)
        	  return;
      }
      if (direction < 0 && scrollBar.scrollbar.getValue() <= 0) {
        // stop at the top
        ((Timer) e.getSource()).stop();
      }
    }
  }
}
