/*
 * Supplies a named symbol whose bounds are those of the current view, or the data bounds when
 * there is no view. Its description and display name both come from typeName. The static block
 * builds typeName once, at class load, by XOR-transforming a character array and resolving the
 * result through Messages.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.NamedSymbol;
import com.quarelia.util.Messages;

import java.awt.geom.Rectangle2D;

public class BoundsView extends NamedSymbol {

  @Override
  public String getDescription() {
    return typeName;
  }

  @Override
  public Rectangle2D.Float getBounds(BaseTool context) {
    // The context must be a ViewContext2; any other BaseTool makes this cast throw
    // ClassCastException.
    ViewNode view = ((ViewContext2) context).getView();
    if (view == null) return context.getDataBounds();
    return view.getBounds8();
  }

  @Override
  public String getName() {
    return Messages.translateName(getDescription());
  }

  public BoundsView() {
  }

  public static final String typeName;

  static {
    // XOR-decodes the type name key
    int key = 98;
    char[] array = "".toCharArray();
    int x = 0;
    if (array.length > 0) do {
      int mask;
      switch (x % 7) {
        case 0:
          mask = 78;
          break;
        case 1:
          mask = 104;
          break;
        case 2:
          mask = 112;
          break;
        case 3:
          mask = 85;
          break;
        case 4:
          mask = 49;
          break;
        case 5:
          mask = 59;
          break;
        default:
          mask = 97;
          break;
      }
      // Each character is XORed with key ^ mask, where mask cycles through seven values by
      // position mod 7, so the eighth character reuses the first mask.
      array[x] = (char) (array[x] ^ (key ^ mask));
      x++;
    } while (x < array.length);

    typeName = Messages.resolveKey(new String(array).intern());
  }

  public BoundsView(BoundsView other, com.quarelia.bean.ArgumentHolder unique) {
    super(other, (ArgumentHolder) null);
  }

  @MethodAnnotation
  protected void assignFrom(BoundsView other) {
    super.copyInto(other);
  }

  @MethodAnnotation
  @Override
  public BoundsView copy() {
    return new BoundsView(this, (ArgumentHolder) null);
  }

}
