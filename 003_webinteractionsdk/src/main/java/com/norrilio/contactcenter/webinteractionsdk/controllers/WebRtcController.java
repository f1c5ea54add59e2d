/*
 * Serves WebRTC support calls under /v1/webrtc: creating and deleting accounts, reading TURN
 * information and listing destinations. Deletion and TURN lookup pick a server by an integer
 * serverIndex in the URL, while account creation takes everything from its JSON body. @ApiIgnore
 * excludes the controller from the Springfox-generated documentation. None of the handlers
 * declares checked exceptions, so the service methods they call can only fail with unchecked ones.
 */
package com.norrilio.contactcenter.webinteractionsdk.controllers;

import com.norrilio.contactcenter.config.webinteractionsdk.Destination;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CreateWebRtcAccount;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.CreateWebRtcAccountResponse;
import com.norrilio.contactcenter.webinteractionsdk.model.webrtc.TurnInformation;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@ApiIgnore
@Api(tags = {"WebRtc"})
@RequestMapping(path = "/v1/webrtc")
public class WebRtcController {

	// Injected by Spring. Every handler is a single call on this service.
	@Autowired
	WebInteractionService webInteractionService;	
	
	// Handles POST /v1/webrtc/account with a validated body. It answers 201 with the service's
	// response serialized as JSON.
	@ApiOperation(value = "Creates a new WebRtc account", notes = "Requests a new WebRtc account to the server")
	@ApiResponses(value = {
		@ApiResponse(code = 201, message = "Sucessfully created WebRtc account"),
		@ApiResponse(code = 503, message = "Unable to reach the CMS server")
	})
	@RequestMapping(path = "/account", method = RequestMethod.POST, consumes="application/json;charset=UTF-8",  produces = "application/json;charset=UTF-8")
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	public CreateWebRtcAccountResponse createRtcAccount(
			@Valid @RequestBody CreateWebRtcAccount account) 
	{
		return webInteractionService.createRtcAccount(account);
	}
	
	// Handles DELETE /v1/webrtc/account/{serverIndex}/{accountId}. serverIndex must parse as an
	// int, otherwise binding fails before the service is called.
	@ApiOperation(value = "Removes a WebRtc account", notes = "Requests the removal of a WebRtc account to the server")
	@ApiResponses(value = {
		@ApiResponse(code = 200, message = "Sucessfully removed WebRtc account"),
		@ApiResponse(code = 503, message = "Unable to reach the CMS server")
	})
	@RequestMapping(path = "/account/{serverIndex}/{accountId}", method = RequestMethod.DELETE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public void removeRtcAccount(
			@ApiParam(required = true, name = "serverIndex", value = "The server to remove the account") @PathVariable("serverIndex") int serverIndex,
			@ApiParam(required = true, name = "accountId", value = "Account id to remove") @PathVariable("accountId") String accountId)
	{
		// The service takes the account id first and the server index second, the reverse of their
		// order in the URL.
		webInteractionService.deleteRtcAccount(accountId, serverIndex);
	}
	
	// Handles GET /v1/webrtc/turn-information/{serverIndex} and returns the TURN details for that
	// one server as JSON.
	@ApiOperation(value = "Gets Turn Information", notes = "Requests the TURN information and credentials to the server")
	@ApiResponses(value = {
		@ApiResponse(code = 200, message = "Sucessfully retrieved Turn Information"),
		@ApiResponse(code = 503, message = "Unable to reach the CMS server")
	})
	@RequestMapping(path = "/turn-information/{serverIndex}", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public TurnInformation getTurnInformation(
			@ApiParam(required = true, name = "serverIndex", value = "The server to remove the account") @PathVariable("serverIndex") int serverIndex) 
	{
		return webInteractionService.getRtcTurnInformation(serverIndex);
	}
	
	// Handles GET /v1/webrtc/destinations. It takes no parameters and returns the service's full
	// destination list as a JSON array.
	@ApiOperation(value = "Gets Destinations", notes = "Requests all available destinations")
	@ApiResponses(value = {
		@ApiResponse(code = 200, message = "Sucessfully retrieved destinations")
	})
	@RequestMapping(path = "/destinations", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public List<Destination> getDestinations() 
	{
		return webInteractionService.getDestinations();
	}
	
}
