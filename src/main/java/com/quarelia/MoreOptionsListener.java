package com.quarelia;

public class MoreOptionsListener {
}
