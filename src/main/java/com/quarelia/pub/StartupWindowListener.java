package com.quarelia.pub;

import com.quarelia.AutoTask;
import com.quarelia.BaseRenderer;
import com.quarelia.ConfigFileReader;
import com.quarelia.Dialogs;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureFlags2;
import com.quarelia.Handler3;
import com.quarelia.ImageExporter;
import com.quarelia.ItemMenu;
import com.quarelia.PrintTask;
import com.quarelia.NameFilter3;
import com.quarelia.ProductRegistry;
import com.quarelia.ReservedNames;
import com.quarelia.Settings3;
import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LaunchOptions;
import com.quarelia.util.MemoryMonitor;
import com.quarelia.util.Messages;
import com.quarelia.util.StartupCheck;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceLoader3;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Timer;

public class StartupWindowListener extends WindowAdapter
{
  final ActionContext window;
  boolean opened = false;

  public StartupWindowListener( ActionContext window )
  {
    this.window = window;
  }

  @Override
  public void windowClosing( WindowEvent e )
  {
    window.close( true );
  }

  @Override
  public void windowOpened( WindowEvent e )
  {
    // React only to the first window opened event, ignore subsequent events
    if ( opened ) return;
    opened = true;

    // Apply configuration
    Watchdog.applyConfig( null );
    boolean okToContinue = LaunchOptions.isInteractive();

    if ( okToContinue ) ResourceLoader3.showErrors( window );

    if ( okToContinue && !LaunchOptions.isBatch() ) Watchdog.promptUser( window );

    // Report any known issues
    if ( okToContinue ) StartupCheck.reportIssues( window, false );

    if ( okToContinue && !LaunchOptions.isQuiet() && FeatureFlags2.isTrace() && !DiagnosticLog.isActive() && !LaunchOptions.isBatch() && Settings3.traceSetting.get() )
    {
      Settings3.traceSetting.set( Dialogs.ask( window, Messages.get( strings[13] ), Messages.get( strings[9] ), strings[19], strings[11] ) );
    }

    Resource idFile = FeatureOptions.findActivation( window, false, false );
    boolean isBuiltin = idFile != null && ReservedNames.isBuiltinName( idFile );
    if ( okToContinue && LaunchOptions.startupListener != null ) LaunchOptions.startupListener.started( window, isBuiltin );

    // Display any startup message
    if ( okToContinue )
    {
      String message = FeatureFlags.getStartupMessage();
      if ( message != null )
      {
        Dialogs.showMessage( (Component) window, Messages.get( strings[3] ), message );
      }
    }

    if ( okToContinue ) ItemMenu.offerPendingUpdates();

    if ( okToContinue && ( Settings3.pendingReset.get() || Settings3.pendingRescan.get() ) )
    {
      if ( Dialogs.askWithOption( window, Messages.get( strings[1] ), Messages.get( strings[15] ) + strings[14] + Messages.get( strings[21] ), Settings3.resetPrompt, Messages.get( strings[5] ), Messages.get( strings[10] ) ) )
      {
        Settings3.pendingReset.set( false );
        Settings3.pendingRescan.set( false );
        Dialogs.showMessage( (Component) window, Messages.get( strings[12] ), Messages.get( strings[16] ) );
        window.close( true );
      }
    }

    if ( okToContinue )
    {
      Messages.load();
    }

    ErrorReporter2.report( strings[22], null );

    // Log initial memory usage
    MemoryMonitor.logMemory();
    MemoryMonitor.startPeriodicLog();

    if ( okToContinue ) StartupTasks.schedule( window );

    // Perform additional startup operations
    EdtUtil.invokeLater2( new DeferredTask( this, okToContinue ) );
  }

  @Override
  public void windowActivated( WindowEvent e )
  {
  }

  final void runStartupChecks()
  {
    String initialFile = LaunchOptions.getFileArgument();
    LaunchOptions.init();
    // Show any option errors
    showError( window );
    if ( LaunchOptions.getOptions().isSet( strings[2] ) ) LaunchOptions.getOptions().apply( window );
    Resource idFile = FeatureOptions.findActivation( window, true, false );
    boolean activated = false;
    if ( idFile != null )
    {
      ConfigFileReader cfr = new ConfigFileReader( idFile );
      ObfuscatedStrings.openDocument( window, cfr );
      // Without an initial file the activation configuration is enough
      if ( initialFile == null ) activated = true;
    }
    if ( !activated )
    {
      for ( NameFilter3 productInfo : ProductRegistry.listAvailable() )
      {
        String productName = productInfo.name;
        Resource r = ResourceLoader2.find( strings[18] + productName );
        if ( r != null && r.exists() )
        {
          ConfigFileReader cfr = new ConfigFileReader( r );
          ObfuscatedStrings.openDocument( window, cfr );
          if ( initialFile == null ) break;
        }
        if ( initialFile != null ) break;
      }
    }
    if ( LaunchOptions.getOptions().isSet( strings[8] ) )
    {
      try
      {
        if ( window.getView() == null ) return;
        ImageExporter.exportImages( window.getView() );
      }
      finally
      {
        window.close( false );
      }
    }
    if ( LaunchOptions.getOptions().isSet( strings[0] ) )
    {
      try
      {
        if ( window.getView() == null ) return;
        PrintTask.print( window.getView(), false );
      }
      finally
      {
        window.close( false );
      }
    }
    if ( LaunchOptions.getOptions().isSet( strings[6] ) )
    {
      try
      {
        if ( BaseRenderer.instance == null ) return;
        if ( window.getView() == null ) return;
        BaseRenderer.instance.render( window.getView() );
      }
      finally
      {
        window.close( false );
      }
    }
    if ( LaunchOptions.getOptions().isSet( strings[17] ) )
    {
      try
      {
        if ( Handler3.current == null ) return;
        if ( window.getView() == null ) return;
        Handler3.current.handle( window.getView() );
      }
      finally
      {
        window.close( false );
      }
    }
    if ( LaunchOptions.getOptions().isSet( strings[20] ) )
    {
      try
      {
        if ( AutoTask.instance == null ) return;
        if ( window.getView() == null ) return;
        AutoTask.instance.run( window.getView() );
      }
      finally
      {
        window.close( false );
      }
    }
  }

  final void startTimer()
  {
    if ( !LaunchOptions.getOptions().isSet( strings[7] ) ) return;

    new Timer( 500, new EnableActionListener( this ) ).start();
  }

  private static void showError( Component component )
  {
    String error = LaunchOptions.getOptions().getError();
    if ( error == null ) return;
    System.err.println( error );
    if ( component == null || !LaunchOptions.isInteractive() ) return;
    Dialogs.showMessage( component, Messages.get( strings[4] ), error );
  }

  static private final String strings[];

  static
  {
    String[] decoded = new String[23];
    int index = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0005';
    int position = -1;
    if ( dataLength == 0 )
      strings = decoded;
    else
    outer:
    while ( true )
    {
      int key = 73;
      position++;
      String chunk = data.substring( position, position + chunkLength );
      int state = -1;
      while ( true )
      {
        int mode = state;
        int modeCopy = state;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyValue = key;
        int ready;
        if ( charCount <= 1 )
        {
          ready = 0;
        }
        else
        {
          ready = 1;
        }
        while ( true )
        {
          if ( ready != 0 )
          {
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentKey = keyValue;
            limit = currentLimit;
            if ( currentLimit <= charIndex )
            {
              String value = new String( buffer ).intern();
              int valueLimit = limit;
              switch ( mode )
              {
                case 0:
                  decoded[index++] = value;
                  if ( ( position += chunkLength ) < dataLength )
                  {
                    chunkLength = data.charAt( position );
                    break;
                  }
                  strings = decoded;
                  break outer;
                default:
                  decoded[index++] = value;
                  if ( ( position += chunkLength ) < dataLength )
                  {
                    chunkLength = data.charAt( position );
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = 't';
                  position = -1;
                  break;
              }
              key = 19;
              position++;
              chunk = data.substring( position, position + chunkLength );
              state = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int mixKey = keyValue;
          char[] target = buffer;
          int offset = charIndex;
          while ( true )
          {
            char[] targetChars = target;
            int targetOffset = offset;
            int mask = mixKey;
            char current = target[offset];
            int salt;
            switch ( charIndex % 7 )
            {
              case 0:
                salt = 29;
                break;
              case 1:
                salt = 100;
                break;
              case 2:
                salt = 81;
                break;
              case 3:
                salt = 79;
                break;
              case 4:
                salt = 8;
                break;
              case 5:
                salt = 51;
                break;
              default:
                salt = 21;
                break;
            }
            targetChars[targetOffset] = (char) ( current ^ ( mask ^ salt ) );
            charIndex++;
            if ( keyValue != 0 )
            {
              ready = 1;
              break;
            }
            mixKey = keyValue;
            target = buffer;
            offset = keyValue;
          }
        }
      }
    }
  }

}
