package com.quarelia;

public class ParentPanel {
}
