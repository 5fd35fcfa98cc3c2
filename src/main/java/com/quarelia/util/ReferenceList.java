package com.quarelia.util;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of references which drops cleared references as it meets them.
 * <p>
 * The easiest way to create one of these is something like, where T is the type
 * of objects being referenced
 * <code>private final ReferenceList&lt;T, SoftReference&lt;T&gt;&gt; test = new ReferenceList&lt;T, SoftReference&lt;T&gt;&gt;();</code>
 * to then add a new reference <code>test.replace(ref, new SoftReference&lt;T&gt;(ref))</code>
 */
public class ReferenceList<T, R extends Reference<T>> {
	
	private final List<R> references = new ArrayList<R>();
	
	public ReferenceList() {
		
	}
	
	/**
	 * Replaces a reference to given object with new reference
	 * @param referent
	 * @param newReference
	 * @return true if the new reference was added, false if the referent is null
	 */
	public boolean replace(final T referent, final R newReference) {
		if (referent == null) { // a null referent is never added
			return false;
		}
		removeReferent(referent);
		return references.add(newReference);
	}
	
	/**
	 * Remove the reference from the list
	 * @param reference
	 * @return true if the reference was in the list and has been removed, false otherwise.
	 */
	public boolean removeReference(final R reference) {
		return references.remove(reference);
	}
	
	/**
	 * Removes a reference to given object. 
	 * @param referent
	 * @return true if the referent was in the list and a reference to it has been removed, false otherwise
	 */
	public boolean removeReferent(final T referent) {
		for (Iterator<R> iterator = references.iterator(); iterator.hasNext(); ) {
			R ref = iterator.next();
			Object o = ref.get();
			if (o == null){
				iterator.remove();
				continue;
			}
			if (ValueUtils.equalObjects(referent, o)){
				iterator.remove();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @return the number of references currently in the list
	 */
	public int size() {
		return references.size();
	}
	
	public Object[] getReferents() {
		List<Object> ref = new ArrayList<Object>(size());
		for (Iterator<R> iterator = references.iterator(); iterator.hasNext(); ) {
			R r = iterator.next();
			Object o = r.get();
			if (o == null) {
				iterator.remove();
			} else {
				ref.add(o);
			}
		}
		return ref.toArray();
	}
	
	public T[] toArray(T[] a) {
		List<T> ref = new ArrayList<T>(size());
		for (Iterator<R> iterator = references.iterator(); iterator.hasNext(); ) {
			R r = iterator.next();
			T t = r.get();
			if (t == null) {
				iterator.remove();
			} else {
				ref.add(t);
			}
		}
		return ref.toArray(a);
	}
}
