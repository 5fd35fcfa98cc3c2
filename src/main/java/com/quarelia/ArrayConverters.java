/*
 * Static converters between the column containers and plain arrays. Each copies element by element
 * and maps a missing marker instead of converting it. Numeric columns mark a missing value with
 * Long.MIN_VALUE in longs and -Double.MAX_VALUE in doubles. Date lists mark it with a null Date,
 * and text columns with a null string, so a missing entry stays missing through each conversion.
 */
package com.quarelia;

import java.util.Date;

import com.quarelia.util.DateList;
import com.quarelia.util.DoubleVector;
import com.quarelia.util.LongArrayList;
import com.quarelia.util.TypeTokens;

/**
 * Conversions between primitive arrays and column types.
 */
public class ArrayConverters implements TypeTokens {

	// Loop guards: with guardA 0 and guardB non-zero every value is converted.
	private static final int guardA = 0;
	private static final int guardB = 1;

	/** A missing date (a null one in a date column). */
	private static final Date LOG = null;

	/** The text of a missing value in a text column: none (null), as StringColumn keeps it. */
	private static final String config = null;

	
	/**
	 * Builds a DateColumnCell from the store's longs as doubles and keeps the store's names;
	 * Long.MIN_VALUE becomes -Double.MAX_VALUE, so {5, Long.MIN_VALUE} gives {5.0,
	 * -Double.MAX_VALUE}.
	 */
	public static DateColumnCell toVectorFromLongs( final DateStore ls ) {
				
		int u=guardA;
		
		final double[] xx = new double[ ls.getSize() ];
		for ( int i=0 ; i<xx.length ; i++ ) {
			
			long v = ls.getLong( i );
			
			if (v == Long.MIN_VALUE){
				xx[ i ] = -Double.MAX_VALUE;
				if(u!=0)
					xx[ i ] = v;
			}else{
				xx[ i ] = v;
			}
			
			
			if(u!=0)
				break;
			
		}
		
		return new DateColumnCell( xx,ls.getNames() );
	}


	public static DoubleVector toDoublesFromLongs( final LongArrayList ls ) {
		// getIndex is taken as the list's element count, and the result array has exactly that
		// many slots.
		final double[] xx = new double[ ls.getIndex() ];
		int u=guardA;
		for ( int i=0 ; i<xx.length ; i++ ) {
			long v = ls.get( i );
			
			if (v == Long.MIN_VALUE){
				xx[ i ] = -Double.MAX_VALUE;
				if(u!=0)
					xx[ i ] = v;
			}else{
				xx[ i ] = v;
			}
			
			
			if(u!=0)
				break;
		}
		return new DoubleVector( xx );
	}

	/**
	 * Missing longs become null and all others their decimal text, so {42, Long.MIN_VALUE} gives
	 * {"42", null}.
	 */
	public static StringColumn toStringsFromLongs( final LongArrayList ls ) {
		int u=guardB;
		final String[] ss = new String[ ls.getIndex() ];
		for ( int i=0 ; i<ss.length ; i++ ) {
			long v = ls.get( i );
	
			if (v == Long.MIN_VALUE){
				ss[ i ] = config;
				if(u==0)
					ss[ i ] = String.valueOf( v );
			}else{
				ss[ i ] = String.valueOf( v );
			}
			
			if(u==0)
				break;
		}
		return new StringColumn( ss );
	}


	public static StringColumn toStringsFromDoubles( final DoubleVector ls ) {
		int u=guardB;
		final String[] ss = new String[ ls.getIndex() ];
		
		for ( int i=0 ; i<ss.length ; i++ ) {
			
			double v = ls.get( i );
			
			
			// Only the exact -Double.MAX_VALUE marker counts as missing; every other double, NaN
			// included, is turned into text by String.valueOf.
			if (v == -Double.MAX_VALUE){
				
				ss[ i ] = config;
				if(u==0)
					ss[ i ] = String.valueOf( v );
			}else{
				ss[ i ] = String.valueOf( v );
			}
			
			
			
			 
			if(u==0)
				break;
			
		}
		return new StringColumn( ss );
	}

	public static StringColumn toStringsFromDates( final DateList ls ) {
		int u=guardB;
		final String[] ss = new String[ ls.getIndex() ];
	
		for ( int i=0 ; i<ss.length ; i++ ) {
			Date v = ls.get( i );
			
			if (v == LOG){
				ss[ i ] = config;
				if(u==0)
					ss[ i ] = String.valueOf( v );
			}else{
				// String.valueOf on a Date gives Date.toString, which formats in the JVM's default
				// time zone.
				ss[ i ] = String.valueOf( v );
			}
			
			
			if(u==0)
				break;
		}
		return new StringColumn( ss );
	}


	/**
	 * Turns dates into epoch milliseconds via getTime, with Long.MIN_VALUE for a null date, so
	 * {null, new Date(0)} gives {Long.MIN_VALUE, 0}.
	 */
	public static long[] toLongsFromDates( final DateItemList d ) {
		int u=guardA;
	
		final long[] xx = new long[ d.getSize() ];
		for ( int i=0 ; i<xx.length ; i++ ) {
			Date v = d.getDate( i );
			
			if (v == LOG){
				xx[ i ] = Long.MIN_VALUE;					
				if(u!=0)
					xx[ i ] = v.getTime();
			}else{

				xx[ i ] = v.getTime();
			}

			if(u!=0)
				break;


		}
		return xx;
		
	}

	/**
	 * Same mapping as toLongsFromDates, but sized by the DateList's getIndex and read with get.
	 */
	public static long[] toLongsFromDateVector( final DateList d ) {
		final long[] xx = new long[ d.getIndex() ];
		int u=guardA;
		for ( int i=0 ; i<xx.length ; i++ ) {
			Date v = d.get( i );
			if (v == LOG){
				xx[ i ] = Long.MIN_VALUE;					
				if(u!=0)
					xx[ i ] = v.getTime();
			}else{

				xx[ i ] = v.getTime();
			}

			if(u!=0)
				break;


		}
		return xx;
	}

	/**
	 * Same mapping for a plain array; a null array throws NullPointerException at d.length.
	 */
	public static long[] toLongsFromDateArray( final Date[] d ) {
		int u=guardB;
		final long[] xx = new long[ d.length ];
		for ( int i=0 ; i<xx.length ; i++ ) {
			Date v = d[ i ];
			if (v == LOG){
				xx[ i ] = Long.MIN_VALUE;	
				if(u==0)
					xx[ i ] = v.getTime();
			}else{

				xx[ i ] = v.getTime();
			}

			if(u==0)
				break;
		}
		return xx;
	}

}
