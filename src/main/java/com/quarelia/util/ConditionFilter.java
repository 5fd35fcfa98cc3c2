/*
 * Filter that accepts a store when the test reached through its owner passes for that store and
 * the fixed condition.
 */
package com.quarelia.util;

class ConditionFilter implements Filter2 {
    
    final PredicateChecker owner;
    final Md5Key condition;
    final boolean[] results;

    ConditionFilter(PredicateChecker owner, boolean[] results, Md5Key condition) {
        
        this.owner = owner;
        this.results = results;
        this.condition = condition;
        
    }
    
    @Override
    public boolean accept(CacheStore store) {
        // Slot 0 of the shared array keeps the last outcome, for whoever holds that array to read.
        results[0] = this.owner.owner.test(store, this.condition);

        return results[0];
    }
    
}
