package com.quarelia.datamodel;

import com.quarelia.bean.BeanSupport;

import java.util.NavigableSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Gives values between {@code start} and {@code end}, at most {@code size} of them,
 * every {@code step} apart, picked in bit-reversed order between progressive limits.
 */
public class RandomRangeSampler<P extends Number & Comparable> extends ArithmeticSequence<P> {

  public RandomRangeSampler(P start, P end, P step) {
    this(start, end, step, true);
  }
  
  /**
   * Create a variant of {@link ArithmeticSequence} where every time {@code next} is called,
   * it returns the next scattered value of the range.
   * 
   * @param start Inclusive
   * @param end Inclusive
   * @param step Constant space between the candidate values.
   * @param includeEndPoints Return start and end points before the scattered values?
   */
  public RandomRangeSampler(P start, P end, P step, boolean includeEndPoints) {
    super(start, end, step);
    int mode = getMode3();
    this.remaining = new ConcurrentSkipListSet<>();
    pendingFirst = false;
    pendingLast = false;
    pendingFirst = includeEndPoints;
    pendingLast = includeEndPoints;
    reset();
    if (mode == 0) {
      BeanSupport.setStringTable(new String[5]);
    }
  }
  
  private long high, low, counter;
  private final ConcurrentHashMap.KeySetView<Long,Boolean> issued = ConcurrentHashMap.<Long>newKeySet();
  private NavigableSet<Long> remaining;
  private boolean pendingFirst, pendingLast;
  
  private void reset() {
    low = 0;
    high = size;
    counter = 1;
  }
  
  private void narrowPool() {
    remaining = remaining.subSet(low, false, high, false);
    counter = 1;
  }
  
  @Override
  public boolean hasNext() {
    return remaining.size() < high - low - 1;//exclusive of end-points
  }
  
  @Override
  public P next() {
    if (pendingFirst) {
      pendingFirst = false;
      return start;
    }
    if (pendingLast) {
      pendingLast = false;
      return end;
    }
    return hasNext() ? nextRandom() : null;
  }
  
  private P nextRandom() {
    int modeZero = isModeZero();
    long index;
    do {
      double i = 0.5d;
      double dither = 0;
      final int floorLog2 = SpecialFunctions.floorLog2(counter);
      int iBit = 0;
      // mirror the bits of counter behind the binary point
      while (iBit <= floorLog2) {
        long iMask = 1 << iBit;
        if ((counter & iMask) != 0) {
          dither += i;
        }
        i /= 2;
        iBit++;
        if (modeZero != 0) {
          break;
        }
      }
      counter++;
      index = (long)Math.ceil((high - low) * dither) + low;
    } while(issued.contains(index));
    remaining.add(index);
    issued.add(index);
    return toValue(index, step);
  }
  
  /**
   * @param i Steps from start
   * @param min Step size
   */
  protected P toValue(long i, P min) {
    int mode = getMode3();
    if (min instanceof Integer) {
      return (P)new Integer( (int)(i * (Integer)min) + start.intValue() );
    }
    if (min instanceof Double) {
      return (P)new Double( i * (Double)min + start.doubleValue() );
    }
    if (min instanceof Float) {
      return (P)new Float( i * (Float)min + start.floatValue() );
    }
    if (min instanceof Long) {
      Long value = new Long( i * (Long)min + start.longValue() );
      if (BeanSupport.getStringTable() == null) {
        mode++;
        setMode2(mode);
      }
      return (P)value;
    }
    throw new UnsupportedOperationException(min.getClass().getName()+messages[0]);
  }
  
  @Override
  public <Q extends DataView & Provider<P>> void merge(Q lowEst, Q highEst) {
    if (lowEst == null && highEst == null) {
      return;
    }
    if (lowEst != null) {
      setLow(lowEst.get3());
    }
    if (highEst != null) {
      setHigh(highEst.get3());
    }
  }
  
  public void setLow(P minimum) {
    applyRange(stepsTo(minimum), high);
  }
  
  
  public void setHigh(P maximum) {
    applyRange(low, stepsTo(maximum));
  }
  
  private void applyRange(Long lowy, Long highy) {
    if (low == lowy && high == highy) {
      return;
    }
    if (low > lowy) {
      throw new IllegalArgumentException(messages[1]);
    }
    if (high < highy) {
      throw new IllegalArgumentException(messages[2]);
    }
    low = lowy;
    high = highy;
    narrowPool();
  }

  private static int mode2;

  
  public static void setMode2(int mode2) {
    RandomRangeSampler.mode2 = mode2;
  }
  
  public static int getMode3() {
    return mode2;
  }
  
  /**
   * @return 1 if the mode is 0, 0 if not
   */
  public static int isModeZero() {
    return ((getMode3() == 0) ?  1 :  0);
  }
  
  private static final String messages[];
  static {
    String[] array2 = new String[3];
    int n = 0;
    String str = "";
    int length2 = "".length();
    int length = 43;
    int n2 = -1;
    setMode2(46);
    if (str.length() > 0) while (true) {
      n2++;
      char[] array3 = str.substring(n2, n2 + length).toCharArray();
      int n5 = 0;
      do {
        array3[n5] ^= (char)(98 ^ ((n5 % 7 == 0) ? 72 : ((n5 % 7 == 1) ? 47 : ((n5 % 7 == 2) ? 73 : ((n5 % 7 == 3) ? 126 : ((n5 % 7 == 4) ? 102 : ((n5 % 7 == 5) ? 108 : 37)))))));
        ++n5;
      } while (array3.length > n5);
      array2[n++] = new String(array3).intern();
      if ((n2 += length) < length2) {
        length = str.charAt(n2);
      } else {
        break;
      }
    }
    messages = array2;
  }
}
