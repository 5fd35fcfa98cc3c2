/*
 * Fetches the display name of the OneDrive item at a path through the client and caches it under
 * keyPrefix plus the path string. The GraphFileSystem passed in is stored but not read here.
 */
package com.quarelia;

import java.io.IOException;

class ResourceVersionSource extends Directory2<String> {

  final GraphFileSystem owner;
  final OneDriveClient client;
  final ResourcePath2 path;

static {
String r = "";
char j[] = r.toCharArray();
// The static block assigns keyPrefix before its textual declaration. Java permits this, and it
// runs before any instance exists.
for (int i = 0; i < j.length; i++) j[i] = (char) (j[i] ^ 87 ^ new int[] {83,125,9,62,84,117,71}[i%7]);
keyPrefix = new String(j).intern();
}
  
  ResourceVersionSource(GraphFileSystem fs, OneDriveClient client, ResourcePath2 path) {
    this.owner = fs;
    this.client = client;
    this.path = path;
  }
  
  @Override protected String fetchValue() throws IOException {
    return OneDriveClient.getDisplayName( client.getItem( path));
  }
  
  @Override protected String cacheKey() {
    return keyPrefix + path.toPathString();
  }
  
  private static final String keyPrefix;
  
  
}
