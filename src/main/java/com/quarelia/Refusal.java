package com.quarelia;

import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * A content part of a response message in which the model refuses; its text is streamed in by refusal deltas.
 */
public class Refusal extends AbstractEmptyBean {

    public String refusal;
}
