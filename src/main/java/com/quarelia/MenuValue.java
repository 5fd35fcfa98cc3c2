package com.quarelia;

public class MenuValue {
}
