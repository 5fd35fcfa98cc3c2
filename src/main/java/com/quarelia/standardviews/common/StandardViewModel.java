/*
 * Hidden view model whose description is the message stored under typeName, with getName returning
 * that description in display form. Its bounds are the tool's view bounds, and it applies only
 * while the tool is active. copy goes through the copy constructor, which passes a null marker to
 * the parent and copies no state of its own.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.Messages;

import java.awt.geom.Rectangle2D;

/**
 * Hidden view model whose name and description come from the message bundle.
 */
public class StandardViewModel extends NamedSymbol {

  private static final String typeName = decode("");

  /**
   * XORs each character with 113 ^ mask, with mask cycling over seven values by position. The
   * length guard returns empty input unchanged.
   */
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      final int mask;
      switch (i % 7) {
        case 0:
          mask = 106;
          break;
        case 1:
          mask = 53;
          break;
        case 2:
          mask = 37;
          break;
        case 3:
          mask = 73;
          break;
        case 4:
          mask = 34;
          break;
        case 5:
          mask = 63;
          break;
        default:
          mask = 98;
          break;
      }
      chars[i] = (char) (chars[i] ^ (113 ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  public StandardViewModel() {
    super();
  }
  
  @Override
  public String getName() {
    return Messages.toDisplayName(getDescription());
  }

  @Override
  public String getDescription() {
    return Messages.get(typeName);
  }
  
  @Override
  public boolean isHidden() {
    return true;
  }
  
  @Override
  public Rectangle2D.Float getBounds(BaseTool tool) {
    return tool.getViewBounds();
  }

  @Override
  public boolean isApplicable(BaseTool tool) {
    return tool.isActive();
  }

  /**
   * The marker argument is ignored; the superclass always receives null.
   */
  public StandardViewModel(StandardViewModel copyFrom, com.quarelia.bean.CopyMarker marker) {
    super(copyFrom, null);
  }

  @com.quarelia.bean.MethodAnnotation
  protected void copyFrom(StandardViewModel copyFrom) {
    super.copyFrom(copyFrom);
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public StandardViewModel copy() {
    return new StandardViewModel(this, null);
  }
  
}
