package com.quarelia;

public class LinkLabel {
}
