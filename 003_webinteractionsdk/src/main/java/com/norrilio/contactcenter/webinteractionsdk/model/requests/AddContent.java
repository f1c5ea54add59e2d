/*
 * Immutable request body holding one piece of customer text to add to a session; its only
 * constraint is that the text is present and non-empty.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.requests;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;

import javax.validation.constraints.NotEmpty;

@ApiModel(description = "<span>"
        + "Adds customer content to the session"
+ "</span>")
public class AddContent {

    @ApiModelProperty(
            notes = "<span>Content to be added to the session.</span>",
            example = "Hey, can you help me?"
    )
    @NotEmpty(
            message = "You must specify the content"
    )
    private final String content;

    /**
     * The single binding name, content, maps the JSON property onto the one constructor argument.
     */
    @ConstructorProperties({ "content" })
    public AddContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    @Override
    public String toString() {
        return "AddContent [content=" + this.content + "]";
    }

}
