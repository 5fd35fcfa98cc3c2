/*
 * Times sections of code with System.nanoTime. It writes one line per lap and a total line to a
 * consumer. A static list of weak references tracks open watches, and padded watches use their
 * count to indent nested output. A watch starts in its constructor, takes any number of laps, and
 * ends with stop, stopAndLog or close. The timed helpers wrap a task in that sequence.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;

import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

public class StopWatch implements AutoCloseable {

  // -----------------------------------------------------------------------------
  //  Static Members

  private static final List<WeakReference<StopWatch>> instances = new ArrayList<>();

  private static final String[] strings;

  // Decodes the obfuscated string table; each blob holds length-prefixed segments, the first segment being 8 chars long
  static {
    String[] decoded = new String[11];
    int count = 0;
    String[] blobs = { "", "" };
    int[] keys = { 63, 24 };
    int[] mask = { 14, 44, 40, 25, 118, 89, 116 };
    for( int b = 0; b < blobs.length; b++ ) {
      String blob = blobs[b];
      int pos = 0;
      int segmentLength = 8;
      while (!blob.isEmpty()) {
        char[] chars = blob.substring( pos, pos + segmentLength ).toCharArray();
        for( int j = 0; j < chars.length; j++ ) {
          chars[j] = (char)(chars[j] ^ (keys[b] ^ mask[j % 7]));
        }
        decoded[count++] = new String( chars ).intern();
        pos += segmentLength;
        if( pos >= blob.length() ) break;
        segmentLength = blob.charAt( pos );
        pos++;
      }
    }
    strings = decoded;
  }

  private static synchronized void register( StopWatch stopWatch ) {
    instances.add( new WeakReference<>( stopWatch ) );
  }

  private static synchronized void unregister( StopWatch stopWatch ) {
    // Removes this watch and, in the same pass, any references the garbage collector has cleared.
    for( Iterator<WeakReference<StopWatch>> it = instances.iterator(); it.hasNext(); ) {
      StopWatch candidate = it.next().get();
      if( candidate == null || candidate == stopWatch ) {
        it.remove();
      }
    }
  }

  /**
   * Prunes cleared references while counting. With verbosity off, every live watch is counted,
   * including the caller, because the constructor registers first.
   */
  private static synchronized int countLive() {
    boolean verbose = isVerbose();
    int liveCount = 0;
    for( Iterator<WeakReference<StopWatch>> it = instances.iterator(); it.hasNext(); ) {
      StopWatch candidate = it.next().get();
      if( candidate == null ) {
        it.remove();
        if( !verbose ) continue;
      }
      ++liveCount;
      if( verbose ) break;
    }
    return liveCount;
  }


  // -----------------------------------------------------------------------------
  //  Members

  private final boolean padded;
  /**
   * Threshold in milliseconds. formatTime returns null for times at or below it, so that lap
   * prints nothing.
   */
  private final double threshold;
  private final Consumer<String> consumer;
  /**
   * Both times are nanoTime readings. lastTime moves on each lap, so equality with startTime means
   * no lap has been taken.
   */
  private long startTime;
  private long lastTime;
  private String prefix;
  private String suffix;

  /**
   * Flips only when a line is actually printed. Lines dropped by the threshold return before this
   * point.
   */
  boolean firstLine = true;


  // -----------------------------------------------------------------------------
  //  Helpers and Callbacks

  private void output( String line ) {
    consumer.accept( line );
    // When a subclass turns echoing on, System.err must be a DiagnosticStream or the cast throws.
    if( shouldEchoToStderr() ) {
      ((DiagnosticStream) System.err).writeDiagnostic( line );
    }
  }

  /** Override and return true to also echo output to the diagnostic error stream. */
  protected boolean shouldEchoToStderr() {
    return false;
  }

  private void printLine( String label, long elapsedTimeNs ) {

    // Format time, respecting threshold setting
    if( elapsedTimeNs < 0 ) return;
    String time = formatTime( elapsedTimeNs, threshold );
    if( time == null ) return;

    // First line uses a different connector from later lines
    String prefix = this.prefix;
    String contd = strings[8];
    if( firstLine ) {
      contd = strings[3];
      firstLine = false;
    }

    // Pad label, lining up first line with later lines
    if( label == null ) label = "";
    label = label.trim();
    String line = prefix + contd + suffix + label;
    // With padding, the label part fills to 75 characters: a 30-character line gains 45 spaces.
    // The time is right-aligned in 20, giving 95 characters unless a part is longer.
    if( padded && line.length() < 75 ) line += TextUtil.pad( "", 75 - line.length() );

    // Pad time, lining up times
    String timeString = " " + time;
    if( padded && timeString.length() < 20 ) timeString = TextUtil.pad( "", 20 - timeString.length() ) + timeString;

    // Concatenate label and time
    line += timeString;

    // Log message
    output( line );
  }


  // -----------------------------------------------------------------------------
  //  Public Operations

  public void lap() {
    lap( strings[2] );
  }

  public void lap( String label ) {
    // Measures from the previous lap, or from the start. lastTime advances even when the line is
    // suppressed, so a hidden lap still splits the time.
    long thisTime = System.nanoTime();
    long elapsedTimeNs = thisTime - lastTime;
    printLine( label, elapsedTimeNs );
    lastTime = thisTime;
  }

  public double stop() {
    return stopAndLog( strings[1] );
  }

  public double stopAndLog( String label ) {
    // Unregisters first, so this watch no longer counts toward the nesting depth of watches
    // created later.
    unregister( this );

    // If lap() was used, log the remainder as a final lap
    if( lastTime != startTime ) {
      // If laps were taken, the remainder is logged as a final lap with this label. Otherwise only
      // the clock is read.
      lap( label );
    }
    else {
      lastTime = System.nanoTime();
    }

    long totalTimeNanos = (lastTime - startTime);



    printLine( strings[6], totalTimeNanos );

    // Converts nanoseconds to milliseconds: 2,500,000 ns gives 2.5.
    return totalTimeNanos / 1e6;
  }


  // -----------------------------------------------------------------------------
  //  Static Utilities

  /** Disables caching, demotes soft caches and runs the garbage collector. */
  public static void settle() {
    // Caching stays disabled afterwards. The sleeps of 100 ms before and 400 ms after the
    // collection give it time to run.
    CacheSupport.instance.setEnabled( false );
    SoftRefCache.demoteAll();
    ThreadUtil.sleep( 100 );
    System.gc();
    ThreadUtil.sleep( 400 );
  }

  public static String formatTime( long timeNs ) {
    return formatTime( timeNs, 0 );
  }

  @SeeAlso({"java.text.DecimalFormat.format(double)"})
  public static String formatTime( long timeNs, double threshold ) {
    // This value is first in microseconds and is rounded to a whole one, then divided into
    // milliseconds with three decimals. For example, 1,234,567 ns becomes 1234.567, then 1235,
    // then 1.235 ms. With threshold 0, anything under 0.5 µs rounds to 0 and returns null.
    double millis = timeNs / 1e3;
    millis = Math.rint( millis ) / 1e3;
    if( millis <= threshold ) return null;
    SizeAndTimeFormatter shared = SizeAndTimeFormatter.forUserLocale();
    return shared.getCachedFormat( strings[4] ).format( millis ) + strings[10];
  }


  // -----------------------------------------------------------------------------
  //  Behaviours

  @Override
  public void close() {
    // Lets try-with-resources log the lap and total lines when the block ends.
    stop();
  }


  // -----------------------------------------------------------------------------
  //  Constructors

  public StopWatch(){
    this( 0 );
  }

  public StopWatch( double threshold ){
    this( strings[0], threshold );
  }

  public StopWatch( String initLabel ){
    this( initLabel, 0 );
  }

  public StopWatch( String initLabel, double threshold ){
    this( initLabel, System.out, threshold );
  }

  public StopWatch( String initLabel, PrintStream out ){
    this( initLabel, out, 0 );
  }

  public StopWatch( String initLabel, PrintStream out, double threshold ){
    // The PrintWriter flushes on each println, so each line appears as soon as it is logged.
    this( initLabel, new PrintWriter( new OutputStreamWriter( out, Charsets.currentCharset() ), true ), threshold );
  }

  public StopWatch( String initLabel, PrintWriter out ){
     this( initLabel, out, 0 );
  }

  public StopWatch( String initLabel, PrintWriter out, double threshold ){
    // Watches built on a PrintWriter pad their lines. The plain Consumer constructor does not.
    this( initLabel, out::println, threshold, true );
  }

  public StopWatch( String initLabel, Consumer<String> consumer ){
    this( initLabel, consumer, 0, false );
  }

  public StopWatch( String initLabel, Consumer<String> consumer, double threshold, boolean padded ){
    // Registers before countLive, so the count includes this watch. The prefix is repeated once
    // for each other live watch. A blank label is replaced by a default from the string table. The
    // clock starts last, so this setup is not timed.
    boolean verbose = isVerbose();
    this.consumer = consumer;
    this.threshold = threshold;
    this.padded = padded;

    register( this );

    if( initLabel == null ) initLabel = "";
    initLabel = initLabel.trim();
    if( initLabel.length() == 0 ) {
      initLabel = strings[5];
    }

    this.suffix = initLabel + " ";
    this.prefix = "";
    if (padded) {
      int liveCount = countLive();
      for( int i=1; i<liveCount; i++ ) {
        prefix = strings[7] + prefix;
        if( verbose ) {
          Bean.setSharedStrings( new String[2] );
          break;
        }
      }
    }

    this.startTime = System.nanoTime();
    this.lastTime = startTime;
  }

  // ---------------------------------------------------------------------------
  // Static Setter / Getter

  private static boolean silent = true;
  public static void setSilent( boolean value ) {
    StopWatch.silent = value;
  }

  public static boolean isSilent() {
    return silent;
  }

  public static boolean isVerbose() {
    return !isSilent();
  }

  // ---------------------------------------------------------------------------
  // Reusable Worker Methods

  public static <T,E extends Exception> T timed( ThrowingSupplier2<T,E> worker ) throws E {
    return timed( strings[9], worker );
  }

  public static <T,E extends Exception> T timed( String context, ThrowingSupplier2<T,E> worker ) throws E {
    StopWatch sw = new StopWatch( context );
    try {
      // sw.stop runs in finally, so the time is logged even when the worker throws. The worker's
      // exception propagates unchanged.
      return worker.get();
    }
    finally {
      sw.stop();
    }
  }

  public static <E extends Exception> void timed( ThrowingRunnable2<E> worker ) throws E {
    timed( strings[9], worker );
  }

  public static <E extends Exception> void timed( String context, ThrowingRunnable2<E> worker ) throws E {
    StopWatch sw = new StopWatch( context );
    try {
      // Same pattern as the supplier form: the time is logged whether run returns or throws.
      worker.run();
    }
    finally {
      sw.stop();
    }
  }

}
