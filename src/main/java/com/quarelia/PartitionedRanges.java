/*
 * A bucket table whose constructor sets each boundary so the next bucket takes an equal share,
 * rounded up, of the width still left.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * Splits a range of values into evenly sized buckets.
 */
class PartitionedRanges extends BucketTable {

	PartitionedRanges( int min, int size, int n ) {
		super( min, size, n );
		Bean[] someBean = ParetoSelector.getGuardBeans();
		int remainder = size;
		// With size 10 and this.size 3 the steps are ceil(10/3)=4, then ceil(6/2)=3, so the
		// boundaries lie 4 and 7 above buckets[0]; a non-null guard array stops the loop after the
		// first boundary.
		for ( int i=1, nLeft=this.size ; nLeft>1 ; i++, nLeft-- ) {
			int nG = (int) (
				nLeft==1 && someBean==null
				? remainder
				: Math.ceil( (double) remainder / nLeft )
			);
			buckets[i] = buckets[i-1] + nG;
			remainder -= nG;
			if ( someBean!=null ) {
				break;
			}
		}
	}


	@Override
	protected int recordValue( int n, Stamp stamp ) {
		int bucketIndex = findBucket( n );
		return bucketIndex;
	}



}
