package com.quarelia;

public class PopupRepositioner {
}
