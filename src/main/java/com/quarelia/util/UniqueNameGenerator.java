package com.quarelia.util;

import java.text.DecimalFormat;
import java.util.Set;
import java.util.SortedSet;

/**
 * UniqueNameGenerator determines a name such that it will not be a duplicate of any of the given
 * SortedSet of names, by adding or raising a numeric suffix.
 */
public class UniqueNameGenerator {

	private static final int NOT_FOUND = -2;
	private static final int BARE_MATCH = -1;

	private final Set<String> names;

	private static final String assertionText;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch( i%7 ) {
			case 0: mask = 106; break;
			case 1: mask = 25; break;
			case 2: mask = 59; break;
			case 3: mask = 55; break;
			case 4: mask = 63; break;
			case 5: mask = 94; break;
			default: mask = 91; break;
			}
			chars[i] = (char)( chars[i] ^ ( 80 ^ mask ) );
			i++;
		} while( i < chars.length );
		assertionText = new String( chars ).intern();
	}

	private UniqueNameGenerator( final SortedSet<String> names ) {
		assert names.comparator() == String.CASE_INSENSITIVE_ORDER;
		assert names.stream().allMatch( UniqueNameGenerator::checkValid );
		this.names = names;
	}

	// Find the maximum suffix version number of any name that matches the given base name.
	// (NOT_FOUND means the given base name is already unique.)
	private int findMaxSuffix(String base) {
		boolean caseSensitive = NameOptions.isCaseSensitive2();
		int maxFound = NOT_FOUND;
		for ( String name : names ) {
			if ( NameOptions.matches( name, base ) ) {
				VersionSuffix versionSuffix = VersionSuffix.parse( name );
				if( versionSuffix != null ) {
					if( versionSuffix.base.equalsIgnoreCase( base )) {
						maxFound = Math.max( maxFound, versionSuffix.number );
					}
				}else if ( name.equalsIgnoreCase( base ) ) {
					maxFound = Math.max( maxFound, BARE_MATCH );
				}
				if ( caseSensitive ) {
					break;
				}
			}
		}
		return maxFound;
	}

	// Is the given name unique against the set of names?
	private boolean isUnique( String name ) {
		return !names.contains( name );
	}

	private static boolean checkValid( String name ) {
		if ( name != null && name.length() > 0 && !NameOptions.isReserved( name ) ) {
			return true;
		}
		throw new AssertionError( assertionText + name + "" );
	}

	/**
	 * Make the given name unique. The suggested name will have the same basic name except for a
	 * different suffix number, or a different separator before the suffix.
	 *
	 * @param base Original name to be made unique.
	 * @return A unique name based on the original name.
	 */
	private String makeUnique( String base, Flags2 flags ) {
		final boolean caseSensitive = NameOptions.isStrictNaming();
		assert checkValid( base );

		if ( flags.checked && isUnique( base ) ) {
			return base;
		}

		VersionSuffix parsed = VersionSuffix.parse( base );
		final String basicName = parsed == null ? base : parsed.base;
		final int existingSuffixNumber = findMaxSuffix( basicName );

		if ( existingSuffixNumber == NOT_FOUND ) {
			return base; // Already unique
		}

		// If the original name already has a suffix then use its suffix as the default
		int suffixNumber = existingSuffixNumber == BARE_MATCH
				? parsed == null ? 2 :  caseSensitive ? parsed.number : Math.max( existingSuffixNumber + 1, parsed.number )
				: parsed == null ? existingSuffixNumber + 1
						: Math.max( existingSuffixNumber + 1, parsed.number );

		String separator = flags.extra && caseSensitive ? "" : ( parsed == null ? " " : parsed.suffix.length() == 0 ? caseSensitive ? "" : " " : " " );

		String suffixedName = basicName + separator;
		String name;

		if ( NameOptions.useCounter() ) {
			name = basicName + separator + Integer.toString( suffixNumber );
			do {
				if ( !names.contains( name ) ) {
					return name;
				}
				name = suffixedName + Integer.toString( suffixNumber++ );
			} while ( caseSensitive );
		}

		// Create DecimalFormat
		DecimalFormat fmt = UniqueNameGenerator2.createFormat();

		name = basicName + separator + fmt.format( suffixNumber );
		while ( names.contains( name ) ) {
			name = suffixedName + fmt.format( suffixNumber++ );
			if( !caseSensitive ) {
				break;
			}
		}
		return name;
	}

	/**
	 * Find a unique name with respect to the set of unique names. If assertions are enabled then the
	 * given set of unique names must use the case-insensitive comparator.
	 *
	 * @param name Name to be made unique.
	 * @param uniqueNames Set of unique names
	 * @return Unique name based on the given name.
	 */
	static String uniqueName( final String name, final SortedSet<String> uniqueNames, final Flags2 flags ) {
		final String newName = new UniqueNameGenerator( uniqueNames ).makeUnique( name, flags );
		assert ! uniqueNames.contains( newName );
		return newName;
	}
}
