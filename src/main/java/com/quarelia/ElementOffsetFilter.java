/*
 * Stores as the result the length of the target element's child that starts at the target offset,
 * returning false once it is found; visits under any other parent return true.
 */
package com.quarelia;

import javax.swing.text.Element;

class ElementOffsetFilter extends ElementVisitor<Integer>
{
  final Element targetElement;
  final int targetOffset;

  ElementOffsetFilter(Integer base, Element element, int offset) {
    super(base);
    this.targetElement = element;
    this.targetOffset = offset;
  }

  @Override
  public boolean visitElement(int num, int level, int offset, int len, int depth, int index, Element parent, Element element) {
    if (this.targetElement != parent) return true;
    if (offset == this.targetOffset) {
      this.result = len;
      return false;
    }
    // A child starting beyond the target offset also returns false, and the result stays as it
    // was.
    if (offset > this.targetOffset) return false;
    return true;
  }
}
