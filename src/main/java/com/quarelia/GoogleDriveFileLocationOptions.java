/*
 * Describes a Google Drive file location as an editable options bean: an OAuth connection, a
 * read-only connected flag, a chosen drive root and a list of file paths. Annotations tell the UI
 * and REST layer which field is required, which depend on others, and which stay hidden until
 * connected is true. A static initializer fills a three-entry string table that supplies the
 * constructor defaults and the root value that getRootId reports as null. Equality, hashing and
 * copying extend the empty base implementation, and copies get a new connection object and a new
 * list.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;

import java.util.ArrayList;

@TypeInfo(group="CommonApi", value="GoogleDriveFileLocationOptions", label="Remote file on Google Drive", icon="#block-icon:file-google-cloud-storage", description="Google Drive file" )
@RestApiSpec(
		@ApiInfo({
			@RestApiTypeDoc(params = @RestMethodOptions( "." )),
			@RestApiTypeDoc(params = @RestMethodOptions( value = "oauthOptions", cardinality = Cardinality.THREE )),
			@RestApiTypeDoc(params = @RestMethodOptions( value = "_rootId", cardinality = Cardinality.THREE )),
			@RestApiTypeDoc(params = @RestMethodOptions( value = "filePath", cardinality = Cardinality.THREE )),
		}))
public class GoogleDriveFileLocationOptions extends FileLocationOptions2
{
	public static final String EMPTY = ""; //$NON-NLS-1$
	
	@ColumnSpec(type=FieldType2.OAUTH, required=true, label="Connection")
	@RestFieldOptions(includeNulls = false)
	public OAuthConnectorOptions oauthOptions;
	
	// Both _rootId and filePath are declared visible only while this flag is true.
	@ColumnSpec(readOnly=true, label="connected")
	public boolean connected;
	
	// Holds the raw drive choice; read it through getRootId, which turns the table's no-root value
	// into null.
	@ColumnSpec(type=FieldType2.CHOICE, label="Drive", choices = "GOOGLE_DRIVE_ROOT_CHOICES",
			selectionMode = SelectionMode.SINGLE, allowEmpty = true,
			visibleWhen = @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE),
			dependsOn = {
				@DependsOn("oauthOptions")
				}, description = "Select the drive you want to connect to"
	)
	public String _rootId;
	
	// The constructor leaves this null, meaning no file has been chosen yet.
	@ColumnSpec(type = FieldType2.FILE_WITH_PATH_LIST, label = "File",
			fileSystem = "GOOGLE_DRIVE_STORAGE_FILE_SYSTEM",
			requirement = @RestRequirementOptions( example = "Select a valid file" ),
			dependsOn = {
				@DependsOn(".") }
			, visibleWhen = @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)
			)
	public ArrayList<String> filePath;
	
	private static final String[] STRINGS;
	
	// decodes the length-prefixed, xor-masked string table
	static
	{
		// Creates room for three entries; count indexes the next free slot as each chunk is
		// decoded.
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first chunk has a fixed length, and every later chunk takes its length from the
		// character that follows the previous chunk.
		int chunkLength = 11;
		int pos = 0;
		// The loop runs only for non-empty data and stops once pos reaches the end of the data.
		if (data.length() != 0) while ( true )
		{
			char[] chars = data.substring( pos, pos + chunkLength ).toCharArray();
			int index = 0;
			do
			{
				int mask;
				// The mask cycles through seven values by character position within the chunk and
				// restarts at zero for each new chunk.
				switch ( index % 7 )
				{
					case 0:
						mask = 46;
						break;
					case 1:
						mask = 66;
						break;
					case 2:
						mask = 77;
						break;
					case 3:
						mask = 8;
						break;
					case 4:
						mask = 29;
						break;
					case 5:
						mask = 126;
						break;
					default:
						mask = 100;
						break;
				}
				// XOR with (84 ^ mask) is its own inverse, so the same step both encodes and
				// decodes a character.
				chars[index] = (char) ( chars[index] ^ ( 84 ^ mask ) );
				index++;
			}
			while ( index < chars.length );
			// Interning makes equal decoded strings share one instance.
			decoded[count++] = new String( chars ).intern();
			pos += chunkLength;
			if ( pos >= dataLength )
				break;
			// The length character is consumed first, so pos then points at the first character of
			// the next chunk.
			chunkLength = data.charAt( pos );
			pos++;
		}
		STRINGS = decoded;
	}
	
    public GoogleDriveFileLocationOptions()
    {
        // Defaults come from the string table: entry 0 configures the connection and entry 2 seeds
        // the root choice.
        oauthOptions = new OAuthConnectorOptions(STRINGS[0]);
		connected = false;
        _rootId = STRINGS[2];
        filePath = null;
    }
    
    public String getRootId(){
    	// Entry 1 of the table marks that no root has been chosen, so a matching value is reported
    	// as null instead of being returned.
    	if(STRINGS[1].equals(_rootId))
    		return null;
    	
    	return _rootId;
    }

	@Override
	public FileLocationOptionsGroup getTarget()
	{
		// Every instance returns the same shared resolver.
		return DrivePathResolver.INSTANCE;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual( Bean obj, BeanFilter filterForNested )
	{
		GoogleDriveFileLocationOptions other = (GoogleDriveFileLocationOptions) obj;
		// The nested connection is compared through BeanUtils3 so that the filter also applies
		// inside it.
		if ( oauthOptions != other.oauthOptions && ( oauthOptions == null || other.oauthOptions == null
				|| !BeanUtils3.beansEqual( oauthOptions, other.oauthOptions, filterForNested ) ) )
			return false;
		if ( connected != other.connected )
			return false;
		if ( _rootId != other._rootId && ( _rootId == null || other._rootId == null || !_rootId.equals( other._rootId ) ) )
			return false;
		// Both lists must have the same concrete class before their elements are compared.
		if ( filePath != other.filePath && ( filePath == null || other.filePath == null
				|| filePath.getClass() != other.filePath.getClass()
				|| !BeanUtils3.listsEqual( filePath, other.filePath, filterForNested ) ) )
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual( Bean obj )
	{
		GoogleDriveFileLocationOptions other = (GoogleDriveFileLocationOptions) obj;
		// The unfiltered overload compares the connection with its own fieldsEqual.
		if ( oauthOptions != other.oauthOptions && ( oauthOptions == null || other.oauthOptions == null
				|| !oauthOptions.fieldsEqual( (Bean) other.oauthOptions ) ) )
			return false;
		if ( connected != other.connected )
			return false;
		if ( _rootId != other._rootId && ( _rootId == null || other._rootId == null || !_rootId.equals( other._rootId ) ) )
			return false;
		if ( filePath != other.filePath && ( filePath == null || other.filePath == null
				|| filePath.getClass() != other.filePath.getClass() || !BeanUtils3.listsEqual( filePath, other.filePath ) ) )
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Covers the same four fields as fieldsEqual, and the list contributes the element-based
		// ArrayList hash.
		return ( ( ( 1 * 31 + ( oauthOptions == null ? 0 : oauthOptions.hashCode() ) ) * 31 + ( connected ? 1231 : 1237 ) ) * 31
				+ ( _rootId == null ? 0 : _rootId.hashCode() ) ) * 31 + ( filePath == null ? 0 : filePath.hashCode() );
	}

	public GoogleDriveFileLocationOptions( GoogleDriveFileLocationOptions copyFrom, CopyMarker marker )
	{
		super( copyFrom, null );
		// Builds a new connection through its copy constructor and a new list through ListCopier,
		// while _rootId is shared because it is a string.
		oauthOptions = copyFrom.oauthOptions == null ? null : new OAuthConnectorOptions( copyFrom.oauthOptions, null );
		connected = copyFrom.connected;
		_rootId = copyFrom._rootId;
		filePath = copyFrom.filePath == null ? null : ListCopier.copy( copyFrom.filePath );
	}

	@MethodAnnotation
	protected void copyFieldsFrom( GoogleDriveFileLocationOptions copyFrom )
	{
		// Runs the base copy first, which copies nothing, then replaces each field as the copy
		// constructor does.
		super.copyFieldsFrom( copyFrom );
		oauthOptions = copyFrom.oauthOptions == null ? null : new OAuthConnectorOptions( copyFrom.oauthOptions, null );
		connected = copyFrom.connected;
		_rootId = copyFrom._rootId;
		filePath = copyFrom.filePath == null ? null : ListCopier.copy( copyFrom.filePath );
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new GoogleDriveFileLocationOptions( this, null );
	}
}
