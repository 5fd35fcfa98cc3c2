/*
 * Represents a scheduler action that processes an IOK file: a source location, an optional
 * password, a timing flag and, through the parent class, a list of sub-action beans.
 * readFromPersistedBean fills these from a persisted FileAction, and writeToPersistedBean writes
 * them back, turning each sub-action bean into a FileSubAction. Title, description and type name
 * come from a static string table built once at class load. Equality, hashing and copying first
 * defer to the parent, then handle the three fields declared here.
 */
package com.quarelia.entity;

import com.quarelia.util.Messages;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.UrlLocationOptions;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.ent.actions.files.FileSubAction;

@com.quarelia.bean.restapi.RestApiSpec(
	@com.quarelia.bean.restapi.ApiInfo( {
		@com.quarelia.bean.restapi.RestApiTypeDoc(params=@com.quarelia.bean.restapi.RestMethodOptions( "actionName"))
, 		@com.quarelia.bean.restapi.RestApiTypeDoc(summary = "locationOptions")
, 		@com.quarelia.bean.restapi.RestApiTypeDoc(params=@com.quarelia.bean.restapi.RestMethodOptions( "logTimings"))
, 		@com.quarelia.bean.restapi.RestApiTypeDoc(params=@com.quarelia.bean.restapi.RestMethodOptions( "password"))
	})
)
@com.quarelia.bean.TypeInfo(value = "SchedulerFileAction_IOK", group = "WelcomeApp", title = "IOK File Action")
public class SchedulerIokFileAction extends SchedulerSubActionsFileAction<FileAction> {

	// The static block fills this table. Entries 0 and 1 are message keys for the title and
	// description, and entry 2 is returned as the type name.
	private static final String[] encodedStrings;

	// Decodes the XOR-encoded string table; each chunk is preceded by its length
	static
	{
		final String[] decoded = new String[ 3 ];
		int count = 0;
		final String packed = "";
		final int packedLength = "".length();
		// The first chunk has a fixed length. Each later length is read from the character just
		// after the previous chunk.
		int chunkLength = 15;
		int pos = -1;
		if (packed.length() != 0) while( true )
		{
			pos++;
			final char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
			int j = 0;
			do
			{
				int key;
				// The key depends only on the character's position within its chunk modulo 7, so
				// the key pattern restarts with every chunk.
				switch( j % 7 )
				{
					case 0:
						key = 102;
						break;
					case 1:
						key = 70;
						break;
					case 2:
						key = 81;
						break;
					case 3:
						key = 126;
						break;
					case 4:
						key = 11;
						break;
					case 5:
						key = 56;
						break;
					default:
						key = 83;
						break;
				}
				chars[ j ] = (char) ( chars[ j ] ^ ( 2 ^ key ) );
				j++;
			}
			while( j < chars.length );
			// Interning makes equal decoded strings share one instance.
			decoded[ count++ ] = new String( chars ).intern();
			// pos moves to the length character after the chunk. The pos++ at the loop's top then
			// skips that character before the next chunk is read.
			if( ( pos += chunkLength ) < packedLength )
			{
				chunkLength = packed.charAt( pos );
				continue;
			}
			break;
		}
		encodedStrings = decoded;
	}

	@Override
	public Class<FileAction> getActionClass()
	{
		return FileAction.class;
	}

	@Override
	public String getTitle()
	{
		// The title is resolved through Messages in the welcome-app context, unlike getTypeName,
		// which returns its table entry directly.
		return com.quarelia.util.Messages.getMessage( encodedStrings[ 0 ], new com.quarelia.util.BeanRegistry[] { com.quarelia.util.BeanRegistry.CONTEXT_CLIENT_APP_WELCOME } );
	}

	@Override
	public String getTypeName()
	{
		return com.quarelia.entity.SchedulerIokFileAction.encodedStrings[ 2 ];
	}

	@Override
	public String getDescription()
	{
		return com.quarelia.util.Messages.getMessage( encodedStrings[ 1 ], new com.quarelia.util.BeanRegistry[] { com.quarelia.util.BeanRegistry.CONTEXT_CLIENT_APP_WELCOME } );
	}

	@Override
	protected void readFromPersistedBean( FileAction action, RefreshOwner refreshOwner )
	{
		// toFileLocation turns the persisted source into location options; writeToPersistedBean
		// uses toPath for the reverse step.
		this.locationOptions = toFileLocation( action.source );

		this.password = action.password;
		this.logTimings = action.logTimings;

		// Read sub-actions from the action itself
		action.subActions.forEach( subAction -> {
			// Create a new ChainableActionBean for each sub-action found in the action
			ChainableActionBean handler = TransformOp.createHandler( subAction, refreshOwner );
			subActions.add( handler );
		} );
	}

	@Override
	protected void writeToPersistedBean( FileAction action, RefreshOwner refreshOwner )
	{
		action.source = toPath( this.locationOptions );

		// allowProcessingNonLegacyFiles is always enabled
		action.allowProcessingNonLegacyFiles = true;

		action.password = this.password;
		action.logTimings = this.logTimings;

		// Write sub-actions back to the action.
		subActions.forEach( subAction -> action.subActions.add( (FileSubAction) subAction.toAction( refreshOwner ) ) );
	}


	public SchedulerIokFileAction()
	{
		// New beans default to a file location with timings off; password stays null.
		locationOptions = new FileLocationOptions();
		logTimings = false;
	}

	@com.quarelia.bean.restapi.RestFieldOptions( { FileLocationOptions.class, UrlLocationOptions.class } )
	@com.quarelia.bean.restapi.ColumnSpec( label = "Choose source file", helpText = "The file path or URL for the IOK file.", mandatory = true, requirement = @com.quarelia.bean.restapi.RestRequirementOptions( example = "Select a file." ) )
	public FileLocationOptions2 locationOptions;

	@com.quarelia.bean.FieldTagOne
	@com.quarelia.bean.restapi.ColumnSpec( type = com.quarelia.bean.restapi.FieldType2.PASSWORD, label = "Password", description = "If this file requires a password to open", requirement = @com.quarelia.bean.restapi.RestRequirementOptions( requirement = com.quarelia.bean.restapi.Requirement.OPTIONAL ) )
	public String password;

	@com.quarelia.bean.restapi.ColumnSpec( type = com.quarelia.bean.restapi.FieldType2.BOOLEAN, label = "Log timings", description = "If ticked, performance timing information will be logged for sub-actions." )
	public boolean logTimings;

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsWithFilter( com.quarelia.bean.Bean obj, com.quarelia.bean.BeanFilter filterForNested )
	{
		// Parent fields are checked first, and a mismatch there ends the comparison.
		if( !super.equalsWithFilter( obj, filterForNested ) )
			return false;
		final SchedulerIokFileAction other = (SchedulerIokFileAction) obj;

		// Options must share a concrete class, so a FileLocationOptions and a UrlLocationOptions
		// never compare equal, whatever their fields.
		if( this.locationOptions != other.locationOptions  &&  ( this.locationOptions == null  ||  other.locationOptions == null  ||  ( this.locationOptions.getClass() != other.locationOptions.getClass() )  ||  !com.quarelia.bean.BeanUtils3.beanEqualsWithFilter( this.locationOptions, other.locationOptions, filterForNested ) ) )
			return false;
		// Passwords compare by value, and null matches only null.
		if( this.password != other.password  &&  ( this.password == null  ||  other.password == null  ||  !this.password.equals( other.password ) ) )
			return false;
		if( this.logTimings != other.logTimings )
			return false;
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsBean( com.quarelia.bean.Bean obj )
	{
		if( !super.equalsBean( obj ) )
			return false;
		final SchedulerIokFileAction other = (SchedulerIokFileAction) obj;

		// Without a filter, the options' own equalsBean decides nested equality.
		if( this.locationOptions != other.locationOptions  &&  ( this.locationOptions == null  ||  other.locationOptions == null  ||  ( this.locationOptions.getClass() != other.locationOptions.getClass() )  ||  !this.locationOptions.equalsBean( other.locationOptions ) ) )
			return false;
		if( this.password != other.password  &&  ( this.password == null  ||  other.password == null  ||  !this.password.equals( other.password ) ) )
			return false;
		if( this.logTimings != other.logTimings )
			return false;
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode()
	{
		// Starting from the parent's hash lets the inherited fields, including sub-actions, affect
		// the result.
		int hash = super.hashCode();
		hash = hash * 31 + ( this.locationOptions == null  ?  0  :  this.locationOptions.hashCode() );
		hash = hash * 31 + ( this.password == null  ?  0  :  this.password.hashCode() );
		hash = hash * 31 + ( this.logTimings ?  1231  :  1237 );
		return hash;
	}

	public SchedulerIokFileAction( SchedulerIokFileAction copyFrom, com.quarelia.bean.ArgumentHolder marker )
	{
		super( copyFrom, null );
		// Location options are copied through their own copy(), while the password string is
		// shared.
		this.locationOptions = (FileLocationOptions2) ( copyFrom.locationOptions == null ? null : copyFrom.locationOptions.copy() );
		this.password = copyFrom.password;
		this.logTimings = copyFrom.logTimings;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields( SchedulerIokFileAction copyFrom )
	{
		// The parent's fields are copied before this class's own fields, matching the copy
		// constructor.
		super.copyFields( copyFrom );
		this.locationOptions = (FileLocationOptions2) ( copyFrom.locationOptions == null ? null : copyFrom.locationOptions.copy() );
		this.password = copyFrom.password;
		this.logTimings = copyFrom.logTimings;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy()
	{
		// Copying goes through the copy constructor, so the parent's fields are copied as well.
		return new SchedulerIokFileAction( this, null );
	}

}
