/*
 * Immutable request body with a single flag saying whether the customer is typing. The server-side
 * meaning, typing until a false flag or a new message, comes from the documentation; this class
 * only stores and returns the flag.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.requests;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;

import javax.validation.constraints.NotNull;

@ApiModel(description = "<span>"
        + "Notify that customer is typing."
+ "</span>")
public class NotifyTyping {

    @ApiModelProperty(
            value = "<span>"
                        + "If 'true' is sent, the server will consider that customer is typing until it receives "
                        + "either a new request with isTyping set to 'false' or a new message."
                    + "</span>",
            required = true,
            example = "true"
    )
    @NotNull
    private final boolean isTyping;

    /**
     * The binding name isTyping matches the property that the getter below exposes, so reading and
     * writing use the same JSON name.
     */
    @ConstructorProperties({ "isTyping" })
    public NotifyTyping(boolean isTyping) {
        this.isTyping = isTyping;
    }

    /**
     * Under JavaBeans naming, getIsTyping exposes a property called isTyping rather than typing,
     * which keeps it in line with the constructor binding name.
     */
    public boolean getIsTyping() {
        return this.isTyping;
    }

    @Override
    public String toString() {
        return "NotifyTyping [isTyping="
                + this.isTyping
                + "]";
    }

}
