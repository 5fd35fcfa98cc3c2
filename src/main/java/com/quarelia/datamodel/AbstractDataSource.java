/*
 * Defines the base for data sources: `execute` runs the subclass's `doExecute` inside an optional
 * `ActivityTimer`, registers each table it returns in a per-instance `IdRegistry`, and sends any
 * throwable through `wrapException`. `wrapException` reports the failure, then either rethrows it
 * wrapped or keeps a message in the volatile `error` field, which `checkError` later turns into an
 * `OptionPathException`. The static `create` picks a `FileSource`, `DatabaseSource` or
 * `RemoteSource` from the request context.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldKey;

import com.quarelia.ItemInfo;
import com.quarelia.util.ActivityTimer;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Errors;
import com.quarelia.util.OptionPathException;
import com.quarelia.util.ReturnsException;
import com.quarelia.util.WrappedException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractDataSource
{
	public final Map<FieldKey, String> fieldAliases = new HashMap<>();
	public final ActivityTimer timer;

	protected final ItemInfo primaryConfig;
	protected final ItemInfo secondaryConfig;
	/**
	 * Set by `wrapException` when a throwable that is not a `LoadFailure` is caught; stays null
	 * until then, so `checkError` does nothing.
	 */
	protected volatile MessageBean error;
	protected volatile DisplayValue session;
	/**
	 * Keyed by the selection and position passed to `execute`; filled only on success.
	 */
	private final IdRegistry resultCache;

	public AbstractDataSource( ItemInfo primaryConfig, ItemInfo secondaryConfig, ActivityTimer timer )
	{
		this.primaryConfig = primaryConfig;
		this.secondaryConfig = secondaryConfig;
		this.timer = timer;
		this.resultCache = new IdRegistry();
	}

	public abstract String getDescription();

	public final DataTable execute( BlockRunner triples, String selection, Position2 position ) throws LoadFailure
	{
		// Try-with-resources closes `t` whether `doExecute` returns or throws, and skips `close`
		// if `startIfPresent` hands back null.
		try( ActivityTimer t = ActivityTimer.startIfPresent( this.timer ) )
		{
			DataTable table = doExecute( triples, selection, position );
			// Runs only when `doExecute` returns normally, so a failed call registers nothing.
			resultCache.register( selection, position, table );
			return table;
		}
		catch( Throwable e )
		{
			// Catching `Throwable` means a caller of `execute` sees either a `LoadFailure` or,
			// with errors enabled, the `WrappedException` thrown from inside `wrapException`.
			throw wrapException( e );
		}
	}

	protected abstract DataTable doExecute( BlockRunner triples, String selection, Position2 position ) throws LoadFailure, Exception;

	public abstract boolean isAllowed( BlockRunner triples, Set<String> selection, com.quarelia.Licence licence );

	public abstract void prepare( BlockRunner triple );

	public abstract BlockMeta buildSettings( boolean preview, boolean refresh );

	public abstract Block getSettings();

	public abstract boolean isSupported( String newType );

	protected abstract void reset();

	public void checkError() throws ContextException
	{
		if( error != null ) throw new OptionPathException( error.message, error.optionPath );
	}

	@ReturnsException
	protected LoadFailure wrapException( Throwable e )
	{
		// Reporting comes first, so both branches below report every failure.
		ErrorReporter3.reportAlways( e );

		if( Errors.isEnabled() )
		{
			System.err.println( logPrefix );
			e.printStackTrace();

			// Throws instead of returning, so the caller's `throw` of the result is never reached
			// on this path.
			throw new WrappedException( e );
		}
		else
		{
			if( e instanceof LoadFailure )
			{
				// An existing `LoadFailure` is passed back as is and leaves `error` unchanged.
				return (LoadFailure)e;
			}
			else
			{
				// Stores the message so a later `checkError` call fails with it as well.
				error = MessageFactory.fromThrowable( e );
				return new LoadFailure( e );
			}
		}
	}

	private final static String logPrefix;
	/**
	 * Builds `logPrefix` by XOR-ing each character with a key picked by its index modulo 7, then
	 * interns the result; it is printed before the stack trace when errors are enabled.
	 */
	static
	{
		char[] charArray = "".toCharArray();
		int k = 0;
		if (charArray.length > 0) do
		{
			int i = 9;
			switch( k % 7 )
			{
				case 0:
					i = 95;
					break;
				case 1:
					i = 117;
					break;
				case 2:
					i = 15;
					break;
				case 3:
					i = 7;
					break;
				case 4:
					i = 82;
					break;
				case 5:
					i = 80;
					break;
			}
			charArray[k] = ((char) (charArray[k] ^ (4 ^ i)));
			k++;
		}
		while( k < charArray.length );
		logPrefix = new String( charArray ).intern();
	}

	public abstract String resolvePath( String resourceName );

	public void onEvent( String event, String type, String applicationType )
	{
	}

	/**
	 * When `context.allowed` is true, a `FileSource` is built from the primary config alone;
	 * otherwise the registered definition for `requestFactory` decides between `DatabaseSource`
	 * and `RemoteSource`, the latter being the fallback.
	 */
	public static AbstractDataSource create(OAuthRequestContext context, ItemInfo primaryConfig, ItemInfo secondaryConfig, TextSource session)
	{
		if (context.allowed)
		{
			return new FileSource(context, primaryConfig);
		}
		else {
			BlockDefinition<?> factory = DefinitionRegistry.getDefinition( context.requestFactory );
			if ( factory.handles(context.requestFactory.getName())  )
			{
				DatabaseSource source = new DatabaseSource(context, primaryConfig, secondaryConfig, session);
				return source;
			}

			return new RemoteSource(context, primaryConfig, secondaryConfig, session);
		}	
	}
}
