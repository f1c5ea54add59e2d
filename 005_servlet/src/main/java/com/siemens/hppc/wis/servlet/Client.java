package com.siemens.hppc.wis.servlet;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 *
 *
 * *********************************************************************************************
 *
 * Class Client
 * ~~~~~~~~~~~~~~~~~~~
 *
 * <p/>
 * Represents the initiator of any Socket handler, client part of the Session.
 * <p/>
 * *********************************************************************************************
 *
 */
public class Client{

    //+++++ Class Members *****************************************
    private InetAddress _serverAddr;
    private int _portNumber;
    private boolean _sslFlag;
    private InputStream myInput = null;
    private OutputStream myOutput = null;

    public Client(InetAddress server, int port, boolean ssl){
        _serverAddr = server; _portNumber = port; _sslFlag = ssl;
    }

    /**
     * socket I/O of the Msg.
     * Always uses the Sockets Pool implementation.
     * @param inputMsg Message
     * @return Message
     * @throws InterruptedIOException
     * @throws IOException
     * @see Message
     * @see #socketIO_Pool
     */
    public Message socketIO(Message inputMsg) throws InterruptedIOException, IOException{
        return socketIO_Pool(inputMsg);
    }

    //+++++ Socket Pool  +++++++++++++  Socket Pool  ++++++++++++++++  Socket Pool  ++

    private Socket getLocalSocket() throws IOException{
        if ( _sslFlag ){
            return SocketsPoolSSL.getSingleInstance().getSocket();
        }else{
            return SocketsPool.getSingleInstance().getSocket();
        }
    }

    private Socket recoverLocalSocket(Socket clientSocket) throws IOException{
        if ( _sslFlag ) {
            return SocketsPoolSSL.getSingleInstance().recoverSocket(clientSocket);
        }else{
            return SocketsPool.getSingleInstance().recoverSocket(clientSocket);
        }
    }

    private void failLocalSocket(Socket clientSocket) throws IOException{
        if ( _sslFlag ){
            SocketsPoolSSL.getSingleInstance().Fail(clientSocket);
        }else{
            SocketsPool.getSingleInstance().Fail(clientSocket);
        }
    }

    private void freeLocalSocket(Socket clientSocket) throws IOException{
        if ( _sslFlag ) {
            SocketsPoolSSL.getSingleInstance().Free(clientSocket);
        }else{
            SocketsPool.getSingleInstance().Free(clientSocket);
        }
    }

    /**
     * socketIO_Pool  ++++++++++++  Socket Pool  ++++++++++++
     * Socket I/O of the Msg (in Pool: reusable Sockets & Streams).
     * Once Socket recovered from Pool, need to recover Stream and Message-in-the-air also.
     * @param inputMsg Message
     * @return Message
     * @throws IOException
     * @throws RuntimeException
     * @see SocketsPool
     * @see Constants
     * @see Message
     * @see #inputPoolWorker
     * @see #outputPoolWorker
     */
    public Message socketIO_Pool(Message inputMsg) throws IOException {
        Socket clientSocket = null;
        Message retMsg = null;

        try {
            clientSocket = getLocalSocket();
        }catch (UnknownHostException e) {
            System.err.println(">>> Client: Don't know about host: " + _serverAddr);
            debug("Unknown hppccs host: " + _serverAddr);
            throw e; // exception flow
        }catch (IOException e) {
            throw e; // exception flow
        }
        if ( clientSocket == null ) {
            return null;
        }

        try{
            // if received null-message -> leave
            if ( inputMsg != null ) {
                //
                //output worker
                //
                try {
                    myOutput = clientSocket.getOutputStream();
                    outputPoolWorker(inputMsg);
                //
                //catch exception -> recover Socket and retry
                //
                }catch (IOException e1) {
                    clientSocket = recoverLocalSocket(clientSocket);
                    debug("socket has been recovered ");
                    DiagsList.getSingleInstance().addEntry( new DiagEntry(DiagEntry.DIAG_WARN, "Socket has been recovered", "") );

                    myOutput = clientSocket.getOutputStream();
                    outputPoolWorker(inputMsg);
                }

                //
                // input worker
                //
                try {
                    myInput = clientSocket.getInputStream();
                    retMsg = inputPoolWorker();
                //
                //catch exception -> retry the output then retry input
                //
                }catch (IOException e0) {
                    clientSocket = recoverLocalSocket(clientSocket);

                    myOutput = clientSocket.getOutputStream();
                    outputPoolWorker(inputMsg);

                    myInput = clientSocket.getInputStream();
                    retMsg = inputPoolWorker();
                }
            }
        }catch (InterruptedIOException e1) {
            debug("time-out from IO socket ");
            retMsg = null;
        }catch (IOException e1) {
            failLocalSocket(clientSocket);
            throw e1; // exception flow
        }catch (RuntimeException e2) {
            // RunTime exception -> no retry but return the socket to the pool
            freeLocalSocket(clientSocket);
            DiagsList.getSingleInstance().addEntry( new DiagEntry(DiagEntry.DIAG_SEVR, "RunTime exception: " + e2.getMessage(), "socketIO_Pool") );

            throw e2; // exception flow
        }
        // null return: return Socket to Pool as Broken
        if ( null == retMsg ){
            failLocalSocket(clientSocket);
        // free Socket, no exception, return to Pool
        }else{
            freeLocalSocket(clientSocket);
        }
        return retMsg;
    }

    //+++++ outputPoolWorker  +++++++++++++  outputPoolWorker  ++++++++++++++++  outputPoolWorker  ++
    /**
     * output Worker; to be used from #socketIO_Pool.
     * Converts Message and sends to the Socket Stream.
     * @param inputMsg Message
     * @throws IOException
     * @see Message
     * @see #socketIO_Pool
     */
    private void outputPoolWorker(Message inputMsg) throws IOException{
        debug("sent: " + new String(inputMsg.objectToBytes()));
        debug("sent [formatted]: " + inputMsg.toFormattedString());
        myOutput.write( inputMsg.objectToBytes() );
    }

    //+++++ inputPoolWorker  +++++++++++++  inputPoolWorker  ++++++++++++++++  inputPoolWorker  ++
    /**
     * Input Worker; to be used from #socketIO_Pool.
     * Reads from Socket Input Stream, constructs a Msg from received byte chunk.
     * @return Message (retMsg)
     * @throws InterruptedIOException
     * @throws IOException
     * @see Message
     * @see #socketIO_Pool
     */
    private Message inputPoolWorker() throws InterruptedIOException, IOException{
        final int HEADERSIZE = Message.LEN_FIRST_CHUNK;
        byte[] buff1 = new byte[HEADERSIZE];
        byte[] buffer = null;
        int length = 0;                      // total
        int offSet = 0;                      // current offset
        do {
            length = myInput.read(buff1, offSet, HEADERSIZE - offSet);
            if ( length < 0 ) {
                throw new EOFException("stream closed while reading the header");
            }
            offSet += length;
        }while ( offSet < HEADERSIZE );

        String firstString = new String(buff1, Constants.UTF8); // Get message length from header and read it too then
        //
        // the message length follows the first 13 characters of the header
        //
        firstString = firstString.substring(Message.LEN_FULL_VERSION);
        int msgLen = 0;
        try {
            msgLen = Integer.parseInt(firstString);
        } catch (NumberFormatException e) {
            debug("protocol error: wrong message length in first chunk " + firstString);
            return null;
        }
        if ( msgLen < 0 ) {
            debug("protocol error: wrong message length in first chunk " + firstString);
            return null;
        }

            buffer = new byte[msgLen];
            Message retMsg = null;

            buffer = Util.copyBytes(buff1, buffer, 0 );
            //
            // We will continue to read until length got
            //
            if ( offSet < msgLen ) {
                do {
                    length = myInput.read(buffer, offSet, msgLen - offSet);
                    if ( length < 0 ) {
                        throw new EOFException("stream closed while reading the message");
                    }
                    offSet += length;
                }while ( offSet < msgLen );
            }
            retMsg = new Message();
            if ( buffer.length > msgLen ) {
                buffer = Util.getBytes(buffer, 0, msgLen);
            }
            retMsg.setMessageBytes( buffer );
            retMsg.bytesToObject(buffer);

            debug("byte chunk received/converted in String: " + retMsg.toString());
            debug(">> received [formatted]: " + retMsg.toFormattedString());

            return retMsg;
    }

    //+++++ Socket Plain +++++++++++++PLAIN +++++++++++++  Socket Plain ++++++++++++++++ PLAIN  +++ Socket Plain ++++++

    /**
     * Plain (non-Pool) version: opens a new Socket for the Message.
     * @param inputMsg Message
     * @return Message
     * @throws InterruptedIOException
     * @throws IOException
     * @see Message
     * @see Constants
     * @see #ioWorker
     */
    public Message socketIO_PLAIN(Message inputMsg) throws InterruptedIOException, IOException{
        Socket clientSocket = null;
        OutputStream out = null;
        InputStream in = null;
        Message retMsg = null;

        try {
            debug(">>> " + _serverAddr + ":" + _portNumber);
            clientSocket = new Socket(_serverAddr, _portNumber);
            out = clientSocket.getOutputStream();
            in = clientSocket.getInputStream();
            clientSocket.setSoTimeout( Constants.SOCKET_TIME_OUT );
        } catch (UnknownHostException e) {
            System.err.println(">>> Client: Don't know about host: " + _serverAddr);
            debug("Unknown hppccs host: " + _serverAddr);
        }

        myInput = in; myOutput = out;
        try {
            retMsg = ioWorker(inputMsg);
        } finally {
            out.close(); in.close(); clientSocket.close();
        }

        return retMsg;
    }

    //+++++ Socket SSL  +++++++++++++SSL  +++++++++++++++ Socket SSL  ++++++++++++++++ SSL  +++++++++ Socket SSL  ++++++

    /**
     * ssl (non-Pool) version: opens a new SSL Socket for the Message.
     * @param inputMsg Message
     * @return Message
     * @throws InterruptedIOException
     * @throws IOException
     * @see Message
     * @see Constants
     * @see #ioWorker
     */
    public Message socketIO_SSL(Message inputMsg) throws InterruptedIOException, IOException{
        javax.net.ssl.SSLSocket clientSocket = null;
        InputStream in = null;
        OutputStream out = null;
        Message retMsg = null;
        SSLSocketFactory factory;

        try {
            factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            clientSocket = (SSLSocket) factory.createSocket(_serverAddr, _portNumber);
            // the server's certificate must name the host connected to
            SSLParameters sslParameters = clientSocket.getSSLParameters();
            sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
            clientSocket.setSSLParameters(sslParameters);

            debug("clientSocket.getNeedClientAuth(): " + clientSocket.getNeedClientAuth());
            debug("clientSocket.getUseClientMode(): " + clientSocket.getUseClientMode());

            clientSocket.setSoTimeout( Constants.SOCKET_TIME_OUT );
            clientSocket.startHandshake();
            out = clientSocket.getOutputStream();
            in = clientSocket.getInputStream();

        } catch (UnknownHostException e) {
            System.err.println("Don't know about host: " + _serverAddr.toString());
            debug("Unknown hppccs host: " + _serverAddr);
            throw e; // exception flow
        } catch (IOException e) {
            if ( clientSocket != null ) clientSocket.close();
            throw e; // exception flow
        }

        myInput = in; myOutput = out;
        try {
            retMsg = ioWorker(inputMsg);
        } finally {
            out.close(); in.close(); clientSocket.close();
        }

        return retMsg;
    }

    //+++++ ioWorker       +++++++++++++  ioWorker      ++++++++++++++++ ioWorker  +++++++++ ioWorker   ++++++

    /**
     * Sends the Message and reads the reply; used by the non-Pool versions.
     * @param inputMsg Message
     * @return Message
     * @throws InterruptedIOException
     * @throws IOException
     * @see Message
     * @see #socketIO_SSL
     * @see #socketIO_PLAIN
     */
    private Message ioWorker(Message inputMsg) throws InterruptedIOException, IOException{
        if ( inputMsg != null ) {
            myOutput.write( inputMsg.objectToBytes() );
            debug("sent: " + new String(inputMsg.objectToBytes()));
            debug("sent [formatted]: " + inputMsg.toFormattedString());

            final int HEADERSIZE = Message.LEN_FIRST_CHUNK;
            byte[] buff1 = new byte[HEADERSIZE];
            byte[] buffer = null;
            int length = 0;                      // total
            int offSet = 0;                      // current offset
            do {
                length = myInput.read(buff1, offSet, HEADERSIZE - offSet);
                if ( length < 0 ) {
                    throw new EOFException("stream closed while reading the header");
                }
                offSet += length;
            }while ( offSet < HEADERSIZE );

            String firstString = new String(buff1, Constants.UTF8); // Get message length from header and read it too then
            //
            // the message length follows the first 13 characters of the header
            //
            firstString = firstString.substring(Message.LEN_FULL_VERSION);
            int msgLen = Integer.parseInt(firstString);
            if ( msgLen < 0 ) {
                throw new IOException("protocol error: wrong message length in first chunk " + firstString);
            }

            buffer = new byte[msgLen];
            Message retMsg = null;

            buffer = Util.copyBytes(buff1, buffer, 0 );
            //
            // We will continue to read until length got
            //
            if ( offSet < msgLen ) {
                do {
                    length = myInput.read(buffer, offSet, msgLen - offSet);
                    if ( length < 0 ) {
                        throw new EOFException("stream closed while reading the message");
                    }
                    offSet += length;
                }while ( offSet < msgLen );
            }

            retMsg = new Message();
            if ( buffer.length > msgLen ) {
                buffer = Util.getBytes(buffer, 0, msgLen);
            }
            retMsg.setMessageBytes( buffer );
            retMsg.bytesToObject(buffer);
            debug("byte chunk received/converted in String: " + retMsg.toString());
            debug(">>>>> received [formatted]: " + retMsg.toFormattedString());

            return retMsg;
        }

        return null;
    }

    /**
     * print out to console
     * @param msg String
     */
    private void debug(String msg){
        if ( Constants.DEBUG_MODE ){
            System.out.println(">>> Client: " + msg);
        }
    }
}
