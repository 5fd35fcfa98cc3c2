package com.quarelia.bean.restapi;

/**
 * How the choices of a field are shown: in a drop-down list, or inlined beside it.
 */
public enum WidgetType {
    DROPDOWN,
    INLINED
}
