package com.quarelia;

public class MenuFilter {
}
