package com.quarelia;

public class MenuUtils {
}
