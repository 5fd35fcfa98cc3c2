/*
 * Contract for converting lists of String-keyed maps into rows of ValueBundle lists and skipping
 * ahead by record index; description and message sink are optional.
 */
package com.quarelia.datamodel;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public interface RecordProcessor
{
    default String getDescription()
    {
        // Implementations that do not override this report no description.
        return null;
    }

    default void setMessageSink(Consumer<String> messageSink)
    {
        // default: does nothing
    }

    void skipTo(long recordIndex) throws Exception;

    List<List<ValueBundle>> convertRows(List<Map<String,Object>> rows) throws Exception;
}
