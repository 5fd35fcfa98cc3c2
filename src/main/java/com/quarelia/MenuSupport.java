package com.quarelia;

public class MenuSupport {
}
