/*
 * Reads a text resource into an array of lines. The component overload runs a LinesLoadTask
 * through FileDialogs.runTask under a message looked up by a key built in the static initializer.
 * The task overload opens the stream from the resource and closes it afterwards, and readLines
 * does the splitting.
 */
package com.quarelia;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

public class TextLines
{
   public static String[] loadLines( Component base, Resource2 streamSource, Charset charset ) throws Exception
   {
      return FileDialogs.runTask( base, Messages.get( TextLines.resourceKey ), new LinesLoadTask( streamSource, charset ) );
   }

   public static String[] loadLines( TaskNode task, Resource2 streamSource, Charset charset ) throws Exception
   {
      // The finally block closes the stream only if it is non-null, and a failure while closing is
      // reported instead of thrown, so it never replaces the returned lines or an exception from
      // reading.
      final InputStream stream = streamSource.openStream( task );
      try
      {
         return readLines( stream, charset );
      }
      finally
      {
         if( stream != null )
         {
            try
            {
               stream.close();
            }
            catch( Exception ex )
            {
               ErrorReporter3.reportWithCaller( ex );
            }
         }
      }
   }

   public static String[] readLines( InputStream stream, Charset charset ) throws IOException
   {
      // When the flag is set, each CR, LF or CR LF ends the current line and the terminator is not
      // kept; for example, "a\r\nb\n" gives ["a", "b"] and "a\n\nb" gives ["a", "", "b"].
      final boolean once = ControlFlags.isSet();
      final ArrayList<String> list = new ArrayList<String>();
      final InputStreamReader streamReader = new InputStreamReader( stream, charset );
      final StringBuilder builder = new StringBuilder();
      int i = streamReader.read();
      while( i >= 0 )
      {
         final char ch = (char)i;
         if( ch == '\r' || ch == '\n' )
         {
            list.add( builder.toString() );
            builder.setLength( 0 );
            if( !once )
            {
               builder.append( (char)i );
            }
         }
         else
         {
            builder.append( (char)i );
         }
         i = streamReader.read();
         // a CR LF pair ends a single line
         if( i >= 0 && ch == '\r' && (char)i == '\n' )
         {
            i = streamReader.read();
         }
         if( !once )
         {
            break;
         }
      }
      // Text after the last terminator forms a final line, a stream that ends with a terminator
      // adds no empty line after it, and an empty stream yields an empty array.
      if( builder.length() > 0 )
      {
         list.add( builder.toString() );
         builder.setLength( 0 );
      }
      // Closing the reader also closes the stream passed in.
      streamReader.close();
      return list.toArray( new String[0] );
   }

   private static final String resourceKey;
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      // strings of at most one character are decoded before the length is checked
      boolean lengthChecked = length > 1;
      // Without the length > 0 guard, an empty array would enter the loop, because lengthChecked
      // starts false.
      if (length > 0) while (!lengthChecked || index < length) {
         int key;
         switch (index % 7) {
            case 0:
               key = 70;
               break;
            case 1:
               key = 74;
               break;
            case 2:
               key = 34;
               break;
            case 3:
               key = 100;
               break;
            case 4:
               key = 47;
               break;
            case 5:
               key = 123;
               break;
            default:
               key = 114;
               break;
         }
         chars[index] = (char) (chars[index] ^ (11 ^ key));
         index++;
         lengthChecked = true;
      }
      resourceKey = new String(chars).intern();
   }
}
