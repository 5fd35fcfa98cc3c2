package com.quarelia;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * Holds the result of a join operation in a flat structure.
 */
public class MatchResult {    
    
	
	//match flags on the incoming left and right Refs
	public final BitSet leftMatched = new BitSet();
	public final BitSet rightMatched = new BitSet();
	

	//flat structure holding the matches in sequence
	public final ArrayList<MatchPair> pairs = new ArrayList<>(); 
	
	
    public int leftSize;
	public int leftNonMatching;		//number of unmatched entries on the left
    public int permutations;		//number of pairs where both indexes are valid
    public int rightSize;
    public int rightNonMatching;	//number of unmatched entries on the right


    public boolean complete = false;
    public boolean exact = false;
    
    
    @Deprecated
    public IndexCache legacyScore;
    
    
    
	/*
	 * convenience
	 */
    public boolean isComplete() {
    	return complete && exact;
    }
    
    public int countIncluded(JoinConfig config) {
    	int rtn = 0;
    	if (config.includeLeftNonMatching)	rtn += leftNonMatching; 
    	if (config.includePermutations) 	rtn += permutations; 
    	if (config.includeRightNonMatching) rtn += rightNonMatching;
    	return rtn;
    }
    
    
    public boolean isSizeMismatch() {
    	return (leftSize != permutations || rightSize != permutations);
    }
    
	    
}
