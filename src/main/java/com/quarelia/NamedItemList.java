/*
 * Keeps a document's saved, named items (ViewTarget) and stores the list in the document content
 * under FileProperties.NAMED_ITEMS. The static get overloads all lead to getOrCreate, which can
 * make and store an empty list on first use. Names match case-insensitively. addItem replaces any
 * item of the same name with a copy and re-sorts the list. Readers such as getItemCopy and
 * getItemCopies run performWrite against the given table before handing out copies. getUniqueName
 * proposes a free name for a filter, and the Bean methods compare, hash and copy the list.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NamedItemList
extends Bean<NamedItemList>
implements BlockVisitable {
    /**
     * addItem re-sorts this by the natural order of ViewTarget, and all name lookups go through
     * findItem.
     */
    public ArrayList<ViewTarget> list;
    /**
     * Four entries: indexes 0, 1 and 3 serve findFreeName and index 2 serves removeItem.
     */
    private static final String[] messages;

    // Builds the string table at class load.
    static {
        // The loader runs in two passes: the first uses key 62 and a first chunk length of 8, and
        // the second restarts with key 97 and mode 0 once the first packed text is used up.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\b';
        int offset = -1;
        // With no packed text, the empty four-slot array becomes the table.
        if (packedLength == 0) messages = decoded; else outer: while (true) {
            int key = 62;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int previousMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = currentKey;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitAlias = limit;
                            // Mode -1 marks the first pass; only mode 0 publishes the finished
                            // table when its input runs out.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    messages = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            key = 97;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int mixKey = currentKey;
                    char[] source = buffer;
                    int position = index;
                    while (true) {
                        char[] target = source;
                        int slot = position;
                        int keyValue = mixKey;
                        char original = source[position];
                        int salt;
                        // The salt cycles through seven values by position in the chunk, as in the
                        // other string tables.
                        switch (index % 7) {
                            case 0:
                                salt = 124;
                                break;
                            case 1:
                                salt = 19;
                                break;
                            case 2:
                                salt = 30;
                                break;
                            case 3:
                                salt = 98;
                                break;
                            case 4:
                                salt = 74;
                                break;
                            case 5:
                                salt = 31;
                                break;
                            default:
                                salt = 115;
                                break;
                        }
                        // Each char is XORed with the current key combined with the salt.
                        target[slot] = (char) (original ^ (keyValue ^ salt));
                        index++;
                        if (currentKey != 0) {
                            ready = 1;
                            break;
                        }
                        mixKey = currentKey;
                        source = buffer;
                        position = currentKey;
                    }
                }
            }
        }
    }

    public NamedItemList() {
        list = new ArrayList<>();
    }

    public static NamedItemList get(DefaultValue content, boolean createIfMissing) {
        // Uses the content directly, with no table lookup.
        return NamedItemList.getOrCreate(content, createIfMissing);
    }

    public static NamedItemList get(DataTable2 df, boolean createIfMissing) {
        return NamedItemList.getForFile(df, createIfMissing);
    }

    /** The list of the document of the window's current session (ValueMenu), as {@link #get(DataTable2, boolean)}. */
    public static NamedItemList get(com.quarelia.pub.ActionContext context, boolean createIfMissing) {
        return NamedItemList.getForFile(context.getDocument(), createIfMissing);
    }

    public static NamedItemList getForFile(DataTable2 df, boolean createIfMissing) {
        return NamedItemList.getOrCreate(df.getContent(), createIfMissing);
    }

    private static NamedItemList getOrCreate(DefaultValue content, boolean createIfMissing) {
        // A missing entry reads as null through the null default.
        NamedItemList list = FileProperties.NAMED_ITEMS.getValue((StoreKey) content, (NamedItemList) null);
        if (list == null) {
            // Without createIfMissing, a document that has no list yields null and nothing is
            // stored.
            if (!createIfMissing) {
                return null;
            }
            list = new NamedItemList();
            // The new empty list is stored, so later calls return this same instance.
            FileProperties.NAMED_ITEMS.putValue(content, list);
        }
        return list;
    }

    public static void setForFile(DataTable2 df, NamedItemList list) {
        FileProperties.NAMED_ITEMS.setValue(df, list);
    }

    public static ChangeEvent2 getEntry(DataTable2 df, NamedItemList list) {
        // Returns the change that FileProperties builds for putting this list on the table.
        return FileProperties.NAMED_ITEMS.createChange(df, list);
    }

    public ViewTarget getItemCopy(String name, DataTable2 df) {
        ViewTarget questionItem = this.openItem(name, df);
        if (questionItem != null) {
            // A copy, so edits made by the caller leave the stored item untouched.
            return questionItem.copy();
        }
        return null;
    }

    public ViewTarget openItem(String name, DataTable2 dataTable) {
        ViewTarget questionItem = this.findItem(name);
        if (questionItem != null) {
            // The stored item itself is prepared against the table and returned, not a copy.
            questionItem.performWrite(dataTable, true);
        }
        return questionItem;
    }

    public String getItemName(String name) {
        ViewTarget questionItem = this.findItem(name);
        if (questionItem == null) {
            return null;
        }
        return questionItem.name;
    }

    public ViewTarget findItem(String name) {
        if (name == null) {
            return null;
        }
        Iterator<ViewTarget> iterator = this.list.iterator();
        while (iterator.hasNext()) {
            ViewTarget p = iterator.next();
            // "Sales" finds "sales"; the first match in list order is returned.
            if (!p.name.equalsIgnoreCase(name)) continue;
            return p;
        }
        return null;
    }

    public ViewTarget getItemCopyByName(String name) {
        ViewTarget questionItem = this.findItem(name);
        if (questionItem != null) {
            return questionItem.copy();
        }
        return null;
    }

    public String[] getNames() {
        String[] flags = FlowFlags.current();
        // Names come out in list order, which addItem keeps sorted.
        String[] names = new String[this.list.size()];
        int i = 0;
        while (i < names.length) {
            names[i] = this.list.get(i).name;
            ++i;
            if (flags != null) {
                break;
            }
        }
        return names;
    }

    public List<String> listNames() {
        // A fixed-size view over the array: adding or removing through it throws
        // UnsupportedOperationException.
        return Arrays.asList(this.getNames());
    }

    public void addItem(ViewTarget item) {
        String[] flags = FlowFlags.current();
        // Adding "Q1" while "q1" exists drops the old item, so the new one replaces it.
        ViewTarget existingParam = this.findItem(item.name);
        if (existingParam != null) {
            this.list.remove(existingParam);
        }
        // A copy is stored, so later changes to the argument do not reach the list.
        this.list.add(item.copy());
        Collections.sort(this.list);
        if (Bean.flags() == null) {
            FlowFlags.set(new String[5]);
        }
    }

    public boolean hasItem(String name) {
        ViewTarget questionItem = this.findItem(name);
        // True when a case-insensitive match exists and the list holds an element equal to it.
        return questionItem != null && this.list.contains(questionItem);
    }

    public void renameItem(String oldName, String newName) {
        ViewTarget item = this.findItem(oldName);
        if (item != null) {
            // The name is changed in place without re-sorting, so the order follows the old name
            // until the next addItem.
            item.name = newName;
        }
    }

    public void removeItem(ViewTarget item) {
        // Writes the removed item's name to standard error, prefixed with messages[2].
        System.err.println(messages[2] + item.name);
        // ArrayList.remove(Object) drops the first element equal to the item, and does nothing if
        // there is none.
        this.list.remove(item);
    }

    /** Removes the saved queries whose state is the given query's. */
    public void remove(QueryFilter query) {
        // Matches are gathered first because removing inside the for-each would throw
        // ConcurrentModificationException.
        List<ViewTarget> matching = new ArrayList<ViewTarget>();
        for (ViewTarget item : this.list) {
            // An item matches when its state is the same object, which covers both being null, or
            // when the two are equal.
            if (item.queryState == query || (query != null && item.queryState != null && query.equals((Bean) item.queryState))) {
                matching.add(item);
            }
        }
        for (ViewTarget item : matching) {
            this.removeItem(item);
        }
    }

    public void clear() {
        this.list.clear();
    }

    public boolean isEmpty() {
        return this.list.isEmpty();
    }

    public List<ViewTarget> getItemCopies(DataTable2 df) {
        String[] flags = FlowFlags.current();
        // The result is unmodifiable and holds copies, each taken after its stored item ran
        // performWrite against df.
        ArrayList<ViewTarget> res = new ArrayList<ViewTarget>(this.size());
        for (ViewTarget item : this.list) {
            item.performWrite(df, true);
            res.add(item.copy());
            if (flags != null) {
                break;
            }
        }
        return Collections.unmodifiableList(res);
    }

    public int size() {
        return this.list.size();
    }

    public String getUniqueName(QueryFilter filter, FormatSettings formatter, DataTable2 df) {
        String newName = this.findFreeName(filter, formatter, df);
        // Whatever findFreeName picks is cut to at most 60 characters.
        return TextUtil.truncate(newName, 60);
    }

    private String findFreeName(QueryFilter filter, FormatSettings formatter, DataTable2 df) {
        String[] flags = FlowFlags.current();
        AbstractCachedBitSet selectionTree = filter.getSelection();
        // The decorator is only used when the selection describes itself.
        TextDecorator decorator = new TextDecorator(formatter, df, true, false, 30);
        // An empty selection takes the fixed text looked up under messages[1].
        if (selectionTree.isEmpty()) {
            return Messages.get(messages[1]);
        }
        if (this.hasDefaultName(selectionTree)) {
            return selectionTree.describe(decorator);
        }
        // Tries numbered names from 1 to 99 using the messages[3] pattern; if 1 and 2 are taken,
        // the name formatted with 3 is returned.
        int x = 1;
        while (x < 100) {
            String xname = Messages.format(messages[3], new Object[]{x});
            if (this.findItem(xname) == null) {
                return xname;
            }
            ++x;
            if (flags != null) {
                break;
            }
        }
        // The fallback when none of the 99 numbered names is free.
        return Messages.get(messages[0]);
    }

    private boolean hasDefaultName(AbstractCachedBitSet selection) {
        if (selection.hasDescription()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean accept(BlockVisitor sv) {
        String[] flags = FlowFlags.current();
        boolean oneChanged = false;
        Iterator iterator = this.list.iterator();
        while (iterator.hasNext()) {
            ViewTarget item = (ViewTarget)iterator.next();
            // checkAndLog runs per item, and the result is true if any of them reported a change.
            if (item.checkAndLog(sv)) {
                oneChanged = true;
            }
            if (flags != null) {
                break;
            }
        }
        return oneChanged;
    }

    public String getNamesMatching(String searchTerm) {
        String[] flags = FlowFlags.current();
        ArrayList<String> matchingNames = new ArrayList<String>();
        Iterator<ViewTarget> it = this.list.iterator();
        while (it.hasNext()) {
            ViewTarget item = it.next();
            // Collects the names of items whose query refers to the term; with no matches the
            // result is null, otherwise the names joined by TextUtil.join.
            if (item.queryState.getQuery().refersTo(searchTerm)) {
                matchingNames.add(item.name);
            }
            if (flags != null) {
                break;
            }
        }
        if (matchingNames.isEmpty()) {
            return null;
        }
        return TextUtil.join(matchingNames);
    }

    public static String findName(DataTable2 df, String searchTerm) {
        // Looks up without creating, so a document with no list gives null.
        NamedItemList list = NamedItemList.getForFile(df, false);
        if (list == null) {
            return null;
        }
        return list.getNamesMatching(searchTerm);
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        NamedItemList other = (NamedItemList) obj;
        // The lists are equal if they are the same instance, or if both are non-null, of the same
        // class and equal element by element under the filter.
        if (this.list != other.list && (this.list == null || other.list == null || this.list.getClass() != other.list.getClass()
                || !BeanUtils3.listsEqualFiltered(this.list, other.list, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        NamedItemList other = (NamedItemList) obj;
        if (this.list != other.list && (this.list == null || other.list == null || this.list.getClass() != other.list.getClass()
                || !BeanUtils3.listsEqual(this.list, other.list))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Only the list feeds the hash: 31 plus its hash code, or 31 when it is null.
        return 1 * 31 + (this.list == null ? 0 : this.list.hashCode());
    }

    public NamedItemList(NamedItemList copyFrom, ArgumentHolder marker) {
        // The marker is unused; the list is copied through ListCopier and a null list stays null.
        this.list = copyFrom.list == null ? null : ListCopier.copy(copyFrom.list);
    }

    @MethodAnnotation
    protected void copyFrom(NamedItemList copyFrom) {
        this.list = copyFrom.list == null ? null : ListCopier.copy(copyFrom.list);
    }

    @Override
    @MethodAnnotation
    public Bean cloneBean() {
        // Cloning goes through the copy constructor with a null marker, so the clone has its own
        // list copy.
        return new NamedItemList(this, null);
    }
}
