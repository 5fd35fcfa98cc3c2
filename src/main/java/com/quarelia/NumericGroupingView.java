package com.quarelia;

import com.quarelia.util.TypeTokens;

public class NumericGroupingView extends GroupingView {
  static final int NULL_SIGN = 1;
  static final int NEGATIVE_SIGN = 2;
  static final int ZERO_SIGN = 3;
  static final int POSITIVE_SIGN = 4;
  private static final String[] errorMessages2;

  static {
	  String[] result = new String[2];
	  int n = 0;
	  String src = "";
	  int srcLength = src.length();
	  char step = 17;
	  char[] charArray;
	  int kk, k, mask;
	  if (srcLength > 0) for (int pos = -1; ;) {
		  pos += 1;
		  charArray = src.substring(pos, pos + step).toCharArray();

		  // The first character is always decoded, the rest while in range
		  for (kk = 16, k = 0; k == 0 || k < charArray.length; k += 1) {
			  switch(k % 7) {
				  case 0:
					  mask = 114;
					  break;
				  case 1:
					  mask = 96;
					  break;
				  case 2:
					  mask = 125;
					  break;
				  case 3:
					  mask = 92;
					  break;
				  case 4:
					  mask = 43;
					  break;
				  case 5:
					  mask = 20;
					  break;
				  default:
					  mask = 107;
					  break;
			  }
			  charArray[k] = (char)(charArray[k] ^ (kk ^ mask));
		  }

		  result[n++] = new String(charArray).intern();

		  pos += step;
		  if (pos < srcLength) {
			  step = src.charAt(pos);
		  } else {
			  break;
		  }
	  }
	  errorMessages2 = result;
  }

  public NumericGroupingView(PositionInfo source, Breakdown column, DataTable2 definition, int index, RenderContext context) {
    super(source, column, definition, index, context);
  }

  @Override
  protected boolean areEqual(Stamp stamp1, Stamp stamp2) {
    try {
      return this.signOf(stamp1) == this.signOf(stamp2);
    } catch (IllegalStateException e) {
      throw unwrap(e);
    }
  }

  int signOf(final Stamp stamp) {
    try {
      if (stamp.isUnset()) {
        return 1;
      }
    } catch (IllegalStateException e) {
      throw unwrap(e);
    }
    if (this.valueType == TypeTokens.DOUBLE) {
      final double value = ((DoubleStamp) stamp).value;
      try {
        if (value < 0.0) {
          return 2;
        }
        if (value > 0.0) {
          return 4;
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      return 3;
    }
    if (this.valueType == TypeTokens.LONG) {
      final long cTimes = ((LongStamp) stamp).ticks;
      try {
        if (cTimes < 0L) {
          return 2;
        }
        if (cTimes > 0L) {
          return 4;
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      return 3;
    }
    
    throw new IllegalStateException(errorMessages2[1]); //$NON-NLS-1$
  }

  Number numericValue(final Stamp stamp) {
    if (this.valueType == TypeTokens.DOUBLE) {
      return ((DoubleStamp) stamp).value;
    }
    if (this.valueType == TypeTokens.LONG) {
      return ((LongStamp) stamp).ticks;
    }
    
    throw new IllegalStateException(errorMessages2[0]); //$NON-NLS-1$
  }

  /**
   * The values of the view's groups where its values are binned: a double[] for decimal values, a long[] for whole
   * numbers and dates, one per group in the order of the groups; null where the groups are the values themselves.
   */
  Object values;

  /** Whether the view's groups are bins of values ({@link #values}). */
  boolean isBinned() {
    return this.values != null;
  }

  /** Whether the view's groups are the values themselves (not binned). */
  boolean isDirect() {
    return !this.isBinned();
  }

  /** The position of the stamp's value among the binned values; -1 where the stamp is unset or its value is not among them. */
  int indexOf(final Stamp stamp) {
    if (this.values == null || stamp.isUnset()) {
      return -1;
    }
    if (this.values instanceof double[] && stamp instanceof DoubleStamp) {
      final double[] binned = (double[]) this.values;
      final double value = ((DoubleStamp) stamp).value;
      for (int i = 0; i < binned.length; i++) {
        if (Double.compare(binned[i], value) == 0) {
          return i;
        }
      }
    } else if (this.values instanceof long[] && stamp instanceof LongStamp) {
      final long[] binned = (long[]) this.values;
      final long ticks = ((LongStamp) stamp).ticks;
      for (int i = 0; i < binned.length; i++) {
        if (binned[i] == ticks) {
          return i;
        }
      }
    }
    return -1;
  }

  @Override
  public CellRenderer createCell(final DataTable2 definition, final int height) {
    return new NumericColumnValues(definition, height, this);
  }
  
  private static IllegalStateException unwrap(IllegalStateException ise) {
    return ise;
  }
}
