package com.quarelia;

public class MenuButtonSupport {
}
