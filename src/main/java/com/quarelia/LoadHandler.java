package com.quarelia;

public class LoadHandler {
}
