package com.quarelia.bean.restapi;

/**
 * How the choices of a field are loaded and shown: as a full list, in a compact form, or as the editor decides.
 */
public enum LoadingMode {
    LIST,
    COMPACT,
    AUTO
}
