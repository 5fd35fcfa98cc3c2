package com.quarelia;

public class LinkMatch {
}
