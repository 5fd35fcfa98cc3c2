/*
 * Two callback helpers: fetchResource resolves a path against the holder's configuration file
 * location and passes the result on, and decodeInto turns a location into a name.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions;

import java.util.function.Consumer;

public class ResourceFetcher {
   public static void fetchResource(RefreshOwner configHolder, String resourcePath, Consumer<FileLocationOptions> callback) {
      com.quarelia.util.res.Resource configFile = configHolder.loadConfigurationFile();
      // No callback happens when no configuration file is loaded or the path is null.
      if(configFile != null && resourcePath != null) {
         com.quarelia.util.res.Resource resolved = com.quarelia.util.res.ResourceLoader2.resolve(configFile.getLocation(), resourcePath);
         FileLocationOptions location = new FileLocationOptions(resolved);
         callback.accept(location);
      }

   }

   public static void decodeInto(FileLocationOptions location, Consumer<String> callback) {
      // The callback always gets null first, then a second call with the name only when the path
      // resolves.
      callback.accept(null);
      String path = ChainableActionBean.resolvePath(location);
      if(path != null) {
         String name = ChainableActionBean.decodeName(path);
         callback.accept(name);
      }

   }
}
