package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.pub.FieldEditors;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.FileDataSource;
import com.quarelia.Node3;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Persisted;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.bean.TypeAnnotation;
import com.quarelia.pub.EditorFactory;
import com.quarelia.ApplicationException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationWarning;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

import org.jdom2.Element;

@TypeAnnotation
public class SpreadsheetSettings extends com.quarelia.bean.Bean
		implements FieldValue, StatefulEditable {

	public ConnectionDetails2 connectionDetails;
	public PlainCopyable connectionResponse;

	public String spreadsheetName;

	public String spreadsheetKey;

	@Alias( "worksheetName" )
	public String _LEGACY_worksheetName;

	@Persisted
	public boolean allWorksheets;

	public String[] worksheetNames;

	@Persisted
	public boolean createWorksheetField;
	@Persisted
	public String worksheetFieldName;

	public FileDataSource fileSource;
	
	public SpreadsheetSettings() {
		this.connectionDetails = null;
		this.connectionResponse = null;

		this.allWorksheets = false;
		this.worksheetNames = null;

		this.createWorksheetField = true;
		this.worksheetFieldName = Messages.get( strings[ 1 ] );
		
		this.fileSource = null;
	}

	@Override
	public Node3 getDataType() {
		return new SpreadsheetImporter();
	}

	@Override
	public String getLabel() {
		return strings[ 2 ];
	}

	@Override
	public String getFieldName() {
		return null;
	}

	@Override
	public Executable derive( boolean parentIgnored ) {
		return null;
	}

	@Override
	public String toString() {
		return getFieldName();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isVisible() {
		return FeatureFlags.isLegacyEnabled();
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	public boolean isModified() {
		return connectionResponse != null;
	}

	@Override
	public void reset() {
		connectionResponse = null;
	}

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public void validate() throws ApplicationException {

		if ( spreadsheetKey == null
				|| spreadsheetKey.length() == 0 ) {
			throw new ValidationWarning( strings[ 0 ] );
		}

		if ( ! allWorksheets
				&& ( worksheetNames == null
				|| worksheetNames.length == 0 ) ) {
			throw new ValidationWarning( strings[ 3 ] );
		}

		if ( fileSource != null ) {
			fileSource.validate();
		}
	}

	@Override
	public Resource getPath() {
		return null;
	}

	@Override
	public boolean isNullable() {
		return true;
	}

	@Override
	public FieldValue editIn( Component component ) throws ApplicationException {
		return FieldEditors.edit(this, component );
	}

	@Override
	public Action[] createActions( Component owner ) {
		return null;
	}

	@Override
	public void load( SerializerOptions options, Element element )
			throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		
		this._LEGACY_worksheetName = null;
		
		super.load( options, element );

		// A response without connection details is discarded together with what came from it
		if ( this.connectionDetails == null && this.connectionResponse != null ) {
			this.connectionResponse = null;
			this.spreadsheetName = null;
			this.spreadsheetKey = null;
			this.worksheetNames = null;
		}

		// legacy format?
		if ( this._LEGACY_worksheetName != null && this.worksheetNames == null ) {
			this.worksheetNames = new String[] {this._LEGACY_worksheetName};
		}
		this._LEGACY_worksheetName = null;
		
	}

	@Override
	public NamedElement resolve( SerializerOptions options ) {
		
		// Legacy format
		if ( this.worksheetNames != null && this.worksheetNames.length == 1 ) {
			this._LEGACY_worksheetName = this.worksheetNames[0];
		}

		NamedElement ret = super.resolve( options );
		
		this._LEGACY_worksheetName = null;
		
		return ret;
	}
	
	
	
// DO NOT EDIT BEYOND THIS LINE [[[BEANGEN
	@Override
	@MethodAnnotation
	public boolean isEqualTo( com.quarelia.bean.Bean o, NullResultPolicy nullResultPolicy ) {
		SpreadsheetSettings that = (SpreadsheetSettings) o;
		
		if ( this.connectionDetails != that.connectionDetails
				&& ( this.connectionDetails == null
					|| that.connectionDetails == null
					|| ! BeanUtils3.isEqualDeep( this.connectionDetails, that.connectionDetails, nullResultPolicy ) ) ) return false;
		
		if ( this.connectionResponse != that.connectionResponse
				&& ( this.connectionResponse == null
					|| that.connectionResponse == null
					|| ! BeanUtils3.isEqualDeep( this.connectionResponse, that.connectionResponse, nullResultPolicy ) ) ) return false;
		
		if ( this.spreadsheetName != that.spreadsheetName
				&& ( this.spreadsheetName == null
					|| that.spreadsheetName == null
					|| ! this.spreadsheetName.equals( that.spreadsheetName ) ) ) return false;
		
		if ( this.spreadsheetKey != that.spreadsheetKey
				&& ( this.spreadsheetKey == null
					|| that.spreadsheetKey == null
					|| ! this.spreadsheetKey.equals( that.spreadsheetKey ) ) ) return false;
		
		if ( this._LEGACY_worksheetName != that._LEGACY_worksheetName
				&& ( this._LEGACY_worksheetName == null
					|| that._LEGACY_worksheetName == null
					|| ! this._LEGACY_worksheetName.equals( that._LEGACY_worksheetName ) ) ) return false;
		
		if ( this.allWorksheets != that.allWorksheets ) return false;
		
		if ( this.worksheetNames != that.worksheetNames
				&& ( this.worksheetNames == null
					|| that.worksheetNames == null
					|| ! BeanUtils3.isEqualDeep( this.worksheetNames, that.worksheetNames, nullResultPolicy ) ) ) return false;
		
		if ( this.createWorksheetField != that.createWorksheetField ) return false;
		
		if ( this.worksheetFieldName != that.worksheetFieldName
				&& ( this.worksheetFieldName == null
					|| that.worksheetFieldName == null
					|| ! this.worksheetFieldName.equals( that.worksheetFieldName ) ) ) return false;
		
		if ( this.fileSource != that.fileSource
				&& ( this.fileSource == null
					|| that.fileSource == null
					|| this.fileSource.getClass() != that.fileSource.getClass()
					|| ! BeanUtils3.isEqualDeep( this.fileSource, that.fileSource, nullResultPolicy ) ) ) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToShallow( com.quarelia.bean.Bean o ) {
		SpreadsheetSettings that = (SpreadsheetSettings) o;
		
		if ( this.connectionDetails != that.connectionDetails
				&& ( this.connectionDetails == null
					|| that.connectionDetails == null
					|| ! this.connectionDetails.isEqualToShallow( that.connectionDetails ) ) ) return false;
		
		if ( this.connectionResponse != that.connectionResponse
				&& ( this.connectionResponse == null
					|| that.connectionResponse == null
					|| ! this.connectionResponse.isEqualToShallow( that.connectionResponse ) ) ) return false;
		
		if ( this.spreadsheetName != that.spreadsheetName
				&& ( this.spreadsheetName == null
					|| that.spreadsheetName == null
					|| ! this.spreadsheetName.equals( that.spreadsheetName ) ) ) return false;
		
		if ( this.spreadsheetKey != that.spreadsheetKey
				&& ( this.spreadsheetKey == null
					|| that.spreadsheetKey == null
					|| ! this.spreadsheetKey.equals( that.spreadsheetKey ) ) ) return false;
		
		if ( this._LEGACY_worksheetName != that._LEGACY_worksheetName
				&& ( this._LEGACY_worksheetName == null
					|| that._LEGACY_worksheetName == null
					|| ! this._LEGACY_worksheetName.equals( that._LEGACY_worksheetName ) ) ) return false;
		
		if ( this.allWorksheets != that.allWorksheets ) return false;
		
		if ( this.worksheetNames != that.worksheetNames
				&& ( this.worksheetNames == null
					|| that.worksheetNames == null
					|| ! BeanUtils3.isEqualShallow( this.worksheetNames, that.worksheetNames ) ) ) return false;
		
		if ( this.createWorksheetField != that.createWorksheetField ) return false;
		
		if ( this.worksheetFieldName != that.worksheetFieldName
				&& ( this.worksheetFieldName == null
					|| that.worksheetFieldName == null
					|| ! this.worksheetFieldName.equals( that.worksheetFieldName ) ) ) return false;
		
		if ( this.fileSource != that.fileSource
				&& ( this.fileSource == null
					|| that.fileSource == null
					|| this.fileSource.getClass() != that.fileSource.getClass()
					|| ! this.fileSource.isEqualToShallow( that.fileSource ) ) ) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int h = 1;
		
		h = h * 31 + ( this.connectionDetails == null ? 0 : this.connectionDetails.hashCode() );
		h = h * 31 + ( this.connectionResponse == null ? 0 : this.connectionResponse.hashCode() );
		h = h * 31 + ( this.spreadsheetName == null ? 0 : this.spreadsheetName.hashCode() );
		h = h * 31 + ( this.spreadsheetKey == null ? 0 : this.spreadsheetKey.hashCode() );
		h = h * 31 + ( this._LEGACY_worksheetName == null ? 0 : this._LEGACY_worksheetName.hashCode() );
		h = h * 31 + ( this.allWorksheets ? 1231 : 1237 );
		h = h * 31 + ( this.worksheetNames == null ? 0 : BeanUtils3.hashDeep( this.worksheetNames ) );
		h = h * 31 + ( this.createWorksheetField ? 1231 : 1237 );
		h = h * 31 + ( this.worksheetFieldName == null ? 0 : this.worksheetFieldName.hashCode() );
		h = h * 31 + ( this.fileSource == null ? 0 : this.fileSource.hashCode() );
		
		return h;
	}

	public SpreadsheetSettings( SpreadsheetSettings that, ArgumentHolder ignore ) {
		this.connectionDetails = that.connectionDetails == null ? null : new ConnectionDetails2( that.connectionDetails, null );
		this.connectionResponse = that.connectionResponse == null ? null : new PlainCopyable( that.connectionResponse, null );
		this.spreadsheetName = that.spreadsheetName;
		this.spreadsheetKey = that.spreadsheetKey;
		this._LEGACY_worksheetName = that._LEGACY_worksheetName;
		this.allWorksheets = that.allWorksheets;
		this.worksheetNames = that.worksheetNames == null ? null : that.worksheetNames.clone();
		this.createWorksheetField = that.createWorksheetField;
		this.worksheetFieldName = that.worksheetFieldName;
		this.fileSource = that.fileSource == null ? null : (FileDataSource) that.fileSource.copy();
	}

	@MethodAnnotation
	protected void copyFrom( SpreadsheetSettings that ) {
		this.connectionDetails = that.connectionDetails == null ? null : new ConnectionDetails2( that.connectionDetails, null );
		this.connectionResponse = that.connectionResponse == null ? null : new PlainCopyable( that.connectionResponse, null );
		this.spreadsheetName = that.spreadsheetName;
		this.spreadsheetKey = that.spreadsheetKey;
		this._LEGACY_worksheetName = that._LEGACY_worksheetName;
		this.allWorksheets = that.allWorksheets;
		this.worksheetNames = that.worksheetNames == null ? null : that.worksheetNames.clone();
		this.createWorksheetField = that.createWorksheetField;
		this.worksheetFieldName = that.worksheetFieldName;
		this.fileSource = that.fileSource == null ? null : (FileDataSource) that.fileSource.copy();
	}

	@Override
	@MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new SpreadsheetSettings( this, null );
	}

// ]]]BEANGEN
private static final String[] strings;

static {
	String[] s = new String[ 4 ];
	int n = 0;
	n = decodeBlock( "", 24, 73, s, n );
	decodeBlock( "", 19, 57, s, n );
	strings = s;
}

// Splits k into chunks (the first of the given length, each later one prefixed by its length char),
// decodes each chunk with key and stores it from s[ n ] on; returns the next free index
private static int decodeBlock( String k, int chunkLength, int key, String[] s, int n ) {
	int length = k.length();
	int i = -1;
	if (k.length() == 0) return n;
	while ( true ) {
		i++;
		char[] c = k.substring( i, i + chunkLength ).toCharArray();
		int j = 0;
		do {
			int mask;
			switch ( j % 7 ) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 80;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 12;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 47;
					break;
			}
			c[ j ] = (char) ( c[ j ] ^ ( key ^ mask ) );
			j++;
		} while ( j < c.length );
		s[ n++ ] = new String( c ).intern();
		if ( ( i += chunkLength ) >= length ) {
			return n;
		}
		chunkLength = k.charAt( i );
	}
}
}
