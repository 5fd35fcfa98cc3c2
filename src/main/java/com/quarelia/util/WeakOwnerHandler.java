/*
 * Request handler that registers itself with a Registry on construction and holds its owner only
 * weakly. match serves requests whose uri starts with the handler's id. It strips that prefix,
 * asks the resolve hook first and then falls back to the responses stored by register. isAlive
 * reports whether the owner is still reachable.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.lang.ref.WeakReference;
import java.util.Map;

@Deprecated
public class WeakOwnerHandler<O> extends RequestHandler {

	public final String name;
	public final String id;
	public final WeakReference<O> owner;
	/**
	 * Keyed by the uri with the id prefix removed, the same key that match uses.
	 */
	private Map<String,HttpResponse2> responses = new StrictConcurrentHashMap<String,HttpResponse2>();

	
	
	public WeakOwnerHandler( O owner, String name ) {
		this( owner, name, Registries.defaultRegistry() );
	}
	
	public WeakOwnerHandler( O owner, String name, Registry registry ) {
		this.name = name;
		this.id = Registries.nextId();
		// A null registry falls back to the default one.
		if (registry==null) registry = Registries.defaultRegistry();
		registry.addHandler( this );
		this.owner = new WeakReference<O>( owner );
	}
	
	@Override
	public String toString() {
		return name + "" + id;
	}
	
	@Override
	public boolean isAlive() {
		// Becomes false once the owner has been garbage-collected.
		return owner.get() != null;
	}
	
	
	@Override
	public HttpResponse2 match(HttpRequest2 projectref) throws DataException2 {
		if (!accepts( projectref )) return null;
		String uri = projectref.uri;
		// Held in a local variable so the owner stays strongly reachable for the rest of the call.
		O owner = this.owner.get();
		// A collected owner prints a message and throws, rather than returning null and letting
		// other handlers try.
		if (owner==null) {
			System.err.println( strings[0] + this );
			throw new DataException2();
		}
		
		String prefix = "" + id + "";
		if (!uri.startsWith( prefix )) return null;
		// Removes id.length()+1 characters, so an id of length 2 drops the first three characters
		// of the uri.
		String keyUri = uri.substring( id.length()+1 );
		HttpRequest2 keyProjectRef = projectref.withUri( keyUri );
		HttpResponse2 response = null;
		// resolve is tried first, so a subclass answer overrides a response stored with register
		// for the same key.
		if (response==null) response = resolve( owner, keyProjectRef );
		if (response==null) response = responses.get( keyUri );
		return response;
	}

	protected boolean accepts(HttpRequest2 projectref) {
		return projectref.isBodyMethod();
	}
	
	protected HttpResponse2 resolve(O owner, HttpRequest2 projectref) {
		return null;
	}


	public Resource getRootResource() {
		return resolveResource( "" + this.id + "" );
	}
	

	/**
	 * Returns null when there is no owning registry or when its parent has no address; otherwise
	 * the registry name is put before the uri.
	 */
	private Resource resolveResource( String uri ) {
		Registry registry = getOwner();
		if (registry==null) return null;
		Resource sys = registry.getParent().findAddress( true );
		if (sys==null) return null;

		String prefix = registry.getName();
		if (!prefix.isEmpty()) prefix+="";

		return ResourceLoader2.load( sys, prefix + uri );
	}
	
	public Resource register( String uri, HttpResponse2 response ) {
		// A null response stores nothing, but the resource for the uri is still looked up and
		// returned.
		if (response!=null) responses.put( uri, response );
		return lookup( uri );
	}
	
	public Resource lookup( String uri ) {
		if (!uri.startsWith( "" )) throw new IllegalArgumentException( strings[1]);
		while (uri.startsWith( "" )) uri = uri.substring( 1 );

		return getRootResource().getChild( uri );
	}

	/**
	 * Clears all previously registered response bodies.
	 */
	public void clear() {
		responses.clear();
	}




	private static final String[] strings;
	static {
		String[] strings0 = new String[2];
		int key2 = 0;
		String str1 = "";
		int length = str1.length();
		char nextChar = 17;
		int key1 = 28;
		int n = -1;
		// Reads packed records while the source string is non-empty, XORing each char with a key
		// cycled by position mod 7 and with key1, and stops when the offset passes the end.
		if (str1.length() != 0) while (true) {
			n++;
			char[] chars = str1.substring(n, n + nextChar).toCharArray();
			int index = 0;
			do {
				int cipher;
				switch (index % 7) {
				case 0:  cipher = 'e'; break;
				case 1:  cipher = '\t'; break;
				case 2:  cipher = 'V'; break;
				case 3:  cipher = '_'; break;
				case 4:  cipher = '='; break;
				case 5:  cipher = '['; break;
				default: cipher = 17; break;
				}
				chars[index] = (char) (cipher ^ chars[index] ^ key1);
				index++;
			} while (index < chars.length);
			strings0[key2++] = (new String( chars )).intern();
			n = n + nextChar;
			if (n >= length) break;
			nextChar = str1.charAt(n); // length of the next record
		}
		strings = strings0;
	}	
	
}
