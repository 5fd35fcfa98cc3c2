package com.quarelia;

public abstract class LanguageSelector {
}
