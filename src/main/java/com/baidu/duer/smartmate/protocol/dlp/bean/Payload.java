package com.baidu.duer.smartmate.protocol.dlp.bean;

/**
 * Base of the payloads a speaker sends; the header's namespace and name pick the subclass.
 */
public class Payload {
}
