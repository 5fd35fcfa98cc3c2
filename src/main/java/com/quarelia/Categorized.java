package com.quarelia;

/** An item that is listed with a summary of what it holds (DataFeed). */
public interface Categorized
{
    /** The summary of the item. */
    String getSummary();
}
