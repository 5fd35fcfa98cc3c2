/*
 * Contract for handlers of search API query options: validate the options, prepare records for a
 * locale, render the records as a JsonNode with the given ObjectMapper, and list the column
 * headers.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

public interface ReportHandler<OPTIONS extends SearchApiQueryOptions>
{
    void validate(OPTIONS options)
        throws ValidationException;

    void prepare(OPTIONS options, List<Record2> records, FormatSettings locale)
        throws ValidationException;

    JsonNode toJson(
        OPTIONS options,
        List<Record2> records,
        FormatSettings locale, ObjectMapper mapper);

    List<String> getHeaders(OPTIONS options);
}
