/*
 * Base text transformer: transform runs the text through the parent chain if there is one, and
 * with no parent returns it unchanged.
 */
package com.quarelia;

public class ChainedTransformer {

  private ChainedTransformer parent;

  public ChainedTransformer() {
    this(null);
  }

  public ChainedTransformer(ChainedTransformer parent) {
    this.parent = parent;
  }

  public String transform(String text) {
    if (parent != null) {
      text = parent.transform(text);
    }
    return text;
  }
}
