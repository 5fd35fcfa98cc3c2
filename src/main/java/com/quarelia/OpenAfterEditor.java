package com.quarelia;

public class OpenAfterEditor {
}
