package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;

/**
 * One entry of the request payload of an option ({@link OptionMeta#requestPayload}).
 * No file reads or sets a field of it, so it has none; copying and equality go through the fields by
 * reflection, as for the other flat beans of the option meta.
 */
@TypeInfo(group = "OptionMetaApi", value = "RequestPayloadMeta")
public class RequestPayloadMeta extends ReflectiveBean {

    public RequestPayloadMeta() {
    }

    /** The copy constructor that {@link OptionMeta} copies its value with. */
    public RequestPayloadMeta(final RequestPayloadMeta other, final ArgumentHolder arg) {
    }
}
