package com.quarelia;

import java.util.List;

/** Rows that can be gone through one after another, each row a list of its values. */
public interface RowIterable extends Iterable<List<Object>> {
}
