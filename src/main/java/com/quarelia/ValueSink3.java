package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A value picked from a set of values, shown under a text (the owner of {@link ValueSinkPopupHandler};
 * the other family than the numeric {@link ValueSink}). Its popup lists the values and takes the one picked.
 */
public class ValueSink3 {

    public Object value;
    public final Collection<Object> values = new ArrayList<Object>();
    public String text;

    public ValueSink3(String text, Object value, Collection<?> values) {
        this.text = text;
        this.value = value;
        this.values.addAll(values);
    }

    /** The pane that offers the values, the given one selected; the value picked becomes this sink's value. */
    public BaseSelector2 createHandler(Object selected, List items) {
        return new BaseSelector2(selected, items, new BaseSelector2.Listener() {
            public void selected(Object picked) {
                value = picked;
            }
        });
    }
}
