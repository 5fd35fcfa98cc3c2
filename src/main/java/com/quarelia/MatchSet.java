package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of a command that apply in a table: those whose setting is known there.
 */
public class MatchSet {

  private final List<AbstractModeItem> matches = new ArrayList<AbstractModeItem>();

  public MatchSet(AbstractModeItem[] values, DataTable2 context) {
    if (values != null) {
      for (AbstractModeItem value : values) {
        if (value != null && value.resolve(context) != null) {
          matches.add(value);
        }
      }
    }
  }

  public boolean hasMatches() {
    return !matches.isEmpty();
  }
}
