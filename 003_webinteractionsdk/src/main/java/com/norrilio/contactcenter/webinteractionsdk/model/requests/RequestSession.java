/*
 * Immutable request body with everything needed to open a web interaction session: priority,
 * customer name, opening message, routing fields, language, business unit and optional key/value
 * contact data. A JSON binder fills it through the annotated constructor, and bean validation then
 * applies the NotEmpty and PrintableAscii constraints field by field. Customer name, caption,
 * language, source and business unit name must be non-empty. Destination and contactData carry no
 * presence rule and may be absent. Nothing here checks the priority range.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.requests;

import com.norrilio.contactcenter.webinteractionsdk.model.ContactData;
import com.norrilio.contactcenter.webinteractionsdk.model.validators.PrintableAscii;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;
import java.util.List;

import javax.validation.constraints.NotEmpty;

@ApiModel(description = "<span>"
        + "The information required to start a new Web Interaction session."
+ "</span>")
public class RequestSession {

    /**
     * The range of 1 to 100 appears only in the documentation text; the field stores whatever int
     * it receives, for example 5.
     */
    @ApiModelProperty(
            required = true,
            example = "5",
            value = "<span>"
                        + "The priority determines how this contact is scored compared to other contacts. The "
                        + "higher the priority of the contact relative to other contacts, the higher the importance"
                        + " of the contact. Priority can range from 1 to 100."
                    + "</span>"
    )
    private final int priority;

    @ApiModelProperty(
            value = "<span>"
                        + "Customer's name."
                    + "</span>",
            required = true,
            example = "Firstname Lastname"
    )
    @NotEmpty(
            message = "You must specify a customer name."
    )
    private final String customerName;

    @ApiModelProperty(
            value = "<span>"
                        + "Initial message that the customer is sending."
                    + "</span>",
            required = true,
            example = "Can you help me with..."
    )
    @NotEmpty(
            message = "You must specificy a caption."
    )
    private final String caption;

    /**
     * Destination has no NotEmpty, so it may be null or empty; PrintableAscii is the only
     * constraint, applied with the label Destination.
     */
    @ApiModelProperty(
            value = "<span>"
                        + "The Destination can be used to make Routing decisions and appears on the Agent Portal "
                        + "contact details. Must be an ASCII character, excluding: " + "Exclamation mark, Quotation "
                        + "mark, Percent sign, Asterisk, Comma, Underscore, Grave accent and Vertical bar (pipe)."
                    + "</span>",
            example = "Destination"
    )
    @PrintableAscii(
            label = "Destination"
    )
    private final String destination;

    @ApiModelProperty(
            required = true,
            example = "English",
            value = "<span>"
                        + "The Name of the language that shall be used for this session. You can add"
                        + " new languages on the NorriLio Contact Center Manager."
                    + "</span>"
    )
    @NotEmpty(
            message = "You must specifify a language."
    )
    private final String language;

    /**
     * Source is the only field with both rules: NotEmpty demands a value, and PrintableAscii, with
     * the label Source, constrains its characters.
     */
    @ApiModelProperty(
            value = "<span>"
                        + "The Source can be used to make Routing decisions and appears on the Agent "
                        + "Portal contact details. The Source field is also used on the 360 feature, to "
                        + "identify further contacts for the same customer. Must be an ASCII character, "
                        + "excluding: Exclamation mark, Quotation mark, Percent sign, Asterisk, Comma, "
                        + "Underscore, Grave accent and Vertical bar (pipe)."
                    + "</span>",
            required = true,
            example = "customer@email.com"
    )
    @NotEmpty(
            message = "You must specifify a source."
    )
    @PrintableAscii(
            label = "Source"
    )
    private final String source;

    @ApiModelProperty(
            value = "<span>"
                        + "Target Business Unit Name."
                    + "</span>",
            required = true,
            example = "DEFAULT"
    )
    @NotEmpty(
            message = "You must specifify a business unit name."
    )
    private final String businessUnitName;

    /**
     * No constraint applies here, so the list may be null or empty, and each ContactData element
     * is stored without any check.
     */
    @ApiModelProperty(
            value = "<span>"
                        + "Array of additional Key/Value contact data."
                    + "</span>",
            example = "[{\"key\": \"Address\", \"value\": \"Street\"},{\"key\": \"Phone Number\","+
                    " \"value\": \"+55 (41) 99999-9999\"}]"
    )
    private final List<ContactData> contactData;

    /**
     * Binding names must keep this order, since they are matched to the eight parameters by
     * position.
     */
    @ConstructorProperties({ "priority", "customerName", "caption", "destination", "language", "source",
            "businessUnitName", "contactData" })
    public RequestSession(int priority, String customerName, String caption, String destination, String language,
            String source, String businessUnitName, List<ContactData> contactData) {
        this.priority = priority;
        this.customerName = customerName;
        this.caption = caption;
        this.destination = destination;
        this.language = language;
        this.source = source;
        this.businessUnitName = businessUnitName;
        // The caller's list reference is kept as is; changes made to that list later show through
        // getContactData.
        this.contactData = contactData;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public String getCaption() {
        return this.caption;
    }

    public String getDestination() {
        return this.destination;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getSource() {
        return this.source;
    }

    public String getBusinessUnitName() {
        return this.businessUnitName;
    }

    public List<ContactData> getContactData() {
        return this.contactData;
    }

    /**
     * Example: priority 5 and customer name Firstname Lastname begin the output as RequestSession
     * [priority=5, customerName=Firstname Lastname; contactData is formatted by the list's own
     * toString.
     */
    @Override
    public String toString() {
        return "RequestSession [priority=" + this.priority + ", customerName=" + this.customerName
                + ", caption=" + this.caption + ", destination=" + this.destination
                + ", language=" + this.language + ", source=" + this.source
                + ", businessUnitName=" + this.businessUnitName + ", contactData=" + this.contactData + "]";
    }


}
