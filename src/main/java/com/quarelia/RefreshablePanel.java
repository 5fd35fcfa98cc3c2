package com.quarelia;

public class RefreshablePanel {
}
