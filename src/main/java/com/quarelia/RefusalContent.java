package com.quarelia;

public class RefusalContent {
}
