/*
 * Runs an application update flow that starts entirely inside the constructor. The constructor
 * checks a chain of conditions (host can close, policy not blocked, user confirmation, no cancel,
 * and for interactive runs no other instance unless debug is active) and stops at the first
 * failure; otherwise it calls startAsyncUpdate. startAsyncUpdate asks for a directory and, on a
 * CloseException, builds a set of choices from the error code, the interactive and forced flags
 * and the static cached path, then shows them on the console or in a dialog and acts on the
 * answer. When retry is set it runs UpdateProgress and starts again while that returns true;
 * interactive runs schedule a restart through ReentrantGate. All text comes from a static string
 * table filled when the class loads, and cachedPath is shared by every instance.
 */
package com.quarelia;

import com.quarelia.pub.FeatureOptions;
import com.quarelia.util.BrowserLauncher;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.Prefs;
import com.quarelia.util.TextFormat;
import com.quarelia.util.UpdatePolicy;

import java.io.IOException;
import java.util.ArrayList;

public class Updater
{
  private String appPath;
  ClosableFrame host;
  private boolean interactive;
  private boolean forced;
  private boolean restarting;
  
  private final ActionType3 listener; 
  
  /**
   * Starts true; setStatusFromError clears it for error codes 99, 101, 75 and 76, and
   * getCanContinue exposes the result.
   */
  private boolean canContinue = true;
  
  
  /**
   * Shared by all instances; a non-null value adds choices in startAsyncUpdate and lets a chosen
   * action carry on to later steps instead of stopping.
   */
  private static String cachedPath;

  /**
   * Filled once by the static initializer; each index picks either a message key for Messages or a
   * literal text fragment.
   */
  private static final String[] strings;


  
  /**
   * Passes restarting as false, so the directory prompt is the non-restart one.
   */
  public Updater( ClosableFrame host, String appPath, boolean interactive, boolean forced, ActionType3 listener )
  {
    this(host, appPath, interactive, false, forced, listener);
  }

  
  
  /**
   * Fields are stored before any check, so an early return still leaves a fully set object whose
   * update never started.
   */
  public Updater( ClosableFrame host, final String appPath, boolean interactive, boolean restarting, boolean forced, ActionType3 listener )
  {
    this.host = host;
    this.listener = listener;
    
    this.appPath = appPath;
    this.interactive = interactive;
    this.restarting = restarting;
    this.forced = forced;
    
    // A null host skips this check and goes on.
    if ( host != null && !host.canClose() )
    {
      return;
    }
    
    if ( UpdatePolicy.isBlocked() )
    {
      Dialogs.showMessage(
        host,
        Messages.get( strings[37] ),
        Messages.get( strings[13] )
      );
      
      return;
    }
    
    // The machine id is cleared before the user is asked, so it is reset even when the user then
    // declines.
    LicenseCodec.clearMachineId();
    if ( !UserNameSource.confirm( host, appPath, true ) )
    {
      return;
    }
    
    if ( Dialogs.shouldCancel( host ) )
    {
      return;
    }
    
    // The application location is recorded only after every earlier exit has been passed.
    AppLocation.set( appPath );
    
    if ( interactive )
    {
      // Only interactive runs stop here, and only when another instance exists and debug mode is
      // off.
      if ( HeadlessSupport.hasInstance() )
      {
        if ( !DebugSource.isActive() )
        {
          Dialogs.showMessage(
            host,
            Messages.get( strings[43] ),
            Messages.get( strings[28] )
          );
          
          return;
        }
      }
    }
    
    try
    {
      String message = null;
      
      // For non-interactive runs the message stays null.
      if ( interactive )
      {
        message = ReentrantGate.runGuarded( new UpdateGuardTask( this ) );
      }
      
      startAsyncUpdate( createHandler(), message );
    }
    catch ( Exception e )
    {
      // Failures from the guarded task or from the update flow are both reported and passed to the
      // error handler together with the app path.
      ErrorReporter3.reportError( e );
      Clock2.handleError( host, e, appPath );
    }
  }
  
  
  
  /**
   * Subclasses can override this; the handler is made once per constructor call and reused by
   * every recursive startAsyncUpdate call.
   */
  protected PropertyMap createHandler()
  {
    return Clock2.defaultHandler();
  }
  
  
  
  /**
   * When the static skipCheck flag is set, the directory dialog is skipped and control goes
   * straight to the progress step.
   */
  private void startAsyncUpdate( final PropertyMap handler, final String message )
  {
    String cp = getCachedPath();
    
    InstallContext crate = new InstallContext( host, null );
    
    // retry decides whether UpdateProgress runs at the end; confirmUpdate is cleared only when the
    // abort choice is picked.
    boolean retry = Clock2.skipCheck;
    boolean confirmUpdate = true;
    
    if ( !retry )
    {
      try
      {
        String prompt;
        if ( restarting )
        {
          prompt = Messages.get( strings[19] ) + strings[23];
        }
        else
        {
          prompt = Messages.get( strings[4] );
        }
        
        // In console mode the prompt is also printed to standard error.
        if ( Clock2.isConsole() )
        {
          System.err.println( strings[26] + prompt + " " + Messages.get( strings[12] ) + strings[16] );
        }
        
        FileDialogs.chooseDirectory( host, prompt, new DirectorySelection( this, crate, handler ), false );
      }
      catch ( IOException e )
      {
        ErrorReporter2.log( strings[31], (Object) e );
        
        // On the console with the feature enabled, a retry follows only when a cached path exists;
        // in every other case this error always leads to a retry.
        if ( Clock2.isConsole() && FeatureOptions.isEnabled() )
        {
          DiagnosticReporter.printMessage( Messages.format( strings[5], new Object[] { e.toString() } ), MessageType2.FAILURE, false );
          retry = cp != null;
        }
        else
        {
          retry = true;
        }
        
        if ( interactive )
        {
          scheduleRestart( message );
        }
      }
      catch ( CloseException ce )
      {
        setStatusFromError( ce );
        
        // Codes 51 and 53 mark an old version, which adds the abort choice and an extra note to
        // the prompt.
        final boolean isOldVersion = ( ce.code == 53 || ce.code == 51 );
        
        final boolean reinstall = LicenseProvider.REINSTALL_CODES.contains( ce.code );
        
        // A reinstall is prepared unless the run is both interactive and forced; for example,
        // interactive and not forced prepares it and schedules a restart only when a cached path
        // is also set.
        if ( reinstall && ( !interactive || !forced ) )
        {
          Clock2.prepareReinstall( host, false, true );
          
          // A set cached path also schedules the restart
          if ( cp != null && interactive )
          {
            scheduleRestart( message );
          }
        }
        else if ( interactive )
        {
          scheduleRestart( message );
        }
        
        final boolean detailsEnabled = ApplicationSettings.versionDetails.isEnabled();
        
        final ActionBase vurTry = new ActionBase( Messages.get( strings[34] ), DialogConstants.PRIMARY, false, false );
        final ActionBase vurAbort = new ActionBase( Messages.get( strings[27] ), DialogConstants.CANCEL, true, false );
        ActionBase vurTryAnyway = null;
        
        if ( isOldVersion )
        {
          vurTryAnyway = new ActionBase( Messages.get( strings[3] ), DialogConstants.CAUTION, false, true );
        }
        // This replaces the caution choice whenever a cached path is set, so that variant stays
        // only for an old version with no cached path.
        if ( !isOldVersion || cp != null )
        {
          vurTryAnyway = new ActionBase( Messages.get( strings[41] ), DialogConstants.CANCEL, true, true );
        }
              
        // Build up the list of potential options...
        ArrayList list = new ArrayList();
          
        if ( !interactive )
        {
          if ( isOldVersion ) list.add( vurAbort );
          if ( detailsEnabled ) list.add( vurTry );
          list.add( vurTryAnyway );
        }
        
        // Interactive runs, and any run with a cached path, get these choices; a reinstall code
        // without force adds the visit and exit actions.
        if ( interactive || cp != null )
        {
          if ( isOldVersion ) list.add( vurAbort );
          
          if ( reinstall && !forced )
          {
            list.add( Dialogs.VISIT_ACTION );
            if ( detailsEnabled ) list.add( vurTry );
            list.add( Dialogs.EXIT_ACTION );
          }
          
          if ( !reinstall || forced || cp != null )
          {
            if ( detailsEnabled ) list.add( vurTry );
            list.add( vurTryAnyway );
          }
        }
        
        // Convert the list to an array...
        ActionBase[] vurs = (ActionBase[])list.toArray( new ActionBase[list.size()] );
        
        String cause = "";
        // The cause text is added only for an interactive reinstall that is not forced.
        if ( interactive && reinstall && !forced )
        {
          cause = strings[2] + Messages.format( strings[10], new Object[] { AppInfo.getAppName() } );
        }
        
        // Get the version information text of the running application if appropriate..
        String vis = "";
        if ( detailsEnabled )
        {
          String used = Messages.get( strings[1] );
          
          if ( interactive && reinstall )
          {
            used = used + strings[2] + Messages.format( strings[6], new Object[] { AppInfo.getAppName() } );
          }
          
          vis = used + strings[2];
        }
        
        // Get the text for an informational message...
        String serverInfo = ResourceLoader4.instance.format( appPath, restarting, ce );
        
        // Codes 99 and 101 mean removal: buildMessage makes the prompt, though with a cached path
        // the standard prompt below replaces it.
        boolean isRemoved = ce.code == 99 || ce.code == 101;
        
        String prompt = null;
        
        if ( isRemoved )
        {
          prompt = buildMessage( ce.code, vis, serverInfo );
        }
        
        if ( !isRemoved || cp != null )
        {
          String intro = restarting ? Messages.get( strings[14] ) : Messages.format( strings[0], new Object[] { AppInfo.getAppName() } );
          String causeText = cause.length() > 0 ? cause : "";
          String svi = serverInfo != null && serverInfo.trim().length() > 0 ? serverInfo + strings[2] : "";
          String oldNote = isOldVersion ? Messages.get( strings[22] ) + strings[9] : "";
          
          prompt = strings[30] + intro + strings[7] + causeText + svi + vis + oldNote;
        }
        
        // Console mode prints the prompt as plain text and returns, so no dialog, retry or restart
        // follows.
        if ( Clock2.isConsole() )
        {
          DiagnosticReporter.printBlock(
              ( isRemoved ? MessageType2.SUCCESS : MessageType2.FAILURE ),
              isRemoved ? Messages.get( strings[38] ) : Messages.get( strings[21] ),
              TextFormat.toPlain( prompt ),
              false,
              false,
              50
            );

          return;
        }
        
        // Outside console mode a removal launches with an empty argument and skips the choice
        // dialog.
        if ( isRemoved )
        {
          Launcher.launch( host, "", false, Clock2.isConsole(), listener, true );
          return;
        }

        ActionBase uar = OptionDialog.show( host, Messages.get( strings[29] ), Dialogs.formatMessage( prompt ), vurs, null );

        // Picking try-anyway returns at once, skipping the retry and restart steps at the end of
        // the method.
        if ( uar.equals( vurTryAnyway ) ) return;

        // A set cached path carries on to the next choice instead of stopping
        handling:
        {
          // Each choice ends with break handling when no cached path is set; with one, control
          // falls through to the next checks and finally to closing the host.
          if ( uar.equals( vurTry ) )
          {
            Clock2.handleError( host, ce, appPath );

            if ( !interactive || !reinstall ) break handling;

            BrowserLauncher.instance.open( host );

            if ( cp == null ) break handling;
          }
          
          if ( uar.equals( vurAbort ) )
          {
            retry = true;
            confirmUpdate = false;
            
            if ( cp == null ) break handling;
          }
          
          if ( uar.equals( Dialogs.VISIT_ACTION ) )
          {
            BrowserLauncher.instance.open( host );
            
            if ( cp == null ) break handling;
          }
          
          // Reached by the exit choice or by falling through; shutdown runs even if requestClose
          // throws.
          try
          {
            host.requestClose( false );
          }
          finally
          {
            Clock2.shutdown();
          }
        }
      }
      catch ( Throwable t )
      {
        // For any other failure, interactive runs still get a restart scheduled before the error
        // is handled.
        if ( interactive )
        {
          scheduleRestart( message );       
        }

        // ThreadDeath is rethrown so a stopped thread still ends; every other throwable is
        // reported and forces a retry.
        if ( t instanceof ThreadDeath )
        {
          throw (ThreadDeath)t;
        }
        
        ErrorReporter3.reportError( t );
        Clock2.handleError( host, t, appPath );
        
        retry = true;
      }
    }
    
    if ( !retry )
    {
      return;
    }
    
    // A true result runs the whole flow again with the same handler and message; the restart below
    // runs after that call returns, so each level schedules its own.
    if ( UpdateProgress.run( host, appPath, restarting, handler, confirmUpdate, interactive ) )
    {
      startAsyncUpdate( handler, message );
    }
    
    if ( interactive )
    {
      scheduleRestart( message );
    }
  }

  
  
  /**
   * Resets the flag first, so a code outside the four listed always leaves it true.
   */
  private void setStatusFromError(CloseException ce)
  {
    canContinue = true;
    
    if ( ce.code == 99 || ce.code == 101 || ce.code == 75 || ce.code == 76 )
    {
      canContinue = false;
    }
  }
  
  
  
  /**
   * Code 101 gets a fixed three-part text; any other code, such as 99, adds serverInfo when it is
   * not blank and ends with the version details passed as anyway.
   */
  private String buildMessage( int serverCode, String anyway, String serverInfo )  
  {
    // The opening fragment depends on whether the preferences are in server mode.
    String issued = Prefs.isServerMode() ? strings[8] : strings[20];
    
    if ( serverCode == 101 )
    {
      String m1 = Messages.format( strings[24], new Object[] { AppInfo.getAppName() } );
      String m2 = Messages.get( strings[17] );
      String m3 = Messages.get( strings[33] );
      
      return strings[35] + issued + strings[15] + m1 + strings[36] + m2 + strings[39] + m3 + strings[32];
    }
    
    String m1 = Messages.format( strings[25], new Object[] { AppInfo.getAppName() } );
    String m2 = serverInfo != null && serverInfo.trim().length() > 0 ? serverInfo + strings[2] : "";
    String m3 = Messages.get( strings[42] );
    
    return strings[11] + issued + strings[40] + m1 + strings[18] + m2 + m3 + strings[2] + anyway;
  }
  
  
    
  /**
   * The restart task receives this instance and the message and runs through the same gate as the
   * guarded task in the constructor.
   */
  private void scheduleRestart( final String message )
  {
    ReentrantGate.runGuarded( new RestartTask( this, message ) );
  }

  public boolean getCanContinue()
  {
    return canContinue;
  }
  
  
  
  public static void setCachedPath( String value )
  {
    cachedPath = value;
  }


  
  public static String getCachedPath()
  {
    return cachedPath;
  }
  
  
  
  // Strings
  
  // Decodes the string table from its encoded chunks
  static
  {
    // count goes up once per decoded chunk and gives the next free slot.
    String[] decoded = new String[44];
    int count = 0;
    // Clears the shared cached path when the class loads.
    setCachedPath( null );
    String encoded = "";
    int encodedLength = encoded.length();
    int chunkLength = 40;
    int key = 28;
    boolean lastPart = false;
    int index = -1;
    
    if ( encodedLength != 0 ) while ( true )
    {
      index++;
      // Each chunk is taken from just after the current position; the character that follows a
      // chunk gives the length of the next one.
      char[] chars = encoded.substring( index, index + chunkLength ).toCharArray();
      
      int pos = 0;
      do
      {
        int mask;
        switch ( pos % 7 )
        {
          case 0:
            mask = 112;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 116;
            break;
          case 3:
            mask = 34;
            break;
          case 4:
            mask = 65;
            break;
          case 5:
            mask = 16;
            break;
          default:
            mask = 100;
            break;
        }
        // Each character is XORed with the key XORed with a mask that repeats every seven
        // positions.
        chars[pos] = (char) ( chars[pos] ^ ( key ^ mask ) );
        pos++;
      }
      while ( pos < chars.length );
      
      // Decoded entries are interned, so equal entries share one instance.
      decoded[count++] = new String( chars ).intern();
      
      index += chunkLength;
      if ( index < encodedLength )
      {
        chunkLength = encoded.charAt( index );
        continue;
      }
      
      // When the first source runs out, the loop switches once to a second source with its own key
      // and first chunk length, and stops when that one ends as well.
      if ( lastPart )
      {
        break;
      }
      
      lastPart = true;
      encoded = "";
      encodedLength = encoded.length();
      chunkLength = 52;
      key = 109;
      index = -1;
    }
    
    // The table is assigned only after decoding finishes, so the final field is set exactly once.
    strings = decoded;
  }
}
