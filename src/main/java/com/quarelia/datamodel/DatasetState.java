/*
 * Defines the status flags and the load, save and export options of a dataset. Default methods
 * combine the flags into derived conditions such as dirty, pending and needing a save or reload.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.util.TextUtils;

/**
 * State flags and file options of a dataset.
 */
public interface DatasetState {
	
	public boolean isSaveRequested();
	public FileLocationOptions2 getSaveOptions();
	
	public boolean isCached(); 
	public String getTargetName();
	
	public DatasetStatus getStatus(); 
	public boolean isReloadRequested();
	public boolean isLoaded();
	public String getSourceName();
	
	public FileLocationOptions2 getLoadOptions();
	public boolean isReadOnly();
	
	public boolean isRefreshRequested();
	
	public boolean isExportEnabled(); 
	public FileLocationOptions2 getExportOptions();
	
	public boolean isShared();
	public boolean isLocked();
	
	public boolean isCacheStale();
	
	public boolean isArchived();
	
	/**
	 * The dataset is dirty when any save, reload or refresh is requested or its cache is stale.
	 */
	public default boolean isDirty()                             { return isSaveRequested() || isReloadRequested() || isRefreshRequested() || isCacheStale();      }
	public default boolean isPending()                           { return isCacheStale() || isRefreshRequested() || isReloadRequested();               }
	/**
	 * `&&` binds tighter than `||`, so a stale cache counts only when `saveCacheIfStale` is false.
	 * For example, with only `isCacheStale` true and `saveCacheIfStale` true, the result is false.
	 */
	public default boolean needsSave(boolean saveCacheIfStale)   { return isSaveRequested() || isReloadRequested() || isRefreshRequested() || isCacheStale() && !saveCacheIfStale;  }
	/**
	 * As with `needsSave`, a stale cache alone forces a reload only when `reloadCacheIfStale` is
	 * false.
	 */
	public default boolean needsReload(boolean reloadCacheIfStale) {return isRefreshRequested() || isReloadRequested() || isCacheStale() && !reloadCacheIfStale; }
	public default boolean isStale()                             { return isReloadRequested() && !isLoaded();	           }
	/**
	 * A requested save whose target name is not a valid identifier still needs a name.
	 */
	public default boolean hasUnnamedTarget()                    { return isSaveRequested() && !TextUtils.isValidIdentifier(getTargetName());  }
}
