package com.quarelia;

public class LanguageItems {
}
