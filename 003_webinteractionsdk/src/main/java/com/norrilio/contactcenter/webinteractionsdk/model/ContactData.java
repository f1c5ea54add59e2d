/*
 * Immutable key/value pair that the session and callback request models carry in their contactData
 * lists; it is built through the annotated constructor and read back through the two getters.
 */
package com.norrilio.contactcenter.webinteractionsdk.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;

@ApiModel(description = "Hold additional information about the contact. Can be used to create custom routing strategies")
public class ContactData {

    @ApiModelProperty(
            value = "The 'name' of the data",
            example = "Contact Type"
    )
    private final String key;
    @ApiModelProperty(
            value = "The value of this data",
            example = "Sales support"
    )
    private final String value;

    @ConstructorProperties({ "key", "value" })
    public ContactData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // Example: key Contact Type with value Sales support renders as ContactData [key=Contact
        // Type, value=Sales support]; a null field prints as the word null.
        return "ContactData [key=" + this.key + ", value=" + this.value + "]";
    }
}
