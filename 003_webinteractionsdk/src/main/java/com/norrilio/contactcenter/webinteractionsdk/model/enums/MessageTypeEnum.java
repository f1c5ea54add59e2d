/*
 * Fixed set of message kinds, grouped by sender prefix: customer, agent and system; the order of
 * the constants sets each ordinal.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.enums;

public enum MessageTypeEnum {
    CUSTOMER_MESSAGE,
    CUSTOMER_DISCONNECT,
    AGENT_MESSAGE,
    AGENT_DISCONNECT,
    AGENT_PUSH_URL,
    AGENT_REQUEUE,
    AGENT_CONFERENCE_JOIN,
    SYSTEM_MESSAGE,
    SYSTEM_PUSH_URL
}
