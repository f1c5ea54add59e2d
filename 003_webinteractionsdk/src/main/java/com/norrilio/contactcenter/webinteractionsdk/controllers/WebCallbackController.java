/*
 * Offers web callbacks under /v1/callbacks. A GET reports, for one business unit, the queues a
 * callback may target, and a POST submits a callback request. Both calls delegate directly to
 * WebInteractionService, which decides when the feature counts as disabled. The controller adds
 * only routing, body validation and the success status codes.
 */
package com.norrilio.contactcenter.webinteractionsdk.controllers;

import com.norrilio.contactcenter.webinteractionsdk.model.Queue;
import com.norrilio.contactcenter.webinteractionsdk.model.requests.WebCallback;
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

@RestController
@Api(tags = {"Web Callback"})
@RequestMapping(path = "/v1/callbacks")
public class WebCallbackController {

	// Injected by Spring. The controller holds no state besides this service.
	@Autowired
	WebInteractionService webInteractionService;	
	
	// The business unit name is taken verbatim from one path segment, so a name containing an
	// unencoded slash would not match this mapping. The returned list is serialized as a JSON
	// array.
	@ApiOperation(value = "Check Web Callback Availability", notes = "Checks if the Web Callback feature is currently enabled. If the feature is enabled, an array with the possible callback queues is returned")
	@ApiResponses(value = {
		@ApiResponse(code = 200, message = "The Web Callback feature is enabled."),
		@ApiResponse(code = 503, message = "The Web Callback feature is disabled.")
	})
	@RequestMapping(path = "/availability/{businessUnitName}", method = RequestMethod.GET, produces="application/json;charset=UTF-8")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public List<Queue> checkCallbackAvailability(@ApiParam(required = true, name = "businessUnitName", value = "Target Business Unit Name") 
													@PathVariable("businessUnitName") String businessUnitName) throws Exception {
		return webInteractionService.checkCallbackAvailability(businessUnitName);
	}
	
	// Handles POST /v1/callbacks. The body is bean-validated first, and because nothing is
	// produced, success is a 201 with no body.
	@ApiOperation(value = "New Web Callback Request", notes = "Requests a new Web Callback to the server")
	@ApiResponses(value = {
		@ApiResponse(code = 201, message = "Sucessfully created the Web Callback."),
		@ApiResponse(code = 503, message = "Failed to create a Web Callback.")
	})
	@RequestMapping(path = "", method = RequestMethod.POST, consumes="application/json;charset=UTF-8")
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	public void requestCallback(
			@Valid @RequestBody WebCallback webCallback) throws Exception {
		// There is no path parameter, so everything about the callback comes from the WebCallback
		// body.
		webInteractionService.requestCallback(webCallback);
	}
	
}
