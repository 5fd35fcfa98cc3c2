/*
 * Keeps a list of DeviceRef entries and updates it when a change visitor is passed to applyChange,
 * which picks its work by the visitor's class. It renames or drops FIELD references that match a
 * name, drops FIELD references the visitor's store cannot find, renames or drops matching VARIABLE
 * references, or removes a model. removeDuplicates prunes repeated entries and can print them to
 * standard error.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

@TypeInfo("DeviceRefList")
public class DeviceRefList extends Bean<DeviceRefList> implements Visitable {
    /**
     * Starts empty from the default constructor; the copy constructor leaves it null only when the
     * source list is null.
     */
    public ArrayList<DeviceRef> devicesRefs;

    public DeviceRefList() {
        super();
        devicesRefs = new ArrayList<DeviceRef>();
    }

    @Override
    public boolean applyChange(BlockVisitor workerVisitor) throws FilterException {
        // without the shared table, each loop stops after the first handled entry
        String[] guard = SharedStrings.getValues();
        // Becomes true once any entry is renamed or removed. It is the result for every visitor
        // kind except ModelEvent, which returns directly.
        boolean refactored = false;
        if (workerVisitor instanceof ExactMatchResolver) {
            ExactMatchResolver workerVisitor2 = (ExactMatchResolver) workerVisitor;

            // The explicit iterator is needed so that it.remove() can drop entries during the walk
            // without a ConcurrentModificationException.
            for (final Iterator<DeviceRef> it = devicesRefs.iterator(); it.hasNext(); ) {
                final DeviceRef devRef = it.next();

                if (devRef.type != ControlType.FIELD) {
                    continue;
                }

                // Names match without regard to case, so a match name 'Price' also hits an entry
                // named 'PRICE'.
                if (ValueUtils.equalIgnoreCase(devRef.fieldOrVarName, workerVisitor2.matchName)) {

                    // A null replacement deletes the reference; a non-null one renames it in place
                    // and keeps its position in the list.
                    if (workerVisitor2.replacement == null) {
                        it.remove();
                        refactored |= true;
                        if (guard == null) {
                            devRef.fieldOrVarName = workerVisitor2.replacement;
                            refactored |= true;
                        }
                    } else {
                        devRef.fieldOrVarName = workerVisitor2.replacement;
                        refactored |= true;
                    }
                    if (guard == null) {
                        break;
                    }
                }
            }

        } else if (workerVisitor instanceof StringResolver) {
            for (final Iterator<DeviceRef> it = devicesRefs.iterator(); it.hasNext(); ) {
                final DeviceRef devRef = it.next();

                if (devRef.type != ControlType.FIELD) {
                    continue;
                }

                // A FIELD entry whose name the visitor's store cannot look up is removed; entries
                // of other types were already skipped above.
                if (workerVisitor.store.lookup(devRef.fieldOrVarName) == null) {
                    // the field no longer exists, so drop the reference
                    refactored |= true;
                    it.remove();
                }
                // This check sits outside the name test, so with no guard table the first FIELD
                // entry checked ends the loop, whether or not it was removed.
                if (guard == null) {
                    break;
                }
            }

        } else if (workerVisitor instanceof NamedPair) {
            NamedPair workerVisitor2 = (NamedPair) workerVisitor;

            for (final Iterator<DeviceRef> it = devicesRefs.iterator(); it.hasNext(); ) {
                final DeviceRef devRef = it.next();

                // Same matching as for ExactMatchResolver, but over VARIABLE references and using
                // the pair's key and value: a null value deletes the entry, and any other value
                // renames it.
                if (devRef.type != ControlType.VARIABLE) {
                    continue;
                }

                if (ValueUtils.equalIgnoreCase(devRef.fieldOrVarName, workerVisitor2.key)) {

                    if (workerVisitor2.value == null) {
                        it.remove();
                        refactored |= true;
                        if (guard == null) {
                            devRef.fieldOrVarName = workerVisitor2.value;
                            refactored |= true;
                        }
                    } else {
                        devRef.fieldOrVarName = workerVisitor2.value;
                        refactored |= true;
                    }
                    if (guard == null) {
                        break;
                    }
                }
            }

        } else if (workerVisitor instanceof ModelEvent) {
            final ModelEvent eventVisitor = (ModelEvent) workerVisitor;

            // Returns the list's own remove result directly, so the refactored flag plays no part
            // for this visitor.
            return devicesRefs.remove(eventVisitor.model);
        }

        return refactored;
    }


    /**
     * Keeps the first occurrence of each entry, judged by DeviceRef's equals and hashCode, and
     * removes later ones in a single pass. Example: [A, B, A, C, B] becomes [A, B, C] and the call
     * returns true; a list with no repeats is left as it is and gives false.
     */
    public boolean removeDuplicates(boolean report) {
        HashSet set = new HashSet();

        boolean refactored = false;
        for (final Iterator<DeviceRef> it = devicesRefs.iterator(); it.hasNext(); ) {
            final DeviceRef ref = it.next();

            if (set.contains(ref)) {
                it.remove();
                if (report) {
                    System.err.println(strings[1] + ref);
                }
                refactored = true;
            } else {
                set.add(ref);
            }
        }

        if (refactored && report) {
            DeviceRefList copy = (DeviceRefList) copy();
            ObjectDescriber.printLabeled(strings[0], copy.devicesRefs);
        }

        return refactored;
    }

    /**
     * Labels printed by removeDuplicates: index 1 goes before each removed entry and index 0
     * before the pruned list.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char segmentLength = '\t';
        int pos = -1;
        if (encoded.length() != 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 70;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 80;
                        break;
                    case 3:
                        key = 50;
                        break;
                    case 4:
                        key = 32;
                        break;
                    case 5:
                        key = 103;
                        break;
                    default:
                        key = 114;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (70 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < length) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }
	
	
    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        DeviceRefList other = (DeviceRefList) obj;
        // The same reference, including both null, counts as equal. Otherwise both lists must be
        // non-null, of the same class, and pass the BeanUtils3 check with the nested filter.
        if (devicesRefs != other.devicesRefs) {
            if (devicesRefs == null || other.devicesRefs == null || devicesRefs.getClass() != other.devicesRefs.getClass() || !BeanUtils3.getField(devicesRefs, other.devicesRefs, filterForNested))
                return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        DeviceRefList other = (DeviceRefList) obj;
        if (devicesRefs != other.devicesRefs) {
            if (devicesRefs == null || other.devicesRefs == null || devicesRefs.getClass() != other.devicesRefs.getClass() || !BeanUtils3.getField(devicesRefs, other.devicesRefs))
                return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int hashCode = 1;
        // Example: a null list gives 31, and an empty list gives 31+1 = 32, since an empty
        // ArrayList hashes to 1.
        hashCode = 31 * hashCode + (devicesRefs == null ? 0 : devicesRefs.hashCode());
        return hashCode;
    }


    public DeviceRefList(DeviceRefList copyFrom, ArgumentHolder marker) {
        super();
        // The list goes through ListCopier.copy instead of being assigned as is.
        devicesRefs = copyFrom.devicesRefs == null ? null : ListCopier.copy(copyFrom.devicesRefs);
    }	
	
    @MethodAnnotation
    protected void copyFieldsFrom(DeviceRefList copyFrom) {
        devicesRefs = copyFrom.devicesRefs == null ? null : ListCopier.copy(copyFrom.devicesRefs);
    }
	
    @MethodAnnotation
    @Override
    public Bean createCopy() {
        return new DeviceRefList(this, null);
    }

}
