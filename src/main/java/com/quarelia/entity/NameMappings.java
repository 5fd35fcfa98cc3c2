/*
 * Collects name lookups for blocks: displayName maps a definition's internal name to its display
 * name, internalNames maps a block's own name to its definition's internal name, and pairs records
 * block-name pairs in the order they are added. Both add methods keep the first value stored for a
 * key and ignore later ones, and both resolve the block through DefinitionRegistry.lookup.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class NameMappings
{
    public final Map<String, String> displayName = new HashMap<>();
    public final Map<String, String> internalNames = new HashMap<>();
    public final Collection<PairEntry<String,String>> pairs = new ArrayList<>();

    public void addDisplayName( Block b) {
    	BlockDefinition bd = DefinitionRegistry.lookup( b );
    	// The lookup runs before this check because the key is the definition's internal name, so
    	// the registry is consulted even when nothing will be stored.
    	if ( this.displayName.containsKey(bd.getInternalName()) )
    		return;    	
        this.displayName.put(bd.getInternalName(), bd.getDisplayName() );
    }
    
    public boolean containsInternalName( String name ) {
    	return this.internalNames.containsKey(name);
    }
    
    public boolean containsInternalName( Block b ) {
    	return this.containsInternalName( b.getName() );
    }
    
    public void addInternalName( Block b ) {
    	// Here the key is the block's own name, so the check can come before the registry lookup.
    	if ( this.internalNames.containsKey( b.getName() ) )
    		return;    	
    	
    	BlockDefinition bd = DefinitionRegistry.lookup( b );    	
    	
    	this.internalNames.put( b.getName(), bd.getInternalName() );
    }

    public void addPair( Block b1, Block b2 ) {
    	// Repeated pairs are all kept, since pairs is a list.
    	this.pairs.add( new Pair3<String, String>( b1.getName(), b2.getName() ) );
    }
    
	private static String[] strings;
	
	static
	{
		if ( getStrings() != null )
			NameMappings.setStrings( new String[2] );
	}

	public static void setStrings(String[] val) {
		strings = val;
	}

	public static String[] getStrings() {
		return strings;
	}	 
}
