package com.quarelia.datamodel;

/**
 * The pages of one input of a block, as {@link RoutineExecutor} reads them: first the current page for the input's
 * fields, then, rewound, all of them into the input's transaction file ({@link TransactionBuilder#importAll}).
 */
class InputPipe extends PageCursor {

  InputPipe(SafeIterable source) {
    super(source);
  }

  /** The current page, or null where the input has none. */
  public DataTable getTable() throws Exception {
    return nextPage();
  }

  /** Rewinds to the first page. */
  public void close() {
    reset();
  }
}
