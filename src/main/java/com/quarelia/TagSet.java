package com.quarelia;

import java.util.Set;

/**
 * For passing around sets of tag names, and the scope keys they can apply to.
 */
public class TagSet {

  public final String[] names;
  
  public final Set<String> keys;

  public TagSet(String[] names, Set<String> keys) {
    super();
    this.names = names;
    this.keys = keys;
  }

}
