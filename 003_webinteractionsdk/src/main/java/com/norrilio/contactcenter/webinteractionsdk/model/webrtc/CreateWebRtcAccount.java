/*
 * Request body for creating a WebRtc account, made of a phone number and a destination key that
 * Bean Validation requires to be non-empty. Lombok generates a getter and a setter for each field.
 * There is no no-argument constructor, so tools build the object through the two-argument
 * constructor.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.webrtc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

import java.beans.ConstructorProperties;

import javax.validation.constraints.NotEmpty;

@ApiModel
public class CreateWebRtcAccount {

	@NotEmpty(message = "You must specify a phone number")
	@ApiModelProperty(example = "554181021982", value = "<span>The phone to be used as the WebRtc account</span>", required = true)
	@Getter
	@Setter
	private String phoneNumber;

	@NotEmpty(message = "You must specify a destination key")
	@ApiModelProperty(example = "DestinationKey", value = "<span>The destination key to be used for the call</span>", required = true)
	@Getter
	@Setter
	private String destinationKey;

	/**
	 * The names must stay in the same order as the parameters; swapping them would fill
	 * phoneNumber with the destination key.
	 */
	@ConstructorProperties({"phoneNumber", "destinationKey"})
	public CreateWebRtcAccount(String phoneNumber, String destinationKey) {
		super();
		this.phoneNumber = phoneNumber;
		this.destinationKey = destinationKey;
	}

	@Override
	public String toString() {
		return "CreateWebRtcAccount [phoneNumber=" + phoneNumber + ", destinationKey=" + destinationKey + "]";
	}
}
