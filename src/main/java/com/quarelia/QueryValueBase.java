package com.quarelia;

public abstract class QueryValueBase {
}
