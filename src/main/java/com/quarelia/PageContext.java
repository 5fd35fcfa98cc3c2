package com.quarelia;

public class PageContext {
}
