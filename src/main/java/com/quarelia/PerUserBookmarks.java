package com.quarelia;

public abstract class PerUserBookmarks {
}
