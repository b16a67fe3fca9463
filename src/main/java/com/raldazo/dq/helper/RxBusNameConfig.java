/*
 * Event codes posted on RxBus; TtfHelper posts TTF_CHANGED_EVENT after every font change.
 */
package com.raldazo.dq.helper;

public class RxBusNameConfig {
    public static final int TTF_CHANGED_EVENT = 1;
}
