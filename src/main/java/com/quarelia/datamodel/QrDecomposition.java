/*
 * Runs a QR decomposition of the held matrix data and stores values derived from Q and R as the
 * primary and secondary results, which are only set once run has been called.
 */
package com.quarelia.datamodel;

import cern.colt.matrix.tdouble.algo.decomposition.DenseDoubleQRDecomposition;

class QrDecomposition extends PrimarySecondaryPair
{
    QrDecomposition(final ValueSourceHolder vectors)
    {
        this.matrix = vectors;
    }
    
    final ValueSourceHolder matrix;

    @Override
    public void run()
    {
        final DenseDoubleQRDecomposition qr = ValueSourceHolder.algebra.qr( this.matrix.data );
        
        // Q and R are each wrapped in a new ValueSourceHolder, and that holder's getComplement
        // result is what gets stored.
        this.primary = new ValueSourceHolder( qr.getQ(false) ).getComplement(); 
        this.secondary = new ValueSourceHolder( qr.getR(false) ).getComplement();
    }
}
