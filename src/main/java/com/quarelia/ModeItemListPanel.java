package com.quarelia;

public class ModeItemListPanel {
}
