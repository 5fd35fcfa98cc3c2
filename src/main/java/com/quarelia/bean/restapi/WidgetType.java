package com.quarelia.bean.restapi;

/**
 * How the choices of a field are shown: in a drop-down list, inlined beside it, or in a list.
 */
public enum WidgetType {
    DROPDOWN,
    INLINED,
    LIST
}
