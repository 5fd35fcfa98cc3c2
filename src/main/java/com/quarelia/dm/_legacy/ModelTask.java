/*
 * Adapts a ModelSource to CachedProvider. create delegates table building to the model's data
 * provider and passes the progress node through. getDescription formats a decoded title pattern
 * with the model info's name as its only argument.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CachedProvider;
import com.quarelia.DataTable;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

class ModelTask extends CachedProvider {

    final ModelSource model;

    final PublishPanel parent;

    ModelTask(PublishPanel parent, ModelSource model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    protected DataTable create(TaskNode progress) throws Exception {
        // Any exception from the data provider propagates unchanged to the CachedProvider caller.
        return model.getDataProvider().getTable(progress);
    }

    @Override
    public String getDescription() {
        // The name is read from getInfo() on every call, so a renamed model changes the
        // description.
        return Messages.format(encodedTitle, new Object[]{model.getInfo().name});
    }

    /**
     * Decoded once at class load and interned; used only as the pattern for the description.
     */
    private static final String encodedTitle;

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // each character is xor-ed with the seed and a key picked by its position
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 117;
                    break;
                case 4:
                    key = 24;
                    break;
                case 5:
                    key = 30;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (97 ^ key));
            index++;
        } while (index < chars.length);
        encodedTitle = new String(chars).intern();
    }

}
