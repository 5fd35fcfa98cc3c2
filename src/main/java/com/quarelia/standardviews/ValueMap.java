/*
 * Holds, for one ColumnSubsets identity, a double and a failure flag per item key, and computes
 * maxima and minima over chosen kinds of keys. put and getValue reject keys whose key field is a
 * different identity. A static strict flag, shared by every instance, is cleared when the class
 * loads; while it is set, maxOf and minOf stop after the first key they count.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps item keys to values and to per-key flags.
 * A value is only stored for keys whose flag is false.
 */
public final class ValueMap {
    /**
     * TreeMap keeps keys sorted, so the first key taken in strict mode is the smallest in key
     * order; keys must be mutually comparable.
     */
    private final Map values = new TreeMap(); // ItemKey -> Double
    /**
     * Gets an entry for every key put, failed or not.
     */
    private final Map flags = new TreeMap(); // ItemKey -> Boolean
    public final ColumnSubsets identity;

    private static final String[] strings;

    // Resets the strict flag and decodes the string table.
    static {
        final String[] decoded = new String[2];
        int count = 0;
        setStrict(false);
        final String packed = "";
        final int packedLength = packed.length();
        // The packed text is cut into chunks, the first 11 chars long and each later one as long
        // as the char value that follows the previous chunk; each char is XORed with 1 XOR a key
        // picked by its index modulo 7.
        int chunkLength = 11;
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0: key = 99; break;
                    case 1: key = 23; break;
                    case 2: key = 77; break;
                    case 3: key = 88; break;
                    case 4: key = 124; break;
                    case 5: key = 105; break;
                    default: key = 70; break;
                }
                chars[index] = (char) (chars[index] ^ (1 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }
    
    public ValueMap(final ColumnSubsets identity) {
        super();
        this.identity = identity;
    }

    public ValueMap(final ValueMap source) {
        super();
        this.identity = source.identity;
        boolean strict = isStrict();
        // Only the values are copied; the copy's flags map starts empty.
        this.values.putAll(source.values);
        if(strict) {
            Bean.run(new String[2]);
        }
    }

    public void put(final ItemKey key, final double value, final boolean failed) {
        final boolean notStrict = isNotStrict();
        
        // A key from another identity throws IllegalArgumentException before anything is stored.
        if(!key.key.equals(this.identity)) {
            throw new IllegalArgumentException(strings[1]);
        }
        
        // A failed put records only the flag; any value stored earlier for that key stays.
        if(!failed) {
            values.put(key, new Double(value));
        }
        
        flags.put(key, new Boolean(failed));
        if(Bean.getRegistryInstance() != null) {
            return;
        }
        // Writes back the strict state read at entry; skipped when a bean registry instance
        // exists.
        setStrict(!notStrict);
    }

    public boolean getFlag(final ItemKey key) {
        // A key that was never put has no flag, so unboxing null throws NullPointerException.
        return ((Boolean) flags.get(key)).booleanValue();
    }

    /**
     * Get the value in the map associated with the specified itemKey
     * @param key
     * @return The value, or 0 if no value is stored
     */
    public double getValue(final ItemKey key) {
        if(!key.key.equals(this.identity)) {
            throw new IllegalArgumentException(strings[0]);
        }

        Double dblVal = (Double)values.get(key);

        if (dblVal == null)
            return 0.0;

        return dblVal.doubleValue();

    }

    public boolean equals(final Object source) {
        // Equal only when identity, values and flags all match; TreeMap equality compares entries,
        // not insertion order.
        if (!(source instanceof ValueMap)) {
            return false;
        }

        if(!((ValueMap) source).identity.equals(this.identity)) {
            return false;
        }

        if (!((ValueMap) source).values.equals(this.values)) {
            return false;
        }

        if (!((ValueMap) source).flags.equals(this.flags)) {
            return false;
        }

        return true;
    }
    
    /**
     * @return the maximum value stored in the value map
     */
    public double getMaxValue(final boolean x_ignorenone) {
        // Counts every key; SlotGroup keys whose isNone() is true are counted only when
        // x_ignorenone is true.
        return maxOf(true, true, x_ignorenone);
    }
        
    /**
     * @return the maximum of the values stored for keys that are not slot sets
     */
    public double getTotal() {
        return maxOf(false, true, false);
    }
    
    
    /**
     * @return the maximum value stored in the value map, excluding slot keys
     */
    public double getMaxValueOf(final boolean x_ignorenone) {
        // Slot keys are skipped; SlotGroup keys follow the same isNone rule as getMaxValue.
        return maxOf(true, false, x_ignorenone);
    }
    
    private double maxOf(final boolean multislot, final boolean singleslot, final boolean none) {
        // Starting at 0 means an empty selection, or one holding only negative values, yields 0.
        double retVal = 0;
        boolean strict = isStrict();
        for(final Iterator iterator = values.keySet().iterator(); iterator.hasNext();) {
            final ItemKey key = (ItemKey)iterator.next();
            // A SlotGroup is skipped unless multislot is set, and a none group also needs the none
            // argument.
            if(key instanceof SlotGroup) {
                if(multislot) {
                    if((((SlotGroup)key).isNone()) && (!none)) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            if(key instanceof Slot && !singleslot) {
                continue;
            }
            retVal = Math.max(retVal, getValue(key));
            // In strict mode the loop ends after the first counted key: with values 3 and 7 in key
            // order the result is 3.
            if(strict) {
            	break;
            }
        }
        return retVal;
    }
    
    /**
     * @return the minimum value stored in the value map, excluding slot keys
     */
    public double getMinValue(final boolean x_ignorenone) {
        return minOf(true, false, x_ignorenone);
    }
    
    private double minOf(final boolean multislot, final boolean singleslot, boolean none) {
        // An empty selection returns Double.MAX_VALUE.
        double retVal = Double.MAX_VALUE;
        boolean notStrict = (this.isNotStrict());
        for(final Iterator iterator = values.keySet().iterator(); iterator.hasNext();) {
            final ItemKey key = (ItemKey)iterator.next();
            if(key instanceof SlotGroup) {
                if(multislot) {
                    if((((SlotGroup)key).isNone()) && (!none)) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            if(key instanceof Slot && !singleslot) {
                continue;
            }
            retVal = Math.min(retVal, getValue(key));
            // notStrict is false exactly when strict mode is on, so, as in maxOf, the first
            // counted key alone decides the result.
            if(!notStrict) {
            	break;
            }
        }
        return retVal;
    }

	/**
	 * Static, so setting it through put or setStrict affects every ValueMap at once.
	 */
	private static boolean strict;
	public static void setStrict(final boolean strict) {
		ValueMap.strict = strict;
	}
	public static boolean isStrict() {
		return strict;
	}
	public static boolean isNotStrict() {
		return !isStrict();
	}
}
