package com.quarelia;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.quarelia.util.res.Resource;

public class ProviderRegistry
{
   private static final List<FileLocationOptionsGroup> providers = new CopyOnWriteArrayList<FileLocationOptionsGroup>();
   static
   {
      providers.add(FileResolver.INSTANCE);
      providers.add(LocalPathResolver.INSTANCE);
      providers.add(DefaultResolver.INSTANCE);
      providers.add(Fetcher.INSTANCE);
      providers.add(UrlConnectionType.INSTANCE);
      providers.add(ConnectionHandler.INSTANCE);
      providers.add(RemoteResolver.INSTANCE);
      providers.add(DrivePathResolver.INSTANCE);
      providers.add(NetworkResolver.INSTANCE);
      providers.add(ArrayHelper.INSTANCE);
      providers.add(CloudResolver.INSTANCE);
      providers.add(PluginResolver.INSTANCE);
      providers.add(ExtensionResolver.INSTANCE);
      providers.add(CustomResolver.INSTANCE);
   }

   public static List<FileLocationOptionsGroup> getProviders()
   {
      return java.util.Collections.unmodifiableList(providers);
   }

   public static FileLocationOptions2 resolve(Resource resource)
   {
      if (resource == null)
         return null;
      if (resource.isFile())
         return FileResolver.INSTANCE.createOptionsFor(resource);
      return DefaultResolver.INSTANCE.createOptionsFor(resource);
   }
}
