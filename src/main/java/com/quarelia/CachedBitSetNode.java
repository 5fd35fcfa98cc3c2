package com.quarelia;

import java.util.BitSet;

abstract class CachedBitSetNode extends BitSetSelection
{
  final AbstractBitSetNode bitSource;
  static boolean cacheEnabled = true;
  private long version = 0;
  /** The rows that the node holds (its indexes). */
  public final Rows rows = new Rows();
  
  CachedBitSetNode(WorkspaceManager workspace, boolean negated, int precedence)
  {
    this(workspace, new IndexList(workspace.getContext().rowModel, negated), precedence);
  }
  
  CachedBitSetNode(WorkspaceManager workspace, AbstractBitSetNode filter, int precedence)
  {
    super(workspace, filter, precedence);
    this.bitSource = filter;
  }
  
  @Override
  public BitSet getBits()
  {
    BitSet bits = bitSource.getBitsCopy();
    if (!bitSource.isNegated())
    {
      bits.flip(0, this.dataset.getContext().rowModel.getRowCount());
    }
    
    return bits;
  }

  @Override
  public BitSet getIndexes()
  {
    if (!bitSource.isNegated())
    {
      return getBits();
    }
    else
    {
      return bitSource.getBitsCopy();
    }
  }

  @Override
  boolean containsRow(int findex)
  {
    if (findex<0) return false;
    return bitSource.isBitSet(findex);
  }
  
  @Override
  boolean applyBitsWith(BitSet set, boolean flip, OrderedName key)
  {
    version++;
    return bitSource.update(set, flip, key);
  }
  
  /** Gets the bit set, using caching. Recalculates the bit set if necessary.
   *  Checks the cached bit set if the version is the same as current, 
   *  otherwise updates the bit set and the version in the cache. */
  @Override
  public BitSet selectFrom(DataTable2 rowCache)
  {
    if (!cacheEnabled)
    {
      return super.selectFrom(rowCache);
    }
    
    BitSetCacheEntry state = rowCache.getCached(this);

    if (state==null || state.mask!=version)
    {
      if (state==null)
      {
        state = new BitSetCacheEntry(this);
        rowCache.putCached(this, state);
      }
      
      state.mask = version;
      state.flags = computeBits(rowCache);
    }
    return state.flags;
  }

  private BitSet computeBits(DataTable2 rowCache)
  {
    if (this.dataset.getContext().rowModel.getRowCount()==0 || rowCache.getRowCount()==0) 
    {
      return new BitSet(0);
    }

    if (rowCache instanceof AbstractModelWrapper) {
      // Chain up to the concrete model
      DataTable2 inner = ((AbstractModelWrapper)rowCache).getWrapped();
      return rowCache.convertBits(inner, selectFrom(inner));
    } else {
      return super.selectFrom(rowCache);
    }
  }
}
