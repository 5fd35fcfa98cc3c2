package com.quarelia.datamodel;

import com.quarelia.util.AppException;

import java.util.List;

import org.apache.http.HttpEntity;

abstract class HttpResponseParser implements WeakEntry {
    /**
     * Parses the {@code HttpEntity}, adding records to the output list.
     */
    abstract PageResult parse(HttpEntity entity, List<Record2> output) throws AppException;
}
