package com.connectsdk.service.command;

/**
 * Stand-in for Connect SDK's command error: a code and a message; only the message is kept.
 */
public class ServiceCommandError extends Exception {
    public ServiceCommandError(int code, String message) {
        super(message);
    }
}
