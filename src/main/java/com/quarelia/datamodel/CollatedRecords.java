/*
 * Adds a CommunityAssignments collator to IndexWeights. The copy constructors and mapValues pass
 * the existing collator reference along, so copies and mapped results reuse the same collator
 * object instead of building a new one.
 */
package com.quarelia.datamodel;

import java.util.Collection;
import java.util.Locale;

public class CollatedRecords
extends IndexWeights
{
    private final CommunityAssignments collator;
    
    public CollatedRecords(final Locale locale, final IndexWeights weights) {
        this(weights, new CommunityAssignments(locale));
    }
    
    public CollatedRecords(final IndexWeights weights, final CommunityAssignments collator) {
        super(weights);
        this.collator = collator;
    }
    
    public CollatedRecords(final CollatedRecords weights) {
        super(weights);
        this.collator = weights.collator;
    }
    
    public CollatedRecords(final CollatedRecords weights, final double offset) {
        super(weights, offset);
        this.collator = weights.collator;
    }
    
    public CollatedRecords(final Collection<IntDoublePair> values, final double offset, final CommunityAssignments collator) {
        super(values, offset);
        this.collator = collator;
    }
    
    @Override
    public CollatedRecords mapValues(final Mapper<Integer> mapper) {
        // Maps with the superclass, then rewraps the result so it keeps this object's collator
        // rather than coming back as a bare IndexWeights.
        return new CollatedRecords(super.mapValues(mapper), this.collator);
    }
    
    public boolean isCollated() {
        // True once the collator holds at least one assignment; a count of zero means uncollated.
        return this.collator.getCount() > 0;
    }
    
    public CommunityAssignments getCollator() {
        return this.collator;
    }
}
