package com.quarelia.util;

import com.quarelia.RuntimeEnv;

/**
 * Central point for logging caught errors.
 */
public class ErrorLogger {

   private static final String[] S;

   // Decodes the string table in two parts, each made of length-prefixed chunks.
   static {
      final String[] decoded = new String[17];
      int count = 0;
      String encoded = "";
      int encodedLength = encoded.length();
      int chunkLength = '\u0011';
      setResourceStrings(new String[2]);
      int key = 98;
      boolean lastPart = false;
      int pos = -1;
      while (!encoded.isEmpty()) {
         pos++;
         final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            final int mask;
            switch (index % 7) {
               case 0:
                  mask = 22;
                  break;
               case 1:
                  mask = 61;
                  break;
               case 2:
                  mask = 94;
                  break;
               case 3:
                  mask = 127;
                  break;
               case 4:
                  mask = 11;
                  break;
               case 5:
                  mask = 21;
                  break;
               default:
                  mask = 89;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         pos += chunkLength;
         if (pos < encodedLength) {
            chunkLength = encoded.charAt(pos);
         }
         else if (!lastPart) {
            lastPart = true;
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 'C';
            pos = -1;
            key = 93;
         }
         else {
            break;
         }
      }
      S = decoded;
   }

   private static final boolean debugEnabled
         = RuntimeEnv.getBooleanProperty(S[14], false);

   private static final boolean reportingDisabled
         = RuntimeEnv.getBooleanProperty(S[0], false);

   private static boolean forcedReporting = false;
   private static boolean suppressed = false;

   private static volatile boolean reporting = false;
   private static volatile boolean stackTracesOnly = false;

   public static void enableForcedReporting() {
      forcedReporting = true;
   }

   public static void suppressAll() {
      suppressed = true;
   }

   private static boolean shouldReport() {
      return !stackTracesOnly && !debugEnabled;
   }

   /**
    * Returns <code>true</code> if reporting is not disabled and either
    * suppressed or forced reporting has been switched on.
    */
   public static boolean isDebugEnabled() {
      return !reportingDisabled && (suppressed || forcedReporting);
   }

   static boolean isReportingAllowed() {
      return !reportingDisabled;
   }

   private static boolean isLoggable(Throwable t) {
      return Errors.isInterruption(t);
   }

   public static void logError(Throwable t, String type) {
      if (!reporting) {
         reporting = true;
         System.err.println(S[15]);
         System.err.println(S[6]);
         System.err.println(S[1]);
         System.err.println(S[16]);
         if (suppressed) {
        	 System.err.println(S[12]);
         }
      }

      String s = t.getClass().getName();
      if (s.startsWith(S[9])) {
    	  s = t.getClass().getSimpleName();
      }
      DateFormatCache.logWithTime(S[8] + s + S[4] + type);
   }

   private static void logFallback(Throwable t) {
      stackTracesOnly = true;
      t.printStackTrace();
   }

   /**
    * Logs the exception if debug output is enabled, then interrupts the
    * current thread.
    * @param t Exception to report
    */
   @MethodMarker
   @Deprecated
   public static void handleDebug(Throwable t) {
      try {
         if (!shouldReport()) {
            return;
         }
         if (!isLoggable(t)) {
            return;
         }
         if (isDebugEnabled()) {
            logError(t, S[2]);
         }

         Thread.currentThread().interrupt();
      } catch (Throwable x) {
         logFallback(x);
      }
   }

   /**
    * Handles an exception that the caller can't recover from: reports it as {@link #reportException(Throwable)}.
    * @param t Exception to report
    */
   public static void handle(Throwable t) {
      reportException(t);
   }

   /**
    * Logs the exception if reporting is allowed and hands it to
    * {@link ErrorReport}, unless the reporting gate is available.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportException(Throwable t) {
      try {
         if (!shouldReport()) {
            return;
         }
         if (!isLoggable(t)) {
            return;
         }
         if (ShutdownHooks.isAvailable()) {
            return;
         }
         if (isReportingAllowed()) {
            logError(t, S[7]);
         }
         ErrorReport.submit(S[10], (Object) t);
      } catch (Throwable x) {
         logFallback(x);
      }
   }

   /**
    * Same as {@link #reportException(Throwable)}.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportSevere(Throwable t) {
      reportException(t);
   }

   /**
    * Same as {@link #reportException(Throwable)}.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportFatal(Throwable t) {
      reportException(t);
   }

   /**
    * Same as {@link #reportQuietly(Throwable)}.
    * @param t Exception to report.
    */
   @MethodMarker
   public static void reportWarning(Throwable t) {
      reportQuietly(t);
   }

   /**
    * Logs the exception if debug output is enabled, then throws it
    * wrapped in a {@link WrappedException}.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportQuietly(Throwable t) {
      reportAndWrap(t, false);
   }

   /**
    * Like {@link #reportQuietly(Throwable)}, but also throws when
    * reporting is switched off.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportAlways(Throwable t) {
      reportAndWrap(t, true);
   }

   private static void reportAndWrap(final Throwable t, final boolean always) {
      try {
         if (!shouldReport() && !always) {
            return;
         }
         if (isLoggable(t)) {
        	if (shouldReport()) {
		         if (isDebugEnabled()) {
		            logError(t, S[13]);
		         }
        	}
            if (t instanceof WrappedException) {
               throw (WrappedException) t;
            }
            else {
               WrappedException wrapped = new WrappedException();
               wrapped.initCause(t);
               throw wrapped;
            }
         }
      } catch (WrappedException x) {
         throw x;
      } catch (Throwable x) {
         logFallback(x);
      }
   }

   /**
    * Same as {@link #reportAlways(Throwable)}.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportInfo(Throwable t) {
      reportAlways(t);
   }

   /**
    * Logs the exception if debug output is enabled, then throws it as an
    * <code>InterruptedException</code> (wrapping it if needed).
    * Does nothing if reporting is switched off.
    * @param t Exception to report
    * @throws InterruptedException the exception itself or a wrapper for it
    */
   @MethodMarker
   public static void throwIfInterrupted(Throwable t) throws InterruptedException {
      logAndMaybeThrow(t, false);
   }

   /**
    * Like {@link #throwIfInterrupted(Throwable)}, but also throws when
    * reporting is switched off.
    * @param t Exception to report
    * @throws InterruptedException the exception itself or a wrapper for it
    */
   @MethodMarker
   public static void throwAlways(Throwable t) throws InterruptedException {
      logAndMaybeThrow(t, true);
   }

   private static void logAndMaybeThrow(final Throwable t, final boolean always) throws InterruptedException {
      try {
         if (!shouldReport() && !always) {
            return;
         }
         if (!isLoggable(t)) {
            return;
         }

         if (shouldReport()) {
	         if (isDebugEnabled()) {
	            logError(t, S[3]);
	         }
         }

         if (t instanceof InterruptedException) {
            throw (InterruptedException) t;
         }
         else {
            InterruptedException e2 = new InterruptedException();
            e2.initCause(t);
            throw e2;
         }
      } catch (InterruptedException x) {
         throw x;
      } catch (Throwable x) {
         logFallback(x);
      }
   }

   /**
    * Logs the exception together with the caller location, if reporting
    * is allowed.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportWithCaller(Throwable t) {
      try {
         if (!shouldReport()) {
            return;
         }
         if (!isLoggable(t)) {
            return;
         }
         if (isReportingAllowed()) {
            String caller = StackTraceDumps.getCallerLocation(ErrorLogger.class);
            logError(t, S[5] + caller);
         }
      } catch (Throwable x) {
         logFallback(x);
      }
   }

   /**
    * Reports the exception like {@link #reportWithCaller(Throwable)} and
    * also prints its stack trace.
    * @param t Exception to report
    */
   @MethodMarker
   public static void printAndReport(Throwable t) {
      reportWithCaller(t);
      if (t != null) {
         t.printStackTrace();
      }
   }

   /**
    * Currently does the same as {@link #reportWithCaller(Throwable)}.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportDetailed(Throwable t) {
      reportWithCaller(t);
   }

   /**
    * Currently does the same as {@link #reportWithCaller(Throwable)}.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportTrace(Throwable t) {
      reportWithCaller(t);
   }

   /**
    * Currently does the same as {@link #reportWithCaller(Throwable)}.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportCaught(Throwable t) {
      reportWithCaller(t);
   }

   /**
    * Currently does the same as {@link #reportWithCaller(Throwable)}.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportUnexpected(Throwable t) {
	   reportWithCaller(t);
   }

   /**
    * Currently does the same as {@link #reportWithCaller(Throwable)}.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportRuntime(Throwable t) {
	   reportWithCaller(t);
   }

   /**
    * Currently does the same as {@link #reportWithCaller(Throwable)}.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportError(Throwable t) {
	   reportWithCaller(t);
   }

   /**
    * Logs the exception together with the caller location, if debug
    * output is enabled.
    * @param t Exception to report
    */
   @MethodMarker
   public static void reportWithCallerIfEnabled(Throwable t) {
      try {
         if (shouldReport()) {

            if (isLoggable(t)) {
               if (isDebugEnabled()) {
                  String caller = StackTraceDumps.getCallerLocation(ErrorLogger.class);
                  logError(t, S[11] + caller);
               }
            }

         }
      } catch (Throwable x) {
         logFallback(x);
      }
   }

   @MethodMarker
   public static void ignoreError(Throwable t) {
      return;
   }

   private static String[] strings;

   public static void setResourceStrings(final String[] strings) {
      ErrorLogger.strings = strings;
   }

   public static String[] getResourceStrings() {
      return strings;
   }

   /**
    * Logs the exception, where reporting is allowed, and answers the unchecked exception to throw for it,
    * as {@link #wrap(Throwable)}.
    * @param t Exception to log
    */
   public static RuntimeException log(Throwable t) {
      reportQuietly(t);
      return wrap(t);
   }

   /**
    * Logs the caught exception, where reporting is allowed.
    * @param t Exception to log
    */
   public static void logError(Throwable t) {
      reportQuietly(t);
   }

   /**
    * Logs a warning that carries no exception, where reporting is allowed.
    * @param message The message to log
    */
   public static void logWarning(Object message) {
      if (isReportingAllowed()) {
         DateFormatCache.logWithTime(String.valueOf(message));
      }
   }

   /**
    * Logs an error that carries no exception, where reporting is allowed.
    * @param message The message to log
    */
   public static void logError(Object message) {
      if (isReportingAllowed()) {
         DateFormatCache.logWithTime(String.valueOf(message));
      }
   }

   /**
    * Logs the exception under the given kind.
    * @param t Exception to log
    * @param type The kind of the entry
    */
   public static void log(Throwable t, String type) {
      logError(t, type);
   }

   /**
    * Logs the error (with the message, where one is given) and answers the unchecked exception to throw for it,
    * as {@link #wrap(Throwable)}.
    */
   public static RuntimeException log(String message, Throwable t) {
      if (message != null) {
         System.err.println(message);
      }
      log(t);
      return wrap(t);
   }

   /**
    * Answers an unchecked exception to throw for the error: the error itself where it is unchecked.
    * @param t Error to wrap
    */
   public static RuntimeException wrap(Throwable t) {
      if (t instanceof RuntimeException) {
         return (RuntimeException) t;
      }
      return new WrappedException(t);
   }

   /**
    * Answers an unchecked exception to throw for the error, as {@link #wrap(Throwable)}.
    */
   public static RuntimeException wrapError(Throwable t) {
      return wrap(t);
   }

   /**
    * Answers an unchecked exception to throw for the error, as {@link #wrap(Throwable)}.
    */
   public static RuntimeException toRuntime(Throwable t) {
      return wrap(t);
   }

   /**
    * Answers an unchecked exception with the message, caused by the error.
    */
   public static RuntimeException wrap(String message, Throwable t) {
      return new WrappedException(message, t);
   }

   /**
    * Throws the error: as it is where it is an {@link Error}, else as an unchecked exception ({@link #wrap(Throwable)});
    * declared to answer one, so that a caller may write {@code throw propagate(t)}.
    */
   public static RuntimeException propagate(Throwable t) {
      if (t instanceof Error) {
         throw (Error) t;
      }
      throw wrap(t);
   }

   /**
    * Throws the error as the type where it is one; else throws it as {@link #propagate(Throwable)} does.
    */
   public static <E extends Throwable> RuntimeException rethrowAs(Throwable t, Class<E> type) throws E {
      if (type.isInstance(t)) {
         throw type.cast(t);
      }
      return propagate(t);
   }

   /**
    * Throws the error as the type where it is one; else does nothing.
    */
   public static <E extends Throwable> void rethrowIfInstanceOf(Throwable t, Class<E> type) throws E {
      if (type.isInstance(t)) {
         throw type.cast(t);
      }
   }

   /**
    * Answers the error that a wrapper stands for: the cause of a {@link WrappedException}.
    */
   public static Throwable normalize(Throwable t) {
      Throwable result = t;
      while (result instanceof WrappedException && result.getCause() != null && result.getCause() != result) {
         result = result.getCause();
      }
      return result;
   }

   /**
    * Answers the error that a wrapper stands for: the same as {@link #normalize(Throwable)}.
    */
   public static Throwable unwrap(Throwable t) {
      return normalize(t);
   }

   /**
    * Reports the exception: the same as {@link #reportException(Throwable)}.
    * @param t Exception to report
    */
   public static void report(Throwable t) {
      reportException(t);
   }
}
