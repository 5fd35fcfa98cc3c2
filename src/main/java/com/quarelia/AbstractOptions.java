package com.quarelia;

import com.quarelia.bean.Bean;

/** The bean base of the measure options ({@link BaseOptions}). */
public class AbstractOptions<T> extends Bean<T>
{
}
