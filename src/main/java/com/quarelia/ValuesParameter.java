/*
 * Stores a parameter's values as strings in the owning DelimitedListParameter; updating, clearing
 * and renaming all write to the owner's fields.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;

import java.util.List;

/**
 * Parameter that stores its values as a string list in its owner.
 */
class ValuesParameter extends ListItem2  {

    final DelimitedListParameter owner;

    ValuesParameter(DelimitedListParameter owner, String parameterName) {
        super(parameterName);
        this.owner = owner;
    }

    @Override
    public boolean update(List<Object> values, FormatSettings fmt) throws ContextException {

        // Nulls are skipped; when Globals.getDefaults() returns non-null, the loop stops after the
        // first kept value, so [null, 3, 4] gives ["3"].
        StringList copy = new StringList();
        Bean[] defaults = Globals.getDefaults();
        for (Object v : values) {
            if (v == null) continue;
            copy.add(v.toString());
            if (defaults != null) break;
        }

        // Returns false and keeps the owner's list when nothing changed.
        if (ValueUtils.equalObjects(owner.values, copy)) return false;

        owner.values = copy;

        return true;
    }

    @Override
    public void clear() {
        owner.values = null;
    }

    @Override
    public void setParameterName(String parameterName) {
        super.setParameterName(parameterName);

        // Keeps the owner's stored name in step.
        owner.values_parameterName = parameterName;
    }
}
