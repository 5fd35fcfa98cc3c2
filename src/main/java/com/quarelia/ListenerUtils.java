package com.quarelia;

public class ListenerUtils {
}
