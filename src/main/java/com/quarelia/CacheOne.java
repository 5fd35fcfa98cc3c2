/*
 * Holds a fixed set of row indices as a leaf filter node and answers filter queries from that set
 * rather than by evaluating rows. Constructors that take a DataTable2 first map rows through the
 * table's row mapper, so the stored indices are in the row space reached by resolveTable;
 * toBitSetView and computeBitSet translate them back into the caller's table. The set can be
 * serialized as child elements (resolve/load) or as a stream of ints (save), trimmed to the
 * table's row count (prepare), and several such nodes can be folded into one by mergeSets.
 */
package com.quarelia;

import java.util.BitSet;
import java.util.Collection;
import java.util.Iterator;

import org.jdom2.Element;

public class CacheOne extends LeafNode
{
	/**
	 * Selected row indices; stays null after the no-argument constructor until load or setIndices
	 * assigns it, which is why save checks for null.
	 */
	private com.quarelia.util.IntSet indices;

	public CacheOne()
	{
	}

	public CacheOne( CacheOne t )
	{
		indices = t.indices.copy();
	}

	public CacheOne( DataTable2 data, com.quarelia.util.IntSet indices )
	{
		// Hands indices.first() on as the third argument, the same value size() reports.
		this( data, indices.toBitSet(), indices.first() );
	}

	public CacheOne( DataTable2 data, BitSet set )
	{
		// Row bits are translated through the table's row mapper, so the stored indices are mapped
		// rows, not the caller's raw row numbers.
		indices = com.quarelia.util.IntSets.ofBitSetCopy( data.getRowMapper().translateBits( data, set ) );
	}

	public CacheOne( DataTable2 data, BitSet set, int lastOrMinusOne )
	{
		indices = com.quarelia.util.IntSets.ofBitSet( data.getRowMapper().translateBits( data, set ), lastOrMinusOne );
	}

	public CacheOne( DataTable2 data, int i )
	{
		indices = com.quarelia.util.IntSets.ofSingleton( data.mapRow( i ) );
	}

	public CacheOne( int i )
	{
		indices = com.quarelia.util.IntSets.ofSingleton( i );
	}

	public CacheOne( int[] indices )
	{
		this.indices = com.quarelia.util.IntSets.ofUnsorted( indices );
	}

	public CacheOne( BitSet set )
	{
		this.indices = com.quarelia.util.IntSets.ofBitSetCopy( set );
	}

	@Override
	public boolean accept( ResolverBase iter ) throws FilterException
	{
		// Always reports false, whatever the resolver.
		return false;
	}

	@Override
	public CacheOne copy()
	{
		return new CacheOne( this );
	}

	@Override
	public final int hash()
	{
		// Hashing the BitSet form means equal index sets hash equally, matching equalsChild.
		return indices.toBitSet().hashCode();
	}

	@Override
	public boolean testBitImpl( DataTable2 data, int i )
	{
		resolveTable( data );
		// The caller's row is mapped into the same row space as the stored indices before the
		// lookup.
		int j = data.mapRow( i );
		return indices.contains( j );
	}

	@Override
	public String describe( TextDecorator textDecorator )
	{
		// With exactly one index the message shows it 1-based (index 4 shows as 5); otherwise it
		// shows only the count.
		if( indices.first() == 1 )
		{
			int i = indices.getAt( 0 );
			return com.quarelia.util.Messages.format( strings[ 7 ], new Object[] { i + 1 } );
		}
		else
		{
			return com.quarelia.util.Messages.format( strings[ 5 ], new Object[] { indices.first() } );
		}
	}

	@Override
	protected String describeWith( DataTable2 data, boolean markerdup, com.quarelia.util.FormatSettings numberFormat )
	{
		String markerDup2 = "";
		markerDup2 = com.quarelia.util.Messages.format( strings[ 1 ], new Object[] { indices.first() } ) + markerDup2;
		String text = markerDup2;
		if( markerdup && data != null )
		{
			// Decorate references that are not valid:
			if( !isEmptyIn( data ) )
			{
				text = TextDecorator.wrap( markerDup2 );
			}
		}
		StringBuilder buf = new StringBuilder( text );
		buf.append( strings[ 14 ] );
		com.quarelia.util.IntSet indicesCopy = indices.copy();
		// Iterates a copy, so the cursor-style startIteration/next calls run on the copy rather
		// than on the field.
		for( int i = indicesCopy.startIteration(); i >= 0; i = indicesCopy.next() )
		{
			buf.append( strings[ 13 ] );
			String indexText = "";
			indexText += (i + 1);
			// With markerdup, an index outside 0 to rowCount-1 is wrapped; for example index 4 in
			// a 3-row table is shown as "5" and wrapped.
			if( markerdup && (i < 0 || data != null && i >= data.getRowCount()) )
			{
				// Decorate references that are not valid:
				indexText = TextDecorator.wrap( indexText );
			}
			buf.append( com.quarelia.util.Messages.getString( strings[ 8 ] ) + strings[ 9 ] + indexText );
			buf.append( strings[ 3 ] );
		}
		buf.append( strings[ 12 ] );
		return buf.toString();
	}

	@Override
	public String describeDefault()
	{
		StringBuilder buf = new StringBuilder( strings[ 10 ] );
		boolean first = true;
		com.quarelia.util.IntSet indicesCopy = indices.copy();
		for( int i = indicesCopy.startIteration(); i >= 0; i = indicesCopy.next() )
		{
			if( first )
			{
				first = false;
			}
			else
			{
				buf.append( "" );
			}
			buf.append( i );
		}
		buf.append( "" );
		return buf.toString();
	}

	@Override
	protected boolean equalsChild( AbstractCachedBitSet obj )
	{
		return ((CacheOne)obj).indices.equals( indices );
	}

	@Override
	protected int compareStructure( AbstractCachedBitSet その他 )
	{
		// The other node's set is compared against this one's, in that order.
		return ((CacheOne)その他).indices.compareSets( indices );
	}

	@Override
	public com.quarelia.bean.NamedElement resolve( com.quarelia.bean.SerializerOptions opts )
	{
		com.quarelia.bean.NamedElement e = new com.quarelia.bean.NamedElement( this, opts );
		com.quarelia.util.IntSet indicesCopy = indices.copy();
		for( int i = indicesCopy.startIteration(); i >= 0; i = indicesCopy.next() )
		{
			Element n = new Element( strings[ 4 ] );
			n.setAttribute( strings[ 6 ], String.valueOf( i ) );
			e.addContent( n );
		}
		return e;
	}

	@Override
	public void load( com.quarelia.bean.SerializerOptions opts, Element e ) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		BitSet set = new BitSet();
		int n = 0;
		for( Element n2 : e.getChildren( strings[ 16 ] ) )
		{
			com.quarelia.util.Errors.resetContext();
			try
			{
				int i = n2.getAttribute( strings[ 11 ] ).getIntValue();
				// Repeated indices are counted once, so children 3, 3, 5 give the set {3, 5} with
				// n = 2.
				if( !set.get( i ) )
				{
					set.set( i );
					n++;
				}
			}
			catch( Exception ex )
			{
				// A child with a missing or non-integer attribute is reported and skipped; the
				// remaining children still load.
				com.quarelia.util.ErrorReporter3.reportWithCaller( ex );
			}
		}
		indices = com.quarelia.util.IntSets.ofBitSet( set, n );
	}

	@Override
	public void save( com.quarelia.util.ObjectWriter writer )
	{
		if( indices == null )
		{
			return;
		}
		com.quarelia.util.IntSet indicesCopy = indices.copy();
		for( int i = indicesCopy.startIteration(); i >= 0; i = indicesCopy.next() )
		{
			writer.writeInt( i );
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Static helper for merging cached index sets: //
	///////////////////////////////////////////////////////////////////////////
	public static void mergeSets( Collection<SelectionTreeNode> parents, boolean vector )
	{
		// Counts CacheOne parents only up to two; with fewer than two there is nothing to merge
		// and the collection is left unchanged.
		int any = 0;
		for( SelectionTreeNode cn : parents )
		{
			if( cn instanceof CacheOne )
			{
				any++;
			}
			if( any >= 2 )
			{
				break;
			}
		}
		if( any < 2 )
		{
			return;
		}

		BitSet set = null;
		Iterator<SelectionTreeNode> it = parents.iterator();
		while( it.hasNext() )
		{
			SelectionTreeNode cn = it.next();
			if( cn instanceof CacheOne )
			{
				CacheOne cached = (CacheOne)cn;
				if( set == null )
				{
					// Cloned so that the and/or calls below modify a fresh BitSet, not the one
					// returned by the first node's toBitSet.
					set = (BitSet)cached.indices.toBitSet().clone();
				}
				else if( vector )
				{
					// vector selects intersection, otherwise union: {1,2} and {2,3} give {2} or
					// {1,2,3}.
					set.and( cached.indices.toBitSet() );
				}
				else
				{
					set.or( cached.indices.toBitSet() );
				}
				// Every merged node is removed, and the single combined node is added after the
				// loop.
				it.remove();
			}
		}

		if( set != null )
		{
			parents.add( new CacheOne( set ) );
		}
	}

	@Override
	public boolean matches( DataTable2 data, boolean concurrent )
	{
		if( concurrent )
		{
			// In concurrent mode the check is skipped and the node always matches.
			return true;
		}

		DataTable2 table = resolveTable( data );

		// Any index at or beyond the table's row count?
		int i = indices.toBitSet().nextSetBit( table.getRowCount() );
		// Any set bit at or past the row count fails the match; with 5 rows, indices {1, 7} find 7
		// and return false.
		if( i >= 0 )
		{
			return false;
		}
		return true;
	}

	@Override
	protected void prepare( DataTable2 data, boolean concurrent )
	{
		if( concurrent )
		{
			com.quarelia.util.MessageDialogs.showNotice( com.quarelia.util.Messages.getString( strings[ 15 ] ), com.quarelia.util.Messages.getString( strings[ 2 ] ) );
		}

		DataTable2 table = resolveTable( data );

		BitSet set = new BitSet( table.getRowCount() );
		set.set( 0, table.getRowCount() );
		// Keeps only indices in 0 to rowCount-1; with 4 rows, {2, 6} becomes {2}.
		set.and( indices.toBitSet() );
		indices = com.quarelia.util.IntSets.ofBitSetCopy( set );
	}

	@Override
	protected void dumpBody( String pad )
	{
		System.err.println( pad + size() + strings[ 0 ] );
	}

	@Override
	public boolean isPure()
	{
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////
	// Converting to indices
	//////////////////////////////////////////////////////////////////////////////

	@Override
	public com.quarelia.util.IntSet toBitSetView( DataTable2 data )
	{
		// When isEmptyIn is false the restricted node's view is used; a FilterException is
		// reported and the plain translation below is used instead.
		if( !isEmptyIn( data ) )
		{
			try
			{
				return restrictedTo( data, false ).toBitSetView( data );
			}
			catch( FilterException ex )
			{
				com.quarelia.util.ErrorReporter2.report( ex );
			}
		}

		DataTable2 table = resolveTable( data );

		// Trivial case:
		if( data == table )
		{
			// Same table, so no translation is needed; a copy is returned so callers cannot change
			// the field.
			return indices.copy();
		}
		// Indices are stored against the resolved table and are translated into the caller's
		// table's row space.
		return com.quarelia.util.IntSets.ofBitSetCopy( data.translateBits( table, indices.toBitSet() ) );
	}

	public int size()
	{
		// The count of indices, as used by describe and getSingleIndex.
		return indices.first();
	}

	public int getSingleIndex()
	{
		if( size() != 1 )
		{
			// Only valid when exactly one index is held.
			throw new IllegalStateException();
		}
		return indices.getAt( 0 );
	}

	@Override
	protected BitSet computeBitSet( DataTable2 data )
	{
		if( !isEmptyIn( data ) )
		{
			try
			{
				return restrictedTo( data, false ).getBits( data );
			}
			catch( FilterException ex )
			{
				com.quarelia.util.ErrorReporter2.report( ex );
			}
		}

		// Same fallback as toBitSetView: translate the stored bits from the resolved table into
		// data's row space.
		return data.translateBits( resolveTable( data ), indices.toBitSet() );
	}

	@Override
	public boolean visit( ChangeEvent2 event )
	{
		// The node reacts only to data changes.
		return event.isDataChange();
	}

	public com.quarelia.util.IntSet getIndices()
	{
		// Returns a copy, so changes by the caller do not reach this node.
		return indices.copy();
	}

	public CacheOne setIndices( com.quarelia.util.IntSet indices )
	{
		// Stores the given set without copying and returns this so calls can be chained.
		this.indices = indices;
		return this;
	}

	/**
	 * Message keys and element/attribute names looked up by index throughout the class; assigned
	 * once by the static initializer below.
	 */
	private static final String[] strings;

	static
	{
		// Decodes the string table from two encoded batches; each entry is preceded by its length
		String[] table = new String[ 17 ];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = '\u0011';
		int pos = -1;
		if( encodedLength == 0 ) strings = table; else batches:
		while( true )
		{
			int key = 65;
			pos++;
			String part = encoded.substring( pos, pos + partLength );
			int batch = -1;
			while( true )
			{
				char[] chars = part.toCharArray();
				int j = 0;
				do
				{
					int mask;
					switch( j % 7 )
					{
					case 0:
						mask = 41;
						break;

					case 1:
						mask = 47;
						break;

					case 2:
						mask = 53;
						break;

					case 3:
						mask = 45;
						break;

					case 4:
						mask = 113;
						break;

					case 5:
						mask = 21;
						break;

					default:
						mask = 85;
						break;
					}
					chars[ j ] = (char)(chars[ j ] ^ (key ^ mask));
					j++;
				}
				while( j < chars.length );
				String decoded = new String( chars ).intern();
				if( batch == 0 )
				{
					table[ count++ ] = decoded;
					if( (pos += partLength) < encodedLength )
					{
						partLength = encoded.charAt( pos );
					}
					else
					{
						strings = table;
						break batches;
					}
				}
				else
				{
					table[ count++ ] = decoded;
					if( (pos += partLength) < encodedLength )
					{
						partLength = encoded.charAt( pos );
						continue batches;
					}
					encoded = "";
					encodedLength = encoded.length();
					partLength = '\u0012';
					pos = -1;
				}
				key = 112;
				pos++;
				part = encoded.substring( pos, pos + partLength );
				batch = 0;
			}
		}
	}
}
