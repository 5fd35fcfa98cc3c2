package com.quarelia;

import com.jcraft.jsch.JSchException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;
import com.quarelia.util.Messages;
import com.quarelia.util.UrlUtil;

class JSchErrorHandler extends ErrorTranslator
{
  @Override 
  protected ErrorInfo translate( Throwable e )
  {
    String originalError = BaseUrlConnection.getLastError();

    if( e instanceof JSchException )
    {
      String msg = e.getMessage();
      msg = msg!=null ? strings[5] + UrlUtil.sanitize( msg ) : "";
      if( originalError == null )
      {
        msg = "";
      }
      if( msg.contains(strings[2]) )
      {
        String short_ = Messages.get( strings[3] );
        String long_ = Messages.get( strings[1] );
        return new ErrorInfo( e, short_, long_, false );
      }
      String short_ = Messages.get( strings[4] );
      String long_ = Messages.get( strings[0] ) + msg;
      return new ErrorInfo( e, short_, long_, false );
    }
    
    return null;
  }

  private static final String[] strings;
  // Decodes the string table.
  static
  {
    String[] decodedStrings = new String[6];
    int stringsIndex = 0;
    String decoderKey = "";
    int decoderKeyLength = "".length();
    char charsToConvert = '*';
    int position = -1;
    if (decoderKey.length() == 0) strings = decodedStrings; else decode:
    while( true )
    {
      int decoderLevel = 96;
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
                  charsToConvert = '\u000b';
                  position = -1;
                  break;
              }
              decoderLevel = 70;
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
                mask = 39;
                break;
              case 1:
                mask = 11;
                break;
              case 2:
                mask = 84;
                break;
              case 3:
                mask = 24;
                break;
              case 4:
                mask = 24;
                break;
              case 5:
                mask = 13;
                break;
              default:
                mask = 47;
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
