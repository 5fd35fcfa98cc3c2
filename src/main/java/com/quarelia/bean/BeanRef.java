package com.quarelia.bean;

/** An entry of the shared bean table that the label layer tests (standardviews ViewFlags.getBeans()). */
public class BeanRef {
}
