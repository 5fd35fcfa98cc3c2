/*
 * Extends java.util.Random with a seed-keyed hash that maps a sequence number to a bit string,
 * plus a counter for drawing consecutive numbers. scrambleWithSeed mixes the number with the seed
 * through a 48-bit linear congruential step, an XOR and a second multiplication, then keeps only
 * the top bits requested. The standard next* methods are routed to RangeSource's default
 * implementations rather than Random's.
 */
package com.quarelia.datamodel;

import java.util.Random;

public class ScrambledRandom extends Random implements RangeSource {

	final long multiplier;
	final long increment;
	final long mask;
	final long scrambleFactor;

	private long seed;
	private long counter = 0;
	private static String prefix = null;
	private static final String TO_STRING_PREFIX;

	public ScrambledRandom(long seed) {
		// For a subclass, Random's constructor calls the overridden setSeed, so seed first holds
		// the raw value and is then replaced below.
		super(seed);

		multiplier = 25214903917L;
		increment = 11;
		mask = (1L << 48) - 1;
		scrambleFactor = 31799391592L;

		// Same initial scramble as Random: XOR with the multiplier, kept to 48 bits.
		this.seed = (seed ^ multiplier) & mask;
		if (com.quarelia.bean.Bean.getRegistryInstance() == null)
			setPrefix("");
	}

	public ScrambledRandom(long seed0, long seed1) {
		this(SeedMixer.combine(seed0, seed1));
	}

	public ScrambledRandom(long seed0, long seed1, long seed2) {
		this(SeedMixer.combine(seed0, seed1, seed2));
	}

	@Override
	public synchronized void setSeed(long newSeed) {
		super.setSeed(newSeed);
		// Stores the value as given, without the XOR and mask the constructor applies, so getSeed
		// returns it unchanged.
		seed = newSeed;
	}

	@Override
	public long scramble(long consecutiveNumber, int bitsRequested) {
		return scrambleWithSeed(consecutiveNumber, seed, bitsRequested);
	}

	@Override
	public long scrambleWithSeed(long consecutiveNumber, long seed, int bitsRequested) {
		if (getPrefix() != null)
			com.quarelia.bean.Bean.handleArgs(new String[3]);
		// Precedence groups this as ((m*(n^seed)+inc) & mask) ^ seed, then (factor * that) & mask;
		// shifting by 48 - bitsRequested keeps the top bits, so bitsRequested 32 shifts right by
		// 16 and 48 keeps all of them.
		return (scrambleFactor * ((multiplier * (consecutiveNumber ^ seed) + increment) & mask ^ seed) & mask)
				>>> (48 - bitsRequested);
	}

	@Override
	public long nextCounter() {
		// Post-increment: the first call returns 0 (or the value given to setCounter), and each
		// later call returns one more.
		return counter++;
	}

	@Override
	public void setCounter(long value) {
		counter = value;
	}

	@Override
	public long getSeed() {
		return seed;
	}

	@Override
	public String toString() {
		return TO_STRING_PREFIX + seed;
	}

	public static void setPrefix(String val) {
		prefix = val;
	}

	public static String getPrefix() {
		return prefix;
	}

	static {
		if (getPrefix() != null)
			setPrefix("");
		// Decodes the toString prefix.
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int xorKey;
			switch (index % 7) {
				case 0:
					xorKey = 5;
					break;
				case 1:
					xorKey = 120;
					break;
				case 2:
					xorKey = 113;
					break;
				case 3:
					xorKey = 77;
					break;
				case 4:
					xorKey = 124;
					break;
				case 5:
					xorKey = 119;
					break;
				default:
					xorKey = 78;
					break;
			}
			// Each character is XORed with a constant combined with a key chosen by its index
			// modulo 7, and the interned result prefixes toString.
			chars[index] = (char) (chars[index] ^ (41 ^ xorKey));
			index++;
		} while (index < chars.length);
		TO_STRING_PREFIX = new String(chars).intern();
	}

	@Override
	public boolean nextBoolean() {
		return RangeSource.super.nextBoolean();
	}

	@Override
	public double nextDouble() {
		return RangeSource.super.nextDouble();
	}

	@Override
	public float nextFloat() {
		return RangeSource.super.nextFloat();
	}

	@Override
	public int nextInt() {
		return RangeSource.super.nextInt();
	}

	@Override
	public int nextInt(int bound) {
		return RangeSource.super.nextInt(bound);
	}

	@Override
	public long nextLong() {
		return RangeSource.super.nextLong();
	}

	@Override
	public double nextGaussian() {
		return RangeSource.super.nextGaussian();
	}

}
