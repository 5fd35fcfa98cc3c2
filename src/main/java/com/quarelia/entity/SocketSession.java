/*
 * Serves one accepted socket connection by reading a request from it and writing a reply. If the
 * request line starts with a fixed prefix, the session is in service mode: the next token picks a
 * registered TextProvider, and that provider's formatted text becomes the reply body. Otherwise
 * the session reads the headers and uses ConfigReader to pull form fields and uploaded files from
 * the body. It then runs an ActionManager action that merges a new data source into the received
 * file, saves the result and sends the saved bytes back. Per-connection state lives in instance
 * fields filled during handle and released by closeAll. A static registry maps descriptors to
 * TextProvider instances and is filled when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.ByteBuilder;
import com.quarelia.AppInfo;
import com.quarelia.FeatureFlags;
import com.quarelia.LoggingSetup;
import com.quarelia.SystemIdentity;
import com.quarelia.ResolverRegistry;
import com.quarelia.ent.actions.ActionManager;
import com.quarelia.ent.actions.ExecutionTrigger;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.ent.actions.files.AbstractSaveOp;
import com.quarelia.ent.actions.files.SaveIok;
import com.quarelia.ent.actions.files.UpdateFromNewDataSource;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.util.ConfigReader;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Charsets;
import com.quarelia.util.Clock;
import com.quarelia.util.MarkableInputStream;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Holds a connection with a TCP/IP socket and answers the request read from it.
 */
class SocketSession {

  // ~ Class data =====================================================================================================

  public static final Logger LOG;

  /**
   * These three providers are created and registered in the static initializer, so lookup can find
   * each one by its descriptor from the first request on.
   */
  public static final TextProvider PROTOCOL_PLAIN;
  public static final TextProvider PROTOCOL_ZIP;
  public static final TextProvider DataCatalog;

  /**
   * Shared by all sessions and keyed by getDescriptor(); registering a second provider with the
   * same descriptor replaces the first.
   */
  private static final Map registry;

  // ~ Properties =====================================================================================================
  
  String label;

  /**
   * Socket connection with the calling host.
   */
  Socket socket;

  int timeout = -1;

  String host = null;

  String peerName = null;

  ByteBuilder dataSource = null;

  String token;
  int count = 0;

  // streams
  MarkableInputStream input = null;
  /**
   * Created in handle and closed and set to null by closeAll.
   */
  DataOutputStream out = null;

  // context parameters
  boolean applyHistory = false;

  // resources
  private Resource resource;
  /**
   * The file to update, taken from the first of three form fields that supplies one; its location
   * becomes the source of the update action.
   */
  private Resource fallbackResource;
  /**
   * Set only when runUpdate completes without error; while it is null, handle sends the short
   * reply instead of a file body.
   */
  private Resource savedResource;
  
  // feature flags
  private boolean hasLocalFile, hasRemoteFile, hasBundledFile;
  /**
   * Set from the request line; it decides whether headers and files are read and which reply
   * branch is written.
   */
  private boolean serviceMode;
  private TextProvider reportType;
  /**
   * Stays null if formatting fails, which also leads to the short reply.
   */
  private String payload;
  private ServerContext serverContext;

  private final ActionManager actionRunner;
  private final ServerListener listener;

  // ~ Constructors ===================================================================================================

  /**
   * Creates a new {@code SocketSession} instance.
   */
  public SocketSession(Socket socket, ServerContext serverContext, ActionManager actionRunner, ServerListener listener) {
    // Fails at construction so that handle never starts without a socket.
    if (socket == null) {
      throw new NullPointerException(strings[19]);
    }
    this.socket = socket;
    this.serverContext = serverContext;
    this.listener = listener;
    this.actionRunner = actionRunner;
  }

  // ~ Methods ========================================================================================================

  /**
   * Handles the connection: reads the request line and, outside service mode, the headers
   * and the submitted files, then writes the reply and closes the connection.
   */
  public void handle() {
    try {
      // streams
      LOG.log(Level.DEBUG, strings[49]);
      // Both streams are assigned before any parsing, so closeAll can release them even when
      // reading the request fails.
      input = new MarkableInputStream(socket.getInputStream());
      out = new DataOutputStream(socket.getOutputStream());
      // request line
      String requestLine = readRequestLine(input);
      serviceMode = requestLine.startsWith(strings[55]);
      if (serviceMode) {
        // The descriptor runs from index 5 to the next space. With "?????abc rest", for example,
        // it is "abc". If no space follows, indexOf returns -1, substring throws, and the outer
        // catch logs the error and closes the connection.
        int p = requestLine.indexOf(' ', 5);
        reportType = lookup(requestLine.substring(5, p));
        // An unknown descriptor aborts before any reply is written.
        if (reportType == null) {
          throw new IllegalArgumentException(strings[56]);
        }
      } else {
        // headers
        Map headers = readHeaders(input);
        String len = (String) headers.get(strings[6]);
        // A missing or non-numeric length header makes parseInt throw, so the request is logged
        // and dropped.
        int inputLength = Integer.parseInt(len);
        // The reader gets the content type header, the body length, the stream, a directory from a
        // system property and the numeric limits as they stand.
        ConfigReader reader = new ConfigReader(
            (String) headers.get(strings[22]), inputLength, input, 
            System.getProperty(strings[32]), 50000000, 
            101, Charsets.UTF8.name());
        // One field is tried first and a second is the fallback. Boolean.valueOf yields true only
        // for "true" in any case, so any other value clears the flag.
        String historyFlagStr = reader.get(strings[23]);
        if (historyFlagStr == null) {
          historyFlagStr = reader.get(strings[15]);
        }
        if (historyFlagStr != null) {
          applyHistory = Boolean.valueOf(historyFlagStr);
        }
        // obtain required file
        hasRemoteFile = false;
        hasBundledFile = false;
        File dataFile = reader.getFile(strings[51]);
        hasLocalFile = (dataFile != null);
        if (!hasLocalFile) {
          dataFile = reader.getFile(strings[40]);
          hasRemoteFile = (dataFile != null);
        }
        // file to update
        if (!(hasLocalFile || hasRemoteFile)) {
          dataFile = reader.getFile(strings[50]);
          hasBundledFile = (dataFile != null);
        }        
        // If no loadable file is found, the request aborts before the update runs.
        fallbackResource = ResourceLoader2.load(dataFile);
        if (fallbackResource == null) {
          throw new Exception(strings[14]);
        }
        // new data source
        dataFile = reader.getFile(strings[21]);
        resource = ResourceLoader2.load(dataFile);
        if (resource == null) {
          dataFile = reader.getFile(strings[37]);
          resource = ResourceLoader2.load(dataFile);
        }
        if (resource == null) {
          throw new Exception(strings[2]);
        }
      }
      LOG.log(Level.DEBUG, strings[26]);
      // All reply text is encoded with this single-byte charset, so a string's length equals its
      // byte count.
      String charset = Charsets.LATIN1Alias.name();
      if (serviceMode) {
        applyPayload();
      } else {
        // When the feature is unavailable, a fixed reply is sent and the method returns early;
        // finally still closes everything.
        if (!FeatureFlags.isAvailable()) {
          LOG.log(Level.ERROR, strings[42]);
          out = new DataOutputStream(socket.getOutputStream());
          out.write(strings[29].getBytes(charset));
          out.flush();
          return;
        }
        runUpdate();
      }
      try {
        // response headers
        LOG.log(Level.DEBUG, strings[13]);
        // Reply selection: service mode with a payload sends headers plus the payload; service
        // mode without a payload, or an update that saved nothing, sends the short reply;
        // otherwise headers plus the saved file's bytes are sent.
        if (serviceMode && payload != null) {
          out.write(strings[45].getBytes(charset));
          out.write(strings[24].getBytes(charset));
          out.write(strings[28].getBytes(charset));
          // custom headers:
          out.write((strings[43] + AppInfo.getVersion() + strings[7] 
              + Clock.now() + "\n").getBytes(charset));
          // payload.length() counts characters, which matches the byte count because of the
          // single-byte charset chosen above.
          out.write((strings[54] + payload.length() + "\n").getBytes(charset));
          out.write((strings[3] + reportType.getDescriptor() + "\n").getBytes(charset));
          out.write((strings[33] + charset + "\n").getBytes(charset));
          out.write("\n".getBytes(charset));
          out.write(payload.getBytes(charset));
        } else if (serviceMode || savedResource == null) {
          out.write(strings[5].getBytes(charset));
        } else {
          out.write(strings[31].getBytes(charset));
          out.write(strings[25].getBytes(charset));
          out.write(strings[11].getBytes(charset));

          // custom headers:
          out.write((strings[38] + AppInfo.getVersion() + strings[30]
              + Clock.now() + "\n").getBytes(charset));
          out.write((strings[41] + savedResource.getSize() + "\n").getBytes(charset));

          out.write(strings[36].getBytes(charset));

          // This header tells the caller which form field supplied the updated file.
          if (hasLocalFile) {
            out.write(strings[1].getBytes(charset));
          } else if (hasRemoteFile) {
            out.write(strings[34].getBytes(charset));
          } else if (hasBundledFile) {
            out.write(strings[20].getBytes(charset));
          } else {
            out.write(strings[35].getBytes(charset));
          }
          // end of headers
          out.write("\n".getBytes(charset));
          // body <- result
          byte[] b = savedResource.getBytes();
          out.write(b);
        }
        out.flush();
        LOG.log(Level.DEBUG, strings[9]);
      }
      catch (Exception ex) {
        throw ex;
      }
    }
    catch (Exception e) {
      // Failures are only logged; no error reply is written to the caller.
      LOG.log(Level.ERROR, strings[46], e);
    }
    finally {
      // Runs on every path, including the early return, so the socket and resources are always
      // released.
      closeAll();
    }
  }

  private String readRequestLine(MarkableInputStream inputStream) throws IOException {
        final byte[] requestBuffer = new byte[1024];
        // Reads one line into a 1024-byte buffer; a negative length means the stream ended before
        // a line arrived. The line is decoded and trimmed, which removes the line terminator.
        final int requestLength = ConfigReader.readLine(inputStream, requestBuffer, 0, requestBuffer.length);
        if (requestLength < 0) {
            throw new IOException(strings[52]);
        }
        final String requestLine = new String(requestBuffer, 0, requestLength, Charsets.LATIN1Alias.name()).trim();
        LOG.log(Level.DEBUG, (strings[44] + requestLine));
        return requestLine;
    }

    private Map readHeaders(MarkableInputStream inputStream) throws IOException {
        Map headers = new HashMap();
        boolean terminated = false;
        // Reads lines until one begins with a carriage return, which is the blank line that ends
        // CRLF-framed headers.
        while (!terminated) {
            final byte[] requestBuffer = new byte[1024];
            final int requestLength = ConfigReader.readLine(inputStream, requestBuffer, 0, requestBuffer.length);
            if (requestLength < 0) {
              throw new IOException(strings[10]);
            }
            // This line is left untrimmed so that the carriage return of the blank line can still
            // be detected.
            final String nextHeader = new String(requestBuffer, 0, requestLength, Charsets.LATIN1Alias.name());
            if (nextHeader.startsWith("\r")) {
                terminated = true;
            } else {
                // header line
                final String headerLine = nextHeader.trim();
                // Lines containing either marker are only logged and are never stored in the map.
                if (headerLine.indexOf(strings[57]) >= 0 || headerLine.indexOf(strings[17]) >= 0) {
                  LOG.log(Level.DEBUG, headerLine);
                } else {
                  int cp = headerLine.indexOf("");
                  if (cp > 0) {
                    String k = headerLine.substring(0, cp);
                    String v = headerLine.substring(cp+2);
                    headers.put(k, v);
                  } else {
                    terminated = true;
                  }
                }
            }
        }
        return headers;
    }
    
  // ~ Internals ======================================================================================================
  
  /**
   * Updates the received file from the new data source and saves the result.
   */
  public void runUpdate() throws Exception {
    // Builds a FileAction on the received file with two sub-actions in list order: update from the
    // new source, then save to the target. Saving first would store the file before it was
    // updated.
    try {
      LOG.log(Level.INFO, strings[18]);
      // The target charset depends on which form field supplied the file.
      String charset = hasRemoteFile ? strings[16] : 
        (hasBundledFile ? strings[0] : strings[12]);
      // Opens the target resource and makes it writable so the save step can fill it.
      Resource res = ResourceLoader2.open(strings[8], charset);
      res.setReadOnly(false);
      FileAction fa = new FileAction();
      fa.source = this.fallbackResource.getLocation();
      UpdateFromNewDataSource ufnds = new UpdateFromNewDataSource();
      ufnds.applyHistory = this.applyHistory;
      ufnds.newSource = ResolverRegistry.resolveLocation(this.resource);
      AbstractSaveOp saveOp = new SaveIok();
      saveOp.location = res.getLocation();
      ArrayList nested = new ArrayList();
      nested.add(ufnds);
      nested.add(saveOp);
      fa.subActions = nested;
      SystemIdentity user = SystemIdentity.createExternal(Messages.get(strings[48], BeanRegistry.current()));
      // Runs the action under an external identity; the returned execution id may be null and is
      // only logged.
      String eid = actionRunner.execute(ExecutionTrigger.AUTOMATED_TRIGGER, null, fa, null, null, user);
      LOG.log(Level.TRACE, strings[4]);
      if (eid != null) {
        LOG.log(Level.TRACE, eid);
      }
      // success
      savedResource = res;
    }
    catch (Throwable te) {
      LOG.log(Level.ERROR, strings[53], te);
    }
  }

  /**
   * Any formatting error is logged and payload stays null, which selects the short reply in
   * handle.
   */
  protected void applyPayload() {
    try {
      if (reportType != null) {
        payload = reportType.formatFor(serverContext, listener);
      }
    }
    catch (Exception e) {
      LOG.log(Level.ERROR, strings[27], e);
    }
  }

  /**
   * Safely closes connection.
   */
  protected void closeAll() {
    // Each close is attempted separately and its failure is ignored, so later resources are still
    // closed. Each field is nulled after a successful close, so a second call skips it.
    // savedResource is not closed here.
    if (out != null) {
      try {
        out.close();
        out = null;
      } catch (Throwable e) {
        // ignore
      }
    }
    if (input != null) {
      try {
        input.close();
        input = null;
      } catch (Throwable e) {
        // ignore
      }
    }
    if (socket != null) {
      LOG.log(Level.DEBUG, strings[39]);
      try {
        socket.close();
        socket = null;
      } catch (Throwable e) {
        // ignore
      }
    }
    if (resource != null) {
      try {
        resource.close();
        resource = null;
      } catch (Throwable e) {
        // ignore
      }
    }
    if (fallbackResource != null) {
      try {
        fallbackResource.close();
        fallbackResource = null;
      } catch (Throwable e) {
        // ignore
      }
    }
  }

  /**
   * Keys the handler by its descriptor; an existing entry with the same key is overwritten.
   */
  public static void register(TextProvider handler) {
    registry.put(handler.getDescriptor(), handler);
  }

  /**
   * Returns null for an unregistered descriptor, which handle treats as a bad request.
   */
  public static TextProvider lookup(String descriptor) {
    return (TextProvider) registry.get(descriptor);
  }

  /**
   * Called from the static initializer only after the registry and all three providers have been
   * created.
   */
  static void registerProtocols() {
    register(PROTOCOL_PLAIN);
    register(PROTOCOL_ZIP);
    register(DataCatalog);
  }

    static {
        // Fills a 58-slot pool that every message and header in this class reads by index.
        final String[] stringPool = new String[58];
        int poolIndex = 0;
        String packedStrings = "";
        int packedLength = packedStrings.length();
        // Starting chunk length and seed for the first block; the second block sets its own values
        // further down.
        char length = 3;
        int offset = -1;
        int seed = 13;
        boolean lastBlock = false;
        // decodes the string pool from two packed blocks, each chunk prefixed by its length
        if (packedStrings.length() != 0) while (true) {
            offset++;
            char[] temp = packedStrings.substring(offset, offset + length).toCharArray();
            int i = 0;
            // Each character is XORed with the seed combined with one of seven constants, chosen
            // by the character's position modulo 7.
            do {
                switch (i % 7)
                {
                case 0:
                    temp[i] = (char)(temp[i] ^ (seed ^ 84));
                    break;
                case 1:
                    temp[i] = (char)(temp[i] ^ (seed ^ 36));
                    break;
                case 2:
                    temp[i] = (char)(temp[i] ^ (seed ^ 10));
                    break;
                case 3:
                    temp[i] = (char)(temp[i] ^ (seed ^ 58));
                    break;
                case 4:
                    temp[i] = (char)(temp[i] ^ (seed ^ 13));
                    break;
                case 5:
                    temp[i] = (char)(temp[i] ^ (seed ^ 119));
                    break;
                default:
                    temp[i] = (char)(temp[i] ^ (seed ^ 71));
                    break;
                }
                i++;
            } while (i < temp.length);
            String postProcess = new String(temp).intern();
            stringPool[poolIndex++] = postProcess;
            // After each chunk, the next character gives the following chunk's length. When the
            // first block runs out, the loop switches to the second block, and it stops after that
            // one.
            if ((offset += length) < packedLength) {
                length = packedStrings.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packedStrings = "";
            packedLength = packedStrings.length();
            length = 24;
            offset = -1;
            seed = 44;
            lastBlock = true;
        }
        // The pool must be assigned before LOG, because the logger name comes from it. The
        // registry must exist before registerProtocols runs.
        strings = stringPool;
        LOG = LoggingSetup.getLogger(SocketSession.strings[47]);
        PROTOCOL_PLAIN = new ServiceModeProbe();
        PROTOCOL_ZIP = new ZipProtocolSource();
        DataCatalog = new ProviderLabelSource();
        registry = new HashMap();
        registerProtocols();
    }
    /**
     * Declared after the static block; that is legal because the block assigns it without reading
     * it first.
     */
    private static final String[] strings;
}
