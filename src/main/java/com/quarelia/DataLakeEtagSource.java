/*
 * Fetches the ETag of one Data Lake path as a cacheable string value, keyed by keyPrefix plus the
 * configured path. Each fetch builds a service client from the stored account name and key, then
 * asks it for the path's properties.
 */
package com.quarelia;

import com.azure.storage.file.datalake.DataLakeServiceClient;
import com.quarelia.util.AccessException;

import java.io.IOException;

/** Retrieves the etag of the data lake file at the path specified in the given {@link 
  * Gen2StorageFileLocationOptions}.*/
public class DataLakeEtagSource extends Directory2<String> {

private Gen2StorageFileLocationOptions config;
private static final String keyPrefix;

static {
String r = "";
char j[] = r.toCharArray();
for (int i = 0; i < j.length; i++) j[i] = (char) (j[i] ^ 111 ^ new int[] {11,3,104,117,21,115,64}[i%7]);
keyPrefix = new String(j).intern();
}
  
  public DataLakeEtagSource(Gen2StorageFileLocationOptions config) {
    this.config = config;
  }
  
  @Override
  protected String fetchValue() throws IOException, AccessException {
    // A new client is built on every fetch. No client is kept between calls.
    DataLakeServiceClient dataLakeService = FileSystemClient.createDataLakeClient(config.connectionOptions.accountName, config.connectionOptions.accountKey);

    ResourcePath2 resourcePath = new ResourcePath2(config.path);
    return FileSystemClient.getPathProperties(dataLakeService, config.fileSystem, resourcePath).getETag();
  }

  @Override
  protected String cacheKey() throws IOException {
    // The key depends only on the path, so configurations with the same path but a different
    // account or file system produce the same key.
    return keyPrefix + config.path;
  }
  
}
