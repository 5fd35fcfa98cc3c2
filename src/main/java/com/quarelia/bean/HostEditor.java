package com.quarelia.bean;

/**
 * The editor of a host name (a one-line text field; an empty field stands for no host).
 */
public class HostEditor extends StringEditor {
}
