package com.quarelia;

public class PageSelector {
}
