package com.fennovel.ftpapi.listener;

/**
 * The per-call listener the UDP socket interface (JMUDPSoketImp) takes; no caller in the tree
 * calls a member of it yet.
 */
public interface JMBaseListener {
}
