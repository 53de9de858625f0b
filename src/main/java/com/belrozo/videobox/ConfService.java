package com.belrozo.videobox;

/**
 * The videobox meeting service, written from its caller util.ServiceHelper, which only names its
 * class (and never starts it in this app); it has no behaviour of its own.
 */
public class ConfService extends ZMBaseService {
}
