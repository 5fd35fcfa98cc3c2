package com.quarelia;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Timer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Placeholder tree node whose label is refreshed by a timer.
 */
public class RefreshingTreeNode extends NamedTreeNode implements ActionListener {
  private LazyLoadTree tree;

  private Timer timer;

  public RefreshingTreeNode(LazyLoadTree tree) {
    this.tree = tree;
    this.timer = TimerFactory.create(250, this);
    this.timer.start();
    setName(com.quarelia.util.Messages.get(messages[1]) + messages[0]);
  }

  @Override
  public List<NamedTreeNode> getChildren() {
    return null;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    int is = NamedTreeNode.getCheckValue();
    String name = getName();
    if (com.quarelia.util.ValueUtils.equalObjects(name, com.quarelia.util.Messages.get(messages[3]) + messages[2])) {
      setName(com.quarelia.util.Messages.get(messages[1]));
      if(is==0) setName(name.trim() + "");
    } else setName(name.trim() + "");

    TreePath path
            = new TreePath(((DefaultTreeModel) tree.getModel()).getPathToRoot(this));
    Rectangle bound = tree.getPathBounds(path);
    if (bound != null) {
      tree.repaint(bound);
    }
  }

  @Override
  protected void detachTree(LazyLoadTree tree) {
    timer.stop();
  }
  private static final String[] messages;

  // Decodes the message table.
  static {
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0003';
    int position = -1;
    int key = 47;
    boolean lastBlock = false;
    if (packedLength > 0) while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 92;
            break;
          case 1:
            mask = 101;
            break;
          case 2:
            mask = 7;
            break;
          case 3:
            mask = 125;
            break;
          case 4:
            mask = 116;
            break;
          case 5:
            mask = 59;
            break;
          default:
            mask = 48;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0003';
      position = -1;
      key = 9;
      lastBlock = true;
    }
    messages = decoded;
  }

}
