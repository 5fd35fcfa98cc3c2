/*
 * Visitor that checks whether the spans reported for a target element line up end to end. Each
 * span of the target must start at the running offset, and in strict mode every span must share
 * one newOffset2 value. Returning false stops the walk, with the verdict left in result.
 */
package com.quarelia;

import javax.swing.text.Element;

class ElementMatcher extends ElementVisitor<Boolean> {

  final Element target;

  final boolean strictMatch;

  int matchedOffset = 0;

  int lastValue = -1;

  ElementMatcher(Boolean buf, Element el, boolean strictMatch) {
    super(buf);
    this.target = el;
    this.strictMatch = strictMatch;
  }

  @Override
  public boolean startElement(int depth, int start, Element el) {
    matchedOffset = 0;
    return true;
  }

  @Override
  public boolean matchSpan(int depth, int start, int offset, int indexInElement, int newOffset2, int indexInElement2, Element child, Element child2) {
    if (target == child) {
      if (matchedOffset != offset) {
        result = false;
        return false;
      }
      // A lastValue of -1 means no span of the target has been seen yet, so the first span sets
      // the value that later spans must match.
      if (strictMatch && lastValue != -1 && lastValue != newOffset2) {
        result = false;
        return false;
      }
      lastValue = newOffset2;
      matchedOffset += indexInElement2;
    }
    return true;
  }

  @Override
  public boolean endElement(int depth, int start, Element el, int offset) {
    String state = CursorHelper.getState();
    if (target == el) {
      if (matchedOffset != offset) {
        result = false;
        if (state != null) {
          return false;
        }
      }
      result = true;
      return false;
    }
    return true;
  }

}
