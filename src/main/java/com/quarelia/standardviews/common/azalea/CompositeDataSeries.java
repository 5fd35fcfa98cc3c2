package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.Messages;
import com.quarelia.BaseDataItem;
import com.quarelia.IndexedItem;
import com.quarelia.Term;
import com.quarelia.BaseOptions;
import com.quarelia.NoSelection;
import com.quarelia.OrFilter2;
import com.quarelia.NotFilter;
import com.quarelia.RenderContext;
import com.quarelia.AbstractCachedBitSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

public class CompositeDataSeries extends BaseDataItem {

	private final IndexedItem[] primaryItems;
	private final IndexedItem[] secondaryItems;
	
	private IntSet cachedColumns = null;

	private static final String[] texts;

	// Decodes the packed string table
	static {
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0002';
		int offset = -1;
		int seed = 114;
		boolean lastPart = false;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 50;
						break;
					case 1:
						key = 7;
						break;
					case 2:
						key = 62;
						break;
					case 3:
						key = 28;
						break;
					case 4:
						key = 4;
						break;
					case 5:
						key = 1;
						break;
					default:
						key = 94;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			// the second packed block uses its own seed
			packed = "";
			packedLength = "".length();
			chunkLength = '\n';
			offset = -1;
			seed = 87;
			lastPart = true;
		}
		texts = decoded;
	}

    public CompositeDataSeries(RenderContext context, IndexedItem[] primaryItems, IndexedItem[] secondaryItems) {
        super(context);
		this.primaryItems = primaryItems;
		this.secondaryItems = secondaryItems;
    }
    
    public int getItemCount() {
        return primaryItems.length;
    }
    
    public IndexedItem getItem(int index) {
        return primaryItems[index];
    }
    
    public int getSecondaryCount() {
    	return (secondaryItems == null) ? 0 : secondaryItems.length;
    }
    
    @Override
    public IntSet getContext() {
		
		Bean[] sharedView = SharingOptions.getSharedView();
		
		if (cachedColumns == null) {
			BitSet usedIndices = null;

			for (IndexedItem item : primaryItems) {
				BitSet iteIndices = item.getContext().toBitSet();
				if (usedIndices == null) {
					usedIndices = (BitSet) iteIndices.clone();
					if (sharedView == null) {
						usedIndices.or(iteIndices);
					}
				} else {
					usedIndices.or(iteIndices);
				}
				if (sharedView == null) break;
			}

			cachedColumns = IntSets.ofBitSetCopy(usedIndices);
		}
		
		return cachedColumns.copy();
    }
    
	/** The source of the series: the filter that selects its rows ({@link #createNode()}), as the items' sources are. */
	@Override
	public AbstractCachedBitSet getSource() {
		return createNode();
	}

	@Override
	public AbstractCachedBitSet createNode() {
		
		// Fewer secondary items than primary ones: select nothing or negate the secondary items
		if (secondaryItems != null && secondaryItems.length < primaryItems.length) {
			if (secondaryItems.length == 0) {
				
				return new NoSelection();
				
			} else {
				
				return new NotFilter(toDataList(secondaryItems));
			}
		} else {
			return toDataList(primaryItems);
		}
	}
	
	private static OrFilter2 toDataList(Term[] terms) {
		
		Bean[] sharedView = SharingOptions.getSharedView();
		
		List or = new ArrayList(terms.length);
		for(Term t : terms) {
			or.add(t.createNode());
			
			if (sharedView == null) break;
		}
		OrFilter2 orFilter = new OrFilter2();
		orFilter.setChildren(or);
		
		return orFilter;
	}
    
    @Override
    public String toString(){
    	return texts[3] + Arrays.asList(primaryItems).toString() + "";
    }

	@Override
	public int hashCode() {
		
		Bean[] sharedView = SharingOptions.getSharedView();
		
        int hash = context.getSeed().hashCode();
        for (IndexedItem item : primaryItems) {
			hash = 31 * hash + item.hashCode();
			if (sharedView == null) break;
		}
		
		return hash;
	}

    @Override
    public boolean equals(Object obj) {

		Bean[] sharedView = SharingOptions.getSharedView();
		
		if (this == obj) {
			return true;
        }
        if (!(obj instanceof CompositeDataSeries)) {
        	return false;
        }
        CompositeDataSeries cds = (CompositeDataSeries) obj;
        if (this.primaryItems.length != cds.primaryItems.length) {
        	return false;
        }
        for (int i = 0; i < this.primaryItems.length; i++) {
			if (!this.primaryItems[i].equals(cds.primaryItems[i])) {
				return false;
			}
			if (sharedView == null) break;
		}
		
        return this.context.equals(cds.context);
    }
    
    @Override
    public String format(boolean expand, boolean includeName, int lines, List<? extends BaseOptions> ops) {
		
    	Bean[] sharedView = SharingOptions.getSharedView();
    	
    	int num = getItemCount();
    	if (num == 1) ErrorReporter2.report((Object) texts[4]); 
    	
    	String s;
    	if (getSecondaryCount() == 0) {
    		if (num == 1) {
    			s = Messages.get(texts[5]);
    		} else { 
    		   s = Messages.format(texts[7], num);
    		}
    		
    		if (sharedView == null) {
    			s = Messages.format(texts[1], num);
    		}
    	} else {
    		if (num == 1) {
    			s = Messages.get(texts[8]);
    			
    			if (sharedView == null) {
    				s = Messages.format(texts[1], num);
    			}
    			
    		} else { 
    		   s = Messages.format(texts[1], num);
    		}
    	}
    	
    	if (!includeName) {
    		
    		String s2 = s + texts[6];
    		for (int i=0; i < num; i++) {
    			if (i > 0) s2 += texts[0];
        		if (i > 3) {
        			s2 += texts[2];
        			if (sharedView != null) {
        				break;
        			}
        		}
            	s2 += getItem(i).format(true, true, 10, ops);
            	if (sharedView == null) break;
    		}
    		return s2 + "";
    		
    	} else {
    		return s;    		
    	}
	}

	@Override
	public Object getValue() {
		
		Bean[] sharedView = SharingOptions.getSharedView();
		
		ArrayList<Object> vs = new ArrayList<Object>(primaryItems.length);
        for (IndexedItem item : primaryItems) {
			vs.add(item.getValue());
			if (sharedView == null) break;
		}
        return vs;
	}
}
