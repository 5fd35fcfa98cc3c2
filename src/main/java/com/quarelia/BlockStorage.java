package com.quarelia;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

import com.quarelia.bean.BeanXml;
import com.quarelia.entity.StorageRef;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.GuardException;
import com.quarelia.util.IdGenerator;
import com.quarelia.util.Persistable;

import com.quarelia.util.ServiceException;
import com.quarelia.util.SystemInfo;
import com.quarelia.util.TaggedException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.LockedFileOutputStream;
import com.quarelia.util.res.Resource;

@Collaborator( value = Handler.class, reason = "Used as a param to get the storage id." )
public class BlockStorage
{

	public BlockStorage( boolean persistent )
	{
		if ( DebugFlags3.isInitialized() && !SystemInfo.isRelease() )
			LoggingSetup.setLoggerLevel( LOG, Level.DEBUG );

		this.persistent = persistent;
		if ( this.persistent )
			this.sync = new HeartbeatScheduler( this );
	}

	// cached entries
	private final ConcurrentSkipListMap<CacheRequestKey, CacheRequest> entries = new ConcurrentSkipListMap<>();
	private final AtomicBoolean dirty = new AtomicBoolean( false );
	private           HeartbeatScheduler sync;
	private final     boolean            persistent;
	private final     ReadWriteLock      lock                 = new ReentrantReadWriteLock();
	private final     Lock               writeLock            = this.lock.writeLock();
	private final     Lock               readLock             = this.lock.readLock();

	/**
	 * Stores the tables in the storage file.
	 */
	final synchronized void save()
	{
		if ( !this.persistent )
			return;

		final long start = System.currentTimeMillis();
		try
		{
			// wait up to 15sec while obtaining the lock
			if ( !this.writeLock.tryLock( 15L, TimeUnit.SECONDS ) )
			{
				LOG.error( strings[8] ); //$NON-NLS-1$
				return;
			}

			LockedFileOutputStream lockedOutput = null;
			try
			{


				lockedOutput = new LockedFileOutputStream( tempStorage.getFile(), false, true, false );


				LOG.trace( strings[31] + ( System.currentTimeMillis() - start ) ); //$NON-NLS-1$
				// only write if database has been updated
				if ( !this.dirty.getAndSet( false ) )
					return;

				final HashMap<CacheRequestKey, CacheRequest> localStorageTable = new HashMap<>();
				localStorageTable.putAll( this.entries );

				final LocalStorageContainer tableContainer = new LocalStorageContainer();
				for ( final CacheRequest table : localStorageTable.values() )
				{
					final LocalStorageTable localStorageTable1 = new LocalStorageTable( table );
					tableContainer.localStorageTables.add( localStorageTable1 );
				}


				final com.quarelia.util.res.Resource tempPath = mainStorage.getParent().resolve( strings[26] );
				try
				{
					if ( mainStorage.exists() )
					{
						tempPath.write( mainStorage.read() );
						LOG.debug( strings[46] + tempPath.getPath() ); //$NON-NLS-1$
					}
				}
				catch ( final Exception ex )
				{
					ErrorReporter3.reportHandled( ex );
					LOG.warn( strings[36] + tempPath.getPath(), ex ); //$NON-NLS-1$
				}

				// overwrite storage status file with new data
				BeanXml.saveBeanFile( dataStorage, tableContainer, mainStorage );
				LOG.debug( strings[22] + mainStorage.getPath() ); //$NON-NLS-1$
			}
			catch ( final com.quarelia.util.WrappedException ex )
			{
				throw ex;
			}
			catch ( final Exception ex )
			{
				ErrorReporter3.reportUnexpected( ex );
				LOG.error( strings[58] + mainStorage.getPath(), ex ); //$NON-NLS-1$
				ErrorReporter2.report( ex );
			}
			finally
			{
				if ( lockedOutput != null )
					try
					{
						lockedOutput.close();
					}
					catch ( final Exception ex )
					{
						ErrorReporter3.reportHandled( ex );
					}
				this.writeLock.unlock();
			}
		}
		catch ( final InterruptedException ex )
		{
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Load storage from disk
	 */
	public void load()
	{
		try
		{
			if ( this.readLock.tryLock( 15L, TimeUnit.SECONDS ) )
			{
				boolean saveRequired = false;
				try
				{
					if ( !mainStorage.exists() )
					{
						LOG.warn( strings[33] ); //$NON-NLS-1$
						restoreStorage();
						if ( !mainStorage.exists() )
						{
							LOG.warn( strings[42] ); //$NON-NLS-1$
							return;
						}
					}

					boolean corrupted =  false;
					try
					{
						sendSnapshot( (LocalStorageContainer) mainStorage.readBean() );
						saveRequired = true;
					}
					catch ( final Throwable ex )
					{
						LOG.error( strings[24], ex ); //$NON-NLS-1$
						corrupted = true;
						
						try 
						{
							mainStorage.writeObject((Persistable) null);
						}
						catch (final Throwable ex2)
						{
							LOG.error(strings[57], ex2); //$NON-NLS-1$
							ErrorReporter3.reportHandled( ex2 );
						}						
						
						ErrorReporter3.reportHandled( ex );
					}
					
					if(corrupted)
					{
						try
						{
							// trying to recover from backup
							restoreStorage();
							sendSnapshot( (LocalStorageContainer) mainStorage.readBean() );
							saveRequired = true;
						}
						catch ( final Throwable ex )
						{
							LOG.error( strings[29] + mainStorage.getPath(), ex ); //$NON-NLS-1$
							if ( ex instanceof IOException )
								throw new com.quarelia.util.LocalizedException2( strings[3] + mainStorage.getPath() + strings[15] ); //$NON-NLS-1$ //$NON-NLS-2$
							ErrorLogger.handle( ex );
						}
					}
					

					
				}
				finally
				{
					this.readLock.unlock();
					if ( saveRequired )
					{
						save();
						LOG.info( strings[38] ); //$NON-NLS-1$
					}
					if ( this.persistent )
						this.sync.start();
				}
			}
			else
				LOG.error( strings[23] ); //$NON-NLS-1$
		}
		catch ( final InterruptedException ex )
		{
			Thread.currentThread().interrupt();
		}
	}

	private void restoreStorage()
	{
		com.quarelia.util.res.Resource tempPath = null;
		Resource backup = mainStorage.getParent().resolve(strings[17]);
		if(!backup.exists())
		{
			Resource temp = mainStorage.getParent().resolve(strings[50]);
			if(temp.exists())
			{				
				tempPath = temp;
				LOG.warn( strings[0] + tempPath.getPath() ); //$NON-NLS-1$
			}
		}
		else 
		{
			tempPath = backup;
			LOG.warn( strings[52] + tempPath.getPath() ); //$NON-NLS-1$
		}
		
		if(tempPath!=null)
		{
			try {
				final LocalStorageContainer tableContainer = (LocalStorageContainer) tempPath.readBean();
				BeanXml.saveBeanFile( dataStorage, tableContainer, mainStorage );
				LOG.warn( strings[25] + backup.getPath() ); //$NON-NLS-1$
				return;
			} catch ( final Exception ex )
			{
				ErrorReporter3.reportHandled( ex );
				LOG.error( strings[6] + tempPath.getPath(), ex ); //$NON-NLS-1$
			}
		}
	}

	void sendSnapshot( final LocalStorageContainer tableContainer ) throws ServiceException
	{
		try
		{
			new SnapshotLoader( this, strings[48], tableContainer ).runWithTimeout( (int) java.util.concurrent.TimeUnit.MINUTES.toMillis( 5 ) );
		}
		catch ( GuardException exc )
		{
			throw new TaggedException( strings[19] + StorageRegistry.getInstance().getCurrent().getId() + strings[27], exc ); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
		}
	}

	/**
	 Merges the loaded tables into the entries.
	 */
	void mergeTables( final LocalStorageContainer localStorage )
	{
		StorageRef currentStorageRef = null;
		Function<CacheRequest, Boolean> currentStorageFilter = null;
		try
		{
			currentStorageRef = StorageRegistry.getInstance().getCurrent();
			currentStorageFilter = currentStorageRef.getEntryFilter();
		}
		catch ( final ProcessingException3 ex )
		{
		}
		

		final ConcurrentSkipListMap<CacheRequestKey, CacheRequest> newVal = new ConcurrentSkipListMap<>();

		for ( final LocalStorageTable table : localStorage.localStorageTables )
		{
			if ( table.storageRefId == null )
				table.storageRefId = "";
			if ( table.type == null )
				table.type = BlockType2.STORAGE_BLOCK;

			final CacheRequestKey key = new CacheRequestKey( table );
			if ( newVal.containsKey( key ) )
			{
				LOG.error( strings[14] + key.getName() + strings[2] + key.getStorageRefId() + strings[21] ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				continue;
			}

			if ( newVal.keySet().stream().anyMatch( k -> k.getTableId().equals( key.getTableId() ) ) )
			{
				LOG.error( strings[12] + key.getTableId() + strings[44] ); //$NON-NLS-1$
				continue;
			}

			final CacheRequest entry;
			final StorageRef localStorageRefId;
			try
			{
				localStorageRefId = StorageRegistry.getLocal();
			}
			catch ( final ProcessingException3 ex )
			{
				LOG.error( strings[60] ); //$NON-NLS-1$
				continue;
			}

			entry = new CacheRequest( key, table.dataGuid, table.readingMeta, table.rawBlockGuid, table.rawBlockSnapshotVersion, table.rawBlockConversionSuccessful,
				table.dataStorageFingerprint, table.lastModifiedByStorageRefId, table.lastDateModified, table.clientLastQueryDate );

			// entries of the current storage are only taken if its filter accepts them
			if ( currentStorageRef != null && currentStorageFilter != null && currentStorageRef.getId().equals( key.getStorageRefId() ) )
			{
				try
				{
					if ( ValueUtils.equal( currentStorageFilter.apply( entry ), false ) )
						LOG.error( strings[37] + entry.getTableId() + strings[56] ); //$NON-NLS-1$ //$NON-NLS-2$
					else if ( newVal.putIfAbsent( key, entry ) != null )
					{
						throw new IllegalStateException( strings[35] );
					}
				}
				catch ( final Exception ex )
				{
					ErrorReporter3.reportUnexpected( ex );
					LOG.error( strings[9] + entry.getTableId() + strings[40], ex ); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			else if ( localStorageRefId.getId().equals( key.getStorageRefId() ) )
				LOG.debug( strings[53] + entry.getTableId() ); //$NON-NLS-1$ //$NON-NLS-2$
			else if ( strings[43].equals( key.getStorageRefId() ) && !DebugFlags3.isInitialized() ) //$NON-NLS-1$
				LOG.debug( strings[54] + entry.getTableId() );
			else if ( newVal.putIfAbsent( key, entry ) != null )
			{
				throw new IllegalStateException( strings[10] );
			}
		}

		this.entries.putAll( newVal );
		this.dirty.set( true );
	}


	public TreeMap<String, TreeSet<CacheRequest>> groupByStorageId()
	{
		return this.entries.values().stream().collect( Collectors.groupingBy( CacheRequest::getStorageId, TreeMap::new, Collectors.toCollection( TreeSet::new ) ) );
	}

	/** The stored blocks by the key of the credential that reaches them: the id of the storage ref they came through. */
	public TreeMap<String, TreeSet<CacheRequest>> getRequestsByCredential()
	{
		return this.groupByStorageId();
	}

	public List<CacheRequest> findBlocksForStorage( final StorageRef storageRef )
	{
		return this.filterBlocks( e -> e.getStorageId().equals( storageRef.getId() ) && ( e.getType() == BlockType2.DM_BLOCK_FULL || e.getType() == BlockType2.DM_BLOCK_SAMPLE ) ).collect( Collectors.toList() );
	}

	public List<CacheRequest> findByTableName( final String tableName )
	{
		return this.streamByTableName( tableName ).collect( Collectors.toList() );
	}

	public List<CacheRequest> findForStorage( final StorageRef storageRef )
	{
		return this.filterBlocks( e -> e.getStorageId().equals( storageRef.getId() ) ).collect( Collectors.toList() );
	}

	public List<CacheRequest> findForStorageFiltered( final StorageRef storageRef, CacheRequest handler )
	{
		final String filter = handler.getTableName();

		return this.filterBlocks( e -> e.getStorageId().equals( storageRef.getId() ) && ValueUtils.equal( e.getTableName(), filter ) ).collect( Collectors.toList() );
	}

	private Stream<CacheRequest> streamByTableName( final String tableName )
	{
		return this.filterBlocks( e -> {
			if ( e.getTableName() == null )
				return false;
			if ( !e.getTableName().equals( tableName ) )
				return false;
			return true;
		} );
	}

	private Stream<CacheRequest> filterBlocks( final Predicate<? super CacheRequest> filter )
	{
		return this.entries.values().stream().filter( filter );
	}

	/**
	 * Removes an entry from the local cache.
	 */
	public synchronized boolean remove( final CacheRequestKey key )
	{
		final boolean removed = this.entries.remove( key ) != null;
		this.dirty.set( true );
		return removed;
	}


	public synchronized void add( final CacheRequest entry )
	{
		if ( entry == null )
			throw new NullPointerException( strings[5] ); //$NON-NLS-1$
		if ( this.entries.putIfAbsent( entry.getKey(), entry ) != null )
		{
			LOG.error( strings[55] + entry.getKey().getDescription() ); //$NON-NLS-1$
			throw new IllegalStateException( strings[4] ); //$NON-NLS-1$
		}

		this.dirty.set( true );
	}

	/**
	 Replace with a new entry.
	 */
	public synchronized void replace( final CacheRequest entry )
	{
		if ( entry == null )
			throw new NullPointerException( strings[5] ); //$NON-NLS-1$
		if ( this.entries.replace( entry.getKey(), entry ) != null )
			this.dirty.set( true );
	}

	/**
	 Replaces the given oldEntry with the other one
	 */
	public synchronized void replaceEntry( final CacheRequest oldEntry, final CacheRequest entry )
	{
		if ( entry == null || oldEntry == null )
			throw new NullPointerException( strings[16] ); //$NON-NLS-1$

		entry.copyFrom( oldEntry );

		if ( this.entries.replace( entry.getKey(), entry ) != null )
			this.dirty.set( true );

		if ( oldEntry.getType() == BlockType2.DM_BLOCK_TEMP )
		{
			assert !this.entries.containsKey( oldEntry.getKey() );
			return;
		}

		this.remove( oldEntry.getKey() );
	}

	public synchronized void put( final CacheRequest entry )
	{
		if ( entry == null )
			throw new NullPointerException( strings[5] ); //$NON-NLS-1$

		final CacheRequest existingEntry = this.entries.put( entry.getKey(), entry );
		if ( existingEntry != null )
		{
			LOG.info( strings[32] + existingEntry.getKey().getDescription() + strings[20] + entry.getKey().getDescription() ); //$NON-NLS-1$ //$NON-NLS-2$
		}

		this.dirty.set( true );
	}

	public CacheRequest createBlock( final String name, final BlockType2 type, final String dataGuid, final ReadingMeta readingMeta, final String stackKey )
	{
		return createBlock( name, type, dataGuid, readingMeta, stackKey, null );
	}

	public CacheRequest createBlock( final String name, final BlockType2 type, final String dataGuid, final ReadingMeta readingMeta, final String stackKey, final String markerId )
	{
		// the table name is not used by any other entry
		final String ti = this.uniqueName( name, type );

		final CacheRequestKey key = new CacheRequestKey( ti, name, type, dataGuid, readingMeta, stackKey );
		final CacheRequest entry =
			new CacheRequest( key, null, new ReadingMeta(), markerId, null, null,
				null, null, null, null );

		return entry;
	}

	public CacheRequest cloneWithType( final CacheRequest entry, final BlockType2 type )
	{
		if ( entry.getType() != BlockType2.DM_BLOCK_TEMP )
			throw new IllegalArgumentException( strings[41] ); //$NON-NLS-1$

		final CacheRequestKey key = entry.getKey();
		final CacheRequestKey cacheRequestKey = new CacheRequestKey( key.getTableId(), key.getName(), type, key.getDataGuid(), key.getReadOptions(), key.getStorageRefId() );
		final CacheRequest newEntry =
			new CacheRequest( cacheRequestKey, entry.getDataGuid(), entry.getReadingMeta(), entry.getRawBlockGuid(), entry.getRawBlockSnapshotVersion(),
				entry.getRawBlockConversionSuccessful(), entry.getDataStorageFingerprint(), entry.getLastModifiedByStorageRefId(), entry.getLastDateModified(), entry.getClientLastQueryDate() );
		return newEntry;
	}

	/**
	 * Return an unique table name
	 */
	protected String uniqueName( final String name, final BlockType2 type )
	{
		final String prefix = buildTableName( name, type );
		// make sure this id is unique
		if ( this.entries.keySet().stream().anyMatch( k -> k.getTableId().equals( prefix ) ) )
		{
			LOG.warn( strings[28] + prefix ); //$NON-NLS-1$
			return this.uniqueName( name, type );
		}

		return prefix;
	}

	private String buildTableName( final String name, final BlockType2 targetType )
	{
		final String id = IdGenerator.next().toString() + targetType.tablePrefix + name + idCounter.incrementAndGet();

		final String shortName = com.quarelia.util.TextUtil.shorten( name, 10 );
		final String hash = com.quarelia.util.HashUtil.digestHex( id );
		final String tablePrefix = hash.substring( 0, 22 - shortName.length() );
		String ti = tablePrefix + targetType.tablePrefix + shortName;

		ti = ti.replaceAll( strings[59], "" ); // $NON-NLS-1$

		if ( ti.length() > 28 )
			throw new IllegalStateException( strings[45] );
		if ( ti.length() < 28 )
			ti += hash.substring( hash.length() - 28 + ti.length() ); // pad with the end of the hash up to 28 chars
		assert ti.length() == 28;
		return ti;
	}

	public CacheRequest findByGuid( final String dataGuid ) throws CacheMissException
	{
		return this.findFirstMatch( e -> e.getBlockGuid().equals( dataGuid ) );
	}

	public CacheRequest getBlock( final String tableName, final BlockType2 type, final StorageRef storageId ) throws CacheMissException
	{
		if ( storageId == null )
			throw new NullPointerException( "" ); //$NON-NLS-1$
		if ( type == null )
			throw new NullPointerException( strings[47] ); //$NON-NLS-1$

		return this.findFirstMatch( e ->
		{
			if ( e == null )
				throw new NullPointerException( "" ); //$NON-NLS-1$
			final String ti = e.getTableId();
			if ( ti == null )
				throw new NullPointerException( "" ); //$NON-NLS-1$
			final String stackGuid = e.getStorageId();
			if ( stackGuid == null )
				throw new NullPointerException( "" ); //$NON-NLS-1$
			final BlockType2 t = e.getType();
			if ( !ti.equalsIgnoreCase( tableName ) || type != t )
				return false;

			if ( !stackGuid.equalsIgnoreCase( storageId.getId() ) )
				return false;
			return true;
		} );
	}

	/**
	 @return Null iff not found.
	 */
	public CacheRequest tryGetBlock( final String tableName, final BlockType2 type, final StorageRef storageId )
	{
		try
		{
			return this.getBlock( tableName, type, storageId );
		}
		catch ( final CacheMissException ex )
		{
			return null;
		}
	}

	public CacheRequest getBlockByFields( final String datasetGuid, final String tableName, StorageRef storageId ) throws CacheMissException
	{
		return this.findFirstMatch( e -> {
			if ( !ValueUtils.equal( e.getRawBlockGuid(), datasetGuid ) )
				return false;
			if ( !ValueUtils.equal( e.getTableName(), tableName ) )
				return false;

			if ( !e.getStorageId().equalsIgnoreCase( storageId.getId() ) )
				return false;
			return true;
		} );
	}

	/** The block of a table in the storage that a data store stands for, as a sync item (DataFileLoader). */
	public SyncItem getBlock( final String tableName, final BlockType2 type, final DataStore<?> store ) throws CacheMissException
	{
		return this.getBlock( tableName, type, storageOf( store ) ).asSyncItem();
	}

	/** The block of a data set and table in the storage that a data store stands for, as a sync item (DataFileLoader). */
	public SyncItem getBlockByFields( final String datasetGuid, final String tableName, final DataStore<?> store ) throws CacheMissException
	{
		return this.getBlockByFields( datasetGuid, tableName, storageOf( store ) ).asSyncItem();
	}

	/** The block of a data set and table in the storage that a block store stands for (as {@link #storageOf} does for a data store). */
	public CacheRequest getBlockByFields( final String datasetGuid, final String tableName, final CacheStore<?> store ) throws CacheMissException
	{
		final StorageRef ref = new StorageRef();
		ref.storageRefWebSafeId = store.getName();
		return this.getBlockByFields( datasetGuid, tableName, ref );
	}

	/** Replaces the entry that a sync item of this storage stands for, so that its changes are saved. */
	public synchronized void replace( final SyncItem item )
	{
		final CacheRequest entry = item.getOwner() instanceof CacheRequestKey ? this.entries.get( item.getOwner() ) : null;
		if ( entry != null )
			this.replace( entry );
	}

	/** The storage that a data store's blocks are kept under: the store's name as the storage id. */
	static StorageRef storageOf( final DataStore<?> store )
	{
		final StorageRef ref = new StorageRef();
		ref.storageRefWebSafeId = store.getName();
		return ref;
	}

	public CacheRequest findFirstMatch( final Predicate<CacheRequest> filter ) throws CacheMissException
	{
		return this.entries.values().stream().filter( filter ).findFirst().orElseThrow( () -> new CacheMissException( strings[39] ) );
	}

	// 
	// === STATIC

	private static final String strings[];
	static
	{
		final String[] res = new String[61];
		int n = 0;
		String string = ""; //$NON-NLS-1$
		int m = "" //$NON-NLS-1$
			.length();
		int o = '2';
		int q = -1;
		int key = 124;
		boolean lastPart = false;
		if ( m > 0 ) for ( ;; )
		{
			q++;
			final String hstr = string.substring( q, q + o );
			final char[] strarr = hstr.toCharArray();
			int i = 0;
			do
			{
				int msk;
				switch ( i % 7 )
				{
					case 0:
						msk = 80;
						break;
					case 1:
						msk = 38;
						break;
					case 2:
						msk = 115;
						break;
					case 3:
						msk = 97;
						break;
					case 4:
						msk = 11;
						break;
					case 5:
						msk = 88;
						break;
					default:
						msk = 123;
						break;
				}
				strarr[i] = (char) ( strarr[i] ^ ( key ^ msk ) );
				++i;
			}
			while ( i < strarr.length );
			res[n++] = new String( strarr ).intern();
			if ( ( q += o ) < m )
			{
				o = string.charAt( q );
				continue;
			}
			if ( lastPart )
				break;
			// the second part is decoded with another key
			lastPart = true;
			string = ""; //$NON-NLS-1$
			m = "" //$NON-NLS-1$
				.length();
			o = '\f';
			q = -1;
			key = 75;
		}
		strings = res;
	}

	private static final String mainPathString = strings[30]; //$NON-NLS-1$
	private static final String dataPathString = strings[18]; //$NON-NLS-1$
	private static final String indexPathString = strings[51]; //$NON-NLS-1$
	private static final String tempPathString = strings[13]; //$NON-NLS-1$
	private static final String resourceNameString = strings[17]; //$NON-NLS-1$
	static final Logger LOG = LoggingSetup.getLogger( strings[34] ); //$NON-NLS-1$
	public static final com.quarelia.util.res.Resource mainStorage = com.quarelia.util.res.Files2.getInstance().getResource( strings[49] ); //$NON-NLS-1$
	private static final com.quarelia.util.res.Resource dataStorage = com.quarelia.util.res.Files2.getInstance().getResource( strings[7] ); //$NON-NLS-1$
	private static final com.quarelia.util.res.Resource tempStorage = com.quarelia.util.res.Files2.getInstance().getResource( strings[1] ); //$NON-NLS-1$

	private static final AtomicLong idCounter = new AtomicLong();
}
