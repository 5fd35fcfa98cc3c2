package com.quarelia;

public class LinkOpener {
}
