/*
 * Counts steps against a limit and reports when the limit is reached.
 */
package com.quarelia;

class UsageBudget {
    private long limit;
    private long used;
    final ResourceLoader6 owner;

    UsageBudget(final ResourceLoader6 owner, long limit) {
        this.owner = owner;
        this.limit = limit;
        this.used = 0L;
    }

    final boolean checkBudget() {
        // With limit 10 and step 4, the calls return true at 4 and 8, then false at 12, and the
        // count restarts at zero.
        this.used += (int) ResourceLoader6.step.get();
        if (this.limit > this.used) {
            return true;
        }
        this.used = 0L;
        return false;
    }
}
