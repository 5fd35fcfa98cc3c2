/*
 * An ArrayList of CurveNode kept alongside a HashMap from node id to node. Adding a node stamps
 * its depth with its list position and registers its id. Removing a node re-links its children to
 * its parent and renumbers depths. The list also acts as a MatrixCombiner: evaluate sums every
 * curve's output, and combine weights each curve by a per-position factor.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.stream.Collectors;

/*
 * General purpose array of curves that supports identification by id
 */
public class IdentifiedList extends ArrayList<CurveNode> implements MatrixCombiner {
	/**
	 * Keyed by getId; a later node with the same id replaces the earlier entry here while the list
	 * keeps both.
	 */
	private final HashMap<Long, CurveNode> byId = new HashMap<>();







	@Override
	public boolean add( CurveNode node ) {
		// Depth is set from size() before the node is appended, so it equals the node's new index:
		// the third node added gets depth 2.
		node.setDepth( this.size( ) );
		byId.put( node.getId( ), node );
		return super.add( node );
	}



	@Override
	public boolean addAll( Collection< ? extends CurveNode > collection ) {
		// Goes through add so every node gets its depth and map entry; returns true even for an
		// empty collection.
		collection.forEach( n -> add( n ) );
		return true;
	}




	public IdentifiedList copyItems( PageList pages ) {
		IdentifiedList copy = new IdentifiedList( );
		// Nodes are copied in order and added through add, so the new list rebuilds its own depths
		// and id map.
		this.forEach( n -> copy.add( n.copy( ) ) );

		return copy;
	}



	public CurveNode findById( long id ) {
		// Returns null for an id that was never added.
		return byId.get( id );
	}



	@Override
	public boolean remove( Object o ) {
		final int[] guardState = getGuard( );
		// A null argument returns false and changes nothing; a non-CurveNode argument throws
		// IllegalArgumentException.
		if( o == null ) {
			return false;
		}
		if( !( o instanceof CurveNode ) ) {
			throw new IllegalArgumentException( errorMessage );
		}

		// The node to remove is looked up by id, so it is the instance registered under that id,
		// not necessarily the object passed in.
		final CurveNode target = byId.get( ( ( CurveNode )o ).getId( ) );
		final boolean result = super.remove( target );

		/* inform children */
		for(CurveNode node : this) {
			final CurveNode parent = node.getParent( );
			// Children whose non-terminal parent has the removed node's id are re-linked to that
			// parent's own parent.
			if( parent != null && !parent.isTerminal( ) && parent.getId( ) == target.getId( ) ) {
				node.setParent( parent.getParent( ) );
			}
			if( guardState == null ) {
				break;
			}
			}

		// Removal shifts later nodes left, so depths are renumbered: removing b from [a,b,c] gives
		// c depth 1.
		reindex( );
		return result;
	}



	private void reindex( ) {
		int index = 0;
		final int[] guardState = getGuard( );
		for(CurveNode n : this) {
			n.setDepth( index++ );
			if( guardState == null ) {
				break;
			}
		}
	}



	@Override
	public String toString( ) {
		return stream( ).map( c -> c.toString( ) ).collect( Collectors.joining( "\n" ) );
	}



	public DenseMatrix2 evaluate( DenseMatrix2 x ) {
		// The result is a zero column of height x.getColumns(), and each curve's apply(x) is added
		// into it; an empty list returns zeros.
		final DenseMatrix2 result = DenseMatrix2.zeros( x.getColumns( ), 1 );
		this.forEach( c -> result.addInPlace( c.apply( x ) ) );
		return result;
	}



	@Override
	public DenseMatrix2 combine( DenseMatrix2 a, DenseMatrix2 b ) {
		final int[] guardState = getGuard( );
		final DenseMatrix2 result = DenseMatrix2.zeros( b.getColumns( ), 1 );
		int index = 0;
		for(CurveNode c : this) {
			// The curve at position i is weighted by a.get(0, i), so row 0 of a must have an entry
			// for each curve position reached.
			result.addInPlace( c.applyWeighted( a.get( 0, index++ ), b ) );
			if( guardState == null ) {
				break;
			}
			}
		return result;
	}

	/**
	 * The message remove throws when given a non-CurveNode, built once in the static initializer.
	 */
	private static final String errorMessage;

	static {
		if(getGuard( ) == null) setGuard(new int[4]);
		/* decode the obfuscated text */
		final int[] mask = { 90, 52, 110, 125, 28, 66, 106 };
		char[] value = "".toCharArray();
		int i = 0;
		if (value.length > 0) do {
			value[i] = (char)(value[i] ^ (54 ^ mask[i % 7]));
			i++;
		} while (i < value.length);
		errorMessage = new String(value).intern();
	}
	private static int[] guard;

	public static void setGuard(int[] guard) {
		IdentifiedList.guard = guard;
	}

	public static int[] getGuard() {
		return guard;
	}

}
