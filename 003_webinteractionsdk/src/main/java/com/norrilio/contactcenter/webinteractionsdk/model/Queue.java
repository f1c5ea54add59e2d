/*
 * Immutable description of a callback queue: an int key plus a display name and description.
 * Instances are built through the annotated constructor and only read afterwards, so the three
 * values never change once created.
 */
package com.norrilio.contactcenter.webinteractionsdk.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;

@ApiModel(description = "<span>"
        + "Holds the information about a Callback Queue"
+ "</span>")
public class Queue {

    /**
     * Held as a primitive int, so it can never be null; an example value is 3.
     */
    @ApiModelProperty(
            value = "<span>The queue's key</span>",
            example = "3"
    )
    private final int key;

    @ApiModelProperty(
            value = "<span>The queue's name</span>",
            example = "Default Callback Queue"
    )
    private final String name;

    @ApiModelProperty(
            value = "<span>The queue's description</span>",
            example = "Default callback queue."
    )
    private final String description;

    /**
     * Binding names match the parameters in order: key, name, description. No value is validated,
     * so blank names or descriptions are kept as they are.
     */
    @ConstructorProperties({ "key", "name", "description" })
    public Queue(int key, String name, String description) {
        this.key = key;
        this.name = name;
        this.description = description;
    }

    public int getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public String toString() {
        // With the documented example values this yields Queue [key=3, name=Default Callback
        // Queue, description=Default callback queue.].
        return "Queue [key=" + this.key + ", name=" + this.name + ", description=" + this.description + "]";
    }
}
