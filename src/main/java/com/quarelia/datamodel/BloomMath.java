package com.quarelia.datamodel;

/**
 * Probability calculations over item, hash, slot, hit and miss counts.
 */
public interface BloomMath {
    long getItems();

    long getHashCount();

    int getSlots();

    int getHits();

    long getMisses();

    /**
     * Return the rate built from the current counts, scaled by {@code denom}.
     *
     * @param denom scale factor
     * @return the scaled rate
     */
    default double scaledRate(double denom) {
        final double flp = 1.0 / getSlots(), slt = (double) getItems() / (getHashCount() + getItems()), mtch = 1.0 / getHits();
        return flp * slt * getMisses() * mtch * denom;
    }

    /**
     * Return {@link #requiredLength} for the current counts.
     *
     * @return the expected rate
     */
    default double expectedRate() {
        return requiredLength((double) getMisses(), getSlots(), getHits());
    }

    /**
     * Return {@link #falsePositiveRate} for the given size and the current counts.
     *
     * @param size the size
     * @return the expected number of false positives.
     */
    default double expectedFalsePositives(final int size) {
        return falsePositiveRate(size, getMisses(), getSlots(), getHits());
    }

    /**
     * Calculate the probability that a given set of {@code items} will experience a clash when mapped to
     * {@code slots} to the power of {@code hashes} combinations.
     *
     * @param items  the number of items
     * @param slots  the number of available slots
     * @param hashes the number of hashes
     * @return the probability of a clash in 0.0->1.0
     */
    static double collisionProbability(long items, int slots, int hashes) {
        double poss = Math.pow(slots, hashes);
        return 1 - Math.pow((poss - 1) / poss, items * (items - 1.0) / 2.0);
    }

    /**
     * Given a desired probability of a clash, return the required length.
     *
     * @param probability  The probability of a clash (0 -> 1)
     * @param itemCount    The item count
     * @param hashFunction The number of hash functions
     * @return The required length
     */
    static double requiredLength(double probability, int itemCount, int hashFunction) {
        return Math.sqrt(2 * Math.pow(itemCount, hashFunction) * Math.log(1.0 / (1.0 - probability)));
    }

    /**
     * Calculate the rate of false positives.
     *
     * @param length          Total number of bits in the filter
     * @param numItems        Number of expected items in the filter
     * @param numBits         The divisor of {@code length}
     * @param hashFunctionIdx the exponent applied to {@code length / numBits}
     * @return the rate of false positives
     */
    static double falsePositiveRate(int length, long numItems, int numBits, int hashFunctionIdx) {
        return 1 - Math.pow(1 - Math.pow(length / (double) numBits, hashFunctionIdx), numItems);
    }

    /**
     * Given the required probability, calculate the recommended size.
     *
     * @param length      the length
     * @param probability the required probability
     * @param numItems    the divisor of {@code length}
     * @param numHashes   the exponent applied to {@code length / numItems}
     * @return the recommended size
     */
    static double requiredBits(int length, double probability, int numItems, int numHashes) {
        return Math.log(1 - probability) / Math.log(1 - Math.pow(length / (double) numItems, numHashes));
    }

}
