package com.quarelia.ent.actions.files;

import com.quarelia.Settings3;
import com.quarelia.FeatureGuard;
import com.quarelia.bean.Bean;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StringList;
import com.quarelia.bean.TypeLabel;
import com.quarelia.dm._legacy.BlockBlueprint;
import com.quarelia.dm._legacy.OutputBlock;
import com.quarelia.dm._legacy.StoredModelValue;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.dm._legacy.FingerprintRecord;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaggedException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ActionFailedException;
import com.quarelia.util.TextUtil;

import java.io.PrintWriter;
import java.util.ArrayList;

@TypeLabel(value = "Publish DataManager 1 Output Blocks")
public class PublishDataManagerOutputBlocks extends FileSubAction
{

	public static final String BEAN_OBJECT_CLASS_DESCRIPTION = "";

	public String blockNames;

	public boolean clearCacheBefore = true;

	public boolean clearCacheAfter = true;

	public boolean failOnError = true;

	private static final String[] STRINGS;

	// decodes the texts used by this action
	static
	{
		String[] decoded = new String[34];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		int partLength = '/';
		int pos = -1;
		int key = 11;
		boolean secondPart = false;
		if (source.length() != 0) while( true )
		{
			pos++;
			char[] chars = source.substring( pos, pos + partLength ).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch( index % 7 )
				{
					case 0:
						mask = 117;
						break;
					case 1:
						mask = 98;
						break;
					case 2:
						mask = 16;
						break;
					case 3:
						mask = 101;
						break;
					case 4:
						mask = 42;
						break;
					case 5:
						mask = 67;
						break;
					default:
						mask = 56;
						break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			}
			while( index < chars.length );
			decoded[count++] = new String( chars ).intern();
			pos += partLength;
			if( pos < sourceLength )
			{
				partLength = source.charAt( pos );
				continue;
			}
			if( secondPart )
				break;
			source = "";
			sourceLength = source.length();
			partLength = '\u0002';
			pos = -1;
			key = 90;
			secondPart = true;
		}
		STRINGS = decoded;
	}

	@Override
	public void execute( PrintWriter out, PrintWriter err, EditorFactory f ) throws Exception
	{
		if( !FeatureGuard.isAvailable() )
			throw new LocalizedException2( STRINGS[11] );

		// if requested...
		if( clearCacheBefore && f.getData() instanceof StoredModelValue )
			((StoredModelValue)f.getData()).commitChanges();

		// blocks names blank?
		if( blockNames == null || blockNames.trim().length() <= 0 )
			out.println( Messages.get( STRINGS[25] ) + STRINGS[2] );
		else
			out.println( Messages.get( STRINGS[0] ) + STRINGS[3] );

		int p = 0;
		if( !(f.getData() instanceof StoredModelValue) )
			throw new LocalizedException2( STRINGS[16] );
		else
			p = publishBlocks( out, err, f, (StoredModelValue)f.getData() );

		// no published, and paramater blank?
		if( p == 0 )
			if( blockNames == null || blockNames.trim().length() <= 0 )
				err.println( Messages.get( STRINGS[7] ) );
			else
				err.println( Messages.get( STRINGS[17] ) );
		else
			out.println( Messages.format( STRINGS[31], new Object[] { Integer.valueOf( p ) } ) );

		// if requested...
		if( clearCacheAfter && f.getData() instanceof StoredModelValue )
			((StoredModelValue)f.getData()).commitChanges();
	}

	private int publishBlocks( PrintWriter out, PrintWriter err, EditorFactory f, StoredModelValue dm ) throws ActionFailedException
	{
		int count = 0;

		dm.storedModel.copyWith( f.getContext() );

		// get all the named blocks or all the blocks
		ArrayList<BlockBase> outputBlocks = dm.storedModel.blockList;
		if( !(blockNames == null || blockNames.trim().length() <= 0) )
		{
			outputBlocks = new ArrayList<BlockBase>();
			for( String bn : TextUtil.splitLines( blockNames, false ) )
			{
				BlockBase b = dm.storedModel.findBlock( bn );
				if( b instanceof OutputBlock )
					outputBlocks.add( b );
				else
				{
					String msg = Messages.get( STRINGS[23] ) + STRINGS[19] + bn;
					if( failOnError )
						throw new LocalizedException2( msg );
					else
						err.println( msg );
				}
			}
		}

		for( BlockBase b : outputBlocks )
		{
			if( !(b instanceof OutputBlock) )
				continue;

			if( !b.isExecutable() )
			{
				String msg = Messages.format( STRINGS[5], new Object[] { b.name } ) + STRINGS[32] + Messages.get( STRINGS[21] );
				if( failOnError )
					throw new LocalizedException2( msg );
				else
					err.println( msg );
				continue;
			}

			StringList inputBlocks = b.getConnectedInputs();
			if( inputBlocks.size() != 1 )
			{
				String msg = Messages.format( STRINGS[13], new Object[] { b.name } ) + STRINGS[27] + Messages.get( STRINGS[30] );
				if( failOnError )
					throw new LocalizedException2( msg );
				else
					err.println( msg );
				continue;
			}

			String inputName = inputBlocks.getItem( 0 );
			BlockBase inputBlock = dm.storedModel.findBlock( inputName );
			if( inputBlock == null )
			{
				String msg = Messages.format( STRINGS[13], new Object[] { b.name } ) + STRINGS[27] + Messages.get( STRINGS[14] );
				if( failOnError )
					throw new LocalizedException2( msg );
				else
					err.println( msg );
				continue;
			}

			BlockBlueprint inputBlockCache = dm.storedModel.getBlueprint( inputBlock );
			if( inputBlockCache == null )
			{
				String msg = Messages.format( STRINGS[13], new Object[] { b.name } ) + STRINGS[27] + Messages.get( STRINGS[18] );
				if( failOnError )
					throw new LocalizedException2( msg );
				else
					err.println( msg );
				continue;
			}

			try
			{
				FingerprintRecord m = inputBlockCache.resolve( (TaskNode)null );
				ResourceHandle rh = new ResourceHandle( f );
				((OutputBlock)b).publish( m.getNode(), null, rh );
				count++;

				out.println( Messages.format( STRINGS[4], new Object[] { b.name } ) );
			}
			catch( Throwable ex )
			{
				if( ex instanceof ThreadDeath )
					throw (ThreadDeath)ex;

				if( ex instanceof ContextualException )
					ex = ex.getCause();
				ErrorReporter3.reportWithCaller( ex );

				String msg = Messages.format( STRINGS[29], new Object[] { b.name } );
				err.println( msg );
				ErrorInfo.print( err, ex );
				err.println();
				if( failOnError )
				{
					if( Settings3.detailedErrors.isSet() )
						throw new TaggedException( msg, ex );
					else
						throw new ActionFailedException( msg, ex );
				}
			}
		}

		return count;
	}

	public PublishDataManagerOutputBlocks()
	{
		super();
	}

	public EditorAccessory createEditorAccessory_blockNames()
	{
		final EditorAccessory ea = EditorAccessory.createEmpty();

		ea.required = true;

		ea.title = Messages.get( STRINGS[12] );

		ea.tooltip = STRINGS[15] + Messages.get( STRINGS[9] ) + "\n" + //
				Messages.get( STRINGS[22] );

		return ea;
	}

	public EditorAccessory createEditorAccessory_clearCacheBefore()
	{
		final EditorAccessory ea = EditorAccessory.createOptional();

		ea.title = Messages.get( STRINGS[24] );
		ea.tooltip = STRINGS[15] + Messages.get( STRINGS[28] ) + "\n" //
				+ Messages.get( STRINGS[20] );
		ea.alwaysValid = !Settings3.managedMode.isSet();

		return ea;
	}

	public EditorAccessory createEditorAccessory_clearCacheAfter()
	{
		final EditorAccessory ea = EditorAccessory.createOptional();

		ea.title = Messages.get( STRINGS[33] );
		ea.tooltip = STRINGS[15] + Messages.get( STRINGS[8] ) + "\n" //
				+ Messages.get( STRINGS[1] );
		ea.alwaysValid = !Settings3.managedMode.isSet();

		return ea;
	}

	public EditorAccessory createEditorAccessory_failOnError()
	{
		final EditorAccessory ea = EditorAccessory.createOptional();

		ea.title = Messages.get( STRINGS[26] );
		ea.tooltip = STRINGS[6] + Messages.get( STRINGS[10] );

		return ea;
	}

	@Override
	public boolean isPublishAction()
	{
		return true;
	}

	@Override
	public void addDefaultAction( FileAction action )
	{
		PublishDataManagerOutputBlocks blocks = new PublishDataManagerOutputBlocks();
		blocks.actionName = "";
		blocks.blockNames = "";
		blocks.clearCacheAfter = false;
		blocks.clearCacheBefore = false;
		blocks.failOnError = false;
		action.subActions.add( blocks );
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered( Bean obj, NullResultPolicy filterForNested )
	{
		if( !super.equalsFiltered( obj, filterForNested ) )
			return false;
		PublishDataManagerOutputBlocks blocks = (PublishDataManagerOutputBlocks)obj;
		if( blockNames != blocks.blockNames )
		{
			if( blockNames == null || blocks.blockNames == null || !blockNames.equals( blocks.blockNames ) )
				return false;
		}
		if( clearCacheBefore != blocks.clearCacheBefore )
			return false;
		if( clearCacheAfter != blocks.clearCacheAfter )
			return false;
		if( failOnError != blocks.failOnError )
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean( Bean obj )
	{
		if( !super.equalsBean( obj ) )
			return false;
		PublishDataManagerOutputBlocks blocks = (PublishDataManagerOutputBlocks)obj;
		if( blockNames != blocks.blockNames )
		{
			if( blockNames == null || blocks.blockNames == null || !blockNames.equals( blocks.blockNames ) )
				return false;
		}
		if( clearCacheBefore != blocks.clearCacheBefore )
			return false;
		if( clearCacheAfter != blocks.clearCacheAfter )
			return false;
		if( failOnError != blocks.failOnError )
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + (blockNames == null ? 0 : blockNames.hashCode());
		result = 31 * result + (clearCacheBefore ? 1231 : 1237);
		result = 31 * result + (clearCacheAfter ? 1231 : 1237);
		result = 31 * result + (failOnError ? 1231 : 1237);
		return result;
	}
}
