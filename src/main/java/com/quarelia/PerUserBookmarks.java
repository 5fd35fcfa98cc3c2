package com.quarelia;

public class PerUserBookmarks {
}
