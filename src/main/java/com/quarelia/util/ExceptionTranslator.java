/*
 * Turns a Throwable into an ErrorInfo holding a title, a description and flags, or null when no
 * rule applies. translate tries its rules in a fixed order; each rule is a type test, a match
 * against entries of the static strings table, or one of the public static checks, and the first
 * rule that matches returns. translateOrNull gives IOExceptions a generic result and passes
 * anything else to the superclass. Two pieces of static state are shared: the strings table,
 * filled once by the static initialiser, and firstAttemptFlag, which lets the diagnostic dump run
 * at most once per process.
 */
package com.quarelia.util;

import com.quarelia.FeatureFlags;
import com.quarelia.FeatureFlags2;
import com.quarelia.RuntimeEnv;

import com.quarelia.util.res.FileAccessException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.PathUtils;
import com.quarelia.util.res.ResourceUtils;

import java.awt.print.PrinterException;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.PatternSyntaxException;

import javax.imageio.IIOException;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.jdom2.input.JDOMParseException;

/**
 * Uses {@link #translate(Throwable)} to return a specific error message
 * appropriate to the context.
 */
public class ExceptionTranslator extends BaseExceptionTranslator {

    /**
     * Text keys and fragments read by index all through the class; no index is valid until the
     * static initialiser has assigned this field.
     */
    private static final String[] strings;

    // Decodes the packed string table: chunks of length-prefixed entries, each XOR-ed with a per-chunk seed
    static {
        // Sized 143 so that the highest index read below, 142, fits.
        final String[] decoded = new String[143];
        final String[] chunks = { "", "" };
        // Only each chunk's first entry length is stored here; every later length is the char just
        // before that entry.
        final char[] firstLengths = { '\u0012', 'J' };
        final int[] seeds = { 84, 62 };
        final int[] keys = { 112, 111, 104, 93, 79, 9, 37 };
        int count = 0;
        for (int chunk = 0; chunk < chunks.length; chunk++) {
            final String data = chunks[chunk];
            int entryLength = firstLengths[chunk];
            int pos = 0;
            while (!data.isEmpty()) {
                // Each entry must be at least one char long, because the do-while below touches
                // chars[0] before it checks the length.
                final char[] chars = data.substring(pos, pos + entryLength).toCharArray();
                int j = 0;
                do {
                    // The mask for a position is the chunk seed XOR keys[j % 7], so it repeats
                    // every seven chars: positions 0 and 7 share one mask, as do 1 and 8.
                    chars[j] = (char) (chars[j] ^ (seeds[chunk] ^ keys[j % 7]));
                    j++;
                } while (j < chars.length);
                // Interning makes equal decoded entries share one String instance.
                decoded[count++] = new String(chars).intern();
                pos += entryLength;
                // Once the chunk is used up, decoding moves on to the next chunk; otherwise the
                // char at pos gives the next entry's length and is skipped.
                if (pos >= data.length())
                    break;
                entryLength = data.charAt(pos);
                pos++;
            }
        }
        strings = decoded;
    }

    /**
     * Protected, so only subclasses and classes in this package can create instances.
     */
    protected ExceptionTranslator() {}

    @Override
    protected ErrorInfo translate(Throwable t) {
    	// Out-of-memory is checked first, so a throwable with a memory error anywhere in its cause
    	// chain gets this message before any other rule sees it; the description joins the prefix,
    	// the version suffix and the environment summary between table fragments.
    	if (isOutOfMemory(t)) {
    		final String title = Messages.format(strings[21], com.quarelia.AppInfo.getVersion());
    		final String prefix = Messages.get(strings[132]);
    		final String suffix = Messages.format(strings[66], com.quarelia.AppInfo.getVersion());
    		final String envInfo = buildEnvironmentInfo();
    		final String description = strings[136] + prefix + " " + suffix + strings[59] + envInfo + strings[101];
    		return new ErrorInfo(t, title, description, false);
    	}

        // Reached for an OutOfMemoryError only when isOutOfMemory refused it, which means its
        // lowercased message contained strings[71] or strings[110].
        if (t instanceof OutOfMemoryError && ErrorInfo.messageContains(t, strings[117]))
          return new ErrorInfo(t, Messages.get(strings[56]), Messages.get(strings[25]), true);

    	// These three checks run before the IOException block; otherwise a matching
    	// FileNotFoundException would be caught by a broader IOException rule first.
    	if (isTextReadError(t))
    		return new ErrorInfo(
    				t,
    				Messages.get(strings[51]),
    				Messages.get(strings[58]),
    				false);

    	if (isFileLocked(t))
    		return new ErrorInfo(
    				t,
    				Messages.get(strings[81]),
    				Messages.get(strings[90]),
    				true);

    	if (isMissingFileError(t))
    		return new ErrorInfo(
    				t,
    				Messages.get(strings[96]),
    				Messages.get(strings[27]),
    				true);

    	// Only a FileAccessException that reports a version issue lands here; the description is
    	// the version-formatted text followed by a further message.
    	if (t instanceof FileAccessException && ((FileAccessException) t).isVersionIssue()) {
    		final String prefix = Messages.get(strings[0]);
    		final String suffix = Messages.format(strings[36], com.quarelia.AppInfo.getVersion()) + " " + Messages.get(strings[6]);
    		return new ErrorInfo(t, prefix, suffix, true);
    	}

    	// Unlike the other rules, this one gives no title.
    	if (ErrorInfo.messageContains(t, strings[61]))
    		return new ErrorInfo(
    				t,
    				null,
    				Messages.get(strings[29]),
    				false);

        if (ErrorInfo.messageContains(t, strings[82]))
          return new ErrorInfo(t, Messages.get(strings[133]), Messages.get(strings[124]), true);

        // Builds a new exception from the sanitised input and copies the original stack trace onto
        // it, so the ErrorInfo carries the sanitised copy with the same frames instead of t.
        if (t instanceof URISyntaxException) {
          final URISyntaxException ex = (URISyntaxException) t;
          final URISyntaxException vex = new URISyntaxException(UrlUtil.sanitize(ex.getInput()), ex.getReason(), ex.getIndex());
          vex.setStackTrace(ex.getStackTrace());
          return new ErrorInfo(vex, Messages.get(strings[99]), Messages.get(strings[40]), true);
        }

        // Inside this block the order matters: the message rules come first, and then the SSL
        // rules go from most to least specific.
        if (t instanceof IOException) {
          if (t instanceof ProtocolException) {
            return new ErrorInfo(t, Messages.get(strings[111]), Messages.get(strings[140]), true);
            }

          if (ErrorInfo.messageContains(t, strings[34]))
            return new ErrorInfo(t, Messages.get(strings[64]), Messages.get(strings[3]) + strings[97] + Messages.get(strings[50]), true);

          if (ErrorInfo.messageContains(t, strings[94]))
            return new ErrorInfo(t, Messages.get(strings[114]), Messages.get(strings[11]), true);

          if (ErrorInfo.messageContains(t, strings[113])) {
            final String p1 = Messages.get(strings[64]);
            final String p2 = Messages.get(strings[120]);
            final String p3 = Messages.get(strings[126]);
            final String p4 = Messages.get(strings[125]);
            final String p5 = Messages.get(strings[118]);
            // The four description parts are joined with strings[88] as the separator.
            return new ErrorInfo(t, p1, p2 + strings[88] + p3 + strings[88] + p4 + strings[88] + p5, true);
          }

          if (ErrorInfo.messageContains(t, strings[104]))
            return new ErrorInfo(t, Messages.get(strings[115]), Messages.get(strings[102]), true, false, true);

          if (ErrorInfo.messageContains(t, strings[45]))
            return new ErrorInfo(t, Messages.get(strings[47]), Messages.get(strings[109]), false, false, true);

          if (ErrorInfo.messageContains(t, strings[105]))
            return new ErrorInfo(t, Messages.get(strings[64]), Messages.get(strings[105]), false, false, true);

          if (ErrorInfo.messageContains(t, strings[26]))
            return new ErrorInfo(t, Messages.get(strings[64]), Messages.get(strings[14]), false, false, true);

          if (ErrorInfo.messageContains(t, strings[15]))
            return new ErrorInfo(t, Messages.get(strings[32]), Messages.get(strings[65]), false, false, true);

          if (ErrorInfo.messageContains(t, strings[7]) && ErrorInfo.messageContains(t, strings[119]))
            return new ErrorInfo(t, Messages.get(strings[106]), Messages.get(strings[55]), true);

          if (t instanceof RemoteIOException)
            return new ErrorInfo(t, Messages.get(strings[128]), Messages.get(strings[24]), true);

          // Matches only an exact IOException, not a subclass, whose message equals strings[18]
          // exactly; the description is the table entry itself and is not looked up through
          // Messages.
          if (t.getClass() == IOException.class && strings[18].equals(t.getMessage()))
            return new ErrorInfo(t, Messages.get(strings[16]), strings[73], true);

          if (t instanceof SocketException && ErrorInfo.messageContains(t, strings[68]))
            return new ErrorInfo(t, Messages.get(strings[64]), Messages.get(strings[2]) + strings[88] + Messages.get(strings[100]), true);

          // SSLHandshakeException extends SSLException, so both handshake rules have to come
          // before the general SSLException rule to be reached.
          if (t instanceof SSLHandshakeException && ErrorInfo.messageContains(t, strings[130]) && ErrorInfo.messageContains(t, strings[108]))
            return new ErrorInfo(t, Messages.get(strings[75]), Messages.get(strings[91]), false);

          if (t instanceof SSLHandshakeException)
            return new ErrorInfo(t, Messages.get(strings[17]), Messages.get(strings[52]), true);

          if (t instanceof SSLException)
            return new ErrorInfo(t, Messages.get(strings[35]), Messages.get(strings[20]), true);

        }

        // Local resources get a different title and join than remote ones; both append the
        // resource's describe(40) text to the description.
        if (t instanceof ResourceNotFoundException) {
          final Resource resource = ((ResourceNotFoundException) t).resource;
          if (resource.isLocal()) {
            final String p1 = Messages.get(strings[139]);
            final String p2 = Messages.get(strings[12]);
            final String p3 = resource.describe(40);
            return new ErrorInfo(t, p1, p2 + strings[23] + p3, false);
            }

          final String p1 = Messages.get(strings[85]);
          final String p2 = Messages.get(strings[77]);
          final String p3 = resource.describe(40);
          return new ErrorInfo(t, p1, p2 + strings[122] + p3, false);
          }

        if (t instanceof FileNotFoundException) {
          final String msg = t.getMessage();
          // When the message is a valid path that resolves to a missing resource, the result
          // depends on whether the process runs as a server.
          if (msg != null && PathUtils.isValid(msg)) {
            final Resource r = ResourceLoader2.resolve(msg);
            if (ResourceUtils.isMissing(r)) {
              if (Environment.isServer())
                return new ErrorInfo(t, Messages.get(strings[77]), Messages.get(strings[1]) + " " + Messages.get(strings[78]), true);

              return new ErrorInfo(t, Messages.get(strings[77]), Messages.get(strings[57]), true);
              }
            }

          // A null message, or one without strings[103], gets the generic not-found text.
          if (msg == null || !msg.contains(strings[103]))
            return new ErrorInfo(t, Messages.get(strings[77]), Messages.get(strings[137]), true);

          // Diagnostics are collected only for the first occurrence
          if (firstAttemptFlag.compareAndSet(false, true) && FeatureFlags2.isVerbose()) {
            if (DiagnosticLog.isSupported())
              DiagnosticLog.dump(strings[30]);

            else
              if (RuntimeEnv.getBooleanProperty(strings[67], false)) {
                final File studioDir = new File(System.getProperty(strings[121]));
                DiagnosticLog.runCommand(studioDir, strings[76]);
                }

              else
                System.err.println(strings[42]);
            }

          // This result is returned whether or not diagnostics ran.
          return new ErrorInfo(t, Messages.get(strings[19]), Messages.get(strings[9]), true);
          }

        // The else belongs to the inner if, and both branches return, so every exception of these
        // three types ends here.
        if (t instanceof SocketException
            || t instanceof ProtocolException
            || t instanceof UnknownServiceException)
          if (isConnectRefused(t))
            return new ErrorInfo(t, Messages.get(strings[44]), Messages.get(strings[63]), false);

          else
            return new ErrorInfo(t, Messages.get(strings[64]), Messages.get(strings[98]), true);

        // Reached only if no IOException rule above matched this timeout.
        if (t instanceof SocketTimeoutException)
          return new ErrorInfo(t, Messages.get(strings[46]), Messages.get(strings[135]), true);

        if (t instanceof PatternSyntaxException)
          return new ErrorInfo(t, Messages.get(strings[134]), Messages.get(strings[60]), true);

        // Only an IllegalArgumentException whose message contains strings[87] qualifies; other
        // IllegalArgumentExceptions fall through.
        if (t instanceof IllegalArgumentException && ErrorInfo.messageContains(t, strings[87]))
          return new ErrorInfo(t, Messages.get(strings[8]), Messages.get(strings[28]), true, false, true);

        if (t instanceof JDOMParseException)
          return new ErrorInfo(t, Messages.get(strings[33]), Messages.get(strings[116]), true);

        if (t instanceof IIOException)
          return new ErrorInfo(t, Messages.get(strings[53]), Messages.get(strings[10]), true);

        if (t instanceof EOFException)
          return new ErrorInfo(t, Messages.get(strings[86]), Messages.get(strings[83]), true);

        // The console detail is appended only when there is a message; otherwise the suffix stays
        // empty.
        if (t instanceof UnknownHostException) {
          String consoleMessage = "";
          if (t.getMessage() != null)
            consoleMessage = strings[88] + Messages.get(strings[62]) + strings[92] + t.getMessage();
          return new ErrorInfo(t, Messages.get(strings[31]), Messages.get(strings[5]) + consoleMessage, false);
          }

        if (t instanceof PrinterException)
          return new ErrorInfo(t, Messages.get(strings[138]), Messages.get(strings[49]), true);

        if (t instanceof StackOverflowError) {
          final StackTraceElement[] stackTrace = t.getStackTrace();
          // Frames 0 to 9 are not checked. For example, with 60 frames and the first mismatch at
          // frame 30, the loop stops at i = 30, so the error falls through to the next rule.
          if (stackTrace != null && stackTrace.length > 50) {

            // Frames 10 to 49 must all share the same class name prefix
            int i = 10;
            while (i < 50 && stackTrace[i].getClassName().startsWith(strings[13]))
              i++;
            if (i == 50)
              return new ErrorInfo(t, Messages.get(strings[39]), strings[79], true, true, true);
            }
          }

        if (isInternalJvmError(t))
          return new ErrorInfo(t, Messages.get(strings[41]), Messages.get(strings[48]), false);

    	// Null tells the caller that no rule matched.
    	return null;
    }

    @Override
    protected ErrorInfo translateOrNull(Throwable t) {
        // Checked before the generic IOException rule, so if this type is also an IOException, its
        // prefix is used as the title.
        if (t instanceof ContextualIOException)
            return new ErrorInfo(t, ((ContextualIOException) t).getPrefix(), t.getMessage(), false, true);

        // Any other IOException gets the strings[69] title with its raw message as the
        // description.
        if (t instanceof IOException)
            return new ErrorInfo(t, Messages.get(strings[69]), t.getMessage(), false, false, true);

        return super.translateOrNull(t);
    }

    /**
     * Looks only at the direct cause, not deeper, and also needs t's own message to contain
     * strings[123].
     */
    public static boolean isConnectRefused(Throwable t) {
      return t!=null
        && t.getCause() instanceof ConnectException
        && ErrorInfo.messageContains(t, strings[123]);
    }
    
    /**
     * @return A formatted String summarising the version and settings of the current environment.
     */
    public static String buildEnvironmentInfo() {
      // The summary is built as the version, then one of two startup-check messages, then optional
      // feature-flag and environment sections, each joined with a table separator.
      final StringBuilder sb = new StringBuilder();

      final String version = Messages.format(strings[70], com.quarelia.AppInfo.getVersion());
      sb.append(strings[89] + version + " ");

      if (StartupCheck.isEnabled())
        sb.append(Messages.get(strings[4]));

      else
        sb.append(Messages.get(strings[142]));

      if (FeatureFlags.isEnabled()) {
        final String info = Messages.get(strings[93]);
        sb.append(strings[101] + info);
        }

      if (Environment2.current.isActive()) {
        final String s = Messages.format(strings[54], Environment2.current.getName(), TextFormat.format(AppResources.getDetails()));
        sb.append(strings[129] + s);
        }

      return sb.toString();
    }
    
    
    // ==== Useful checks ====

    public static boolean isOutOfMemory(Throwable t) {
      // Base case of the recursion below.
      if (t==null)
        return false;

    	// An OutOfMemoryError counts unless its lowercased message contains strings[71] or
    	// strings[110]; a null message always counts.
    	if (t instanceof OutOfMemoryError) {
    		final String msg = t.getMessage();
    		if (msg == null)
    			return true;
    		final String msgLcase = msg.toLowerCase(Locales.INVARIANT);
    		if (!msgLcase.contains(strings[71]) && !msgLcase.contains(strings[110]))
    			return true;
    	}

    	// Recurses through the cause chain. For example, an IOException caused by an
    	// OutOfMemoryError with a null message returns true on the second call.
    	if (t.getCause() != null)
    		return isOutOfMemory(t.getCause());

    	return false;
    }

    public static boolean isFileLocked(Throwable t) {
			// Three routes count as a lock: a FileNotFoundException message match, an IOException
			// message match, or a FileAccessException that reports itself locked.
			return (t instanceof FileNotFoundException && ErrorInfo.messageContains(t, strings[141]))
					|| (t instanceof IOException && ErrorInfo.messageContains(t, strings[22]))
					|| (t instanceof FileAccessException && ((FileAccessException) t).isLocked());
    }

    public static boolean isMissingFileError(Throwable t) {
      // Only a FileNotFoundException whose message contains strings[38] qualifies.
      return (t instanceof FileNotFoundException && ErrorInfo.messageContains(t, strings[38]));
    }

    public static boolean isTextReadError(Throwable t) {
      // Both tests must pass: the message has to contain strings[72], and the ErrorInfo.describe
      // text has to contain strings[84].
      return t instanceof IOException
              && ErrorInfo.messageContains(t, strings[72])
              && ErrorInfo.describe(t).contains(strings[84])
              ;
    }

    public static boolean isInternalJvmError(Throwable t) {

      // There are two routes to true: a message match alone, or a second message match together
      // with a stack-trace match.
      if ((t instanceof InternalError && ErrorInfo.messageContains(t, strings[112])))
            return true;

      if (t instanceof InternalError)
        if (ErrorInfo.messageContains(t, strings[127]))
          if (StackTraceDumps.stackTraceContains(t, strings[43]))
            return true;

      return false;
    }

    public static boolean isNumberFormatError(Throwable t) {
      // On a match this prints strings[37] and the stack trace to standard error as a side effect,
      // every time it returns true.
      if (t instanceof NumberFormatException && StackTraceDumps.stackTraceContains(t, strings[95], strings[74], strings[131], strings[80], strings[107])) {
    	  System.err.println(strings[37]);
    	  t.printStackTrace();
    	  return true;
      }

      return false;
    }

    /**
     * Static, so it is shared by all instances and threads; it starts false and nothing shown
     * resets it.
     */
    private static final AtomicBoolean firstAttemptFlag = new AtomicBoolean();

}
