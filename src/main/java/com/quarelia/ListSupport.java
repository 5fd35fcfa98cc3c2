package com.quarelia;

public class ListSupport {
}
