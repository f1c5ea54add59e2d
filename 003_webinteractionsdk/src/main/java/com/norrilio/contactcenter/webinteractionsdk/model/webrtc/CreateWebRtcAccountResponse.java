/*
 * Immutable result of WebRtc account creation, carrying the account ID, CMS address, pilot number
 * and server index, each with a Lombok getter and no setter. @ConstructorProperties maps the four
 * property names, in parameter order, to the constructor so tools can rebuild the object from its
 * properties.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.webrtc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;

import java.beans.ConstructorProperties;

@ApiModel
public class CreateWebRtcAccountResponse {

	@ApiModelProperty(value = "<span>The id of the new account</span>")
	@Getter
	private final String accountId;

	@ApiModelProperty(value = "<span>The configured CMS address</span>")
	@Getter
	private final String cmsAddress;

	@ApiModelProperty(value = "<span>The configured pilot number</span>")
	@Getter
	private final String pilotNumber;

	@ApiModelProperty(value = "<span>The configured pilot number</span>")
	@Getter
	private final int serverIndex;

	@ConstructorProperties({"accountId", "cmsAddress", "pilotNumber", "serverIndex"})
	public CreateWebRtcAccountResponse(String accountId, String cmsAddress, String pilotNumber, int serverIndex) {
		super();
		this.accountId = accountId;
		this.cmsAddress = cmsAddress;
		this.pilotNumber = pilotNumber;
		this.serverIndex = serverIndex;
	}
}
