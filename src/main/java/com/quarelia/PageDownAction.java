package com.quarelia;

public class PageDownAction {
}
