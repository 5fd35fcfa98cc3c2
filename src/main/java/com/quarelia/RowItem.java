/*
 * Adds no members: all behaviour comes from Bean, typed with RowItem itself.
 */
package com.quarelia;

public class RowItem extends com.quarelia.bean.Bean<RowItem> {
}
