/*
 * A split pane of a DesktopAppPanelLayout that saves divider moves. While the pane shows in a
 * project with a history, each move to a new width is stored in the project's LEFT_WIDTH setting
 * and recorded as a history command, then applied to the pane. Moves are not recorded when the
 * current stack dump contains the key text built in the static block.
 */
package com.quarelia.pub;

import com.quarelia.ISplitPane;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.SelectorSet;

class LeftSplitPane extends ISplitPane {
  final DesktopAppPanelLayout layout;

  LeftSplitPane(DesktopAppPanelLayout layout, int newOrientation) {
    super(newOrientation);

    this.layout = layout;
    
    // -------------------------------------------------------------------------------------------------- 

    this.setContinuousLayout(true);
    this.setOneTouchExpandable(false);
    this.setCustomLayout(false);
    this.setResizeWeight(0);
    
    // -------------------------------------------------------------------------------------------------- 

    this.setOpaque(false);
    this.setHighlightEnabled(true);
  }
  
  @Override
  public void setDividerLocation(int dividerLocation) {
    // Recording needs a shown pane, a project and its history; otherwise the pane only moves.
    if (isShowing() && layout.project != null && layout.project.getHistory() != null) {
      if (StackTraceDumps.current().indexOf(LeftSplitPane.key) < 0) {
        int i = dividerLocation;
        // A width equal to the stored one adds no history command.
        if (i != ColorUtil.LEFT_WIDTH.getIntOr(layout.project, -1)) {
          ColorUtil.LEFT_WIDTH.setInt(layout.project, i);
          layout.project.getHistory().add(new SelectorSet(ColorUtil.LEFT_WIDTH, layout.project).toCommand());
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
        mask = 119;
        break;
      case 1:
        mask = 68;
        break;
      case 2:
        mask = 82;
        break;
      case 3:
        mask = 57;
        break;
      case 4:
        mask = 29;
        break;
      case 5:
        mask = 27;
        break;
      default:
        mask = 98;
        break;
      }
      // Each char is XORed with 126 XOR a mask chosen by its position modulo 7.
      chars[index] = (char) (chars[index] ^ (126 ^ mask));
      index++;
    } while (index < chars.length);
    key = new String(chars).intern();
  }
}
