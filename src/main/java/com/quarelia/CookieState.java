package com.quarelia;

/** Where CookieParser stands in a cookie header: in a name, in a value, or between two cookies. */
enum CookieState
{
    NAME,
    VALUE,
    SEPARATOR
}
