/*
 * Menu action that opens a dialog for one view index beside the controller's window.
 * actionPerformed finds the owning window and falls back to the shared root frame; it does nothing
 * unless that window is a Frame. In the mode CellEditHelper matches, it first opens a
 * ViewEditDialog for the stored option. It opens a ViewChooserDialog outside that mode, and also
 * after the edit dialog when getCachedInts is non-null.
 */
package com.quarelia.standardviews;

import com.quarelia.WindowPositioner;
import com.quarelia.util.Messages;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OpenWindowListener implements ActionListener
{
  final ViewController view;
  final int index;
  private static final String title;
  
  OpenWindowListener(ViewController view, int index) { this.view = view;
    this.index = index;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    int[] cachedIntArray = StandardViewsPanel.getCachedInts();
    
    Window w = WindowPositioner.getWindowOf(this.view);
    if (w == null) {
      w = JOptionPane.getRootFrame();
    }
    if ((w instanceof Frame)) {
      if (CellEditHelper.matchesModeCombo(this.view.config)) {
        // The option is looked up by the selected target node's key together with this listener's
        // index.
        Object target = this.view.config.getWorkspace().getOptionStore().lookup(CellEditHelper.selectTargetNode(this.view.config).getKey(), this.index);
        ViewEditDialog dialog = new ViewEditDialog(this.view.config, (Frame)w, -1, null, target);
        WindowPositioner.showBesideComponent(this.view.config, dialog);
        if (cachedIntArray == null) {
          return;
        }
      }
      ViewChooserDialog dialog = new ViewChooserDialog(this.view.config, (Frame)w, this.index, Messages.get(title));
      WindowPositioner.showBesideComponent(this.view.config, dialog);
    }
  }
  
  // decodes the title key
  static {
    char[] chars = "".toCharArray();
    int[] mask = {83, 69, 29, 34, 103, 102, 27};
    int k = 0;
    if (chars.length > 0) do {
      // Each character is XORed with 52 XOR a mask entry that cycles every seven positions.
      chars[k] = (char) (chars[k] ^ (52 ^ mask[k % 7]));
      k++;
    } while (k < chars.length);
    title = new String(chars).intern();
  }
}
