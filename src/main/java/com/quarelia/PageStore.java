package com.quarelia;

public class PageStore {
}
