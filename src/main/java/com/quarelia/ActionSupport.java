package com.quarelia;

public enum ActionSupport
{
    RESPONSE__COMPLETED, RESPONSE__INCOMPLETE, RESPONSE__FAILED;
}
