package com.quarelia.util;

/**
 * The columns of the cache entry table ({@link ObjectTableModel}): each takes its text from an entry.
 */
enum Column {
  ENTRY("Entry") {
    @Override
    String extract(Session2<?, ?> entry) {
      return String.valueOf(entry);
    }
  },
  STATE("State") {
    @Override
    String extract(Session2<?, ?> entry) {
      return String.valueOf(entry.getState());
    }
  },
  MODE("Mode") {
    @Override
    String extract(Session2<?, ?> entry) {
      return String.valueOf(entry.getMode());
    }
  },
  COUNT("Count") {
    @Override
    String extract(Session2<?, ?> entry) {
      Integer count = entry.getCount();
      return count == null ? "" : count.toString();
    }
  };

  final String title;

  Column(String title) {
    this.title = title;
  }

  int getIndex() {
    return ordinal();
  }

  /** The text of this column for the entry. */
  abstract String extract(Session2<?, ?> entry);

  /** The column at the index, or null where there is none. */
  static Column fromIndex(int index) {
    Column[] columns = values();
    return index >= 0 && index < columns.length ? columns[index] : null;
  }
}
