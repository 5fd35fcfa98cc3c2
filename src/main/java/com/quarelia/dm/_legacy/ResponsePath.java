/*
 * A path of named steps through a Twitter response, each step linked to its parent. getChain lists
 * the steps root first; buildPath joins their names, and extract walks a response down the chain,
 * each step's extractChild taking the previous result.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import twitter4j.TwitterResponse;

public abstract class ResponsePath<ChildRes extends TwitterResponse> {

  final ResponsePath parent;
  final String name;

  public ResponsePath(ResponsePath parent, String name) {
    this.parent = parent;
    this.name = name;
  }

  final String buildPath() {
    int[] options = PathOptions.getOptions();
    StringBuilder b = new StringBuilder();
    List<ResponsePath> chain = getChain();
    int c_index = 0;
    do {
      if (c_index >= chain.size()) {
        break;
      }
      final ResponsePath c = chain.get(c_index);
      // The space goes only between names, never before the first.
      if (b.length() > 0) {
        b.append(" ");
      }
      b.append(c.name);
      c_index++;
    } while (options != null);
    return b.toString();
  }

  final ChildRes extract(TwitterResponse base) {
    int[] options = PathOptions.getOptions();
    TwitterResponse parent = base;
    List<ResponsePath> chain = getChain();
    int c_index = 0;
    do {
      if (c_index >= chain.size()) {
        break;
      }
      final ResponsePath c = chain.get(c_index);
      parent = c.extractChild(parent);
      c_index++;
    } while (options != null);
    // Unchecked cast: a step that returns the wrong type fails only where the caller uses the
    // result.
    return (ChildRes) parent;
  }

  protected abstract ChildRes extractChild(TwitterResponse parent);

  /**
   * Recurses through the parents and returns a new list, root first and this path last; a path
   * with no parent gives a one-element list.
   */
  public final List<ResponsePath> getChain() {
    ArrayList<ResponsePath> a = new ArrayList<ResponsePath>();
    if (this.parent != null) {
      a.addAll(this.parent.getChain());
    }
    a.add(this);
    return a;
  }
}
