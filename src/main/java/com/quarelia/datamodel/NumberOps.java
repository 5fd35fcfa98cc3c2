/*
 * Generic arithmetic on boxed numbers: each operation picks Integer, Double, Float or Long
 * arithmetic from the runtime type of its first argument only, and converts the second argument
 * with the matching xxxValue call. Any other Number subclass, such as Short or BigDecimal, falls
 * through to an UnsupportedOperationException whose message is the class name plus a suffix from
 * STRINGS. STRINGS is filled once by the static initializer before any method can run.
 */
package com.quarelia.datamodel;

public final class NumberOps {

	/**
	 * Encoded message suffixes, decoded once at class load.
	 */
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 43;
		int offset = -1;
		// An empty packed text leaves STRINGS as a two-slot array with nothing assigned; otherwise
		// chunks are XOR-ed character by character against a key that repeats every seven
		// positions.
		if (packed.length() == 0) STRINGS = decoded; else while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 85;
					break;
				case 4:
					key = 32;
					break;
				case 5:
					key = 72;
					break;
				default:
					key = 71;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (109 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				// The character just after each chunk gives the next chunk's length, so chunks are
				// read one after another until the packed text runs out.
				chunkLength = packed.charAt(offset);
				continue;
			}
			STRINGS = decoded;
			break;
		}
	}

	/**
	 * n2 is narrowed to n1's type, so add(3, 2.7) takes the Integer branch and returns 3 + 2 = 5.
	 */
	public static <N extends Number> N add(N n1, N n2) {
		try {
			if (n1 instanceof Integer) {
				// int addition wraps on overflow: Integer.MAX_VALUE + 1 yields Integer.MIN_VALUE.
				return (N) new Integer(n1.intValue() + n2.intValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (n1 instanceof Double) {
				return (N) new Double(n1.doubleValue() + n2.doubleValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (n1 instanceof Float) {
				return (N) new Float(n1.floatValue() + n2.floatValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (n1 instanceof Long) {
				return (N) new Long(n1.longValue() + n2.longValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		// A null n1 fails every instanceof test, and n1.getClass() then throws
		// NullPointerException.
		throw new UnsupportedOperationException(n1.getClass().getName() + STRINGS[1]);
	}

	/**
	 * Picks the same type from n1 as add does; subtract(10L, 2.5) gives 10 - 2 = 8L.
	 */
	public static <N extends Number> N subtract(N n1, N n2) {
		try {
			if (n1 instanceof Integer) {
				return (N) new Integer(n1.intValue() - n2.intValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (n1 instanceof Double) {
				return (N) new Double(n1.doubleValue() - n2.doubleValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (n1 instanceof Float) {
				return (N) new Float(n1.floatValue() - n2.floatValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (n1 instanceof Long) {
				return (N) new Long(n1.longValue() - n2.longValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		throw new UnsupportedOperationException(n1.getClass().getName() + STRINGS[1]);
	}

	/**
	 * Int and long products wrap silently on overflow.
	 */
	public static <N extends Number> N multiply(N n1, N n2) {
		try {
			if (n1 instanceof Integer) {
				return (N) new Integer(n1.intValue() * n2.intValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (n1 instanceof Double) {
				return (N) new Double(n1.doubleValue() * n2.doubleValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (n1 instanceof Float) {
				return (N) new Float(n1.floatValue() * n2.floatValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (n1 instanceof Long) {
				return (N) new Long(n1.longValue() * n2.longValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		throw new UnsupportedOperationException(n1.getClass().getName() + STRINGS[1]);
	}

	/**
	 * The exception message here uses STRINGS[0], while the other operations use STRINGS[1].
	 */
	public static <N extends Number> N divide(N n1, N n2) {
		try {
			if (n1 instanceof Integer) {
				// A zero divisor throws ArithmeticException for Integer and Long; the quotient
				// truncates toward zero, so 7 / 2 = 3 and -7 / 2 = -3.
				return (N) new Integer(n1.intValue() / n2.intValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (n1 instanceof Double) {
				// Floating division by zero yields Infinity or NaN rather than throwing.
				return (N) new Double(n1.doubleValue() / n2.doubleValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (n1 instanceof Float) {
				return (N) new Float(n1.floatValue() / n2.floatValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (n1 instanceof Long) {
				return (N) new Long(n1.longValue() / n2.longValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		throw new UnsupportedOperationException(n1.getClass().getName() + STRINGS[0]);
	}

	/**
	 * Only nk's runtime type matters; its value is ignored, and it chooses which boxed type the
	 * double becomes.
	 */
	public static <N extends Number> N convert(Double value, N nk) {
		try {
			if (nk instanceof Integer) {
				// Narrowing truncates toward zero (2.9 gives 2, -2.9 gives -2), NaN gives 0, and
				// out-of-range values clamp to the int limits.
				return (N) new Integer(value.intValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (nk instanceof Double) {
				// The same Double object is returned unchanged.
				return (N) value;
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (nk instanceof Float) {
				return (N) new Float(value.floatValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		try {
			if (nk instanceof Long) {
				return (N) new Long(value.longValue());
			}
		} catch (UnsupportedOperationException ex) {
			throw ex;
		}

		throw new UnsupportedOperationException(nk.getClass().getName() + STRINGS[1]);
	}

}
