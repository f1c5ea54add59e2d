/*
 * Starts and ends web interaction sessions under /v1/sessions. A POST asks WebInteractionService
 * for a new session and wraps the returned id in the response. Clients put that id in the
 * {sessionId} segment of the messaging endpoints and of the DELETE here. Both handlers are thin
 * pass-throughs, so capacity limits and unknown-session handling come from the service.
 */
package com.norrilio.contactcenter.webinteractionsdk.controllers;

import com.norrilio.contactcenter.webinteractionsdk.model.requests.RequestSession;
import com.norrilio.contactcenter.webinteractionsdk.model.responses.RequestSessionResponse;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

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

/**
 * Session Management Controller that allows to request a new session or
 * disconnect from an existing session.
 */

@RestController
@Api(tags = {"Session Management"})
@RequestMapping(path = "/v1/sessions")
public class SessionManagementController {

	// Injected by Spring. All session state lives behind this service, not in the controller.
	@Autowired
	WebInteractionService webInteractionService;	
	
	// Handles POST /v1/sessions itself, since the path is empty. Once the validated RequestSession
	// is accepted, it answers 201 with a JSON body holding the new id.
	@ApiOperation(value = "Requests a new Web Interaction session", notes="")
	@ApiResponses(value = {
		@ApiResponse(code = 201, message = "Session sucessfully started.", response = RequestSessionResponse.class),
		@ApiResponse(code = 503, message = "The Web Interaction server has reached the maximum allowed sessions")
	})
	@RequestMapping(path="", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8",  produces = "application/json;charset=UTF-8")
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	public RequestSessionResponse requestSession(
		@Valid @RequestBody RequestSession requestSession) throws Exception
	{
		// If the service throws, no response object is built and the exception leaves the handler
		// as is.
		String sessionId = webInteractionService.requestSession(requestSession);
		return new RequestSessionResponse(sessionId);		
	}
	
	
	@ApiOperation(value = "Disconnects a Web Interaction session", notes="")
	@ApiResponses(value = {
		@ApiResponse(code = 200, message = "Sucessfully disconnected from session."),
		@ApiResponse(code = 404, message = "The Web Interaction session could not be found.")
	})
	@RequestMapping(path="/{sessionId}", method = RequestMethod.DELETE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public void disconnectFromSession(
		@ApiParam(required = true, name = "sessionId", value = "The Web Interaction Session ID") @PathVariable("sessionId") String sessionId) throws Exception
	{
		// The DELETE carries no body and declares no content type, so only the path id is needed.
		// Success is a 200 with no body.
		webInteractionService.disconnect(sessionId);
	}	
}
