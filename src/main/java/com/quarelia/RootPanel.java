package com.quarelia;

public class RootPanel {
}
