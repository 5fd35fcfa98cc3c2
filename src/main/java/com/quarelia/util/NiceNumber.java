/*
 * Rounds a number to a nice value: 1, 2, 2.5 or 5 times a power of ten. The constructor splits the
 * value into sign, mantissa in [1, 10) and exponent. ceilingValue and floorValue pick the nearest
 * nice mantissa at or above, or at or below, and store it in niceMantissa and scaleExponent.
 * roundValue and truncateValue start from that stored pair and step strictly up or down, so they
 * depend on an earlier call.
 */
package com.quarelia.util;

public class NiceNumber
{
  public final double value;
  /**
   * When true, 2.5 counts as nice at every scale; otherwise only when the scale exponent is above
   * 0.
   */
  public final boolean lenient;
  public final boolean isInvalid;
  
  /**
   * +1 or -1, kept apart so that all rounding works on the magnitude.
   */
  public final double sign;
  public final double exponent;
  public final double mantissa;

  /**
   * Result state shared by the value methods; each call may overwrite it.
   */
  private double scaleExponent;
  public double niceMantissa;
  public double niceValue;
  
  private static final String[] strings;

  /**
   * Fills the table used by toString: each character of a part is XORed with key ^ a 7-entry mask
   * picked by its index, and the character after a part gives the next part's length.
   */
  static
  {
    // Decodes the obfuscated string table
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int key = 4;
    int partLength = 15;
    int pos = -1;
    boolean lastPart = false;
    while (!packed.isEmpty())
    {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int i = 0;
      do
      {
        int mask;
        switch (i % 7) {
          case 0: mask = 66; break;
          case 1: mask = 42; break;
          case 2: mask = 15; break;
          case 3: mask = 41; break;
          case 4: mask = 124; break;
          case 5: mask = 63; break;
          default: mask = 109; break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      if (pos < packedLength)
      {
        partLength = packed.charAt(pos);
        continue;
      }
      if (lastPart)
      {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = 11;
      pos = -1;
      key = 118;
      lastPart = true;
    }
    strings = decoded;
  }

  public NiceNumber(double val, boolean lnt)
  {
    value = val;
    lenient = lnt;
    // The loops below never end for 0 or infinity, so these values are flagged and every value
    // method returns 1 for them.
    if (value == 0 || Double.isInfinite(value) || Double.isNaN(value)) {
      isInvalid = true;
      sign = 1;
      exponent = 1;
      mantissa = 1;
      return;
    }
    isInvalid = false;
    
    double val2 = val;
    sign = (val2 < 0) ? -1 : 1;
    val2 = (val2 < 0) ? -val2 : val2;
    double exp = 0;
    // Example: -0.042 has magnitude 0.042, which becomes 0.42 with exp -1, then 4.2 with exp -2.
    while (val2 < 1)
    {
      val2 *= 10;
      exp--;
    }
    while (val2 >= 10)
    {
      val2 /= 10;
      exp++;
    }
    
    exponent = exp;
    mantissa = val2;
  }

  @Override
  public String toString()
  {
    final String[] strings = NiceNumber.strings;
    return strings[4] + (value) + strings[6] + (lenient) + strings[3] + (sign)
        + strings[0] + (exponent) + strings[7] + (mantissa) + strings[2]
        + (scaleExponent) + strings[1] + (niceMantissa) + strings[5] + (niceValue) + "";
  }

  /**
   * Returns the nice rounded number (1, 2, 5, ...) at or above the value.
   */
  public double ceiling()
  {
    // For a negative value the larger result has the smaller magnitude, so the magnitude floor is
    // used.
    if (sign < 0)
    {
      return floorValue();
    } else
    {
      return ceilingValue();
    }
  }

  public double floor()
  {
    if (sign < 0)
    {
      return ceilingValue();
    } else
    {
      return floorValue();
    }
  }

  /**
   * Stepping the magnitude down raises a negative value, so the steps are swapped too.
   */
  public double round()
  {
    if (sign < 0)
    {
      return truncateValue();
    } else
    {
      return roundValue();
    }
  }

  public double truncate()
  {
    if (sign < 0)
    {
      return roundValue();
    } else
    {
      return truncateValue();
    }  
  }
  
  public double ceilingValue()
  {
    if (isInvalid)
    {
      return 1;
    } else
    {
      scaleExponent = exponent;
      // Example: 42 has mantissa 4.2 and exponent 1, so niceCeil gives 5 and the result is 50. For
      // 7.3 (exponent 0, not lenient) the result is 10.
      boolean niceHalves = lenient || scaleExponent > 0;
      niceMantissa = niceCeil(mantissa, niceHalves, false);
      return scaledValue();
    }
  }

  public double floorValue()
  {
    if (isInvalid)
    {
      return 1;
    } else
    {
      scaleExponent = exponent;
      boolean niceHalves = lenient || scaleExponent > 0;
      // Example: for 42, niceFloor(4.2) with halves gives 2.5, so the result is 25.
      niceMantissa = niceFloor(mantissa, niceHalves, false);
      return scaledValue();
    }
  }

  public double roundValue()
  {
    if (isInvalid)
    {
      return 1;
    } else
    {
      // A mantissa of 10 becomes 1 one decade up, so the step starts in range. Before any earlier
      // call both fields are 0, and the result is just the sign.
      if (niceMantissa == 10.)
      {
        niceMantissa = niceMantissa / 10;
        scaleExponent++;
      }
      boolean niceHalves = lenient || scaleExponent > 0;
      // Inclusive mode gives the next nice value strictly above. After ceilingValue on 42 (5 at
      // exponent 1) this gives 10, so the result is 100.
      niceMantissa = niceCeil(niceMantissa, niceHalves, true);
      return scaledValue();
    }
  }

  public double truncateValue()
  {
    if (isInvalid)
    {
      return 1;
    } else
    {
      boolean niceHalves = lenient || scaleExponent > 0;
      // With halves, 1 becomes 10 one decade lower so the step down can reach 5. Without halves,
      // niceFloor leaves 1 as it is.
      if (niceHalves && niceMantissa == 1.)
      {
        niceMantissa = niceMantissa * 10.;
        scaleExponent = scaleExponent - 1.;
      }
      // Gives the value strictly below: from 5 at exponent 1 this is 2.5, so the result is 25.
      niceMantissa = niceFloor(niceMantissa, niceHalves, true);
      return scaledValue();
    }
  }
  
  private double scaledValue() {
    niceValue = sign * niceMantissa * Math.pow(10, scaleExponent);
    return niceValue;
  }


  

  /**
   * Return the nice rounded number (1, 2, 5, ...) above the mantissa.
   * @param x in interval[1.0, 10.0)
   * @param lnt Include 2.5 as a nice number
   */
  private static double niceCeil(double x, boolean lnt, boolean inclusive)
  {
    // With inclusive false an already-nice x is returned unchanged; with inclusive true the result
    // is the next value strictly above. Values past the last step give 10.
    if (x < 1.0|| (!inclusive && x == 1.0))
    {
      return (1.0);
    } else if (x < 2.0 || (!inclusive && x == 2.0))
    {
      return (2.0);
    } else if (lnt && (x < 2.5 || (!inclusive && x == 2.5))) {
      return (2.5);
    } else if (x < 5.0 || (!inclusive && x == 5.0))
    {
      return (5.0);
    } else
    {
      return (10.0);
    }
  }

  /**
   * Return the nice rounded number (1, 2, 5, ...) below the mantissa.
   *
   * @param lnt Include 2.5 (and 0.5) as a nice number
   */
  private static double niceFloor(double x, boolean lnt, boolean inclusive)
  {
    // With inclusive false an already-nice x is kept; with inclusive true the result is strictly
    // below. Under 1, or exactly 1 when inclusive, the result is 0.5 with halves and 1 without.
    if (x > 5.0 || (!inclusive && x == 5.0))
    {
      return (5.0);
    } else if (lnt && (x > 2.5 || (!inclusive && x == 2.5))) {
      return (2.5);
    } else if (x > 2.0 || (!inclusive && x == 2.0))
    {
      return (2.0);
    } else if (x > 1.0 || (!inclusive && x == 1.0))
    {
      return (1.0);
    } else if (lnt)
    {
      return (0.5);
    } else
    {
      return (1.0);
    }
  }
}
