/*
 * Running it makes the project document apply its current size.
 */
package com.quarelia.standardviews;

class DelegatingRunnable implements Runnable {
  final ProjectDocument document;

  DelegatingRunnable(ProjectDocument document) {
    this.document = document;
  }

  public void run() {
    document.applyCurrentSize();
  }
}
