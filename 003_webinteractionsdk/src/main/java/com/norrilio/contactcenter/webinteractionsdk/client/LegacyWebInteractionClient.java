/*
 * Sends one request message over a pooled socket and reads back one length-framed reply. An
 * IOException on the borrowed socket closes it and retries once on a newly created socket; any
 * other failure closes the socket and rethrows. A socket goes back to the pool only after a full
 * reply has been read from it. Replies are read as a fixed-size header, a version part followed by
 * the total length in decimal, then the remaining bytes.
 */
package com.norrilio.contactcenter.webinteractionsdk.client;

import com.norrilio.contactcenter.webinteractionsdk.client.model.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LegacyWebInteractionClient implements WebInteractionClient {

  @Autowired
  SocketPool socketPool;

  private static final Logger logger = LoggerFactory.getLogger(LegacyWebInteractionClient.class);

  @Override
  public Message sendMessage(Message message) throws Exception {
    Message returnMessage = null;

    if (message == null) {
      throw new NullPointerException("Cannot send null message");
    }

    Socket clientSocket = socketPool.getSocket();
    try {
      writeMessage(clientSocket,message);
      returnMessage = readMessage(clientSocket);
      // Released only after the whole reply is read, so the next borrower never finds unread bytes
      // on the stream.
      socketPool.releaseSocket(clientSocket);

      return returnMessage;
    } catch (IOException ex) {
      // The first try failed on this socket, so close it, create a brand new one and try again
      logger.debug("First try sending message");

      socketPool.closeSocket(clientSocket);
      try {
        // getNewSocket never takes an idle socket; in a full pool it closes the longest-idle one
        // to make room.
        clientSocket = socketPool.getNewSocket();
        writeMessage(clientSocket,message);
        returnMessage = readMessage(clientSocket);

        socketPool.releaseSocket(clientSocket);
        return returnMessage;

      } catch (Exception ex1) {
        logger.error("Could not send message",ex1);
        socketPool.closeSocket(clientSocket);
        throw ex1;
      }
    } catch (Exception ex) {
      logger.error("Unexpected exception sending message",ex);
      socketPool.closeSocket(clientSocket);
      throw ex;
    }
  }

  /*
  Writes the message to the server socket
   */
  private void writeMessage(Socket socket, Message inputMsg) throws IOException
  {
    OutputStream output = socket.getOutputStream();
    byte[] msgAsBytes = inputMsg.objectToBytes();

    logger.debug("sendMessageToOutput sending={}",new String(msgAsBytes));
    output.write(msgAsBytes);
  }


  /*
  Reads the input and creates the message object
   */
  private Message readMessage(Socket socket) throws Exception {
    InputStream input = socket.getInputStream();
    byte[] firstChunkBytes = new byte[Message.LEN_FIRST_CHUNK];
    int msgLen,offSet,length;
    offSet = 0;
    byte[] buffer = null;


    do {
      // read may return fewer bytes than asked for, so the loop runs until the header is full; -1
      // means the server closed the connection.
      length = input.read(firstChunkBytes,offSet,Message.LEN_FIRST_CHUNK - offSet);
      if (length < 0) {
        throw new IOException("Connection closed while reading message header");
      }
      offSet += length;

    } while(offSet < Message.LEN_FIRST_CHUNK);

    // get message length from the first chunk, after the version part
    String firstChunk = new String(firstChunkBytes, StandardCharsets.UTF_8);
    firstChunk=firstChunk.substring(Message.LEN_FULL_VERSION);
    // A non-numeric length throws NumberFormatException, which is not an IOException, so it skips
    // the retry path.
    msgLen = Integer.parseInt(firstChunk);
    // The length counts the header too, so a value below the header size cannot frame a message.
    if (msgLen < Message.LEN_FIRST_CHUNK) {
      throw new IOException("Invalid message length: " + msgLen);
    }

    buffer = new byte[msgLen];
    // The header goes at the start of the buffer and offSet already equals its size, so body reads
    // continue right after it; when msgLen equals the header size, no body is read.
    buffer = Util.copyBytes(firstChunkBytes, buffer, 0);

    // read remaining data
    if(offSet < msgLen) {
      do {
        length = input.read(buffer,offSet,msgLen - offSet);
        if (length < 0) {
          throw new IOException("Connection closed while reading message body");
        }
        offSet += length;

      } while(offSet < msgLen);
    }

    Message retMsg = new Message();

    if (buffer.length > msgLen) {
      buffer = Util.getBytes(buffer, 0, msgLen);
    }

    retMsg.fromBytes(buffer);

    logger.debug("readMessageFromInput received={}",new String(buffer, StandardCharsets.UTF_8));

    return retMsg;

  }
}
