package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

public class FileSearchQuery extends SearchQuery2 {


	private static final String sourceName;

	public FileKind fileType;

	public FileSearchQuery() {
		this.fileType = FileKind.ALL;
	}

	@Override
	public String getEndpoint() {
		return authHeaderName + strings[0];
	}

	@Override
	protected List<NameValuePair> getBaseParams() {

		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		if ( this.fileType != FileKind.ALL ) {
			params.add( new NameValuePair( strings[1], "" + this.fileType.paramValue + "" ) );
		}

		return params;
	}
	
	
	
	
// DO NOT EDIT BEYOND THIS LINE [[[BEANGEN
	@Override
	@MethodAnnotation
	public boolean isEqualTo( com.quarelia.bean.Bean o, NullResultPolicy nullResultPolicy ) {
		if ( ! super.isEqualTo( o, nullResultPolicy ) ) return false;
		
		FileSearchQuery that = (FileSearchQuery) o;
		
		if ( this.fileType != that.fileType ) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToShallow( com.quarelia.bean.Bean o ) {
		if ( ! super.isEqualToShallow( o ) ) return false;
		
		FileSearchQuery that = (FileSearchQuery) o;
		
		if ( this.fileType != that.fileType ) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int h = super.hashCode();
		
		h = h * 31 + ( this.fileType == null ? 0 : this.fileType.ordinal() );
		
		return h;
	}

	public FileSearchQuery( FileSearchQuery that, ArgumentHolder ignore ) {
		super( that, null );
		this.fileType = that.fileType;
	}

	@MethodAnnotation
	protected void copyFrom( FileSearchQuery that ) {
		super.copyFrom( that );
		this.fileType = that.fileType;
	}

	@Override
	@MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new FileSearchQuery( this, null );
	}

// ]]]BEANGEN
private static final String[] strings;

// Chunks of k are decoded in turn; the first has length 4, each later one is prefixed by its length char
static {
	int s2 = 4;
	String[] s = new String[3];
	String k = "";
	int length = k.length();
	int n = 0;
	int i = -1;
	if (k.length() > 0) while ( true ) {
		i++;
		char[] c = k.substring( i, i + s2 ).toCharArray();
		int j = 0;
		do {
			int mask;
			switch ( j % 7 ) {
				case 0:
					mask = 122;
					break;
				case 1:
					mask = 74;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 79;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 26;
					break;
			}
			c[ j ] = (char) ( c[ j ] ^ ( 102 ^ mask ) );
			j++;
		} while ( j < c.length );
		s[ n++ ] = new String( c ).intern();
		if ( ( i += s2 ) >= length ) {
			break;
		}
		s2 = k.charAt( i );
	}
	strings = s;
	sourceName = strings[2];
}
}
