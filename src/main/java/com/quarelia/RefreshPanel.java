package com.quarelia;

public class RefreshPanel {
}
