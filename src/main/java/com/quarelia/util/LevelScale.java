/*
 * Scale of unit levels around a centre level at step 0, with lower and upper lists that
 * searchLevel walks through getPrevious and getNext to pick the unit a value is shown in; format
 * then renders the value in that level. A static inverted flag, shared by every scale and made
 * true at class initialisation, changes how negative steps are mapped, how far the search walks
 * and how many levels toLevelList keeps. Equality compares the spec lists, and get2 builds a new
 * scale from them.
 */
package com.quarelia.util;

import com.quarelia.bean.Matcher2;
import com.quarelia.bean.Provider;

import java.text.NumberFormat;
import java.util.ArrayList;

public class LevelScale implements Provider<LevelScale>, Matcher2<LevelScale> {
    
    final ArrayList<UnitLevel> lowerLevels = new ArrayList<>();
    /**
     * Step 0, with factor 1.0, where every search starts.
     */
    UnitLevel centerLevel = new UnitLevel(this, 0, "", 1.0);
    final ArrayList<UnitLevel> upperLevels = new ArrayList<>();
    
    LevelScale() {}
    
    public UnitLevel getLevel(int steps) {
        boolean inv = isInverted();
        
        if (steps == 0) return centerLevel;

        int offset = steps;
        ArrayList<UnitLevel> levels;

        if (offset < 0) {
            offset = -offset;
            
            // Only when inverted do negative steps read the lower list; otherwise they read the
            // upper list, as positive steps do.
            levels = inv ? lowerLevels : upperLevels; 
        } else {
            levels = upperLevels;
        }
        
        // Steps count from 1 on each side, so step -2 reads index 1; for example, inverted, that
        // is lowerLevels.get(1). An index beyond the list gives null.
        --offset;
        
        if (offset >= levels.size()) return null;
        
        return levels.get(offset);
    }
    
    public String format(double value) {
        // Uses the current formatter's precise format; formatWith then picks the level by the
        // value's size.
        NumberFormat format = SizeAndTimeFormatter.getCurrent().getPreciseFormat();
        
        return formatWith(value, format);
    }
    
    public String formatWith(double value, NumberFormat format) {
        UnitLevel level = findLevel(value);
        
        return level.format10(format, value);
    }

    /** The level in which a count is shown, with the unit that fits its size. */
    public UnitLevel plural(long count) {
        return findLevel(count);
    }

    public UnitLevel findLevel(double value) {
        return searchLevel(value, 1.0, 1.0);
    }
    
    public UnitLevel searchLevel(double value, double hi, double lo) {
        boolean inv = isInverted();
        UnitLevel level = getLevel(0);
        
        // Zero stays at the centre, because it has no size to compare against the bounds.
        if (value == 0) return level;
        
        double absValue = Math.abs(value);
        // values below one step towards the smaller levels
        boolean fwd = absValue < 1;
        
        while (true) {
            UnitLevel prev = fwd ? level.getPrevious() : level.getNext();
            double test;
            
            // When inverted, running off the end of the list keeps the last level reached.
            if (prev == null && inv) return level;
            
            // Inverted, the test is the value rounded in the candidate's own unit; otherwise the
            // value, rounded in the current unit, is carried through the base unit into the
            // candidate's unit.
            if (fwd) {
                test = prev.roundValue(value);
                
                if (!inv) {
                    double thisRound = level.roundValue(value);
                    double thisBase = level.toBase(thisRound);
                    
                    test = prev.fromBase(thisBase);
                }
            } else {
                double thisRound = level.roundValue(value);
                double thisBase = level.toBase(thisRound);
                
                test = prev.fromBase(thisBase);
            }
            
            // The walk stops before a step that would push the converted value past a bound: above
            // hi when moving towards smaller levels, or, only when inverted, below lo when moving
            // towards larger ones. findLevel passes 1 for both bounds.
            if (fwd && test > hi
                    ||
                    !fwd && test < lo && inv
                    ) return level;
            
            level = prev;
            
            // In standard mode the walk takes at most one step.
            if (!inv) break;
        }
        
        return level;
    }
    
    public LevelList toLevelList() {
        // Lower levels are inserted at the front, so they come out in reverse order, and standard
        // mode keeps only the first level of each list; for example, lower [a, b] and upper [c, d]
        // give [b, a, centre, c, d] inverted and [a, centre, c] standard.
        boolean std = isStandard();
        LevelList levels = new LevelList();
        
        for (UnitLevel l : lowerLevels) {
            levels.levels.add(0, l.toSpec());
            if (std) break;
        }
        levels.levels.add(centerLevel.toSpec());
        for (UnitLevel l : upperLevels) {
            levels.levels.add(l.toSpec());
            if (std) break;
        }
        
        return levels;
    }
    
    /** The list of this scale's levels, as {@link #toLevelList()}. */
    public LevelList build() {
        return toLevelList();
    }
    
    @Override
    public LevelScale get2() {
        // Builds a new scale from the spec list, which standard mode has already trimmed.
        return toLevelList().buildLevels();
    }
    
    @Override
    public boolean matches(LevelScale other) {
        // Scales match when their spec lists are equal, so in standard mode only the centre and
        // the first level of each list count.
        return toLevelList().equals(other.toLevelList());
    }
    
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LevelScale)) return false;
        return matches((LevelScale)other);
    }

    private static boolean inverted;

    public static void setInverted(boolean inverted_) {
        inverted = inverted_;
    }
    public static boolean isInverted() {
        return inverted;
    }
    public static boolean isStandard() {
        return !isInverted();
    }

    
    static {
        // Runs at class initialisation, while the flag is still false, so it always starts out
        // true; later setInverted calls can change it.
        if (isStandard()) {setInverted(true);}
    }
    
}
