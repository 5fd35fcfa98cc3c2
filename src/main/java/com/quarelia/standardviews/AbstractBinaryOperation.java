/*
 * Keeps a style node that can be blended with another node of the same kind. interpolate accepts
 * null or another AbstractBinaryOperation and passes it to combineWith. combineWith uses the
 * boolean to fix the operand order, and combineOperands has the shared StyleBlender write the
 * result into a fresh node that the subclass's newInstance supplies. The static table of strings
 * is shared by every instance and can be replaced through setStrings.
 */
package com.quarelia.standardviews;

import com.quarelia.util.DataException;

public abstract class AbstractBinaryOperation extends BaseViewNode {

	/**
	 * This is never null, because the constructor puts in a new StyleBlender when it is given
	 * null, and combineOperands depends on that.
	 */
	public final StyleBlender combiner;
  private static String[] encodedStrings;
  private static final String errorMessage;

  // Decodes the error message text.
  static {
    // A five-slot table is made only if none has been set yet, so a table installed earlier
    // through setStrings is kept.
    if (getStrings() == null) {
      setStrings(new String[5]);
    }
    char[] chars = "".toCharArray();
    int pos = 0;
    // Each character is XORed with 10 ^ mask, and the mask cycles through seven values by
    // position.
    if (chars.length > 0) do {
      int mask;
      switch (pos % 7) {
        case 0:
          mask = 106;
          break;
        case 1:
          mask = 95;
          break;
        case 2:
          mask = 10;
          break;
        case 3:
          mask = 90;
          break;
        case 4:
          mask = 41;
          break;
        case 5:
          mask = 42;
          break;
        default:
          mask = 16;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (10 ^ mask));
      pos++;
    } while (pos < chars.length);
    errorMessage = new String(chars).intern();
  }

	protected AbstractBinaryOperation(Object id, StyleBlender cr) {
		super(id);
		if (cr == null) {
			cr = new StyleBlender();
		}
		this.combiner = cr;
	}

	@Override
	public ViewNode interpolate(ViewNode other, double prop, boolean tv) throws DataException {
		try {
			// Null is let through to combineWith just like another binary operation, while any
			// other node kind raises a DataException with errorMessage.
			if ((other == null) || (other instanceof AbstractBinaryOperation)) {
				return combineWith((AbstractBinaryOperation) other, prop, tv);
			} else {
				throw new DataException(errorMessage);
      }
		} catch (DataException ex) {
			throw wrap(ex);
		}
	}

	protected AbstractBinaryOperation combineWith(AbstractBinaryOperation other, double prop, boolean tv) throws DataException {
		// When tv is true, this is the first operand and other the second, and when it is false
		// they swap, with prop passed unchanged either way.
		if (tv) {
			return combineOperands(this, other, prop);
		} else {
			return combineOperands(other, this, prop);
		}
	}

	protected AbstractBinaryOperation combineOperands(AbstractBinaryOperation v1, AbstractBinaryOperation v2, double prop) {
		// The blend writes into a new node that the subclass builds from its own fields, and that
		// node is what the method returns.
		AbstractBinaryOperation v3 = (AbstractBinaryOperation) newInstance();
		this.combiner.blend(v1, v2, prop, v3);
		return v3;
	}

  public static void setStrings(String[] strings) {
    AbstractBinaryOperation.encodedStrings = strings;
  }

  public static String[] getStrings() {
      return AbstractBinaryOperation.encodedStrings;
  }

  private static DataException wrap(DataException ex) {
    return ex;
  }
}
