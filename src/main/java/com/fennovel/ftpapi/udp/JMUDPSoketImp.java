/*
 * Declares a UDP socket contract (configure an address, port and timeout, send string data, close,
 * destroy), with results reported through a JMBaseListener.
 */
package com.fennovel.ftpapi.udp;

import com.fennovel.ftpapi.listener.JMBaseListener;

public interface JMUDPSoketImp {
    void configUDPSocket(String ipAdr, int port, int timeout , JMBaseListener baseListener );
    void send(String data, int timeout, JMBaseListener baseListener) ;
    void closeSocket(JMBaseListener baseListener) ;
    void destroy();
}
