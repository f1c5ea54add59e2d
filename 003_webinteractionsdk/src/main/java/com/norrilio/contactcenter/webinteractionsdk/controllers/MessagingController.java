/*
 * Exposes the message-exchange endpoints of a live session under /v1/sessions/{sessionId}: posting
 * customer content, reading content by index key, signalling typing and sending a call-me phone
 * number. Each handler takes the session id from the URL and lets Spring bind and validate any
 * JSON body. It then passes both straight to the shared WebInteractionService, so session lookup,
 * session state and error decisions all live there. Content reads are built for polling: a client
 * first reads everything, then keeps asking from the newIndexKey it got back. Checked exceptions
 * from the service leave each handler unchanged.
 */
package com.norrilio.contactcenter.webinteractionsdk.controllers;

import com.norrilio.contactcenter.webinteractionsdk.model.requests.AddContent;
import com.norrilio.contactcenter.webinteractionsdk.model.requests.CallMe;
import com.norrilio.contactcenter.webinteractionsdk.model.requests.NotifyTyping;
import com.norrilio.contactcenter.webinteractionsdk.model.responses.QueryContentResponse;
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
 * Messaging Controller that allows to send messages and content
 * during a Web Messaging session.
 */
@RestController
@Api(tags = {"Messaging"})
@RequestMapping(path = "/v1/sessions")
public class MessagingController {

	// Injected by Spring after construction. Every handler delegates to it, so the controller
	// keeps no session state of its own.
	@Autowired
	WebInteractionService webInteractionService;	
	
	// Handles POST /v1/sessions/{sessionId}/contents. The @Valid body is bean-validated before the
	// method runs, so a body that fails its constraints never reaches the service. Because the
	// method is void, a normal return makes Spring answer 201 with no body.
	@ApiOperation(value = "Adds customer content to the session", notes= "Adds new content to the Web Interaction session")
	@ApiResponses(value = {
		@ApiResponse(code = 201, message = "Message sucessfully added to the session."),
		@ApiResponse(code = 404, message = "The Web Interaction session could not be found."),
		@ApiResponse(code = 503, message = "The session has already been disconnected.")
	})
	@RequestMapping(path="/{sessionId}/contents", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8",  produces = "application/json;charset=UTF-8")
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	public void addContent(
		@ApiParam(required = true, name = "sessionId", value = "The Web Interaction Session ID") @PathVariable("sessionId") String sessionId,
		@Valid @RequestBody AddContent addContent) throws Exception
	{
		// The session id is passed on as the raw path string. Whether that session exists or is
		// still connected is decided inside the service.
		webInteractionService.addContent(sessionId, addContent);
	}
	
	// Handles GET /v1/sessions/{sessionId}/contents with no index, the entry point of the polling
	// cycle. It makes the same service call as the indexed variant, with the index fixed at 0.
	@ApiOperation(value = "Query a specific session for all contents", notes=
		"Queries a session for all contents. This query is equivalent to querying for 'indexKey' 0. Each content has an indexKey, starting from 1.<br>" + 
		"So, given a session with contents A, B and C:<br>" +
		"<ul><li>1 -> A</li> <li>2 -> B</li><li>3 -> C</li></ul>" + 
		"<p>This query will return A, B and C with 'newIndexKey' 4.</p>" + 
		"<p>A chat application will first make a query for all contents, then start polling with the received 'newIndexKey'. When a new content is received, the query" +
		" will return the new contents and a new 'newIndexKey'. If there were no new contents, the 'newIndexKey' will be the same and content array empty.</p>" +
		"<p>If the session is disconnected, it will stay available for queries for 5 minutes. After this period, the session is completely removed " +
		"from the system and further request will return a 404 HTTP Status Code.</p>")
	@ApiResponses(value = {
		@ApiResponse(code = 200, message = "Sucessfully queried the content."),
		@ApiResponse(code = 404, message = "The Web Interaction session could not be found."),
		@ApiResponse(code = 503, message = "The session has already been disconnected.")
	})
	@RequestMapping(path="/{sessionId}/contents", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public QueryContentResponse queryAllContent(
		@ApiParam(required = true, name = "sessionId", value = "The Web Interaction Session ID") @PathVariable("sessionId") String sessionId) throws Exception
	{
		// Index 0 is below the first real key of 1, so it asks for every content. With contents A,
		// B and C, the documented response carries all three and newIndexKey 4, which the client
		// then polls with.
		return webInteractionService.queryContent(sessionId, 0);
	}
	
	// Handles GET /v1/sessions/{sessionId}/contents/{indexKey}. Spring converts the indexKey
	// segment to int before the call, so a non-numeric segment fails binding and the service is
	// not reached.
	@ApiOperation(value = "Query a specific session for its contents starting at the given index key", notes=
		"Queries a session for the contents starting at the given indexKey. Each content has an indexKey, starting from 1.<br>" + 
		"So, given a session with contents A, B and C:<br>" +
		"<ul><li>1 -> A</li> <li>2 -> B</li><li>3 -> C</li></ul>" + 
		"<p>A query for indexKey 2, will return each content including the indexKey 2 up to the last one: B and C. The 'newIndexKey' will be 4.</p>" + 
		"<p>A chat application will first make a query for all contents, then start polling with the received 'newIndexKey'. When a new content is received, the query" +
		" will return the new contents and a new 'newIndexKey'. If there were no new contents, the 'newIndexKey' will be the same and content array empty.</p>" +
		"<p>If the session is disconnected, it will stay available for queries for 5 minutes. After this period, the session is completely removed " +
		"from the system and further request will return a 404 HTTP Status Code.</p>")
	@ApiResponses(value = {
		@ApiResponse(code = 200, message = "Sucessfully queried the content."),
		@ApiResponse(code = 404, message = "The Web Interaction session could not be found."),
		@ApiResponse(code = 503, message = "The session has already been disconnected.")
	})
	@RequestMapping(path="/{sessionId}/contents/{indexKey}", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public QueryContentResponse querySpecificContent(
		@ApiParam(required = true, name = "sessionId", value = "The Web Interaction Session ID") @PathVariable("sessionId") String sessionId,
		@ApiParam(required = true, name = "indexKey", value = "The starting index of the content") @PathVariable("indexKey") int indexKey) throws Exception
	{
		// As documented above, the key is inclusive. Polling with 3 on a session holding A, B and
		// C returns only C and newIndexKey 4. Polling again with 4 before anything new arrives
		// returns an empty list and the same 4.
		return webInteractionService.queryContent(sessionId, indexKey);
	}
	
	// Handles POST /v1/sessions/{sessionId}/typing. The validated NotifyTyping body is forwarded,
	// and success is a 200 with no body.
	@ApiOperation("Notify the session that the user is typing")
	@ApiResponses(value = {
		@ApiResponse(code = 200, message = "Successfully sent typing notify"),
		@ApiResponse(code = 404, message = "The Web Interaction session could not be found.")
	})
	@RequestMapping(path="/{sessionId}/typing", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public void notifyTyping(
		@ApiParam(required = true, name = "sessionId", value = "The Web Interaction Session ID") @PathVariable("sessionId") String sessionId,
		@Valid @RequestBody NotifyTyping notifyTyping) throws Exception
	{
		webInteractionService.notifyTyping(sessionId, notifyTyping);
	}
	
	// Handles POST /v1/sessions/{sessionId}/call-me, the last step of the call-me exchange: the
	// client learns callMeAgentKey from a content query, then sends the phone number here. Only
	// consumes is declared because nothing is returned.
	@ApiOperation(
		value = "Sends a phone number to the session and given agent", 
		notes = "Sends a phone number to the specified agent, which allows the agent to call the number<br>" +
				"The agent that will receive the phone number. The agent key is given when performing a content query after the agent has sent a \"Call me\" request.<br>" +
				"Example:<br>" +
				" 1) Agent sends a \"Make a call\" request<br>" +
				"2) The agent key will appear on the callMeAgentKey field for the next Query Content request.<br>" +
				"3) Subsequent Query Content will return to have callMeAgentKey as 0<br>" +
				"4) The customer send it's phone number through the Call Me request"
	)
	@ApiResponses(value = {
		@ApiResponse(code = 200, message = "Successfully sent phone number."),
		@ApiResponse(code = 404, message = "The Web Interaction session could not be found.")
	})
	@RequestMapping(path="/{sessionId}/call-me", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public void callMeEvent(
		@ApiParam(required = true, name = "sessionId", value = "The Web Interaction Session ID") @PathVariable("sessionId") String sessionId,
		@Valid @RequestBody CallMe callMe) throws Exception
	{
		// The whole CallMe body is forwarded together with the session id.
		webInteractionService.callMeEvent(sessionId, callMe);
	}
}
