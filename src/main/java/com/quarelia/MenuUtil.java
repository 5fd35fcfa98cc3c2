package com.quarelia;

public class MenuUtil {
}
