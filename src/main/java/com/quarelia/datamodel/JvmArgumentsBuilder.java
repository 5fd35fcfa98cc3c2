/*
 * Assembles the command-line arguments for an external process run by the base task and turns the
 * process outcome into a result object. buildArguments adds fixed entries from the strings47
 * table, arguments from the source artifacts, a version-dependent entry and the arguments of the
 * runtime parameters. createResult picks success, timeout or failure from the exit code and the
 * timeout flag. The static block fills strings47 and then creates the logger from one of its
 * entries, so the logger depends on that table being filled first.
 */
package com.quarelia.datamodel;

import com.quarelia.IValidatedTextField;
import com.quarelia.Logs;
import com.quarelia.Parameter;
import com.quarelia.bean.Bean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;

public class JvmArgumentsBuilder extends AbstractProcessTask
{
  protected static final Logger logger;

  /**
   * Artifacts passed as arguments and, on failure, reported by their identifiers.
   */
  private final Set<Artifact> sources;

  public JvmArgumentsBuilder( final Loader3 loader,
                              final PackageFolder packageFolder,
                              final Set<Artifact> sources ) throws IOException
  {
    super( loader, packageFolder );
    this.sources = sources;
  }

  @Override
  protected List<String> buildArguments() {
    // Compile list of required strings.
    final List<String> arguments = new ArrayList<>();
    // Entry 4 of the decoded table leads the list, ahead of any source argument.
    arguments.add( strings47[4] );
    boolean lenient = IValidatedTextField.isLenient();

    for ( final Artifact source : sources ) {
      arguments.add( source.toArgument() );
      if (!lenient) {
         Bean.setValues( new String[3] );
         break;
      }
    }

    arguments.add( strings47[2] );
    arguments.add( strings47[0] );
     // This extra entry is added only for runtimes at 23.1 or later: 23.0 is skipped, while 23.1
     // and 24.0 both qualify.
     if (runtime.javaVersion.getMajor() > 23 || runtime.javaVersion.getMajor() == 23 && runtime.javaVersion.getMinor() >= 1)
      arguments.add( strings47[3] );

    // Insert the arguments derived from the Parameter objects.
    if ( runtime.parameters != null ){
      // Parameter arguments come last, in the order the runtime lists them.
      for ( final Parameter param : runtime.parameters )
      {
        for ( final String argument : param.getArguments()) {
          arguments.add( argument );
          if (!lenient) {
             break;
          }
        }
        if (!lenient) {
           break;
        }
      }
    }

    return arguments;
  }

  @Override
  protected DisplayRange createResult( final String errorString, final String outputString, final int exitCode,
                                   boolean timeout )
  {
    // Exit code 0 counts as success even if the timeout flag is set; the flag is only checked for
    // non-zero exits.
    if ( exitCode == 0 )
    {
      return new ConnectionRef();
    }
    else if( timeout ) {
      return new ErrorResult2( errorString, outputString );
    }
    else
    {
      // Identifiers are gathered into a set, so artifacts that share an identifier are reported
      // once.
      return new FailureResult( errorString, outputString, sources.stream().map( artifact -> artifact.getIdentifier() ).collect(
          Collectors.toSet() ) );
    }
  }
  private static final String[] strings47;
  static {
     // Decoded strings are stored in order into this five-slot table.
     String[] decoded = new String[5];
     int count = 0;
     String packed = "";
     int packedLength = ""
           .length();
     char segmentLength = '\u001b';
     int position = -1;
     if (packed.length() == 0) { strings47 = decoded; logger = Logs.getLogger(strings47[1]); } else outer:
     while (true) {
        int key = 70;
        position++;
        // Each segment is cut from the packed text. After the first segment, its length is the
        // char stored just before it, and position steps past that char.
        String segment = packed.substring(position, position + segmentLength);
        int mode = -1;
        while (true) {
           int currentMode = mode;
           char[] chars = segment.toCharArray();
           int charCount = chars.length;
           int index = 0;
           int currentKey = key;
           boolean checkDone = charCount > 1;
           while (true) {
              if (checkDone) {
                 if (charCount <= index) {
                    String value = new String(chars).intern();
                    // The first packed text is decoded with mode -1 and key 70. When it runs out,
                    // the default branch switches to a second packed text with key 105 and mode 0.
                    // The end of that second text completes the table and creates the logger.
                    switch (currentMode) {
                    case 0:
                       decoded[count++] = value;
                       if ((position += segmentLength) < packedLength) {
                          segmentLength = packed.charAt(position);
                          break;
                       }
                       strings47 = decoded;
                       logger = Logs.getLogger(strings47[1]);
                       break outer;
                    default:
                       decoded[count++] = value;
                       if ((position += segmentLength) < packedLength) {
                          segmentLength = packed.charAt(position);
                          continue outer;
                       }
                       packed = "";
                       packedLength = ""
                             .length();
                       segmentLength = '\u0017';
                       position = -1;
                       break;
                    }
                    key = 105;
                    position++;
                    segment = packed.substring(position, position + segmentLength);
                    mode = 0;
                    break;
                 }
                 checkDone = false;
                 continue;
              }
              int target = index;
              while (true) {
                 char ch = chars[target];
                 int salt;
                 switch (index % 7) {
                 case 0:
                    salt = 120;
                    break;
                 case 1:
                    salt = 13;
                    break;
                 case 2:
                    salt = 112;
                    break;
                 case 3:
                    salt = 21;
                    break;
                 case 4:
                    salt = 88;
                    break;
                 case 5:
                    salt = 119;
                    break;
                 default:
                    salt = 9;
                    break;
                 }
                 // Each char is XORed with the current key combined with a salt chosen by the
                 // char's index modulo 7.
                 chars[target] = (char) (ch ^ (currentKey ^ salt));
                 index++;
                 if (currentKey != 0) {
                    checkDone = true;
                    break;
                 }
                 target = currentKey;
              }
           }
        }
     }
  }
}
