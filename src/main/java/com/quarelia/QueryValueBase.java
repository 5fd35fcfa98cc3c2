package com.quarelia;

public class QueryValueBase {
}
