/*
 * Adds one column to a ChangeSet from a TextFlag's text. With includeTitle set, it copies the
 * column under the given title and label and stops. Otherwise it adds a string-typed column named
 * by the flag's text and, if the flag is enabled, marks that new column as modified.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeSet;
import com.quarelia.FilterFlags;
import com.quarelia.pub.TextFlag;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.TypeTokens;

class ApplyChangeTask extends BaseTask3 {

    @Override
    public void run() {
        if (includeTitle) {
            target.copyColumn(source.text,title,label,owner,null);
            return;
        }
        target.addColumn(source.text,TypeTokens.STRING,null,label,owner,null);
        if (source.enabled) {
            // The column is looked up again by the name it was just added under, so this step
            // depends on addColumn having registered it as source.text.
            FilterFlags.current.setModified(target.getColumn(target.indexOf(source.text)),true);
        }
    }

    ApplyChangeTask(ActionTarget owner,boolean includeTitle,ChangeSet target,TextFlag source,String title,String label) {
        this.owner = owner;
        this.includeTitle = includeTitle;
        this.target = target;
        this.source = source;
        this.title = title;
        this.label = label;
    }

    final ActionTarget owner;
    final boolean includeTitle;
    final ChangeSet target;
    final TextFlag source;
    final String title;
    final String label;

}
