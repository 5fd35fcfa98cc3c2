package com.quarelia.queryapi;

import com.quarelia.FormattableMessage;

import java.util.List;

class StringListHolder implements FormattableMessage {

    private final List<String> values;

    public StringListHolder(List<String> values) {
        this.values = values;
    }

    @Override
    public List<String> getMessageParts() {
        return values;
    }

    /** The row as one line of text: its parts joined as the log message joins them. */
    public String toText() {
        return getFormattedMessage();
    }
}
