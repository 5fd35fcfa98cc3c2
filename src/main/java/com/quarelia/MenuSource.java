package com.quarelia;

public class MenuSource {
}
