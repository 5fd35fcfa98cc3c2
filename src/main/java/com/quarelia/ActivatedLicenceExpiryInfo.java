/*
 * Records a licence's expiry state once, at construction, and answers every later question from
 * those stored values rather than from the clock. The constructor sorts the licence into
 * perpetual, expired or not expired, works out the whole days left, and builds two display
 * summaries from localised messages and the current date format. isExpiringSoon, isExpired and
 * getDaysRemaining then read only the stored type and day count. Equality, hashing and copying
 * cover the same six public fields. A static block fills the message-key table through unpack and
 * decode before any instance is built.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ExclusionBase;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Messages;

@TypeInfo("activatedLicenceExpiryInfo")
public class ActivatedLicenceExpiryInfo extends Bean<ActivatedLicenceExpiryInfo> {
	
	public ActivatedLicenceExpiryInfo() {
	}
	
	public ActivatedLicenceExpiryInfo( final Long expiryDateWhenCreated ) {
		this( expiryDateWhenCreated, System.currentTimeMillis() );
	}

	/**
	 * Takes the creation time as an argument instead of reading the clock, so the same expiry
	 * always gives the same classification for a given creation time.
	 */
	ActivatedLicenceExpiryInfo( final Long expiryDateWhenCreated, final long timeCreated ) {
		this.expiryDate = expiryDateWhenCreated;
		this.timeCreated = timeCreated;
		
		// System won't expire.
		if ( expiryDateWhenCreated == null ) {
			typeWhenCreated = ExpiryType.PERPETUAL;
			daysRemainingWhenCreated = null;
			expirySummaryWhenCreated = Messages.get( STRINGS[3] );			
			expiryDatePersistentSummary = expirySummaryWhenCreated;
			return;
		}
		
		// The persistent summary is set before the expired test, so expired and unexpired licences
		// both keep the formatted expiry date, in the short date-time format of the current system
		// settings.
		expiryDatePersistentSummary = DateFormatCache.forKey(FormatSettings.systemCurrent()).getShortDateTimeFormat().format(expiryDateWhenCreated);			
		
		// System has expired.
		final long timeElapsed = expiryDateWhenCreated-timeCreated;
		// The value is the expiry time minus the creation time, so a negative value means the
		// expiry came first: an expiry 1 ms before creation is EXPIRED, while an expiry equal to
		// creation gives 0 and falls through to NOT_EXPIRED with 0 days.
		if ( timeElapsed < 0 ) {
			typeWhenCreated = ExpiryType.EXPIRED;
			daysRemainingWhenCreated = null;
			expirySummaryWhenCreated = Messages.get( STRINGS[0] );			
			return;
		}
		
		// System has not expired yet.
		typeWhenCreated = ExpiryType.NOT_EXPIRED;
		// The long division already truncates the non-negative value to whole days of 86400000 ms,
		// so 36 hours (129600000 ms) gives 1 day and 23 hours gives 0.
		daysRemainingWhenCreated = (int)Math.floor(timeElapsed / 86400000L);
		final String descriptionWhenCreated = describeDaysRemaining( daysRemainingWhenCreated );
		expirySummaryWhenCreated = descriptionWhenCreated + STRINGS[4] + expiryDatePersistentSummary + "";
	}

	/**
	 * Perpetual licences never count as expiring soon, and a null day count (an expired licence,
	 * or a no-arg instance whose type is null) always does. Otherwise the limit is inclusive: 7
	 * days gives true and 8 gives false.
	 */
	public boolean isExpiringSoon() {
		if ( typeWhenCreated == ExpiryType.PERPETUAL ) {
			return false;
		}
		if ( daysRemainingWhenCreated == null ) {
			return true;
		}
		return ( daysRemainingWhenCreated <= 7 );
	}

	/** Whether the licence had expired when this was made. */
	public boolean isExpired() {
		return typeWhenCreated == ExpiryType.EXPIRED;
	}

	/**
	 * Returns the count stored at creation, not a recount; perpetual and expired licences both
	 * give null.
	 */
	public Integer getDaysRemaining() {
		if ( typeWhenCreated == ExpiryType.PERPETUAL ) {
			return null;
		}
		return daysRemainingWhenCreated;
	}
	
	/**
	 * Picks one of three messages: below 1 (only 0 from the constructor), exactly 1, or a
	 * formatted message that includes the count.
	 */
	private static String describeDaysRemaining( final int days ) {
		if ( days < 1 ) {
			return Messages.get( STRINGS[5] );
		}
		
		if ( days == 1 ) {
			return Messages.get( STRINGS[2] );
		}
		
		return Messages.format( STRINGS[1], days );
	}

	/**
	 * Compares all six fields; the filter is not used because none of the fields is a nested bean.
	 * The enum type is compared by identity and each other field is equal when both are null, or
	 * both are non-null and equal.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual( Bean obj, ExclusionBase filterForNested ) {
		ActivatedLicenceExpiryInfo other = (ActivatedLicenceExpiryInfo) obj;
		if ( typeWhenCreated != other.typeWhenCreated ) {
			return false;
		}
		if ( timeCreated != other.timeCreated
				&& ( timeCreated == null || other.timeCreated == null || !timeCreated.equals(other.timeCreated) ) ) {
			return false;
		}
		if ( expiryDate != other.expiryDate
				&& ( expiryDate == null || other.expiryDate == null || !expiryDate.equals(other.expiryDate) ) ) {
			return false;
		}
		if ( daysRemainingWhenCreated != other.daysRemainingWhenCreated && ( daysRemainingWhenCreated == null
				|| other.daysRemainingWhenCreated == null
				|| !daysRemainingWhenCreated.equals(other.daysRemainingWhenCreated) ) ) {
			return false;
		}
		if ( expiryDatePersistentSummary != other.expiryDatePersistentSummary && ( expiryDatePersistentSummary == null
				|| other.expiryDatePersistentSummary == null
				|| !expiryDatePersistentSummary.equals(other.expiryDatePersistentSummary) ) ) {
			return false;
		}
		if ( expirySummaryWhenCreated != other.expirySummaryWhenCreated && ( expirySummaryWhenCreated == null
				|| other.expirySummaryWhenCreated == null
				|| !expirySummaryWhenCreated.equals(other.expirySummaryWhenCreated) ) ) {
			return false;
		}
		return true;
	}

	/**
	 * Must check the same fields as the filtered overload so that both give the same answer.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual( Bean obj ) {
		ActivatedLicenceExpiryInfo other = (ActivatedLicenceExpiryInfo) obj;
		if ( typeWhenCreated != other.typeWhenCreated ) {
			return false;
		}
		if ( timeCreated != other.timeCreated
				&& ( timeCreated == null || other.timeCreated == null || !timeCreated.equals(other.timeCreated) ) ) {
			return false;
		}
		if ( expiryDate != other.expiryDate
				&& ( expiryDate == null || other.expiryDate == null || !expiryDate.equals(other.expiryDate) ) ) {
			return false;
		}
		if ( daysRemainingWhenCreated != other.daysRemainingWhenCreated && ( daysRemainingWhenCreated == null
				|| other.daysRemainingWhenCreated == null
				|| !daysRemainingWhenCreated.equals(other.daysRemainingWhenCreated) ) ) {
			return false;
		}
		if ( expiryDatePersistentSummary != other.expiryDatePersistentSummary && ( expiryDatePersistentSummary == null
				|| other.expiryDatePersistentSummary == null
				|| !expiryDatePersistentSummary.equals(other.expiryDatePersistentSummary) ) ) {
			return false;
		}
		if ( expirySummaryWhenCreated != other.expirySummaryWhenCreated && ( expirySummaryWhenCreated == null
				|| other.expirySummaryWhenCreated == null
				|| !expirySummaryWhenCreated.equals(other.expirySummaryWhenCreated) ) ) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the same six fields as fieldsEqual, so equal instances hash alike; the type contributes
	 * its ordinal rather than an identity hash.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		return (((((1 * 31 + (typeWhenCreated == null ? 0 : typeWhenCreated.ordinal())) * 31
				+ (timeCreated == null ? 0 : timeCreated.hashCode())) * 31
				+ (expiryDate == null ? 0 : expiryDate.hashCode())) * 31
				+ (daysRemainingWhenCreated == null ? 0 : daysRemainingWhenCreated.hashCode())) * 31
				+ (expiryDatePersistentSummary == null ? 0 : expiryDatePersistentSummary.hashCode())) * 31
				+ (expirySummaryWhenCreated == null ? 0 : expirySummaryWhenCreated.hashCode());
	}

	/**
	 * The marker is not read. The fields are copied by reference, and the copies stay independent
	 * because enums, Long, Integer and String cannot be changed.
	 */
	public ActivatedLicenceExpiryInfo( ActivatedLicenceExpiryInfo copyFrom, ArgumentHolder marker ) {
		typeWhenCreated = copyFrom.typeWhenCreated;
		timeCreated = copyFrom.timeCreated;
		expiryDate = copyFrom.expiryDate;
		daysRemainingWhenCreated = copyFrom.daysRemainingWhenCreated;
		expiryDatePersistentSummary = copyFrom.expiryDatePersistentSummary;
		expirySummaryWhenCreated = copyFrom.expirySummaryWhenCreated;
	}

	/**
	 * Overwrites every field, so it must list the same six fields as the copy constructor.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom( ActivatedLicenceExpiryInfo copyFrom ) {
		typeWhenCreated = copyFrom.typeWhenCreated;
		timeCreated = copyFrom.timeCreated;
		expiryDate = copyFrom.expiryDate;
		daysRemainingWhenCreated = copyFrom.daysRemainingWhenCreated;
		expiryDatePersistentSummary = copyFrom.expiryDatePersistentSummary;
		expirySummaryWhenCreated = copyFrom.expirySummaryWhenCreated;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new ActivatedLicenceExpiryInfo( this, null );
	}

	/**
	 * Each of the six fields is set at construction and never recomputed; a no-arg instance leaves
	 * all of them null.
	 */
	public ExpiryType typeWhenCreated;
	public Long timeCreated;

	/**
	 * A null expiry date is what marks a licence as perpetual in the constructor.
	 */
	public Long expiryDate;
	public Integer daysRemainingWhenCreated;
	
	/**
	 * The persistent summary holds only the expiry date, or the perpetual message, while
	 * expirySummaryWhenCreated also carries the days-remaining text valid at timeCreated.
	 */
	public String expiryDatePersistentSummary;
	public String expirySummaryWhenCreated;

	/**
	 * Slots 0 to 5 are read as message keys and summary parts.
	 */
	private static final String[] STRINGS = new String[6];

	// Decodes the packed string table.
	static {
		// The second call starts at the index returned by the first, so the two packed strings
		// fill the table one after the other and their order matters.
		final int next = unpack( "", 7, 32, 0 );
		unpack( "", 2, 45, next );
	}

	/**
	 * Splits a packed string into length-prefixed chunks and decodes each one into STRINGS.
	 * @return The index after the last decoded string.
	 */
	private static int unpack( final String packed, int chunkLength, final int key, int index ) {
		// Reads the first chunk with the given length; after that, each chunk is preceded by one
		// character whose code is the length of that chunk.
		if ( packed.isEmpty() ) return index;
		int pos = 0;
		while ( true ) {
			STRINGS[index++] = decode( packed.substring( pos, pos+chunkLength ), key );
			pos += chunkLength;
			if ( pos >= packed.length() ) {
				return index;
			}
			chunkLength = packed.charAt( pos );
			pos++;
		}
	}

	/**
	 * XORs each character with the key and the mask entry for its position modulo 7; since XOR
	 * undoes itself, the same routine turns encoded text back into plain text. Interning returns
	 * the canonical String instance.
	 */
	private static String decode( final String encoded, final int key ) {
		final int[] mask = { 44, 36, 79, 71, 69, 82, 29 };
		final char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			chars[i] = (char)( chars[i] ^ ( key ^ mask[i % 7] ) );
			i++;
		} while ( i < chars.length );
		return new String( chars ).intern();
	}
}
