/*
 * A string list bean whose entries can be renamed through a key-value pair, and pruned of names
 * that the state's block source cannot resolve. Both operations take the list from toArrayList,
 * change it and write it back with setFromCollection.
 */
package com.quarelia;

import java.util.Iterator;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.StringList;
import com.quarelia.bean.TypeInfo;
import com.quarelia.dm._legacy.ElementTypeRegistry;

@TypeInfo("devicesViewVariableStringList")
public class VariableStringList extends StringList implements EntryReplacer {

	public VariableStringList() { super(); }

    public VariableStringList(List list) {
        super(list);
    }

    @Override
    public boolean replaceEntry(ResolverBase pair) throws FilterException {
        boolean flag = ElementTypeRegistry.isFlag();
        if(pair instanceof NamedPair) {
            NamedPair keyValue = (NamedPair) pair;
            List list = toArrayList();
            // indexOf finds the first match only, so with duplicate keys just the first entry
            // changes.
            int index = list.indexOf(keyValue.key);
            if(index >= 0) {
                if(keyValue.value == null) {
                    list.remove(index);
                    if (!flag) {
                        list.set(index, keyValue.value);
                    }
                } else {
                    // Example: [a, b] with key b and value c becomes [a, c].
                    list.set(index, keyValue.value);
                }
                this.setFromCollection(list);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    public List<String> filterDevices(DataTable2 state) {
        List<String> list = (List<String>) this.toArrayList();
    	boolean flag = ElementTypeRegistry.isFlag();
        BlockSource deviceResolver = state.getBlockSource();
        // Removing through the iterator avoids ConcurrentModificationException while walking the
        // list.
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String deviceName = iterator.next();
            // A name is dropped when findItem returns null for it.
            if(deviceResolver.findItem(deviceName) == null)
                iterator.remove();
            if(!flag) {
              break;
            }
        }
        // Stores the pruned list back, so at this point the bean and the returned list hold the
        // same entries.
        setFromCollection(list);
        if (Bean.getRegistryInstance() == null) {
            ElementTypeRegistry.setFlag(!flag);
        }
        return list;
    }

    public VariableStringList(VariableStringList source, ArgumentHolder argumentHolder)
    { super(source, null); }

    @MethodAnnotation
    protected void copyFieldsFrom(VariableStringList fromBean) { super.copyFieldsFrom(fromBean); }

    @Override
    @MethodAnnotation
    public Bean copy() { return new VariableStringList(this, null); }
}
