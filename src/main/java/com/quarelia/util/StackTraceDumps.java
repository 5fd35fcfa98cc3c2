package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StackTraceDumps
{
  public static String getPrefix()
  {
    return m_prefix;
  }
  
  private static String m_prefix;
  
  public static void setPrefix( String prefix )
  {
    m_prefix = prefix;
  }
  
  
  public static void printThreads()
  {
    Thread[] threads = new Thread[ Thread.activeCount() ];
    int gotThreads = Thread.enumerate( threads );
    System.err.println( gotThreads+strings[6] );
    for( int i=0; i<gotThreads; i++ )
    {
      System.err.println( strings[2]+threads[i] );
    }
  }

  /** Prints the first few lines of a stack trace */
  public static void printFirstLines(String header, int lineCount)
  {
    final String trace = StackTraceDumps.stackAfterMarker(strings[20]);
    if (header != null) System.err.print(header);
    final StringTokenizer st = new StringTokenizer(trace, strings[28], false);
    int lineCounter = 0;
    while (st.hasMoreTokens())
    {
      System.err.println(st.nextToken());
      if (++lineCounter >= lineCount) break;
    }
  }


  public static String getStackLine(int lineNumber)
  {
    String stackString = StackTraceDumps.callerStack();
    for( int i=0; i<=lineNumber; i++ )
    {
      int idx = stackString.indexOf('\n');
      if( idx < 0 )
        idx = stackString.indexOf('\r');
      
      if( idx < 0 ) // last line
        return stackString; 

      if( i == lineNumber )
      {
        // Isolate that line (without the trailing EOL)
        String isolateLine = stackString.substring( 0, idx );
        stackString = isolateLine;
      }
      else
      {
        // Trim previous lines
        stackString = stackString.substring( idx+1 );
      }
    }
    return stackString;
  }

  
  /**
   * Returns the first stack frame after the frames of the given classes.
   */
  public static String getCallerLocation( Class... classes )
  {
    String[] classNames = new String[classes.length];
    for (int i = 0; i < classes.length; i++) {
      classNames[i] = classes[i].getName();
    }
    return getCallerLocation(classNames);
  }
  
  /**
   * Returns the first stack frame after the frames of the given classes.
   * 
   * @param classes -
   *          names of the classes to be considered the start of the live stack
   * @return the frame after calls to the start classes
   */
  public static String getCallerLocation( String... classes )
  {
    StackTraceElement[] stackTrace = currentStackTrace();
    if( stackTrace == null )
      return strings[15];
    boolean foundStart = false;
    int idx = -1;
    for( int i = 0; i < stackTrace.length; i++ )
    {
      String stackTraceClass = stackTrace[i].getClassName();
      boolean isTargetStart = false;
      for (String traceClass: classes)
      {
        if( stackTraceClass.equals( traceClass ) )
        {
          isTargetStart = true;
          break;
        }
      }
      if( isTargetStart )
      {
        foundStart = true;
      }
      else if( foundStart )
      {
        idx = i;
        break;
      }
    }
    if( idx < 0 )
    {
      // Didn't find stack after start
      return strings[40]+ObjectDescriber.describe( classes )+"";
    }
    
    return stackTrace[idx].toString();
  }
  
  /**
   * Returns the current stack after the last frame mentioning the simple name
   * of the given class.
   */
  public static String getCallerLocation( Class cls )
  {
    return getCallerLocation(cls, true);
  }
  
  public static String getCallerLocation( Class cls, boolean filter )
  {
    return StackTraceDumps.stackAfterMarker( cls.getSimpleName(), filter );
  }
  
  public static ArrayList<String> getStackStrings( Class cls, boolean filter )
  {
    return toStrings( getStackFrames( cls, filter ) );
  }
  
  public static ArrayList<StackTraceElement> getStackFrames( Class cls, boolean filter )
  {
    return StackTraceDumps.stackFrames( cls.getSimpleName(), filter );
  }
  
  public static ArrayList<String> toStrings( StackTraceElement[] stack )
  {
    return Stream.of( stack ).map( StackTraceElement::toString ).collect( Collectors.toCollection( ArrayList::new ) );
  }
  
  public static ArrayList<String> toStrings( ArrayList<StackTraceElement> stackList )
  {
    return stackList.stream().map( StackTraceElement::toString )
        .collect( Collectors.toCollection( ArrayList::new ) );
  }
  
  /**
   * The stack element array of the current stack.
   */
  public static StackTraceElement[] currentStackTrace()
  {
    return new Throwable().getStackTrace();
  }
  
  /**
   * Whether a frame of the error's stack, or of one of its causes, names any of the texts
   * (a class, or a class and method such as <code>java.lang.Integer.parseInt</code>).
   */
  public static boolean stackTraceContains( Throwable t, String... texts )
  {
    for ( Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause() )
    {
      for ( StackTraceElement e : c.getStackTrace() )
      {
        final String frame = e.getClassName() + "." + e.getMethodName();
        for ( String text : texts )
        {
          if ( text != null && frame.contains( text ) )
            return true;
        }
      }
    }
    return false;
  }
  
  /** The current stack as text, as {@link #currentStackString()}: a caller looks for a frame in it. */
  public static String current()
  {
    return currentStackString();
  }

  /**
   * The current stack as an exception-like string.
   */
  public static String currentStackString()
  {
    return ObjectDescriber.formatStackTrace( currentStackTrace() );
  }
  
  /**
   * Returns the current stack as a string, starting after the line of the last
   * match of the given marker. The match is a plain string match on the
   * formatted stack.
   */
  public static String stackAfterMarker( String className )
  {
    return stackAfterMarker(className, true);
  }
  
  /**
   * Returns the current stack as a string, starting after the line of the last
   * match of the given marker, optionally filtering the frames.
   */
  public static String stackAfterMarker( String className, boolean filter )
  {
    String stackString = ObjectDescriber.appendFilteredStack( currentStackTrace(), new StringBuilder(), filter ).toString();
    int idx = stackString.lastIndexOf( className );
    if( idx >= 0 )
    {
      idx = stackString.indexOf( '\n', idx );
      if( idx < 0 )
        idx = stackString.indexOf( '\r', idx );
    }
    if( idx >= 0 )
      stackString = stackString.substring( idx + 1 );
    return stackString;
  }
  
  /**
   * Returns the frames of the current stack after the last frame whose
   * toString() contains the given marker.
   */
  public static ArrayList<StackTraceElement> stackFrames( String className, boolean filter )
  {
    return framesAfterMarker( currentStackTrace(), className, filter );
  }
  
  /**
   * Returns the frames of a given stack after the last frame whose toString()
   * contains the given marker (if any), optionally filtered.
   */
  public static ArrayList<StackTraceElement> framesAfterMarker( StackTraceElement[] stackElements, String className,
      boolean filter )
  {
    List<StackTraceElement> list = new ArrayList<StackTraceElement>( Arrays.asList( stackElements ) );
    
    // Strip frames up to the marker
    if( className != null )
    {
      for( int i = list.size() - 1; i >= 0; i-- )
      {
        StackTraceElement elem = list.get( i );
        if( elem.toString().contains( className ) )
        {
          list = list.subList( i + 1, list.size() );
          break;
        }
      }
    }
    
    // Without filtering, keep only the frames accepted by isNoiseFrame
    if( !filter )
    {
      list.removeIf(( elem ) ->
      {
        return !ObjectDescriber.isNoiseFrame( elem.toString() );
      } );
    }
    
    return new ArrayList<>( list );
  }
  
  /**
   * The current stack after the last marker frame.
   */
  public static String callerStack()
  {
    return stackAfterMarker( strings[14] );
  }
  
  /**
   * The current stack in element form, stripped from 2 frames (the caller of
   * this method plus one frame up).
   * 
   * @param skip
   *          Number of more frames to skip.
   */
  public static StackTraceElement[] trimmedFrames( int skip )
  {
    StackTraceElement[] elements = currentStackTrace();
    int frameCount = Math.max( 0, elements.length - ( skip + 2 ) );
    StackTraceElement[] out = new StackTraceElement[frameCount];
    System.arraycopy( elements, elements.length - frameCount, out, 0, frameCount );
    return out;
  }
  
  /**
   * The current stack, printed like a java exception-like stack and stripped
   * from 2 frames (the caller plus one frame up).
   * 
   * @param skip
   *          Number of more frames to skip.
   */
  public static String trimmedStack( int skip )
  {
    return ObjectDescriber.formatStackTrace( trimmedFrames( skip ) );
  }
  
  /**
   * Obtain the current frame, printed like a java exception-like frame, as seen
   * from a given method in the stack.
   * 
   * @param skip
   *          Depth of the caller method whose frame we want to select: 0 for
   *          the caller of this method, 1 the caller up the stack, etc.
   */
  public static String callerFrame( int skip )
  {
    StackTraceElement[] stack = currentStackTrace();
    int idx = skip + 2;
    return idx >= stack.length ? null : stack[idx].toString();
  }
  
  /**
   * The complete stack dump of all live threads as String
   */
  public static String threadDump()
  {
    return threadDump( false );
  }
  
  /**
   * The complete stack dump of all live threads as String. If the boolean
   * argument is true the second group is skipped 
   */
  public static String threadDump( boolean skipBoring )
  {
    try
    {
      ThreadMXBean threadMxBean = ManagementFactory.getThreadMXBean();
      
      // Get all thread ids
      long[] ids = threadMxBean.getAllThreadIds();
      
      // Get ThreadInfos for all threads
      ThreadInfo[] ti = threadMxBean.getThreadInfo( ids, Integer.MAX_VALUE );
      
      Thread[] threads = ThreadUtil.getAllThreads();
      // Index threads by id
      Map<Long, Thread> jtmap = new HashMap<Long, Thread>( threads.length );
      for( Thread jt : threads )
      {
        if( jt != null )
          jtmap.put( jt.getId(), jt );
      }
      
      // Index ThreadInfos by id
      Map<Long, ThreadInfo> tmap = new HashMap<Long, ThreadInfo>( ti.length );
      for( ThreadInfo t : ti )
      {
        if( t != null )
          tmap.put( t.getThreadId(), t );
      }
      TreeSet<Long> orderedIds = new TreeSet<Long>( new ThreadComparator( tmap, jtmap ) );
      for( long id : ids )
      {
        orderedIds.add( id );
      }
      
      final StringBuilder dump = new StringBuilder();
      
      Set<Thread> watchedThreads = Collections.emptySet();
      
      try
      {
        watchedThreads = AppContext3.instance.getWatchedThreads();
      }
      catch( ExceptionInInitializerError e )
      {
        e.printStackTrace();
      }
      
      // 1 first pass
      dump.append( strings[25] );
      for( long id : ids )
      {
        boolean onlyThreadsWithWaitedTimesRecorded = false;
        appendThread( onlyThreadsWithWaitedTimesRecorded, threadMxBean, jtmap, dump, watchedThreads, id,
            tmap.get( id ) );
      }
      
      if( !skipBoring )
      {
        // 2 second pass
        boolean onlyThreadsWithWaitedTimesRecorded = true;
        dump.append( strings[0] );
        for( long id : ids )
        {
          appendThread( onlyThreadsWithWaitedTimesRecorded, threadMxBean, jtmap, dump, watchedThreads, id,
              tmap.get( id ) );
        }
      }
      
      // 3 eventual deadlocks
      long[] deadlockedThreads = threadMxBean.findMonitorDeadlockedThreads();
      if( deadlockedThreads != null )
      {
        dump.append( strings[42] );
        for( long id : deadlockedThreads )
          dump.append( " " ).append( id );
        dump.append( strings[39] );
      }
      
      // 4 postamble
      dump.append( strings[23] ).append( threadMxBean.getTotalStartedThreadCount() ).append(
          "\n" );
      dump.append( strings[21] ).append( threadMxBean.getPeakThreadCount() ).append(
          strings[39] );
      
      return dump.toString();
    }
    catch( SecurityException e )
    {
      return strings[13]+e;
    }
    catch( Exception e )
    {
      ErrorReporter3.printAndReport( e );
      return strings[30]+e;
    }
  }
  
  private static void appendThread( Boolean onlyThreadsWithWaitedTimesRecorded, ThreadMXBean threadMxBean,
      Map<Long, Thread> jtmap, StringBuilder dump, Set<Thread> watchedThreads, long id, ThreadInfo threadInfo )
  {
    if( threadInfo == null )
    {
      dump.append( strings[36] ).append( id ).append( strings[38] );
    }
    else
    {
      StackTraceElement[] stackTrace = threadInfo.getStackTrace();
      String claStack = ObjectDescriber.formatStackTrace( stackTrace );
      Thread thread = jtmap.get( id );
      if( onlyThreadsWithWaitedTimesRecorded != null )
      {
        boolean isCandidate =
            thread != null && ( !ThreadUtil.isBlocking( thread ) || DiagnosticContext.hasEntries( thread ) );
        boolean isEligible =
            !( isCandidate && ThreadSnapshot2.containsInternalFrame( stackTrace ) );
        
        if( isEligible != onlyThreadsWithWaitedTimesRecorded.booleanValue() )
        {
          // Thread belongs to the other pass
          return;
        }
      }
      
      appendThreadDetails( dump, id, thread, threadInfo, watchedThreads, threadMxBean );
      
      dump.append( claStack );
      
      if( thread != null )
      {
        String frameStack = threadStackString( thread );
        if( frameStack != null )
        {
          dump.append( "\n" ).append( frameStack );
        }
      }
    }
    dump.append( strings[27] );
  }
  
  /**
   * Produces a String describing a given thread's state, read from the thread
   * MX bean. Returns null if the thread is null or has no ThreadInfo.
   */
  public static String describeThread( Thread thread )
  {
    if( thread == null )
      return null;
    
    long id = thread.getId();
    ThreadMXBean threadMxBean = ManagementFactory.getThreadMXBean();
    ThreadInfo threadInfo = threadMxBean.getThreadInfo( id );
    if( threadInfo == null )
    {
      return null;
    }
    
    StringBuilder out = new StringBuilder();
    appendThreadDetails( out, id, thread, threadInfo, null, threadMxBean );
    
    return out.toString();
  }
  
  /**
   * Appends the thread name and details to the StringBuilder: id, state,
   * blocked and waited times and counts, lock information, cpu and user time,
   * and suspended, native, interrupted and watched markers.
   */
  private static void appendThreadDetails( StringBuilder out, long id, Thread thread, ThreadInfo threadInfo,
      Set<Thread> snapshotStamps, ThreadMXBean threadMxBean )
  {
    // Thread name
    if( thread != null )
    {
      out.append( thread.toString() );
    }
    else
    {
      String name = threadInfo.getThreadName();
      out.append( strings[31]+name+strings[41] );
    }
    
    // Details
    out.append( strings[19] ).append( id ).append( strings[12] ).append(
        threadInfo.getThreadState() );
    try
    {
      long blockTime = threadInfo.getBlockedTime();
      if( blockTime >= 0 )
      {
        out.append( strings[33] ).append( blockTime ).append( strings[29] );
      }
    }
    catch( UnsupportedOperationException e )
    {
      // Not supported by this VM
    }
    try
    {
      long blockCount = threadInfo.getBlockedCount();
      if( blockCount > 0 )
      {
        out.append( strings[11] ).append( blockCount );
      }
    }
    catch( UnsupportedOperationException e )
    {
      // Not supported by this VM
    }
    try
    {
      long waitTime = threadInfo.getWaitedTime();
      if( waitTime >= 0 )
      {
        out.append( strings[8] ).append( waitTime ).append( strings[34] );
      }
    }
    catch( UnsupportedOperationException e )
    {
      // Not supported by this VM
    }
    try
    {
      long waitCount = threadInfo.getWaitedCount();
      if( waitCount > 0 )
      {
        out.append( strings[18] ).append( waitCount );
      }
    }
    catch( UnsupportedOperationException e )
    {
      // Not supported by this VM
    }
    try
    {
      String lockNm = threadInfo.getLockName();
      if( lockNm != null )
      {
        out.append( strings[16] ).append( lockNm );
      }
    }
    catch( UnsupportedOperationException e )
    {
      // Not supported by this VM
    }
    try
    {
      long lockOwnId = threadInfo.getLockOwnerId();
      if( lockOwnId >= 0 )
      {
        out.append( strings[9] ).append( lockOwnId );
      }
    }
    catch( UnsupportedOperationException e )
    {
      // Not supported by this VM
    }
    try
    {
      String lockOwN = threadInfo.getLockOwnerName();
      if( lockOwN != null )
      {
        out.append( strings[17] ).append( lockOwN );
      }
    }
    catch( UnsupportedOperationException e )
    {
      // Not supported by this VM
    }
    try
    {
      long usTim = threadMxBean.getThreadCpuTime( id );
      if( usTim >= 0 )
      {
        out.append( strings[43] ).append( usTim );
      }
    }
    catch( UnsupportedOperationException e )
    {
      // Not supported by this VM
    }
    try
    {
      long usTi = threadMxBean.getThreadUserTime( id );
      if( usTi >= 0 )
      {
        out.append( strings[24] ).append( usTi );
      }
    }
    catch( UnsupportedOperationException e )
    {
      // Not supported by this VM
    }
    if( threadInfo.isSuspended() )
    {
      out.append( strings[22] );
    }
    if( threadInfo.isInNative() )
    {
      out.append( strings[1] );
    }
    if( thread != null && thread.isInterrupted() )
    {
      out.append( strings[5] );
    }
    
    if( thread != null && snapshotStamps != null && snapshotStamps.contains( thread ) )
    {
      out.append( strings[37] );
    }
  }
  
  public static String formatStack( ManagedThread3 managedThread )
  {
    List<Entry2> mine = DiagnosticContext.currentEntries( managedThread );
    return formatEntries( mine );
  }
  
  public static String threadStackString(Thread thread)
  {
    List<Entry2> entries = DiagnosticContext.entriesOf(thread);
    return formatEntries( entries );
  }
  
  public static String formatEntries( List<Entry2> entries )
  {
    if( entries.size() == 0 )
      return null;
    StringBuilder out = new StringBuilder( strings[7] );
    for( int i = entries.size() - 1; i >= 0; i-- )
    {
      Entry2 info = entries.get( i );
      out.append( TextUtil.toDisplayString( info.describe() ) + "\n" );
    }
    return out.toString();
  }
  
  public static List dropIgnoredFrames( List<StackTraceElement> stack, Set<String> ignoredFrames )
  {
    while( !stack.isEmpty() && isIgnoredFrame( stack.get( 0 ), ignoredFrames ) )
    {
      stack = stack.subList( 1, stack.size() );
    }
    return stack;
  }
  
  public static boolean isIgnoredFrame( StackTraceElement frame, Set<String> ignoredFrames )
  {
    String clsName = frame.getClassName();
    if( ignoredFrames.contains( clsName ) )
      return true;
    
    int idx = clsName.indexOf( "" );
    if( idx >= 0 )
      if( ignoredFrames.contains( clsName.substring( 0, idx ) ) )
        return true;
    
    return false;
  }
  
  /**
   * Parses a java exception-like stack trace into stack elements.
   */
  public static StackTraceElement[] parseStackTrace( String stackTrace )
  {
    ArrayList<StackTraceElement> list = new ArrayList<StackTraceElement>();
    List<String> lines = TextUtil.splitLines( stackTrace, true );
    for( String line : lines )
    {
      line = line.trim();
      if( line.length() == 0 )
        continue;
      
      // 1 strip the line prefix
      if( line.startsWith( strings[10] ) || line.startsWith( strings[26] ) )
        line = line.substring( 3 ).trim();
      
      // 2 split class/method and source location
      int idx_aa = line.indexOf( '(' );
      int idx_bb = line.indexOf( ')' );
      
      if( idx_aa < 0 || idx_bb < 0 )
        throw new IllegalArgumentException();
      
      // 3 split method, class name
      int idx_a = line.lastIndexOf( '.', idx_aa );
      
      String clazz = line.substring( 0, idx_a );
      String method = line.substring( idx_a + 1, idx_aa );
      
      // 4 process source location, e.g. "DiagTab.java:245"
      String file = null;
      int line_ = -1;
      String location = line.substring( idx_aa + 1, idx_bb ).trim();
      if( location.length() > 0 )
      {
        file = location;
        idx_a = file.indexOf( ':' );
        if( idx_a >= 0 )
        {
          // Extract <num> of file:<num>
          String sline = file.substring( idx_a + 1 );
          line_ = Integer.parseInt( sline );
          file = file.substring( 0, idx_a );
        }
      }
      list.add( new StackTraceElement( clazz, method, file, line_ ) );
    }
    return list.toArray( new StackTraceElement[0] );
  }
  
  /**
   * Returns true if the stack trace of the throwable starts with frames
   * matching the specified class and method names.
   */
  public static boolean hasFrames( Throwable ex, String... framesContents )
  {
    StackTraceElement[] stack = ex.getStackTrace();
    return hasFrames( stack, framesContents );
  }
  
  /**
   * Returns true if the specified stack exists and its first elements match
   * the specified class and method names. Additional frames are ignored.
   */
  public static boolean hasFrames( StackTraceElement[] stack, String... framesContents )
  {
    if( stack == null || stack.length < framesContents.length )
      return false;
    
    for( int i = 0; i < framesContents.length; i++ )
    {
      StackTraceElement stackAt = stack[i];
      if( stackAt == null )
        return false;
      String currentFrame = stackAt.getClassName() + "" + stackAt.getMethodName();
      
      if( !currentFrame.equals( framesContents[i] ) )
        return false;
    }
    return true;
  }
  
  /**
   * @return true if a dead lock is detected.
   */
  public static boolean hasDeadlock()
  {
    ThreadMXBean threadMxBean = ManagementFactory.getThreadMXBean();
    long[] deadlocks = threadMxBean.findDeadlockedThreads();
    return( deadlocks != null );
  }
  
  /**
   * Returns true if the VM is shutting down, detected by trying to register a
   * shutdown hook.
   */
  @SeeAlso("java.lang.Thread()")
  public static boolean canAddShutdownHook()
  {
    Thread dummy = new Thread();
    boolean hasStarted = false;
    try
    {
      Runtime.getRuntime().addShutdownHook( dummy );
      hasStarted = false;
      
      Runtime.getRuntime().removeShutdownHook( dummy );
    }
    catch( IllegalStateException e )
    { // In shutdown mode.
      hasStarted = true;
    }
    catch( Exception e )
    {
      ErrorReporter3.printAndReport( e );
      hasStarted = false;
    }
    return hasStarted;
  }
  
  /**
   * Returns true if the specified stack trace contains a specified class (or
   * interface).
   */
  public static boolean containsClass( Throwable ex, Class cls )
  {
    if( ex == null || cls == null )
      return false;
    StackTraceElement[] stack = ex.getStackTrace();
    for( StackTraceElement el : stack )
    {
      if( el.getClassName().equals( cls.getName() ) )
        return true;
    }
    return false;
  }
  
  public static <T extends Throwable> T addMarkerFrame( T exception )
  {
    // Step 1: Copy original stack
    StackTraceElement[] orig = exception.getStackTrace();
    // Step 2: Add a marker frame to original stack
    StackTraceElement frame = new StackTraceElement( strings[32], "", null, -1 );
    orig = ArrayUtils2.concat( orig, new StackTraceElement[] { frame } );
    // Step 3: Append the current stack
    StackTraceElement[] added = trimmedFrames( 1 );
    added = ArrayUtils2.concat( orig, added );
    exception.setStackTrace( added );
    return exception;
  }
  
  /**
   * The stack trace of the throwable as a String.
   */
  public static String formatThrowable( Throwable ex )
  {
    return ObjectDescriber.stackTraceOf( ex );
  }
  
  /**
   * Appends the stack trace of the throwable to the StringBuilder.
   */
  public static StringBuilder appendThrowable( Throwable ex, StringBuilder sb )
  {
    return ObjectDescriber.appendStackTrace( ex, sb );
  }
  
  /**
   * Produces a single String with the exception-like stack trace of all the
   * StackTraceElements in the argument.
   */
  public static String formatElements( StackTraceElement[] frames )
  {
    return ObjectDescriber.formatStackTrace( frames );
  }
  
  /**
   * Appends the exception-like stack trace of all the StackTraceElements in
   * the argument to the StringBuilder.
   */
  public static StringBuilder appendElements( StackTraceElement[] frames, StringBuilder sb )
  {
    return ObjectDescriber.appendStackElements( frames, sb );
  }
  
  /**
   * Appends the exception-like stack trace of all the StackTraceElements in
   * the argument to the StringBuilder, optionally filtering elements.
   */
  public static StringBuilder appendElements( StackTraceElement[] frames, StringBuilder sb,
      boolean filter )
  {
    return ObjectDescriber.appendFilteredStack( frames, sb, filter );
  }
  
  /**
   * Returns a list of stack trace lines for the specified throwable object and
   * its causes, one frame per list item. Trailing frames of a cause that are
   * shared with the enclosing trace are removed and their count is noted.
   */
  public static ArrayList<String> causeChain( Throwable ex )
  {
    ArrayList<String> sa = toStrings( framesAfterMarker( ex.getStackTrace(), null, true ) );
    if( ex.getCause() == null || ex.getCause() == ex )
      return sa;
    ArrayList<String> ca = causeChain( ex.getCause() );
    if( ca.isEmpty() )
      return sa;
    int n = commonSuffixLength( ca, sa );
    if( ca.isEmpty() )
      return sa;
    sa.add( strings[3] );
    sa.addAll( ca );
    if( n > 0 )
    {
      sa.add( strings[35] + n + strings[4] );
    }
    return sa;
  }
  
  // Helper for causeChain(): removes the common trailing items from sa and returns their count.
  public static int commonSuffixLength( ArrayList<String> sa, ArrayList<String> sb )
  {
    int n = 0;
    for( int ia = sa.size() - 1, ib = sb.size() - 1; ia >= 0 && ib >= 0; ia--, ib-- )
    {
      if( !ValueUtils.equalObjects( sa.get( ia ), sb.get( ib ) ) )
          break;
      sa.remove( ia );
      n++;
    }
    return n;
  }
  
  private static final String[] strings;
  
  // Decodes the string table
  static
  {
    String[] decoded = new String[ 44 ];
    int count = 0;
    String source = "";
    int sourceLength = source.length();
    char chunkLength = '!';
    setPrefix( null );
    int pos = -1;
    int key = 57;
    boolean secondPart = false;
    if (source.length() != 0) while( true )
    {
      pos++;
      char[] chars = source.substring( pos, pos + chunkLength ).toCharArray();
      int j = 0;
      do
      {
        int mask;
        switch( j % 7 )
        {
          case 0:
            mask = 116; break;
          case 1:
            mask = 106; break;
          case 2:
            mask = 23; break;
          case 3:
            mask = 119; break;
          case 4:
            mask = 56; break;
          case 5:
            mask = 7; break;
          default:
            mask = 79; break;
        }
        chars[j] = (char)( chars[j] ^ ( key ^ mask ) );
        j++;
      }
      while( j < chars.length );
      
      decoded[count++] = new String( chars ).intern();
      pos += chunkLength;
      if( pos < sourceLength )
      {
        chunkLength = source.charAt( pos );
        continue;
      }
      if( secondPart )
        break;
      source = "";
      sourceLength = source.length();
      chunkLength = '\u0016';
      pos = -1;
      key = 96;
      secondPart = true;
    }
    strings = decoded;
  }
}
