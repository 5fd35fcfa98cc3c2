package com.quarelia.datamodel;

import com.quarelia.ExecutionSide;
import com.quarelia.LlmTextAction;
import com.quarelia.ServerChatMessage;
import com.quarelia.util.Strings;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.stream.Collectors;

public class LabelledActionList extends LockedSetBase<LlmTextAction> {

  private static final String[] STRINGS;

  static {
    String[] decoded = new String[4];
    int count = unpack("", '\u000b', 63, decoded, 0);
    unpack("", '\u0007', 30, decoded, count);
    STRINGS = decoded;
  }

  public final List<IndexedLabel> values;

  private final int width;
  private final int height;
  private final int depth;
  private final boolean alternate;

  public LabelledActionList(int width, int height,int depth, Lock lock, boolean alternate) {
    this(width, height,depth, lock, new ArrayList<>(), alternate);
  }
  public LabelledActionList(int width, int height,int depth, Lock lock, List<IndexedLabel> recordValues, boolean alternate) {
    super(lock);
    values = recordValues;
    this.width = width;
    this.height = height;
    this.depth = depth;
    this.alternate = alternate;
  }

  @Override
  public List<ServerChatMessage> getRecord(int index) {
    try {
      acquire();
      List<ServerChatMessage> msgs = new ArrayList<>();
      for (int i = index ; i < values.size() ; i++) {
        IndexedLabel x = values.get(i);
        LlmTextAction a = LlmTextAction.newWithIds(x.label, width, height, depth, alternate);
        ServerChatMessage m = ServerChatMessage.create(x.index,a);
        msgs.add(m);
      }
      return msgs;
    }
    finally {
      release();
    }
  }



  private String joinValues() {
    return values.stream().map(x -> x.label).collect(Collectors.joining());
  }

  @Override
  public LlmTextAction getAction() {
    try {
      acquire();
      return LlmTextAction.newWithIds(joinValues(), width, height, depth, alternate);
    }
    finally {
      release();
    }
  }

  public int addValue(String v) {
    try {
      acquire();
      int i = values.size();
      IndexedLabel x = new IndexedLabel(i, v);
      values.add(x);
      return i;
    }
    finally {
      release();
    }
  }

  @Override
  public String toString() {
    return STRINGS[3] + width + STRINGS[2] + height + STRINGS[1] + depth + STRINGS[0] + Strings.shorten(joinValues(),15);
  }
  @Override
  public int getColumnCount() {
    return width;
  }

  @Override
  public int getRowCount() {
    return height;
  }

  @Override
  public Set<ExecutionSide> getFields() {
    return new HashSet<ExecutionSide>(alternate ? LlmTextAction.llmClientVisibility :  LlmTextAction.llmVisibility);
  }

  @Override
  public int size() {
    return depth;
  }

  /**
   * Splits a length-prefixed packed string into its parts, unmasks each part
   * and stores it in out from index count on.
   * @return the index after the last stored part.
   */
  private static int unpack(String packed, char firstLength, int key, String[] out, int count) {
    char partLength = firstLength;
    int offset = -1;
    if (packed.isEmpty()) return count;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
        j++;
      } while (j < chars.length);
      out[count++] = new String(chars).intern();
      offset += partLength;
      if (offset >= packed.length()) {
        return count;
      }
      partLength = packed.charAt(offset);
    }
  }

  private static int mask(int index) {
    switch (index % 7) {
      case 0:
        return 125;
      case 1:
        return 86;
      case 2:
        return 39;
      case 3:
        return 103;
      case 4:
        return 56;
      case 5:
        return 53;
      default:
        return 88;
    }
  }

}
