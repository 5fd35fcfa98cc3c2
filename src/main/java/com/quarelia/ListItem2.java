package com.quarelia;

public abstract class ListItem2 {
}
