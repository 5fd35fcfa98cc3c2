/*
 * Records the right side's width in the project as its divider moves: when the pane is showing and
 * the project has a history, setDividerLocation derives that width, stores it in RIGHT_WIDTH and
 * adds a command to the history; the move itself is always passed on to the base pane.
 */
package com.quarelia.pub;

import com.quarelia.ISplitPane;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.SelectorSet;

class RightSplitPane extends ISplitPane {
  final DesktopAppPanelLayout layout;

  RightSplitPane(DesktopAppPanelLayout layout, int newOrientation) {
    super(newOrientation);

    this.layout = layout;
    
    // -------------------------------------------------------------------------------------------------- 

    this.setContinuousLayout(true);
    this.setOneTouchExpandable(false);
    this.setCustomLayout(false);
    // Weight 1 gives all extra space to the left side, so the right side keeps its width as the
    // pane grows.
    this.setResizeWeight(1);
    
    // -------------------------------------------------------------------------------------------------- 

    this.setOpaque(false);
    this.setHighlightEnabled(true);  
  }
  
  @Override
  public void setDividerLocation(int dividerLocation) {
    if (isShowing() && layout.project != null && layout.project.getHistory() != null) {
      // Nothing is recorded while the current stack trace contains key.
      if (StackTraceDumps.current().indexOf(RightSplitPane.key) < 0) {
        // The right side's width: for width 1000, location 700 and divider size 8 this gives 292.
        int i = (getWidth() - dividerLocation) - getDividerSize();
        // Only a changed width is recorded (-1 when none is stored), so a repeated location adds
        // no history entry.
        if (i != ColorUtil.RIGHT_WIDTH.getIntOr(layout.project, -1)) {
          ColorUtil.RIGHT_WIDTH.setInt(layout.project, i);
          layout.project.getHistory().add(new SelectorSet(ColorUtil.RIGHT_WIDTH, layout.project).toCommand());
        }
      }
    }
    // ----------------------------------------------------------------------------------------
    
    super.setDividerLocation(dividerLocation);
  }
  
  private static final String key;
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      int mask;
      switch (index % 7) {
      case 0:
        mask = 102;
        break;
      case 1:
        mask = 63;
        break;
      case 2:
        mask = 15;
        break;
      case 3:
        mask = 127;
        break;
      case 4:
        mask = 31;
        break;
      case 5:
        mask = 123;
        break;
      default:
        mask = 112;
        break;
      }
      chars[index] = (char) (chars[index] ^ (43 ^ mask));
      index++;
    } while (index < chars.length);
    key = new String(chars).intern();
  }
}
