package com.quarelia;

import java.io.IOException;
import java.util.Objects;

import com.quarelia.util.ProcessError;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceUtils;

public class ResourceTask implements ConfigOptions, Runnable
{
  /** The factory passed to the server process. */
  private final Database factory;

  /** The probe used to start the server process. */
  private final CommandFactory client;

  /**
   * Create an instance.
   * 
   * @param factory the factory passed to the server process
   * @param client the probe used to start the server process
   */
  public ResourceTask(Database factory, CommandFactory client)
  {
    this.factory = Objects.requireNonNull(factory);
    this.client = Objects.requireNonNull(client);
  }

  /** The listener whose loaded page names the resource. */
  PageLoadListener owner;

  /** The resource that the page names. */
  Resource resource;

  /**
   * Create an instance that opens the resource a page names, on the event thread.
   *
   * @param owner the listener of the page's browser
   * @param resource the resource that the page names
   */
  ResourceTask(PageLoadListener owner, Resource resource)
  {
    this.factory = null;
    this.client = null;
    this.owner = owner;
    this.resource = resource;
  }

  @Override
  public void run()
  {
    ResourceUtils.openResource(owner.owner, resource);
  }

  @Override
  public void close() throws LookupException
  {
    // Fail early if the process cannot be run at all
    if (!CommandFactory.canRun())
      throw FarmError.forDockerNotAvailable().toReport();

    // Run the preparation process with a fixed timeout
    try
    {
      CommandFactory.ofDefault().newProcess(strings[1], strings[0])
        .setTimeout(300000)
        .run();
    }
    catch (IOException | ProcessStartException | ProcessError ex)
    {
      throw FarmError.forDockerCommandIssue(ex).toReport();
    }
  }

  @Override
  public LookupResult start() throws LookupException
  {
    // Start the server process and connect to it
    try
    {
      return MonetDbContainer.start4(client, ConfigOptions.getPort(), factory, strings[2]);
    }
    catch (IOException | ProcessStartException | ProcessError ex)
    {
      throw FarmError.forDockerCommandIssue(ex).toReport();
    }
  }
  private static final String[] strings;
  // Decodes the class's string table.
  static
  {
    String[] result = new String[3];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '[';
    int pos = -1;
    if (dataLength > 0) while (true)
    {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0 :
          {
            mask = 108;
            break;
          }
          case 1 :
          {
            mask = 56;
            break;
          }
          case 2 :
          {
            mask = 64;
            break;
          }
          case 3 :
          {
            mask = 45;
            break;
          }
          case 4 :
          {
            mask = 100;
            break;
          }
          case 5 :
          {
            mask = 59;
            break;
          }
          default :
          {
            mask = 81;
          }
        }
        chars[index] = (char)( chars[index] ^ ( 71 ^ mask ) );
        index++;
      }
      while (index < chars.length);
      result[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength)
      {
        chunkLength = data.charAt( pos );
        continue;
      }
      break;
    }
    strings = result;
  }
}
