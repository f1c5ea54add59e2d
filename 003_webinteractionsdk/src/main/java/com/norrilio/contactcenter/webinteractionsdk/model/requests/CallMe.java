/*
 * Immutable request body that pairs an agent key with a phone number to be handed to that agent.
 * The constraint annotations carry the messages returned when validation fails, and the getters
 * return the stored values unchanged.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.requests;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@ApiModel
public class CallMe {

    @ApiModelProperty(
            value = "<span>The agent that will receive the phone number</span>",
            required = true,
            example = "1"
    )
    @NotNull(
            message = "You must specify an agent key."
    )
    private final int agentKey;

    @ApiModelProperty(
            value = "<span>The phone number that will be given</span>",
            required = true,
            example = "+55(41)99999-9999"
    )
    @NotEmpty(
            message = "You must specify a phone number."
    )
    private final String phoneNumber;

    /**
     * Binding names follow the parameter order, agentKey then phoneNumber; both values are stored
     * without any range or format check.
     */
    @ConstructorProperties({ "agentKey", "phoneNumber" })
    public CallMe(int agentKey, String phoneNumber) {
        this.agentKey = agentKey;
        this.phoneNumber = phoneNumber;
    }

    public int getAgentKey() {
        return this.agentKey;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Override
    public String toString() {
        return "CallMe [agentKey=" + this.agentKey + ", phoneNumber=" + this.phoneNumber + "]";
    }

}
