/*
 * Holds the fixed, ordered list of file-location option providers, reads any licence the
 * installation keeps, and picks an options provider for a resource. The provider list is filled
 * once when the class loads and is shared by all callers. Licence lookups read storage again on
 * each call.
 */
package com.quarelia;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.quarelia.util.res.Resource;

public class ProviderRegistry
{
   /**
    * Copy-on-write, so callers can iterate the list without locking.
    */
   private static final List<FileLocationOptionsGroup> providers = new CopyOnWriteArrayList<FileLocationOptionsGroup>();
   static
   {
      providers.add(FileResolver.INSTANCE);
      providers.add(LocalPathResolver.INSTANCE);
      providers.add(DataSourceBinding.INSTANCE);
      providers.add(Fetcher.INSTANCE);
      providers.add(UrlConnectionType.INSTANCE);
      providers.add(ConnectionHandler.INSTANCE);
      providers.add(DropboxConnectionHandler.INSTANCE);
      providers.add(OneDriveConnectionHandler.INSTANCE);
      providers.add(DrivePathResolver.INSTANCE);
      providers.add(FileLocationHandler.INSTANCE);
      providers.add(ArrayHelper.INSTANCE);
      providers.add(GoogleCloudStorageConnectionType.INSTANCE);
      providers.add(Gen2StorageHandler.INSTANCE);
      providers.add(WebDavFileLocationOptions.Handler.INSTANCE);
      providers.add(FileGroups.DEFAULT);
   }

   public static List<FileLocationOptionsGroup> getProviders()
   {
      // Returns a read-only view of the shared list, not a copy.
      return java.util.Collections.unmodifiableList(providers);
   }

   /** The licence that the installation keeps, or null when none is kept there. */
   public static License getInstance()
   {
      LicenseInfo info = LicenseInfo.fromStorage();
      if (info == null)
         return null;
      return new License(info);
   }

   /** Whether the installation keeps a licence (see {@link #getInstance()}). */
   public static boolean hasInstance()
   {
      // Builds a full License just to test for one, so each call repeats the storage read.
      return getInstance() != null;
   }

   public static FileLocationOptions2 resolve(Resource resource)
   {
      if (resource == null)
         return null;
      // Files go to FileResolver, and any other resource falls through to DataSourceBinding.
      if (resource.isFile())
         return FileResolver.INSTANCE.createOptionsFor(resource);
      return DataSourceBinding.INSTANCE.createOptionsFor(resource);
   }
}
