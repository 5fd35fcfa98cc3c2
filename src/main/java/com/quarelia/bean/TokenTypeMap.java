/*
 * Builds a table indexed by AuthException ordinal, giving SYNTAX, KEYWORD, PROPERTY_KEY and VALUE
 * the codes 1 to 4. All other constants keep 0.
 */
package com.quarelia.bean;

class TokenTypeMap
{
	final static int[] tokenOrdinals = new int[AuthException.values().length];
	static
	{
		// Each entry is guarded on its own, so a constant absent at runtime leaves only its slot
		// at 0 instead of failing class initialization.
		try { tokenOrdinals[AuthException.SYNTAX.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { tokenOrdinals[AuthException.KEYWORD.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { tokenOrdinals[AuthException.PROPERTY_KEY.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { tokenOrdinals[AuthException.VALUE.ordinal()] = 4; } catch (NoSuchFieldError e) {}
	}
}
