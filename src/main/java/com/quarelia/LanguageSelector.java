package com.quarelia;

public class LanguageSelector {
}
