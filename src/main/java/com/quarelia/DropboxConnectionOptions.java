/*
 * Holds one secret access token as a reflective bean, with its form and REST layout declared by
 * annotations, and defines equality, hashing and copying over that single field. Both equality
 * methods compare the token by value and treat two nulls as equal, and hashCode agrees with them.
 * copy() goes through the copy constructor, which ignores its marker argument.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Secret;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

/**
 * Encapsulates Dropbox connection options
 * 
 */
@TypeInfo( group = "CommonApi", value = "DropboxConnectionOptions" )
@RestApiSpec( {
	@ApiInfo( {
		@RestApiTypeDoc( params = { 
			@RestMethodOptions( value = "accessToken", cardinality = Cardinality.TWO )
		} )
		} ) } )
public class DropboxConnectionOptions extends ReflectiveBean {

	@ColumnSpec( type = FieldType2.PASSWORD , label = "Access token",
			details = "**Important.**: The access token to allow Omniscope to read/write your Dropbox files. "
				+ "Access tokens expire after 4 hours. After this you will need to generate a new access token to execute this block. "
				+ "We intend to replace this with OAuth (Open Authorisation), until then Dropbox support will remain experimental and "
				+ "**should only be used for testing**. Do not use in any production environment."
				+ " To obtain an access token you must first create an App with read/write permissions then "
				+ "click 'Generate access token' in the App settings. See [here](https://developers.dropbox.com/oauth-guide#implementing-oauth) "
				+ "for more information." )
	@Secret
	public String accessToken;
	
	
	/**
	 * **************************** Equals and hashcode ************************************************************
	 */
	@Override
	@MethodAnnotation
	public boolean equalsFiltered( Bean obj, NullResultPolicy filterForNested ) {
		// The cast assumes obj has this exact type, so any other Bean throws ClassCastException,
		// and a null obj fails at the field read.
		DropboxConnectionOptions other = (DropboxConnectionOptions) obj;
		// The reference check first lets two nulls, or the same string, pass; after that a null on
		// one side or different text means unequal. filterForNested is not used because there is
		// no nested bean.
		if ( this.accessToken != other.accessToken && ( this.accessToken == null || other.accessToken == null || !this.accessToken.equals( other.accessToken ) ) ) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent( Bean obj ) {
		// Same null-tolerant value comparison as equalsFiltered.
		DropboxConnectionOptions other = (DropboxConnectionOptions) obj;
		if ( this.accessToken != other.accessToken && ( this.accessToken == null || other.accessToken == null || !this.accessToken.equals( other.accessToken ) ) ) {
			return false;
		}
		return true;
	}


	@Override
	@MethodAnnotation
	public int hashCode() {
		int result1 = 1;
		final int prime = 31;
		// A null token gives 31 * 1 + 0 = 31; otherwise 31 plus the string hash, so equal tokens
		// always hash alike.
		result1 = prime * result1 + ( this.accessToken == null ? 0 : this.accessToken.hashCode() );
		return result1;
	}


	/**
	 * ****************************** Constructor and copy() *******************************************************
	 */
	public DropboxConnectionOptions() {
		super();
	}


	// marker is never read and only selects this copy signature; sharing the immutable string is
	// enough for a copy.
	public DropboxConnectionOptions( DropboxConnectionOptions copyFrom, ArgumentHolder marker ) {
		super();
		this.accessToken = copyFrom.accessToken;
	}
	
	
	@MethodAnnotation
	protected void copyFields( DropboxConnectionOptions copyFrom ) {
		this.accessToken = copyFrom.accessToken;
	}


	@MethodAnnotation
	@Override
	public Bean copy() {
		// Passes a null marker because the copy constructor ignores it.
		return new DropboxConnectionOptions( this, null );
	}

}
