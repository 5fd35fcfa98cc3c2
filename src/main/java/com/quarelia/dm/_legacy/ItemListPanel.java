/*
 * Lists the services found for the links selected in an owner panel. The constructor registers
 * this view with the owner. Each parent change builds an ItemRequest from the store's query
 * parameter and the owner's current selection, and sets it as the view's value. loadItems queries
 * ServiceFetcher for each link of that request and joins the results into one list.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LoaderPanel;
import com.quarelia.SelectionMode;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

public class ItemListPanel extends LoaderPanel {
    private final ItemStore store;
    private final LoaderPanel owner;
    /**
     * Key under which afterInit binds the list; assigned once by the static initialiser.
     */
    private static final String bindingKey;

    public ItemListPanel(ItemStore parent, LoaderPanel owner) {
        super(parent, SelectionMode.MULTI_TREE);
        this.store = parent;
        this.owner = owner;
        owner.addChild(this);
    }

    @Override
    protected void afterInit() {
        // bindingKey is set during class initialisation, so it is ready before any instance
        // reaches afterInit.
        this.bind(bindingKey, this.list);
    }

    @Override
    protected void onParentChanged(LoaderPanel newParent) {
        super.onParentChanged(newParent);
        // The request is rebuilt on every parent change, after the base class has handled the
        // change.
        this.refresh2();
    }

    public void refresh2() {
        ItemRequest request = this.buildRequest();
        // Without a query parameter no request is set, so the list keeps its previous contents.
        if (request != null) {
            this.setValue(request);
        }

    }

    private ItemRequest buildRequest() {
        QueryParameter parameter = this.store.getParameter();
        if (parameter == null) {
            return null;
        } else {
            // The owner's selection is captured at this moment; a later selection change needs
            // another refresh2 to be picked up.
            List links = this.owner.getSelection();
            return new ItemRequest(parameter, links);
        }
    }

    public List<EsriLayerResult> loadItems(TaskNode task, ItemRequest request) throws Exception {
        // When getLimit returns 0 the loop stops after the first link; any other value fetches
        // every link. For example, with three selected links and a limit of 0, only the first link
        // is queried.
        int limit = ItemStore.getLimit();
        List list = new ArrayList();

        for (ResourceLink link : request.links) {
            // Results are appended in link order into a plain ArrayList, so entries repeated
            // across links are kept.
            list.addAll(ServiceFetcher.loadServices(request.parameter, link));
            if (limit == 0) {
                break;
            }
        }
        return list;
    }

    public List<EsriLayerResult> passThrough(List<EsriLayerResult> in) {
        return in;
    }

    @Override
    public Object load(TaskNode task, Object o) throws Exception {
        // The cast is unchecked against the request type; any other object fails with a
        // ClassCastException here.
        return loadItems(task, (ItemRequest) o);
    }

    @Override
    public List passThrough(Object o) {
        // Routes the loaded list through the typed passThrough, which returns it unchanged.
        return passThrough((List) o);
    }

    // Decodes the binding key.
    static {
        // Builds bindingKey by transforming the characters in place, one per pass, and interning
        // the result.
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int key = 120;
        int state;
        if (charCount <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        // A source with no characters is interned as it is and skips the transform loop.
        if (chars.length == 0) { bindingKey = new String(buffer).intern(); } else while (true) {
            if (state == 0) {
                int keyCopy = key;
                char[] target = buffer;
                int targetPos = pos;
                while (true) {
                    char[] out = target;
                    int outPos = targetPos;
                    int currentKey = keyCopy;
                    char ch = target[targetPos];
                    int mask;
                    // The mask cycles through seven values by position, so characters seven apart
                    // share a mask.
                    switch (pos % 7) {
                        case 0:
                            mask = 10;
                            break;
                        case 1:
                            mask = 7;
                            break;
                        case 2:
                            mask = 49;
                            break;
                        case 3:
                            mask = 36;
                            break;
                        case 4:
                            mask = 78;
                            break;
                        case 5:
                            mask = 111;
                            break;
                        default:
                            mask = 35;
                            break;
                    }
                    out[outPos] = (char) (ch ^ (currentKey ^ mask));
                    pos++;
                    // key is never reassigned, so this always breaks after one character.
                    if (key != 0) {
                        break;
                    }
                    keyCopy = key;
                    target = buffer;
                    targetPos = key;
                }
                state = 1;
                continue;
            }
            int limit = remaining;
            char[] savedBuffer = buffer;
            int savedKey = key;
            remaining = limit;
            // Once pos reaches the length, every character has been transformed and the buffer
            // becomes the key.
            if (limit <= pos) {
                String decoded = new String(buffer).intern();
                int savedRemaining = remaining;
                bindingKey = decoded;
                break;
            }
            state = 0;
        }
    }
}
