package com.quarelia;

public class MenuHeader {
}
