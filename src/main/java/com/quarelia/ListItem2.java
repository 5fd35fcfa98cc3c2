package com.quarelia;

public class ListItem2 {
}
