package com.quarelia;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UpdatePrompt
{
  /**
   * Shows the prompt dialog.
   */
  public static void showPrompt(ClosableFrame frame, String prompt, boolean promptForProcessIdOnExit, boolean terminateSessionOnExit, ActionType3 runNowAction)
  {
    showPrompt(frame, prompt, promptForProcessIdOnExit, false, terminateSessionOnExit, runNowAction, false);
  }

  /**
   * Shows the prompt dialog.
   */
  public static void showPrompt(ClosableFrame frame, String prompt, boolean promptForProcessIdOnExit, boolean terminateSessionOnExit, ActionType3 runNowAction, boolean showFindPortFailed)
  {
    showPrompt(frame, prompt, promptForProcessIdOnExit, false, terminateSessionOnExit, runNowAction, showFindPortFailed);
  }

  /**
   * Shows a dialog with a text field and action buttons, then validates the text
   * and starts an {@link Updater} with it.
   */
  public static void showPrompt(ClosableFrame frame, String prompt, boolean promptForProcessIdOnExit, boolean forceUpdate, boolean terminateSessionOnExit, ActionType3 runNowAction, boolean showFindPortFailed)
  {
    String currentUpdate     = Updater.getCachedPath();

    if( prompt.equals(strings[17]) || prompt.equals(strings[4]) )
    {
      prompt = "";
    }

    JTextField field = Dialogs.createTextField();
    MessageDialogs.configureField(field);
    
    String hostInfo = "";
    if( DebugSource.enabled && !DebugSource.isHidden() )
    {
      String hostname = com.quarelia.util.Messages.get( strings[0] );
      String port = com.quarelia.util.Messages.get( strings[14] );
      hostInfo = strings[10] + hostname + strings[18] + port;
    }

    JPanel panel = new PreferredSizePanel();
    panel.setOpaque( false );
    panel.add( DialogConstants.createLabel( com.quarelia.util.AppResources.getFontFileName() + "", com.quarelia.pub.SystemReport.getUiScale() ) );
    panel.add( field );
    panel.setFocusable( false );
    field.setText( prompt );

    if( !promptForProcessIdOnExit )
    {
      //
      // Create dialog.
      //
      String title = com.quarelia.util.Messages.get( strings[5] );

      String processId = com.quarelia.pub.MachineId.getMachineId();

      String info = com.quarelia.util.Messages.format( strings[15], com.quarelia.util.AppResources.getLookAndFeelName() );
      if( showFindPortFailed )
      {
        info = com.quarelia.util.Messages.format( strings[1], com.quarelia.util.AppResources.getLookAndFeelName() ) + strings[12];
      }

      String supportInfo = com.quarelia.util.AppResources.getSupportUrl()==null ? "" : strings[8] + com.quarelia.util.Messages.format( strings[23], com.quarelia.util.AppResources.getSupportUrl() );
      String platformInfo = com.quarelia.util.Messages.format( strings[6], FeatureFlags.getDescription() );
      String message = info + supportInfo + strings[16] + platformInfo + hostInfo + strings[19] + title + strings[19];

      String runButtonName = com.quarelia.util.Messages.get( strings[2] );

      BaseAction2 yButton = new BaseAction2( runButtonName, MessageDialogs.positiveStyle, true, false  );
      BaseAction2 noButton = new BaseAction2( com.quarelia.util.Messages.get( strings[3] ), MessageDialogs.neutralStyle, false, false  );
      BaseAction2 cancelButton = new BaseAction2( com.quarelia.util.Messages.get( strings[22] ), MessageDialogs.negativeStyle, false, true  );

      BaseAction2[] buttons = processId==null && currentUpdate==null ? new BaseAction2[]{ yButton, cancelButton } : new BaseAction2[]{ yButton, noButton, cancelButton };

      if( processId!=null || currentUpdate!=null )
      {
        message += strings[20] + com.quarelia.util.Messages.get( strings[13] ) + strings[24];
      }

      if( SettingsStore.loadFlag() )
      {
        message += com.quarelia.util.Messages.format( strings[21], com.quarelia.util.ValueFormat.format( SettingsStore.loadValue() ) );
        message += strings[19];
      }
      
      String wrappedMessage = Dialogs.wrap( message );

      String dialogTitle = com.quarelia.util.Messages.format( strings[9], AppInfo.getName() );

      BaseAction2 buttonPressed = MessageDialogs.chooseActionsIn( frame, dialogTitle, wrappedMessage, buttons, null, panel );

      if( buttonPressed == null || ( buttonPressed.label!=null && buttonPressed.equals(cancelButton) ) )
      {
        return;
      }

      if( buttonPressed.equals( noButton ) )
      {
        try
        {
          MachineIdAction.run( frame, processId, false, null );
        }
        catch( CodedException e )
        {
          com.quarelia.util.ErrorReporter2 errorReporter = new com.quarelia.util.ErrorReporter2( frame );
          String err = com.quarelia.util.Messages.get( strings[7] );
          String userMessage = com.quarelia.util.Messages.format( strings[11], LicenseConstants2.installId, e.code );
          errorReporter.setMessage( (Object) ( err+" "+userMessage ) ).setCause( e ).show();
        }
        finally
        {
          Clock2.refresh();
        }
      }
    }

    String processId = IdValidator.normalize( field.getText() );
    if( processId == null )
    {
      String userMessage = IdValidator.getErrorMessage();
      Dialogs.showMessage( frame, Dialogs.wrap( userMessage ), false );
      if( promptForProcessIdOnExit )
      {
        return;
      }

      if( currentUpdate == null )
      {
        showPrompt( frame, prompt, false, terminateSessionOnExit, runNowAction );
        return;
      }
    }

    field.setText( processId );

    new Updater( frame, processId, forceUpdate, false, runNowAction );
  }

  private static final String[] strings;
  // Decodes the string table.
  static
  {
    String[] decodedStrings = new String[25];
    int stringsIndex = 0;
    String decoderKey = "";
    int decoderKeyLength = "".length();
    char charsToConvert = '\u0007';
    int position = -1;
    if( decoderKeyLength == 0 ) strings = decodedStrings; else
    decode:
    while( true )
    {
      int decoderLevel = 118;
      position++;
      String encodedLiteral = decoderKey.substring( position, position + charsToConvert );
      int decoderFlag = -1;
      while( true )
      {
        int flag = decoderFlag;
        int flagCopy = decoderFlag;
        char[] chars = encodedLiteral.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int level = decoderLevel;
        int pending;
        if( charCount <= 1 )
        {
          pending = 0;
        }
        else
        {
          pending = 1;
        }
        while( true )
        {
          if( pending != 0 )
          {
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentLevel = level;
            limit = currentLimit;
            if( currentLimit <= charIndex )
            {
              String decoded = new String( buffer ).intern();
              int finalLimit = limit;
              switch( flag )
              {
                case 0:
                  decodedStrings[stringsIndex++] = decoded;
                  if( (position += charsToConvert) < decoderKeyLength )
                  {
                    charsToConvert = decoderKey.charAt( position );
                    break;
                  }
                  strings = decodedStrings;
                  break decode;
                default:
                  decodedStrings[stringsIndex++] = decoded;
                  if( (position += charsToConvert) < decoderKeyLength )
                  {
                    charsToConvert = decoderKey.charAt( position );
                    continue decode;
                  }
                  decoderKey = "";
                  decoderKeyLength = "".length();
                  charsToConvert = '3';
                  position = -1;
                  break;
              }
              decoderLevel = 25;
              position++;
              encodedLiteral = decoderKey.substring( position, position + charsToConvert );
              decoderFlag = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int keyLevel = level;
          char[] source = buffer;
          int sourceIndex = charIndex;
          while( true )
          {
            char[] target = source;
            int targetIndex = sourceIndex;
            int xorLevel = keyLevel;
            char original = source[sourceIndex];
            int mask;
            switch( charIndex % 7 )
            {
              case 0:
                mask = 49;
                break;
              case 1:
                mask = 108;
                break;
              case 2:
                mask = 101;
                break;
              case 3:
                mask = 43;
                break;
              case 4:
                mask = 51;
                break;
              case 5:
                mask = 99;
                break;
              default:
                mask = 84;
                break;
            }
            target[targetIndex] = (char) (original ^ (xorLevel ^ mask));
            charIndex++;
            if( level != 0 )
            {
              pending = 1;
              break;
            }
            keyLevel = level;
            source = buffer;
            sourceIndex = level;
          }
        }
      }
    }
  }
}
