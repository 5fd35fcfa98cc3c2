/*
 * Bridges servlet-container requests to a RequestHandler and writes back what it returns. service
 * marks the thread non-blocking and sets a text wrap marker, then handleRequest runs an optional
 * filter, reads the request through ServletBridge, and runs the handler inside an ErrorPageHandler
 * and a resource timer. It then adds a header and two timing headers and writes the response.
 * Connection-level errors are dropped or logged at debug level unless verbose mode is on. Other
 * errors are logged, reported and answered with a 500. A listener, when present, gets request
 * stats in a finally block whether or not the request succeeded.
 */
package com.quarelia.entity;

import com.quarelia.LoggingSetup;
import com.quarelia.ent.omniserver.ServerInfo;
import com.quarelia.util.ApiException2;
import com.quarelia.util.BooleanUtil;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorPageHandler;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.IndentingPrintStream;
import com.quarelia.util.Releasable;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.ResourceTimers;
import com.quarelia.util.TextStyle;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.Optional;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.io.EofException;
import org.eclipse.jetty.server.HttpOutput;

public class RequestServlet extends HttpServlet {

  /**
   * Taken from the decoded table in the static block; STRINGS supplies the header names, parameter
   * names and log messages used below.
   */
  private static final String logPrefix;
  private static final String[] STRINGS;
  
  /**
   * Named from a table entry followed by the project ID, or by another table entry when no ID is
   * given.
   */
  private final Logger logger;
  private final RequestHandler requestHandler;
  private final RequestListener requestListener;
  private final RequestFilter requestFilter;
  /**
   * When true, handleRequest skips adding the extra response header at the header step.
   */
  private final boolean rawErrors;
  /**
   * Passed to ServletBridge.readRequest each time a request is read.
   */
  private final boolean trustForwarded;

  // Decodes the string table: two encoded blocks, each made of length-prefixed chunks
  static {
    // Sized 19; the code below reads indices 0 through 18.
    String[] strings = new String[19];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    int chunkLength = 5;
    int key = 28;
    boolean lastBlock = false;
    int pos = -1;
    if (encodedLength > 0) while (true) {
      pos++;
      // pos has already been moved past the length character, so each chunk starts one character
      // after it.
      char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0: mask = 70; break;
          case 1: mask = 84; break;
          case 2: mask = 121; break;
          case 3: mask = 96; break;
          case 4: mask = 13; break;
          case 5: mask = 53; break;
          default: mask = 41; break;
        }
        // Each character is XORed with key XOR a mask that repeats every seven positions within
        // the chunk; the mask restarts at each new chunk.
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < encodedLength) {
        // The character after a chunk gives the next chunk's length as its numeric code.
        chunkLength = encoded.charAt(pos);
        continue;
      }
      if (lastBlock) break;
      // When the first block runs out, decoding switches to the second block with its own key and
      // first-chunk length; when the second runs out, the loop stops.
      encoded = "";
      encodedLength = encoded.length();
      chunkLength = 14;
      key = 94;
      pos = -1;
      lastBlock = true;
    }
    STRINGS = strings;
    logPrefix = STRINGS[2];
  }
  
  /**
   * Delegates with rawErrors set to false.
   */
  public RequestServlet(ResourceLoader2 resourceLoader, Optional<String> projectID, boolean trustForwarded) {
    this(resourceLoader, projectID, false, trustForwarded);
  }

  public RequestServlet(ResourceLoader2 resourceLoader, Optional<String> projectID, boolean rawErrors, boolean trustForwarded) {
    // Wraps the loader as a handler that ignores its second argument; with no listener, request
    // stats are never collected.
    this((request,log) -> resourceLoader.load(request), null, null, projectID, rawErrors, trustForwarded);
  }

  /**
   * A null listener turns off stats collection and a null filter skips interception.
   */
  public RequestServlet(RequestHandler requestHandler, RequestListener requestListener, RequestFilter requestFilter, Optional<String> projectID, boolean rawErrors, boolean trustForwarded) {
    this.requestHandler = requestHandler;
    this.requestListener = requestListener;
    this.requestFilter = requestFilter;
    logger = LoggingSetup.getLogger(STRINGS[17]+projectID.orElse(STRINGS[16]));
    this.rawErrors = rawErrors;
    this.trustForwarded = trustForwarded;
  }
  
  RequestHandler getRequestHandler() {
    return requestHandler;
  }
  
  @Override
  protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException { 
    // The flag is set back to true in finally even when handling throws; the previous value is not
    // restored.
    ThreadUtil.setCurrentBlocking(false);
    IndentingPrintStream.setWrapMarker(TextStyle.current().wrapMarker());
    try {
      handleRequest(request, response);      
    }
    finally {
      IndentingPrintStream.clearWrapMarker();
      ThreadUtil.setCurrentBlocking(true);
    }
  }
  
  private void handleRequest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    
    // Read once per request; it decides whether the benign error cases below still go on to full
    // error logging and a 500.
    final boolean verbose = ServerSettings.isVerbose();

    // The outer scope stays open through the finally block, so listener reporting still runs
    // inside it.
    try (Releasable loggingContext = DiagnosticContext.pushScoped(() -> request.getMethod()+" "+request.getRequestURL().toString())) {
      
      // Apply filter
      if (requestFilter != null) {
        // A true result means the filter has dealt with the response: no stats are collected and
        // the listener is not called.
        if (requestFilter.intercept(request, response)) return;
      }
      
      // See if we are collecting request stats
      ServerInfo requestStats = (requestListener != null) ? new ServerInfo() : null;

      // nanoTime values measure durations for the timing headers, and currentTimeMillis values are
      // wall-clock times for the stats.
      final long requestStart = System.nanoTime();
      final long startMilli = System.currentTimeMillis();
      // These stay null for any stage that was not reached, and the finally block passes them on
      // as they are.
      Long afterReadNanos = null, afterRequestHandledNanos = null, doneMilli = null, requestNumber = null; 
      HttpRequest2 hreq = null;
      HttpResponse2 hresp = null;
      try {
        
        final boolean requestOriginWantsRawErrors = BooleanUtil.parse(request.getHeader(STRINGS[11]));
            
        // Load request
        hreq = ServletBridge.readRequest(request, trustForwarded);
        afterReadNanos = System.nanoTime();
        
        // Collect request stats
        if (requestStats != null) requestStats.loadFrom(hreq, startMilli);
        
        // Handle request
        try (Releasable context = DiagnosticContext.pushScoped(hreq::toDebugString)) {
          hresp = processRequest(hreq, requestStats);
        } 
        catch (ApiException2 f) {
          // The exception carries a ready response, so it gets the same headers and is written
          // like a normal result.
          hresp = f.failure;
        }
        afterRequestHandledNanos = System.nanoTime();
        doneMilli = System.currentTimeMillis();
        // The header is added unless raw errors are on, or a project origin token request carries the opt-out parameter
        if (!rawErrors && !(hreq.path.endsWith(ApiEndpoints.PROJECT_ORIGIN_TOKEN.urlPath+"") && hreq.queryParams.containsKey(STRINGS[12]))) {
          hresp = hresp.withHeaderValue(STRINGS[7], STRINGS[13]);
        }

        // Write timing headers
        if (afterReadNanos != null) hresp = hresp.withElapsedSeconds(STRINGS[14], requestStart, afterReadNanos);
        if (afterRequestHandledNanos != null) hresp = hresp.withElapsedSeconds(STRINGS[10], afterReadNanos, afterRequestHandledNanos);

        // The returned request number is only used for the listener's stats.
        requestNumber = ServletBridge.writeResponse(hreq, hresp, response, requestOriginWantsRawErrors, requestStart);
      }
                
      // Handle errors
      catch (WrappedException | InterruptedException e) {
        // ignored
      }
      catch (Exception e) {
        // When the client has gone away, the method returns silently even in verbose mode.
        if (ErrorClassifier.isEofError(e)) return;
        if (ErrorClassifier.isClosedChannelError(e)) return;
        // Each of the next five cases logs at debug level and returns, unless verbose mode lets it
        // fall through to error logging.
        if (ErrorClassifier.isPlainIllegalState(e)) {
          logger.debug(STRINGS[8]+request.getRequestURI(),e);
          if (!verbose) return;
        }
        if (e instanceof SocketException) {
          logger.debug(STRINGS[18],e);
          if (!verbose) return;
        }
        if (e instanceof InterruptedIOException) {
          logger.debug(STRINGS[9],e);
          if (!verbose) return;
        }
        if (e instanceof EofException) {
          logger.debug(STRINGS[1]+e);
          if (!verbose) return;
        }
        if (ErrorClassifier.isTimeoutIoError(e)) {
          logger.debug(STRINGS[4],e);
          if (!verbose) return;
        }
        // A found ErrorInfo is logged on its own; otherwise the exception also goes to
        // ErrorReporter2 with the request's debug text, if it was read.
        ErrorInfo err = ErrorInfo.find(e);
        if (err != null) {
          logger.error(STRINGS[6]+err, e);
        }
        else {
          logger.error(STRINGS[3],e);
          ErrorReporter2.report(e, STRINGS[5]+((hreq != null) ? hreq.toDebugString() : null));
          if (verbose) logger.error(STRINGS[6]+err, e);
        }
        
        // Handle the ServletOutputStream
        final ServletOutputStream os = response.getOutputStream();
        // With Jetty's HttpOutput, output already written means the response is committed, so it
        // cannot be reset into a 500.
        if (os instanceof HttpOutput) {
          HttpOutput httpOutput = (HttpOutput)os;
          if (httpOutput.isWritten()) {
            os.flush();
            response.sendError(-1);
            if (!verbose) return;
          }
        }
        try {
          // Reset clears buffered output and headers before the 500, whose message adds the
          // exception text; if sending fails, the error is reported and logged, not thrown.
          response.reset();
          response.sendError(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR.code, HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR.reason+STRINGS[15]+e.toString()+STRINGS[0]);
        }
        catch (Exception p) {
          ErrorReporter3.report(p);
          logger.error(p);
        }
      }
      catch (Error e) {
        logger.error(e);
        // Errors are logged and rethrown; the finally block still runs first.
        throw e;
      }
      finally {
        
        // Report handling result to request listener
        if (requestListener != null && requestStats != null) {
          // This can run after a failure, so hreq, hresp and the timing values may be null here.
          requestStats.loadResult(hresp, doneMilli, requestNumber);
          requestListener.onRequestHandled(hreq, requestStats);
        }
      }
    }
  }
    
  private HttpResponse2 processRequest(HttpRequest2 hreq, ServerInfo requestStats) {
    // Wraps the handler call so it sees this request's stats; the ErrorPageHandler turns the
    // handler's output or failure into the response.
    final ErrorPageHandler errorHandler = new ErrorPageHandler(vreq -> requestHandler.handle(vreq, requestStats), true);
    // The timer is keyed by Compat.describe of the request and is closed on return or exception.
    try (Releasable resourceLoadTimer = ResourceTimers.lookup(Compat.describe(hreq))) {
      return errorHandler.load(hreq);
    }
  }
    
}
