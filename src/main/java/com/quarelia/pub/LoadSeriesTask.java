/*
 * Task that copies selected item groups into per-name folders under the context's root. run first
 * walks the source and keeps a copy of each group whose name is in the context's name set. It also
 * adds one progress child node per kept group. It then gives each copy, its folder and its node to
 * a CopyContext and calls processAll. All nodes exist before any copying starts.
 */
package com.quarelia.pub;

import com.quarelia.FilterGroup2;
import com.quarelia.ItemSet2;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class LoadSeriesTask extends BaseTask3 {

  private static final String[] STRINGS;

  static {
    String[] strings = new String[2];
    unpack("", 10, 22, strings, 0);
    STRINGS = strings;
  }

  final ItemSet2 source;

  final PathFilter context;

  LoadSeriesTask(PathFilter context, ItemSet2 source) {
    super();
    this.context = context;
    this.source = source;
  }

  @Override
  public void run() {
    TaskNode root = getStatus();

    HashMap<String, TaskNode> taskNodes = new HashMap<String, TaskNode>();
    List<FilterGroup2> models = new ArrayList<FilterGroup2>();

    for (FilterGroup2 item : source.asArray()) {
      if (context.names.contains(item.getName())) {
        models.add(item.copy());
        TaskNode node = root.addChild(Messages.format(STRINGS[0], new Object[]{item.getName()}));
        // The map is keyed by name, so when two kept items share a name, both copies are still
        // processed, but both report to the node added last.
        taskNodes.put(item.getName(), node);
      }
    }

    for (FilterGroup2 model : models) {
      String name = model.getName();
      TaskNode taskNode = taskNodes.get(name);
      // The folder name is a fixed prefix followed by the sanitized group name, which gives each
      // distinct name its own child of the context root.
      Resource seriesFolder = context.root.getChild(STRINGS[1] + ResourceFileUtils.sanitizeName(name));
      CopyContext strategy = new CopyContext(context, seriesFolder, model, taskNode);
      strategy.processAll();
    }

  }

  // Splits a packed block into length-prefixed chunks and decodes each one into out.
  private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
    // Reads the same chunk layout as unpack in ApplyUpdateTask; only the mask table differs.
    int pos = 0;
    int chunkLength = firstLength;
    if (packed.length() == 0) return index;
    while (true) {
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
        j++;
      } while (j < chars.length);
      out[index++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= packed.length()) {
        return index;
      }
      chunkLength = packed.charAt(pos);
      pos++;
    }
  }

  private static int mask(int index) {
    switch (index % 7) {
      case 0:
        return 86;
      case 1:
        return 53;
      case 2:
        return 87;
      case 3:
        return 77;
      case 4:
        return 18;
      case 5:
        return 30;
      default:
        return 76;
    }
  }

}
