/*
 * Lets a type expose a summary list of nested items of its own kind.
 */
package com.quarelia;

interface Nestable<W extends Nestable> {
    AbstractListSummary<W> getNested();
}
