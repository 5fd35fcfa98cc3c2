/*
 * Opens a Resource and hands its stream to the subclass's parseStream. Remote resources go through
 * a URLConnection with caching turned off and a ConnectionCache. Whatever the parse does, a
 * finally block closes the stream and clears the cache. The local branch opens the stream directly
 * from the resource and closes it afterwards.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import com.quarelia.util.ConnectionCache;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * General-purpose class to parse a stream via a parser.
 */
public abstract class StreamParserBase
{
  public abstract void parseStream(InputStream input, String dataSourceName, AbstractScopedParams scope)
      throws Exception;

  public void load(Resource resource, String dataSourceName, AbstractScopedParams scope) throws Exception
  {
    int later = AbstractScopedParams.getDepthMarker();

    if (resource.isRemote())
    {
      InputStream input = null;
      ConnectionCache cache = null;

      try
      {
        URLConnection connection = resource.openConnection();
        // Caching is switched off before anything reads from the connection, because URLConnection
        // accepts this setting only before it connects.
        connection.setUseCaches(false);
        cache = new ConnectionCache(connection);

        resource.configure(connection, null);
        input = resource.openStream(null, connection, false); // get the InputStream

        try
        {
          parseStream(input, dataSourceName, scope);
        }
        catch (Exception e)
        {
          // enforceNoStall runs first, then the parse failure is rethrown unchanged.
          Errors.enforceNoStall();
          throw e;
        }
      }
      finally
      {
        if (input != null)
          try
          {
            // Close failures are swallowed, so a failed close never replaces the parse result or
            // its exception.
            input.close();
          }
          catch (IOException e)
          {
          }

        try
        {
          if (cache != null)
            cache.clear();
        }
        catch (Exception e)
        {
          throw unwrap(e);
        }
      }

      if (later != 0)
        return;
    }

    InputStream input = null;
    try
    {
      input = resource.openStream((TaskNode) null);
      parseStream(input, dataSourceName, scope);
    }
    finally
    {
      if (input != null)
        try
        {
          input.close();
        }
        catch (IOException e)
        {
        }
    }
  }

  
  
  //============================================================================================================

  private static Exception unwrap(Exception e)
  {
    return e;
  }

}
