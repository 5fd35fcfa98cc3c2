package com.quarelia;

public class ParserConfig extends com.quarelia.bean.Bean<ParserConfig> {
}
