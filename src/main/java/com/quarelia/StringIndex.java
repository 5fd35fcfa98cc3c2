/*
 * Holds labels with their tokens grouped in runs: tokenIds gives each token's label position and
 * offsets gives where each label's run starts, while root is a ColumnSource over the same rows.
 * extract and createSession build a narrower index by copying the runs of chosen label ranks in
 * the given order and restricting root to the copied rows. dump prints the tokens to standard
 * error, and accept writes each array and the root through ObjectDumper under a path.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.IntList;
import com.quarelia.util.LineSink;
import com.quarelia.util.ObjectDumper;
import java.util.ArrayList;

public class StringIndex implements LineSink {
  private final ColumnSource root;
  
  private final String[] labels;
  private final String[] tokens;
  private final int[] offsets;
  private final int[] tokenIds;
  
  public ColumnSource getRoot() { return root; }

  public String[] getLabels() { return labels; }

  public int[] getOffsets() { return offsets; }

  public String[] getTokens() { return tokens; }
  
  public int[] getTokenIds() { return tokenIds; }
  
  public StringIndex(String[] labels, String[] tokens, int[] offsets, int[] tokenIds, ColumnSource root) {
    this.labels = labels;
    this.tokens = tokens;
    this.offsets = offsets;
    this.tokenIds = tokenIds;
    this.root = root;
  }

  /**
   * For each position i in labelRanks, offsets records where label i's tokens begin, then the old
   * run at that rank's offset is copied with new id i while map keeps each copied token's old
   * position. E.g. ranks {2, 0} over old ids {0,0,1,2} copy token 3, then tokens 0 and 1, giving
   * ids {0,1,1}, offsets {0,1} and map {3,0,1}. When BaseColumnSource.getLoopState() returns 0,
   * the loop stops after one token.
   */
  private StringIndex(AbstractNode g, String[] labels, StringIndex g2, int[] labelRanks, boolean random) {
    int state = BaseColumnSource.getLoopState();
    this.labels = labels;
    String[] oldLabels = g2.getLabels();
    IntList map = new IntList(g2.getTokens().length);
    ArrayList<String> tokens = new ArrayList<>(g2.getTokens().length);
    IntList offsets = new IntList(oldLabels.length);
    IntList tokenIds = new IntList(g2.getTokens().length);
    for(int i = 0; i < labelRanks.length; i++) {
      int l = labelRanks[i];
      offsets.add(tokens.size());
      for(int j = g2.getOffsets()[l]; j < g2.getTokens().length && g2.getTokenIds()[j] == l; j++) {
        tokens.add(g2.getTokens()[j]);
        tokenIds.add(i);
        map.add(j);
        if(state == 0) {
          break;
        }
      }
      if(state == 0) {
        break;
      }
    }
    this.tokens = tokens.toArray(new String[tokens.size()]);
    this.offsets = offsets.getArray();
    this.tokenIds = tokenIds.getArray();
    // map hands restrict each copied token's old row position in new token order.
    this.root = (ColumnSource)((BaseColumnSource)g2.getRoot()).restrict(g, map.getArray(), random);
  }
    
  /** The label at the index, or null past the last label. */
  public String getString(int index) {
    return index >= 0 && index < labels.length ? labels[index] : null;
  }

  /** The index of the label, or Integer.MIN_VALUE where the index holds no such label. */
  public int indexOf(String label) {
    // A linear search that skips null labels; with duplicates the first match wins.
    for (int i = 0; i < labels.length; i++) {
      if (labels[i] != null && labels[i].equals(label)) return i;
    }
    return Integer.MIN_VALUE;
  }

  public StringIndex extract(AbstractNode g, String[] labels, int[] labelRanks, boolean random) {
    return new StringIndex(g, labels, this, labelRanks, random);
  }

  /** The index of the given labels' rows below the node; without labels, those of the ranks taken from this index. */
  public StringIndex createSession(AbstractNode g, Object labels, int[] labelRanks, boolean random) {
    // A String[] is used as the labels directly; any other object, null included, makes the labels
    // come from this index by rank, and a rank out of range gives a null entry.
    if (labels instanceof String[]) {
      return extract(g, (String[]) labels, labelRanks, random);
    }
    String[] picked = new String[labelRanks.length];
    for (int i = 0; i < labelRanks.length; i++) {
      picked[i] = getString(labelRanks[i]);
    }
    return extract(g, picked, labelRanks, random);
  }
  
  public void dump() {
    // Prints each token with its position, label id and that label's offset between two table
    // lines, then clears the root; the loop stops after the first token when getInitState returns
    // nonzero.
    int state = BaseColumnSource.getInitState();

    System.err.println(strings[2]);
    int i = 0;
    while(i < tokens.length) {
      System.err.println(strings[5] + i + strings[3] + tokens[i] + strings[0] + tokenIds[i] + strings[8] + offsets[tokenIds[i]] + "");
      i++;
      if(state != 0) {
        break;
      }
    }
    System.err.println(strings[4]);

    getRoot().clear();
  }

  @Override
  public void accept(String path) {
    // Each array and the root go to the same path, each under its own name from the table.
    ObjectDumper.dump(path, strings[1], labels);
    ObjectDumper.dump(path, strings[6], tokens);
    ObjectDumper.dump(path, strings[7], offsets);
    int state = BaseColumnSource.getInitState();
    ObjectDumper.dump(path, strings[10], tokenIds);
    ObjectDumper.dump(path, strings[9], root);
    if(state != 0) {
      Bean.setState(new String[5]);
    }
  }

  private final static String[] strings;

  // Decodes the string table from two length-prefixed blocks.
  static {
    // The same chunked reading with two blocks, the second starting with length 16 and key 57,
    // filling up to eleven entries.
    String[] results = new String[11];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 6;
    int key = 91;
    boolean secondPart = false;
    int pos = -1;
    if (data.length() != 0) while(true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch(index % 7) {
        case 0:
          mask = 35;
          break;
        case 1:
          mask = 100;
          break;
        case 2:
          mask = 84;
          break;
        case 3:
          mask = 11;
          break;
        case 4:
          mask = 21;
          break;
        case 5:
          mask = 117;
          break;
        default:
          mask = 97;
          break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while(index < chars.length);
      results[count++] = new String(chars).intern();
      pos += chunkLength;
      if(pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if(secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = 16;
      key = 57;
      pos = -1;
    }
    strings = results;
  }
}
