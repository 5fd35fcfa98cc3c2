/*
 * Adapts one Dropbox file to the ResourceCopier contract. The existence check and openOutput each
 * create a new client from the stored access token. openInput hands off to a DropboxSource built
 * from the same settings and file.
 */
package com.quarelia;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;

import java.io.IOException;
import java.io.OutputStream;

public class DropboxDataSource extends ResourceCopier
{
  private final DropboxFileLocationOptions settings;
  private final ResourcePath2 file;


  public DropboxDataSource(DropboxFileLocationOptions settings, ResourcePath2 file)
  {
    this.settings = settings;
    this.file = file;
  }


  @Override
  public String getName()
  {
    return this.file.getDisplayName();
  }


  @Override
  public boolean exists() throws IOException
  {
    DbxClientV2 client = DropboxFiles.createClient(this.settings.connectionOptions.accessToken);
    try
    {
      return DropboxFiles.exists(client, this.file);
    }
    catch (DbxException ex)
    {
      // DbxException is a checked exception, so it is wrapped to fit the IOException that this
      // overridden method may throw.
      throw new IOException(ex);
    }
  }


  @Override
  public DataSource2 openInput()
  {
    return new DropboxSource(this.settings, this.file);
  }


  @Override
  public OutputStream openOutput() throws IOException
  {
    DbxClientV2 client = DropboxFiles.createClient(this.settings.connectionOptions.accessToken);
    try
    {
      return DropboxFiles.openOutputStream(client, this.file);
    }
    catch (DbxException ex)
    {
      throw new IOException(ex);
    }
  }


  /**
   * Nothing is released here, because each call creates its own client instead of holding one in a
   * field.
   */
  @Override
  public void close() throws IOException
  {
  }
}
