/*
 * Presents a chosen subset of a parent numeric series as a view of its own, reading values through
 * the parent at the positions in indices. buildSortedIndex and buildSelection copy those parent
 * values, and the first also builds a Permutation from the parent's order and scores. mapIndexes,
 * remapIndexes and rangeOfValue find runs of equal keys in this view's key array. Nested subsets
 * take this view as their parent.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

class DataSeriesSubsetView extends SubsetView
implements DataSeriesView
{

    DataSeriesSubsetView( AbstractNode row2, DataSeriesView dataseriesview, int subsetIndices[], boolean flag )
    {
        super( row2, (IndexBase)dataseriesview, subsetIndices, flag );
    }

    @Override
    protected Permutation buildSortedIndex( )
    {
        boolean flag=FlowControl.isDisabled();

        double values[ ] = ( (DataSeriesView)parent ).getValues( );
        double scores[ ] = ( (DataSeriesView)parent ).getScores( );
        Cached cached = getCachedMain( );
        // Reuses the cached main array when it is valid and the same size as the subset; otherwise
        // a new one is allocated.
        double sortedValues[ ] = cached != null && cached.valid && ( (double[])cached.data ).length == indices.length ? (double[])cached.data : null;
        if( sortedValues == null )
            sortedValues = new double[ indices.length ];
        double sortedScores[ ] = new double[ indices.length ];
        // slots is indexed by the parent's order positions, so it is sized by the parent's value
        // count.
        int slots[ ] = new int[ values.length ];
        int positionOf[ ] = new int[ indices.length ];
        int indexAt[ ] = new int[ indices.length ];
        if( indices.length != 0 ) {
            int i = indices[ 0 ];
            sortedValues[ 0 ] = values[ i ];
            // The first entry is marked with Integer.MIN_VALUE rather than its index 0, because 0
            // also means an unused slot; later entries store j, which is at least 1.
            slots[ parent.getOrder()[ i ] ] = 0x80000000;
            int j = 1;
            do {
                if( j >= indices.length )
                    break;
                int k = indices[ j ];
                sortedValues[ j ] = values[ k ];
                slots[ parent.getOrder()[ k ] ] = j;
                j++;
            } while( flag );
            int count = 0;
            // Scanning slots in parent order lists the subset entries by rank: indexAt maps rank
            // to subset index and positionOf is its inverse. With indices {5, 2}, order[5]=3 and
            // order[2]=1, a full scan gives indexAt {1, 0} and positionOf {1, 0}.
            for( int pos = 0; pos < slots.length; pos++ ) {
                int slot = slots[ pos ];
                if( slot > 0 ) {
                    sortedScores[ count ] = scores[ pos ];
                    indexAt[ count ] = slot;
                    positionOf[ slot ] = count;
                    count++;
                    if( flag )
                        continue;
                }
                if( slot == 0x80000000 ) {
                    sortedScores[ count ] = scores[ pos ];
                    indexAt[ count ] = 0;
                    positionOf[ 0 ] = count;
                    count++;
                }
                if( !flag )
                    break;
            }

        }
        Permutation permutation = new Permutation( sortedValues, true, sortedScores, positionOf, indexAt );
        // FlowControl is changed only when Bean has no registry instance, and is set to the
        // opposite of the flag read on entry.
        if( Bean.getRegistryInstance() == null )
            FlowControl.setEnabled( !flag );
        return permutation;
    }

    /**
     * Copies the parent's value at each subset index into a fresh array and wraps it as a valid
     * Cached entry.
     */
    @Override
    protected Cached buildSelection( )
    {
        boolean flag=FlowControl.isEnabled();

        double values[ ] = ( (DataSeriesView)parent ).getValues( );
        double selected[ ] = new double[ indices.length ];
        if( indices.length != 0 ) {
            selected[ 0 ] = values[ indices[ 0 ] ];
            int i = 1;
            do {
                if( i >= indices.length )
                    break;
                selected[ i ] = values[ indices[ i ] ];
                i++;
            } while( !flag );
        }
        return new Cached( selected, true );
    }

    public IndexBase createSubset( AbstractNode row2 , int subsetIndices[ ], boolean sort)
    {
        return new DataSeriesSubsetView( row2, this, subsetIndices , sort);
    }

    @Override
    public IndexBase newChild( AbstractNode row2 , int subsetIndices[ ], boolean sort)
    {
        return new DataSeriesSubsetView( row2, this, subsetIndices , sort);
    }

    @Override
    public double[ ] getValues( )
    {
        return (double[])getData( );
    }

    @Override
    public double[ ] getScores( )
    {
        return (double[])getKey( );
    }

    @Override
    public int getColumnCount( )
    {
        return indices.length;
    }

    @Override
    public String getLabel( int i )
    {
        return String.valueOf( getValues( )[ i ] );
    }
    
    /**
     * A NaN fails both == and <, so any pair that includes NaN yields 1.
     */
    @Override
    public int getOffset( int index1 , int index2 )
    {
        double[ ] adata=(double[])getData();
        
        double v1=adata[ index1 ];
        double v2=adata[ index2 ];
        
        if( v2==v1 ) {
            return 0;
        }
        else if( v1<v2 ) {
            return -1;
        }
        else {
            return 1;
        }

    }

    /**
     * Maps i through this view's order before looking up its run of equal keys.
     */
    @Override
    public int[ ] remapIndexes( int i , int indices[ ])

    {
        return mapIndexes( getOrder()[ i ], indices );
    }

    /**
     * Widens left and right from i while the neighbouring keys equal keys[i], and returns the
     * inclusive run [j, k] in indices, or in a new two-element array when indices is null. With
     * keys {1, 2, 2, 2, 5} and i = 2, a full walk gives [1, 3].
     */
    @Override
    public int[ ] mapIndexes( int i, int indices[ ] )

    {
        double keys[ ] = (double[])getKey( );
        boolean flag=FlowControl.isDisabled();
        double d = keys[ i ];
        int j = i;
        do {
            if( j <= 0 || keys[ j - 1 ] != d )
                break;
            j--;
        } while( flag );
        int k = i;
        do {
            if( k >= keys.length - 1 || keys[ k + 1 ] != d )
                break;
            k++;
        } while( flag );
        if( indices == null )
            indices = new int[ 2 ];
        indices[ 0 ] = j;
        indices[ 1 ] = k;
        return indices;
    }
    
    
    @Override
    public int[ ] rangeOfValue( double d, int indices[ ])

    {
        
        int i=com.quarelia.util.ArrayUtils2.binarySearch( (double[])getKey(), d );
        // A negative search result is stored unchanged in both slots; a match is widened to its
        // whole run of equal keys.
        if( i<0 ) {
            if( indices == null )
                indices = new int[ 2 ];
            indices[ 0 ] = i;
            indices[ 1 ] = i;
            return indices;            
        }
        else {
            return mapIndexes(i,indices);
        }
        
    }

    @Override
    public ArrayModel getFilter( )
    {
        return new NumericArrayModel( this );
    }

}
