/*
 * Abstract base for view tasks. Subclasses supply execute, which may fail with
 * TaskExecutionException, and createView, which builds a DataTable from a TaskNode, a Swing
 * component, a string array and format settings. getHeaderNames gives subclasses four localized
 * header labels by passing entries of a static string table through Messages.get. The class
 * declares no instance fields, so its bean methods treat every instance alike: both isEqualTo
 * overloads accept any AbstractViewTask, hashCode is constant, and the copy paths transfer
 * nothing.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractViewTask<D extends DataType2, S extends AbstractViewTask, C extends BaseActionPanel>
extends Bean<AbstractViewTask<?, ?, ?>> {

  /**
   * Four-entry table filled once by the static initializer below; getHeaderNames reads it by fixed
   * index, so the array must keep at least four slots.
   */
  private static final String[] decodedStrings;

  // Decodes the obfuscated string table.
  static {
        String[] array = new String[4];
        int arrayIndex = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '$';
        int stringIndex = -1;
        if (source.length() > 0) outer:
        while (true) {
            int key = 10;
            String substring = source.substring(++stringIndex, stringIndex + chunkLength);
            int mode = -1;
            while (true) {
                final char[] toCharArray = substring.toCharArray();
                int i = 0;
                do {
                    int n2;
                    switch (i % 7) {
                      case 0: {
                    	  n2 = 'm';
                    	  break;
                      }
                      case 1: {
                    	  n2 = '8';
                    	  break;
                      }
                      case 2: {
                    	  n2 = '0';
                    	  break;
                      }
                      case 3: {
                    	  n2 = 'W';
                    	  break;
                      }
                      case 4: {
                    	  n2 = '\u0019';
                    	  break;
                      }
                      case 5: {
                    	  n2 = '^';
                    	  break;
                      }
                      default: {
                    	  n2 = '\u0018';
                    	  break;
                      }
                    }
                    toCharArray[i] = (char) (toCharArray[i] ^ (key ^ n2));
                    i++;
                } while (i < toCharArray.length);
                final String s = new String(toCharArray).intern();
                switch (mode) {
                    case 0:
                        array[arrayIndex++] = s;
                        if ((stringIndex += chunkLength) < sourceLength) {
                            chunkLength = source.charAt(stringIndex);
                            break;
                        }
                        break outer;
                    default:
                        array[arrayIndex++] = s;
                        if ((stringIndex += chunkLength) < sourceLength) {
                            chunkLength = source.charAt(stringIndex);
                            continue outer;
                        }
                        source = "";
                        sourceLength = "".length();
                        chunkLength = '\'';
                        stringIndex = -1;
                        break;
                }
                key = 95;
                substring = source.substring(++stringIndex, stringIndex + chunkLength);
                mode = 0;
            }
        }
        // The final field is assigned here, after the loop, so readers only ever see the finished
        // array.
        decodedStrings = array;
  }

    public abstract void execute() throws TaskExecutionException;
    
    public AbstractViewTask() {
    }

    /**
     * Subclasses build the table for the given model. The broad throws clause lets any failure
     * reach the caller unchanged.
     */
    public abstract DataTable createView(TaskNode model, Component component, String[] string, FormatSettings function) throws Exception;

    /**
     * Builds a new mutable list on each call, so callers may add or reorder headers without
     * affecting later calls. The labels come from table entry 1 first, then entries 0, 2 and 3,
     * not in the table's own order.
     */
    protected List<String> getHeaderNames(){
        List<String> names = new ArrayList<String>();
        names.add(Messages.get(decodedStrings[1]));
        names.add(Messages.get(decodedStrings[0]));
        names.add(Messages.get(decodedStrings[2]));
        names.add(Messages.get(decodedStrings[3]));
        return names;
    }

    /**
     * The cast throws ClassCastException when obj is not an AbstractViewTask. Otherwise the result
     * is true, because there are no fields to compare, and filterForNested is not read.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo( final Bean obj, final NullResultPolicy filterForNested) {
        final AbstractViewTask<?, ?, ?> other = (AbstractViewTask<?, ?, ?>) obj;
        return true;
    }

    /**
     * Same outcome as the filtered overload: a cast check, then true.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo( final Bean obj) {
        final AbstractViewTask<?, ?, ?> other = (AbstractViewTask<?, ?, ?>) obj;
        return true;
    }

    /**
     * Returns 1 for every instance, which keeps hash codes consistent with isEqualTo treating all
     * instances as equal.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        return result;
    }

    /**
     * Copy-constructor signature for the bean copy protocol. With no fields there is nothing to
     * transfer, and marker is not read.
     */
    public AbstractViewTask( final AbstractViewTask copyFrom, final ArgumentHolder marker) {
    }

    /**
     * Empty because the class declares no fields of its own.
     */
    @MethodAnnotation
    protected void copyValuesFrom( final AbstractViewTask copyFrom) {
    }

}
