package com.quarelia;

public class MouseEventTranslator {
}
