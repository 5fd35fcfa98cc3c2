package com.quarelia;

public interface ListItem {
}
