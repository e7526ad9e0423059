package com.siemens.mp;

/**
 * Stand-in for the phone maker's exception of the same name: the phone throws it when the user
 * or the phone refuses an action, such as sending an SMS.
 */
public class NotAllowedException extends Exception {
}
