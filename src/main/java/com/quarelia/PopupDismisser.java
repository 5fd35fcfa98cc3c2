package com.quarelia;

public class PopupDismisser {
}
