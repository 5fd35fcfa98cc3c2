package com.quarelia;

public enum ConstrainedChannelsBehaviour
{
    FINAL_OUTPUT_ONLY;
}
