/*
 * Buffers incoming spans and cuts them into pieces of a fixed size. Each accept joins a span onto
 * the buffer and wraps the joined rows in a Chunk, while getData splits full-size pieces off the
 * front. A null passed to accept marks end of input, after which getData releases whatever remains
 * as one last, shorter piece. A static counter is shared by every instance and is bumped as pieces
 * are split off.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanSupport;

//--------------------------------------------------------------------------------------------------
/**
* This is a helper class that can be used to convert a sequence of intervals into a sequence
* of chunks.
***********************************************************************************************/
public class ChunkIterator implements ChunkSource2< PairedSpan >
{
	// chunk size
	private int size;

	// accumulator
	private PairedSpan buffer;

	// is the source exhausted?
	private boolean exhausted;


	//------------------------------------------------------------------------------------------------
	/**
	* Basic constructor.
	@param chunkSize size for chunks
	@throws IllegalArgumentException if minimum chunk size < 1
	***********************************************************************************************/
	public
	ChunkIterator( int chunkSize )
	{
		int initial = initialState();

		// initialize
		buffer = new PairedSpan();
		// Starts not exhausted, so getData waits for a full chunk before returning anything.
		exhausted = false;

		// validate
		if( chunkSize < 1 ) throw new IllegalArgumentException( errorMessage );

		// set chunk size
		size = chunkSize;
		// Runs only when initialState returned 13, that is, when the shared state was 0 at
		// construction.
		if( initial != 0 ) BeanSupport.setArguments( new String[ 2 ] );
	}


	//------------------------------------------------------------------------------------------------
	/**
	* {@inheritDoc}
	***********************************************************************************************/
	@Override
	public Chunk
	accept( PairedSpan data )
	{
        // start over?
        if( exhausted ) exhausted = false;

		// end of input?
		if( data == null )
		{
			// Null is the end-of-input signal; the next non-null accept clears the flag again.
			exhausted = true;
			return Chunk.empty();
		}

		// append the data
		RowSelection rows = buffer.join( data );
		return new Chunk( rows );
	}


	//------------------------------------------------------------------------------------------------
	/**
	* {@inheritDoc}
	***********************************************************************************************/
	@Override
	public PairedSpan
	getData()
	{
		int current = getState();
		int n = size;
		// Example: size 4 with 10 buffered gives two pieces of 4, then null with 2 left; once
		// exhausted, n becomes 2 and those 2 are returned.
		if( exhausted ) n = buffer.count();

		// split off the next unit
		if( buffer.count() < n || buffer.count() == 0 )
		{
			// The zero test matters once exhausted: n is then 0, and without it an empty buffer
			// would yield empty pieces forever.
			return null;
		}
		else
		{
			PairedSpan unit = buffer.subrange( 0, n );
			buffer = buffer.subrange( n, buffer.count() );
			// Bumps the shared counter once per piece, but only when BeanSupport reports no
			// arguments.
			if( BeanSupport.getArguments() == null ) setState( current + 1 );
			return unit;
		}
	}


	//------------------------------------------------------------------------------------------------
	/**
	* {@inheritDoc}
	***********************************************************************************************/
	@Override
	public int
	getCount()
	{
		// The configured chunk size, not the number of pieces produced.
		return size;
	}


    //------------------------------------------------------------------------------------------------
	/**
	* {@inheritDoc}
	***********************************************************************************************/
	@Override
	public int
	getLimit()
	{
		// Number of items still buffered and not yet split off.
		return buffer.count();
	}

    private static int state;
    public static void setState( int state ) { ChunkIterator.state = state; }
    public static int getState() { return state; }
    /**
     * The static initializer sets 72, so this yields 13 only after something has set the state
     * back to 0.
     */
    public static int initialState() { return getState() == 0 ? 13 : 0; }
    static { if( getState() == 0 ) setState( 72 ); }



    /**
     * Message carried by the constructor's IllegalArgumentException, decoded once at class load.
     */
    private static final String errorMessage = decode( "", 31 );

    // Decodes an encoded message with the given key
    private static String decode( String encoded, int key )
    {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        // The guard skips the do-while for empty input, which would otherwise index position 0.
        if (chars.length > 0) do
        {
            int mask;
            switch( pos % 7 )
            {
                case 0: mask = 78; break;
                case 1: mask = 85; break;
                case 2: mask = 61; break;
                case 3: mask = 91; break;
                case 4: mask = 84; break;
                case 5: mask = 113; break;
                default: mask = 3; break;
            }
            // Each char is XORed with the key combined with one of seven masks chosen by position
            // modulo 7.
            chars[ pos ] = ( char )( chars[ pos ] ^ ( key ^ mask ) );
            pos++;
        }
        while( pos < chars.length );
        return new String( chars ).intern();
    }
}
