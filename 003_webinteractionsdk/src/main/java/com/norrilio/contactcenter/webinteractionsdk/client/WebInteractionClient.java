/*
 * Contract for sending one request message and returning the server's reply.
 */
package com.norrilio.contactcenter.webinteractionsdk.client;

import com.norrilio.contactcenter.webinteractionsdk.client.model.Message;

public interface WebInteractionClient {
  Message sendMessage(Message message) throws Exception;
}
