package com.quarelia;

public class MenuButtonPopupCloser {
}
