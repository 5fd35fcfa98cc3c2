/*
 * One level of a LevelScale: a factor that converts values to and from the base unit, plus a
 * suffix for formatted output. roundValue and format10 convert with fromBase and then pick a
 * rounding step or DecimalFormat by level and magnitude. LevelScale.isInverted decides whether the
 * first matching choice wins or later rules overwrite it, and getNext and getPrevious find
 * neighbouring levels by level number.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class UnitLevel
    {
    final private LevelScale scaleSet;
    public final int level;
    public final String suffix;
    private final double factor;
    // text pieces used by toString, decoded when the class loads
    private static final String[] parts;

    static
        {
        final String packed = "";
        final String[] decoded = new String[2];
        int count = 0;
        int pos = -1;
        int len = 6;
        // In packed, the first piece is 6 chars long, and after each piece one char gives the
        // length of the next; the pos++ at the top of the loop skips that length char.
        while (!packed.isEmpty())
            {
            pos++;
            final char[] chars = packed.substring(pos, pos + len).toCharArray();
            int i = 0;
            do
                {
                // Each char is XORed with 112 combined with a key picked by its index modulo 7.
                chars[i] ^= (112 ^ (i % 7 == 0 ? 82 :
                    i % 7 == 1 ? 93 :
                    i % 7 == 2 ? 70 :
                    i % 7 == 3 ? 92 :
                    i % 7 == 4 ? 83 :
                    i % 7 == 5 ? 105 :
                    47));
                i++;
                }
            while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += len) >= packed.length())
                break;
            len = packed.charAt(pos);
            }
        parts = decoded;
        }

    UnitLevel(final LevelScale scaleSet, final int level, final String suffix, final double factor)
        {
        this.scaleSet = scaleSet;
        this.level = level;
        this.suffix = suffix;
        this.factor = factor;
        }

    @Override
    public String toString()
        {
          // The result reads as parts[0], then the level number, then parts[1], then the suffix.
          return parts[0] + level + parts[1] + suffix + "";
        }

    // Divides by this level's factor.
    public double fromBase(double x)
        {
        // For example, with factor 1000 this turns 2500 into 2.5, and toBase turns 2.5 back into
        // 2500.
        return factor == 1 ? x : x / factor;
        }

    // Multiplies by this level's factor.
    public double toBase(final double x)
        {
        return factor == 1 ? x : x * factor;
        }

    // Grid step for this level, taken from the format's fraction digits where possible.
    public double getStep(final NumberFormat nf)
        {
		boolean b = LevelScale.isStandard();
    	
		// Levels at or below zero take their step from the format when it has at most two fraction
		// digits: 0, 1 or 2 digits give 1, 0.1 or 0.01.
		if(this.level <= 0) {
			if(nf instanceof AdaptiveDecimalFormat) {
				AdaptiveDecimalFormat adf = (AdaptiveDecimalFormat) nf;
				if(adf.fixedFraction && adf.maxFracDigits <= 2) {
					if(adf.maxFracDigits == 0) {
						return 1.0;
					}
					if(adf.maxFracDigits == 1) {
						return 0.1;
					}
					if(adf.maxFracDigits == 2) {
						return 0.01;
					}
				}
				// On a non-standard scale, an AdaptiveDecimalFormat that lacks a small fixed
				// fraction skips the NumberFormat check below.
				if(b == false) 
				{
					return Math.max( factor/1000, Double.MIN_VALUE);
				}
			}

			int fracDigits = nf.getMaximumFractionDigits();
			if(fracDigits <= 2) {
				if(fracDigits == 0) {
					return 1.0;
				}
				if(fracDigits == 1) {
					return 0.1;
				}
				if(fracDigits == 2) {
					return 0.01;
				}
			}
		}
		
		// The default step is a thousandth of the factor, for example 1 for factor 1000, and the
		// floor stops a zero factor from giving a zero step.
		return Math.max( factor/1000, Double.MIN_VALUE);
        }

    public UnitLevel getFirst()
        {
		return scaleSet.getLevel(0);
        }

    public UnitLevel getNext()
        {
		return scaleSet.getLevel(level + 1);
        }

    public UnitLevel getPrevious()
        {
		return scaleSet.getLevel(level - 1);
        }

    public double roundValue(double x)
        {
    	boolean b = LevelScale.isInverted();
    	
        x = fromBase(x);
        final double absX = Math.abs(x);
        if(level <= 0) {
	        // The result is in this level's units because of fromBase, and the thresholds test
	        // absX, taken before any rounding, so negative values round like positive ones.
	        if (roundToMultiple(absX, 0.1) >= 100.0)
	            {
	            x = roundToMultiple(x, 0.1);
	    		// When inverted, the first matching step returns at once; otherwise every step
	    		// applies in turn, so a level-0 value of 150.37 becomes 150.4 here and then 150 in
	    		// the block below.
	    		if(b == true) return x;
	            }
	        if (roundToMultiple(absX, 0.01) >= 10.0)
	            {
	            x = roundToMultiple(x, 0.01);
	    		if(b == true) return x;
	            }
	        x = roundToMultiple(x, 0.001);  // Round to nearest thousandth
	  		if(b == true) return x;
        }
        
        if (roundToMultiple(absX, 1.0) >= 100.0)
            {
            x = roundToMultiple(x, 1.0);
    		if(b == true) return x;
            }
        if (roundToMultiple(absX, 0.1) >= 10.0)
            {
            x = roundToMultiple(x, 0.1);
    		if(b == true) return x;
            }
        if (roundToMultiple(absX, 0.01) >= 1.0)
            {
            x = roundToMultiple(x, 0.01);
    		if(b == true) return x;
            }
        x = roundToMultiple(x, 0.001);  // Round to nearest thousandth
        return x;
        }

    private static double roundToMultiple(final double x, final double rnd)
        {
        final double a = x / rnd;
        // Math.rint rounds halves to even, so 2.5 with a step of 1 becomes 2 and 3.5 becomes 4.
        final double b = Math.rint(a);
        return b * rnd;
        }

    /** The value in this level, with its suffix, as {@link #format10(NumberFormat, double)}. */
    public String format(NumberFormat nf, final double x)
        {
        return format10(nf, x);
        }

    @SeeAlso("java.text.DecimalFormat.format(double)")
    public String format10(NumberFormat nf, final double x)
        {
		boolean b = LevelScale.isInverted();

		if(level <= 0) {
			boolean useFracDigits = true;
			if(nf instanceof AdaptiveDecimalFormat) {
				AdaptiveDecimalFormat adf = (AdaptiveDecimalFormat) nf;
				// A fixed AdaptiveDecimalFormat with up to two fraction digits formats x as it is,
				// without fromBase and without the suffix.
				if(adf.fixedFraction && adf.maxFracDigits <= 2) {
					return adf.withDigitsCached(4, adf.maxFracDigits, true).format(x);
				}
				useFracDigits = !b;
			}
			if(useFracDigits) {
				int fracDigits = nf.getMaximumFractionDigits();
				if(fracDigits <= 2) {
					// For a plain format, magnitude can override the digit count: with two
					// fraction digits, 150 still uses the tiny format and 1500 uses the alt plain
					// format.
					if(fracDigits == 0 || x >= 1000.0) {
						return SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(x);
					}
					if(fracDigits == 1 || x >= 100.0) {
						return SizeAndTimeFormatter.getCurrent().getTinyFormat().format(x);
					}
					if(fracDigits == 2) {
						return SizeAndTimeFormatter.getCurrent().getTwoDecimalFormat().format(x);
					}
				}
			}
		}

		final double value = fromBase(x);
		DecimalFormat df;
		chooseFormat: {
			if(nf instanceof AdaptiveDecimalFormat) {
				AdaptiveDecimalFormat adf = (AdaptiveDecimalFormat) nf;
				withDigits: {
					// Whole values use zeroDigits, and when inverted that choice is final.
					if (Math.ceil(value) == value) {
						df = adf.zeroDigits();
						if(b == true) break withDigits;
					}
					int fractionDigits = 0;
					ScientificNumber sn = new ScientificNumber(value);
					if(sn.decimals > 0) {
						fractionDigits = Math.min(3, sn.decimals);
					}
					int digits;
					if(level <= 0) {
						digits = 4;
						if(b == false) {
							digits = 3;
						}
					}
					else {
						digits = 3;
					}
					// The fraction digits are capped so they fit within the total digits: with 3
					// digits, sn.exponent 1 and sn.decimals 3, min(3, 3 - 1 - 1) gives 1.
					df = adf.withDigitsCached(
							digits,
							Math.max(0, Math.min(fractionDigits, digits - sn.exponent - 1)),
							true
							);
				}
				if(b == true) break chooseFormat;
			}

			// When not inverted, no break fires, so df ends as the last assignment below: the alt
			// plain format from 100 up and the quarter format otherwise, replacing any adaptive
			// choice.
			if(level <= 0) {
				if(value >= 100.0) {
					df = SizeAndTimeFormatter.getCurrent().getTinyFormat();
					if(b == true) break chooseFormat;
				}
				if(value >= 10.0) {
					df = SizeAndTimeFormatter.getCurrent().getQuarterFormat();
					if(b == true) break chooseFormat;
				}
				df = SizeAndTimeFormatter.getCurrent().getRatioFormat();
				if(b == true) break chooseFormat;
			}

			if(value >= 100.0) {
				df = SizeAndTimeFormatter.getCurrent().getAltPlainFormat();
				if(b == true) break chooseFormat;
			}
			if(value >= 10.0) {
				df = SizeAndTimeFormatter.getCurrent().getHalfFormat();
				if(b == false) {
					df = SizeAndTimeFormatter.getCurrent().getQuarterFormat();
				}
			}
			else {
				df = SizeAndTimeFormatter.getCurrent().getQuarterFormat();
			}
		}

		String s;
		// An adaptive format attaches the suffix itself; when not inverted, this result is
		// replaced by FormatUtil's output with the suffix appended.
		if (df instanceof AdaptiveDecimalFormat && !TextUtil.isEmpty(suffix))
			{
			s = ((AdaptiveDecimalFormat) df).withAffix(suffix).format(value);
			if(b == true) return s;
			}
		s = FormatUtil.format(df, value) + suffix;
        return s;
        }

	/**
	 * Packs this level's factor and suffix into a SuffixDivisor.
	 */
	SuffixDivisor toSpec()
       {
       final SuffixDivisor c = new SuffixDivisor();
       c.div=factor;
       c.suffix=suffix;
       return c;
       }
    }
