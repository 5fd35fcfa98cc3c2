package com.quarelia;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;

import org.apache.http.impl.client.HttpClientBuilder;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Secret;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.ConfigurationException;
import com.quarelia.util.UrlUtil;

@RestApiSpec( {
	@ApiInfo( path = "Authentication", value = @RestApiTypeDoc( params = @RestMethodOptions( "bearerToken" ) ) )
} )
@TypeInfo( group = "DataManagerApi", value = "BearerHttpRequestAuthenticationOptions", description = "Bearer token", label = "A bearer token allows to authenticate by a pre-issued token without additional credential exchanges" )
@BeanOptions( serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE )
public class BearerHttpRequestAuthenticationOptions extends HttpRequestAuthenticationOptions {

	@ColumnSpec( label = "Bearer token" , type = FieldType2.PASSWORD )
	@Secret
	public String bearerToken;

	
	@Override
	public void configureClient( HttpClientBuilder client, LinkedHashMap<String, String> additionalHeadersOut ) throws ConfigurationException {
		if ( bearerToken != null ) {
			additionalHeadersOut.put( lookupStrings[1], lookupStrings[0] + bearerToken );
		}
	}


	@Override
	public URL toUrl( String urlString ) throws MalformedURLException, ConfigurationException {
		return UrlUtil.withBearerToken( urlString, bearerToken );
	}

	/**
	 * **************************** Equals and hashcode ************************************************************
	 */
	@Override
	@MethodAnnotation
	public boolean equalsFiltered( Bean obj, NullResultPolicy filterForNested ) {
		BearerHttpRequestAuthenticationOptions other = (BearerHttpRequestAuthenticationOptions) obj;
		if ( this.bearerToken != other.bearerToken && ( this.bearerToken == null || other.bearerToken == null || !this.bearerToken.equals( other.bearerToken ) ) ) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent( Bean obj ) {
		BearerHttpRequestAuthenticationOptions other = (BearerHttpRequestAuthenticationOptions) obj;
		if ( this.bearerToken != other.bearerToken && ( this.bearerToken == null || other.bearerToken == null || !this.bearerToken.equals( other.bearerToken ) ) ) {
			return false;
		}
		return true;
	}


	@Override
	@MethodAnnotation
	public int hashCode() {
		int result1 = 1;
		final int prime = 31;
		result1 = prime * result1 + ( this.bearerToken == null ? 0 : this.bearerToken.hashCode() );
		return result1;
	}


	/**
	 * ****************************** Constructor and copy() *******************************************************
	 */
	public BearerHttpRequestAuthenticationOptions() {
		super();
	}


	public BearerHttpRequestAuthenticationOptions( BearerHttpRequestAuthenticationOptions copyFrom, ArgumentHolder marker ) {
		super( copyFrom, null );
		this.bearerToken = copyFrom.bearerToken;
	}
	
	
	@MethodAnnotation
	protected void copyFields( BearerHttpRequestAuthenticationOptions copyFrom ) {
		super.copyFields( (HttpRequestAuthenticationOptions) copyFrom );
		this.bearerToken = copyFrom.bearerToken;
	}


	@MethodAnnotation
	@Override
	public Bean copy() {
		return new BearerHttpRequestAuthenticationOptions( this, null );
	}
	
	private final static String[] lookupStrings;

	// Decodes the obfuscated lookup strings at class initialisation
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0007';
		int offset = -1;
		if ( encodedLength == 0 ) lookupStrings = decoded; else outer: while ( true ) {
			offset++;
			char[] chars = encoded.substring( offset, offset + chunkLength ).toCharArray();
			int index = 0;
			int limit = chars.length;
			int seed = 98;
			int phase = chars.length <= 1 ? 0 : 1;
			while ( true ) {
				if ( phase == 0 ) {
					int key = seed;
					char[] target = chars;
					int position = index;
					while ( true ) {
						char original = target[position];
						int mask;
						switch ( index % 7 ) {
							case 0:
								mask = 43;
								break;
							case 1:
								mask = 80;
								break;
							case 2:
								mask = 49;
								break;
							case 3:
								mask = 79;
								break;
							case 4:
								mask = 83;
								break;
							case 5:
								mask = 53;
								break;
							default:
								mask = 123;
								break;
						}
						target[position] = (char) ( original ^ ( key ^ mask ) );
						index++;
						if ( seed != 0 ) {
							break;
						}
						key = seed;
						target = chars;
						position = seed;
					}
					phase = 1;
					continue;
				}
				if ( limit <= index ) {
					decoded[count++] = new String( chars ).intern();
					if ( ( offset += chunkLength ) < encodedLength ) {
						chunkLength = encoded.charAt( offset );
						break;
					}
					lookupStrings = decoded;
					break outer;
				}
				phase = 0;
			}
		}
	}
}
