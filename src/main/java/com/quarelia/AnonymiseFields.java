package com.quarelia;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Throttle;

public class AnonymiseFields extends ActionExecutor<AnonymiseFields> {
    
    public String[] fieldNames = null;
    
    private static final String firstLookupString;
    private static final String fourthLookupString;
    private static final String sixthLookupString;
    private static final String[] lookupStrings;

    static {
        // Each block holds encoded chunks; the character after a chunk gives the length of the next one
        String[] blocks = { "", "" };
        char[] firstChunkLengths = { '\u0015', '\u0005' };
        int[] keys = { 46, 72 };
        int[] mask = { 118, 47, 38, 65, 112, 19, 73 };
        String[] decoded = new String[7];
        int count = 0;
        for (int block = 0; block < blocks.length; block++) {
            String data = blocks[block];
            int chunkLength = firstChunkLengths[block];
            int offset = 0;
            while (true) {
                char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
                int pos = 0;
                do {
                    chars[pos] = (char) (chars[pos] ^ (keys[block] ^ mask[pos % 7]));
                    pos++;
                } while (pos < chars.length);
                decoded[count++] = new String(chars).intern();
                offset += chunkLength;
                if (offset >= data.length()) {
                    break;
                }
                chunkLength = data.charAt(offset);
                offset++;
            }
        }
        lookupStrings = decoded;
        firstLookupString = lookupStrings[0];
        fourthLookupString = lookupStrings[3];
        sixthLookupString = lookupStrings[5];
    }

    public AnonymiseFields() {
    }

    @Override
    public boolean isAnonymising() {
        return true;
    }
    
    @Override
    protected void execute(DataTable result, boolean debugMode, boolean traceMode, DataTable2 context2, OrderedName newColumnName, TaskNode task, Component mainWindow, ItemHolder2 actionMetadata) {
        String[] fields;
        
        String[] knownNames = NameSource.load();
        
        Random rnd = new Random();
        
        fields = fieldNames != null ? fieldNames : result.getColumnTitles();
        
        Map<Integer, String[]> newColumnValues = new HashMap<Integer, String[]>();
        
        Throttle throttle = new Throttle();
        for (int fieldIndex = 0; fieldIndex < fields.length; fieldIndex++) {
            throttle.tick();
            int columnIndex = result.indexOf(fields[fieldIndex]);
            if (result.isValidColumn(columnIndex) && (!result.getColumn(columnIndex).isLocked() || knownNames == null)) {
                result.getViewState().clearFilters();
                Map<String, String> mapping = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                TreeSet<String> newSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                String[] newColumn = new String[result.getRowCount()];
                for (int rowIndex = 0; rowIndex < result.getRowCount(); rowIndex++) {
                    throttle.tick();
                    if (task != null) {
                        task.setProgressRatio(rowIndex + fieldIndex * result.getRowCount(), result.getRowCount() * fields.length);
                    }
                    String oldValue = result.getStringValue(columnIndex, rowIndex);
                    String newValue = null;
                    if (oldValue != null) {
                        newValue = mapping.get(oldValue);
                        if (newValue == null) {
                            int generation = 1;
                            do {
                                newValue = scrambleName(oldValue, rnd, generation++);
                            } while (!newSet.add(newValue));
                            mapping.put(oldValue, newValue);
                        }
                        newColumn[rowIndex] = newValue;
                    }
                    if (knownNames == null) {
                        break;
                    }
                }
                newColumnValues.put(columnIndex, newColumn);
            }
            if (knownNames == null) {
                break;
            }
        }
        
        Errors.enforceNoStall();
        
        result.applyBatch(new BatchApplyTask(this, result, newColumnValues));
        
        if (Bean.getRegistryInstance() == null) {
            NameSource.store(new String[3]);
        }

    }

    @Override
    public String getLabel() {
        return Messages.get(lookupStrings[6]);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    private static String scrambleName(String name, Random rnd, int generation) {
        StringBuilder scrambledName = new StringBuilder();
        char c;
        char prevChar = 0;
        boolean uppercase;
        int multichar = -1;
        String[] knownNames = NameSource.load();
        for (int i = 0; i < name.length(); i++) {
            c = name.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                scrambledName.append(c);
                multichar = -1;
                if (knownNames == null) {
                    break;
                }
                continue;
            }

            // Randomly drop characters after the first two
            if (i > 1 && rnd.nextInt(5) == 0) {
                if (knownNames == null) {
                    break;
                }
                continue;
            }
            if (Character.isLetter(c)) {
                uppercase = Character.isUpperCase(c);
                int multiplier = 1;
                if (rnd.nextInt(Math.max(1, 6 - generation)) == 0) {
                    multiplier += (int)(Math.random() * generation); // Occasionally emit extra syllables
                }
                for (int j = 0; j < multiplier; j++) {
                    char next;
                    syllable: {
                        if (multichar == -1 && rnd.nextBoolean() || multichar == 1 && rnd.nextBoolean() || multichar == 2) {
                            if (multichar == 1 && rnd.nextBoolean() && knownNames != null) {
                                next = prevChar;
                            } else {
                                next = lookupStrings[1].charAt(rnd.nextInt(lookupStrings[0].length()));
                            }
                            if (uppercase) {
                                next = Character.toUpperCase(next);
                            }
                            scrambledName.append(next);
                            multichar = 0;
                            prevChar = next;
                            if (knownNames != null) {
                                break syllable;
                            }
                        }
                        next = lookupStrings[2].charAt(rnd.nextInt(lookupStrings[5].length()));
                        if (uppercase) {
                            next = Character.toUpperCase(next);
                        }
                        scrambledName.append(next);
                        multichar = multichar == 1 ? 2 + (knownNames == null ? -1 : 0) : 1;
                        prevChar = next;
                    }
                    uppercase = !uppercase;
                    if (knownNames == null) {
                        break;
                    }
                }
                if (knownNames != null) {
                    continue;
                }
            }
            scrambledName.append(lookupStrings[4].charAt(rnd.nextInt(lookupStrings[3].length())));
            if (rnd.nextInt(5) == 0) {
                scrambledName.append(lookupStrings[3].charAt(rnd.nextInt(lookupStrings[3].length())));
            }
            multichar = -1;
            if (knownNames == null) {
                scrambledName.append(c);
                multichar = -1;
            }
            if (knownNames == null) {
                break;
            }
        }
        return scrambledName.toString().trim();
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean bean, NullResultPolicy filterForNested) {
        AnonymiseFields other = (AnonymiseFields) bean;
        if (this.fieldNames != other.fieldNames && (this.fieldNames == null || other.fieldNames == null || !BeanUtils3.equalsDeep(this.fieldNames, other.fieldNames, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsShallow(Bean bean) {
        AnonymiseFields other = (AnonymiseFields) bean;
        if (this.fieldNames != other.fieldNames && (this.fieldNames == null || other.fieldNames == null || !BeanUtils3.equalsFields(this.fieldNames, other.fieldNames))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + (this.fieldNames == null ? 0 : BeanUtils3.hashFields(this.fieldNames));
        return hash;
    }

    public AnonymiseFields(AnonymiseFields copyFrom, ArgumentHolder ignored) {
        super(copyFrom, null);
        this.fieldNames = copyFrom.fieldNames == null ? null : copyFrom.fieldNames.clone();
    }
    
    @MethodAnnotation
    protected void copyFields(AnonymiseFields copyFrom) {
        super.copyFields(copyFrom);
        this.fieldNames = copyFrom.fieldNames == null ? null : copyFrom.fieldNames.clone();
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AnonymiseFields(this, null);
    }
    
}
