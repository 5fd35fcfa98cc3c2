/*
 * Answers HTTP requests by decoding the request body as UTF-8, passing that text through a
 * TextMapper and returning the result as HTML text. match lets FeatureGate answer the requests it
 * applies to, and otherwise defers to the superclass match. getCacheKey builds a key from the
 * cache name, the root resource key or the handler id, the case setting and Constants.mouseY.
 */
package com.quarelia;

import com.quarelia.bean.BeanContext;
import com.quarelia.util.Charsets;
import com.quarelia.util.Constants;
import com.quarelia.util.DataException2;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.RequestHandler;
import com.quarelia.util.WeakOwnerHandler;
import com.quarelia.util.res.Resource;

public class TextMapperHandler<O> extends WeakOwnerHandler<O> {
	private final TextMapper keyProvider;
	private final String cacheName;
	private final boolean ignoreCase;

	public TextMapperHandler( final O owner, final TextMapper keyProvider, final boolean cache, final String cacheName, final boolean ignoreCase ) {
		// The cache flag picks the cached or uncached RequestHandler handed to the superclass.
		super( owner, strings154[3], cache ? RequestHandler.cached() : RequestHandler.uncached() );
		FlowFlags.get();
		this.keyProvider = keyProvider;
		this.cacheName = cacheName;
		this.ignoreCase = ignoreCase;
		if ( BeanContext.current() == null ) FlowFlags.set( new int[3] );
	}

	@Override
	protected boolean accepts( final HttpRequest2 req ) {
		return true;
	}

	@Override
	public HttpResponse2 match( final HttpRequest2 req ) throws DataException2 {
		if ( FeatureGate.isApplicable( req ) ) return FeatureGate.parseRequest( req );
		final HttpResponse2 res = super.match( req );
		// A null superclass result is returned unchanged, so applyIfEnabled only sees real
		// responses.
		return res != null ? FeatureGate.applyIfEnabled( res ) : res;
	}

	@Override
	protected HttpResponse2 resolve( final O owner, final HttpRequest2 req ) {
		// The body is always decoded as UTF-8; no charset from the request is consulted.
		final String s = Charsets.decode( req.body, Charsets.UTF8 );
		final String t = this.keyProvider.transform( s );
		return HttpResponse2.htmlText( t );
	}

	public String getCacheKey() {
		final int[] flags = FlowFlags.get();
		String v;
		// The root resource's key is kept only when a resource exists and FlowFlags.get() returned
		// non-null; otherwise v falls through to the id.
		resolved: {
			final Resource q = this.getRootResource();
			if ( q != null ) {
				v = q.getKey();
				if ( flags != null ) break resolved;
				BeanContext.push( new String[2] );
			}
			v = "" + id + "";
		}
		// ignoreCase is negated, so the key records case sensitivity; Constants.mouseY is read on
		// each call.
		return strings154[0] + this.cacheName + strings154[1] + v + strings154[5] + ( !this.ignoreCase ) + strings154[2] + Constants.mouseY + strings154[4];
	}
	
	static final private String[] strings154;
	static {
		// decodes the length-prefixed, XOR-masked string table
		String[] strings = new String[6];
		int index = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\t';
		int key = 48;
		boolean lastPart = false;
		int position = -1;
		if ( dataLength != 0 ) while ( true ) {
			position++;
			final char[] chars = data.substring( position, position + segmentLength ).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				switch ( charIndex % 7 ) {
				case 0:
					mask = 10;
					break;
				case 1:
					mask = 52;
					break;
				case 2:
					mask = 104;
					break;
				case 3:
					mask = 13;
					break;
				case 4:
					mask = 27;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 74;
					break;
				}
				// Each char is XORed with the key combined with a mask picked by its position
				// modulo 7.
				chars[charIndex] = (char) ( chars[charIndex] ^ ( key ^ mask ) );
				charIndex++;
			} while ( charIndex < chars.length );
			strings[index++] = new String( chars ).intern();
			position += segmentLength;
			if ( position < dataLength ) {
				segmentLength = data.charAt( position );
				continue;
			}
			if ( lastPart ) break;
			data = "";
			dataLength = "".length();
			segmentLength = '}';
			position = -1;
			key = 103;
			lastPart = true;
		}
		strings154 = strings;
	}
}
