/*
 * Plain data holder for a file entry. getFileName returns the part of path after the last '/'
 * (character 47), for example "a/b.txt" gives "b.txt"; it returns the whole path when there is no
 * slash and null when path is null.
 */
package com.quarelia;

public final class UrlEntry
{
  public long length;
  public String path;
  public String displayName;
  public String type;
  
  public String getFileName() {
    if (this.path == null) {
      return null;
    }
    final int i = this.path.lastIndexOf(47);
    return (i < 0) ? this.path : this.path.substring(i + 1);
  }
}
