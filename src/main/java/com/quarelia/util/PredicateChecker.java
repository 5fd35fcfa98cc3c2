/*
 * Asks its owner's evictor to run a ConditionFilter for a key and returns the flag that filter
 * sets, or false on CacheVisitException.
 */
package com.quarelia.util;

class PredicateChecker {

	final BinaryDiskCache owner;

	PredicateChecker(BinaryDiskCache owner) {
		this.owner = owner;
	}

	boolean tryAccept(Md5Key key){
		try{return accept(key);
		}catch(CacheVisitException ex){
	return false;}
	}

	private boolean accept(Md5Key key)throws CacheVisitException{
		// The filter records its result in value[0]
		boolean[] value = {false};
		owner.evictor.execute(new ConditionFilter(this, value, key));
		return value[0];
	}
}
