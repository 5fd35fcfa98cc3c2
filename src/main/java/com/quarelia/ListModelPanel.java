package com.quarelia;

public class ListModelPanel {
}
