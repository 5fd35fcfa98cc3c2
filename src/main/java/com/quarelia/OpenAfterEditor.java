package com.quarelia;

public abstract class OpenAfterEditor {
}
