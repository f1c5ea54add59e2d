/*
 * Immutable request body for scheduling a web callback: contact name and phone number, an optional
 * comment, priority, the target callback queue key, and up to two attempt windows given as local
 * date-times. A JSON binder fills it through the annotated constructor and bean validation checks
 * the annotated fields. The first window is required and the second is optional. Each time is
 * written as an ISO-8601 string with no offset, and the values are meant to be in UTC.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.requests;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.norrilio.contactcenter.webinteractionsdk.model.ContactData;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;
import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@ApiModel
public class WebCallback {

    @ApiModelProperty(
            value = "<span>The contact name</span>",
            example = "John Doe",
            required = true
    )
    @NotEmpty(
            message = "You must specify a contact name."
    )
    private final String contactName;

    /**
     * Only presence is checked here; the phone number's format is not examined in this class.
     */
    @ApiModelProperty(
            value = "<span>The Web Callback phone number.</span>",
            example = "+55(41)99999-9999",
            required = true
    )
    @NotEmpty(
            message = "You must specify a phone number."
    )
    private final String phoneNumber;

    /**
     * Comment has no constraint, so it may be null or empty.
     */
    @ApiModelProperty(
            value = "<span>Additional information to be included with the Web Callback.</span>",
            example = "Problem description"
    )
    private final String comment;

    /**
     * The documented range is 1 to 100, but the field stores any int it receives, for example 10.
     */
    @ApiModelProperty(
            value = "<span>"
                        + "The priority determines how this contact is scored compared to other contacts. The "
                        + "higher the priority of the contact relative to other contacts, the higher the importance"
                        + " of the contact. Priority can range from 1 to 100."
                    + "</span>",
            example = "10",
            required = true
    )
    private final int priority;

    /**
     * Holds a callback queue key, an int like the one Queue carries, for example 3; the class does
     * not check that such a queue exists.
     */
    @ApiModelProperty(
            value = "<span>"
                        + "The queue's key that the callback will be inserted. The callback queue key is given by the"
                        + " Check Callback Availability request."
                    + "</span>",
            example = "3",
            required = true
    )
    private final int callbackQueueKey;

    /**
     * JsonFormat with STRING shape makes this LocalDateTime travel as ISO text such as
     * YYYY-MM-DDThh:mm rather than as an array of numbers. LocalDateTime holds no zone, so UTC is
     * a rule the caller must follow, not something this type enforces. The position values 1 to 4
     * order the four time fields in the generated API docs.
     */
    @ApiModelProperty(
            value = "<span>"
                        + "The start time for the first callback attempt. The date must be in the UTC timezone and in "
                        + "ISO-8601 Date and Time format. The date timezone offset must be omitted."
                    + "</span>",
            required = true,
            example = "YYYY-MM-DDThh:mm",
            position = 1
    )
    @NotNull(
            message = "You must specify a start time."
    )
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private final LocalDateTime firstAttemptStartTime;

    @ApiModelProperty(
            value = "<span>"
                        + "The end time for the first callback attempt. The date must be in the UTC timezone and in "
                        + "ISO-8601 Date and Time format. The date timezone offset must be omitted."
                    + "</span>",
            required = true,
            example = "YYYY-MM-DDThh:mm",
            position = 2
    )
    @NotNull(
            message = "You must specify an end time."
    )
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private final LocalDateTime firstAttemptEndTime;

    /**
     * Without NotNull, this and secondAttemptEndTime may be null, which leaves the callback with a
     * first attempt window only.
     */
    @ApiModelProperty(
            value = "<span>"
                        + "The start time for the second callback attempt. The date must be in the UTC timezone and in "
                        + "ISO-8601 Date and Time format. The date timezone offset must be omitted."
                    + "</span>",
            example = "YYYY-MM-DDThh:mm",
            position = 3
    )
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private final LocalDateTime secondAttemptStartTime;

    /**
     * No check ties this end time to secondAttemptStartTime, so either one can be present without
     * the other.
     */
    @ApiModelProperty(
            value = "<span>"
                        + "The end time for the second callback attempt. The date must be in the UTC timezone and in "
                        + "ISO-8601 Date and Time format. The date timezone offset must be omitted."
                    + "</span>",
            example = "YYYY-MM-DDThh:mm",
            position = 4
    )
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private final LocalDateTime secondAttemptEndTime;

    @ApiModelProperty(
            value = "<span>"
                        + "Additional contact data."
                    + "</span>",
            example = "[{\"key\": \"Address\", \"value\": \"Street\"},{\"key\": \"Phone Number\","+
                    " \"value\": \"+55 (41) 99999-9999\"}]"
    )
    private final List<ContactData> contactData;

    /**
     * The ten binding names are matched to the constructor parameters by position, so both lists
     * must keep the same order.
     */
    @ConstructorProperties({
        "contactName", "phoneNumber", "comment", "priority", "callbackQueueKey", "firstAttemptStartTime",
        "firstAttemptEndTime", "secondAttemptStartTime", "secondAttemptEndTime", "contactData"
    })
    public WebCallback(String contactName, String phoneNumber, String comment, int priority, int callbackQueueKey,
            LocalDateTime firstAttemptStartTime, LocalDateTime firstAttemptEndTime, LocalDateTime secondAttemptStartTime,
            LocalDateTime secondAttemptEndTime, List<ContactData> contactData) {
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        this.comment = comment;
        this.priority = priority;
        this.callbackQueueKey = callbackQueueKey;
        this.firstAttemptStartTime = firstAttemptStartTime;
        this.firstAttemptEndTime = firstAttemptEndTime;
        this.secondAttemptStartTime = secondAttemptStartTime;
        this.secondAttemptEndTime = secondAttemptEndTime;
        // The contactData list reference is stored directly, so later changes by the caller show
        // through getContactData.
        this.contactData = contactData;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getComment() {
        return this.comment;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getCallbackQueueKey() {
        return this.callbackQueueKey;
    }

    public LocalDateTime getFirstAttemptStartTime() {
        return this.firstAttemptStartTime;
    }

    public LocalDateTime getFirstAttemptEndTime() {
        return this.firstAttemptEndTime;
    }

    public LocalDateTime getSecondAttemptStartTime() {
        return this.secondAttemptStartTime;
    }

    public LocalDateTime getSecondAttemptEndTime() {
        return this.secondAttemptEndTime;
    }

    public List<ContactData> getContactData() {
        return this.contactData;
    }

}
