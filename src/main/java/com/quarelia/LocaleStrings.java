package com.quarelia;

public class LocaleStrings {
}
