/*
 * Mutable holder of TURN credentials, their lifetime and the server URIs, filled through Lombok
 * setters and described in the Swagger model.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.webrtc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * TURN relay information and credentials as the CMS returns them.
 */
@ApiModel
public class TurnInformation {

	/**
	 * The span markup in each description is passed to the Swagger page unchanged.
	 */
	@ApiModelProperty(value = "<span>The TURN user name</span>")
	@Getter
	@Setter
	private String username;

	@ApiModelProperty(value = "<span>The TURN password</span>")
	@Getter
	@Setter
	private String password;

	/**
	 * The lifetime is held as a long count of seconds.
	 */
	@ApiModelProperty(value = "<span>Seconds the credentials stay valid</span>")
	@Getter
	@Setter
	private long ttl;

	@ApiModelProperty(value = "<span>The TURN server URIs</span>")
	@Getter
	@Setter
	private List<String> uris;
}
