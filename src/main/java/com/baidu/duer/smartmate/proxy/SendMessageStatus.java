/*
 * SUCCESS means the command was written and flushed; FAILED means there was no link or the write
 * failed.
 */
package com.baidu.duer.smartmate.proxy;

/**
 * Whether a command reached the speaker's connection.
 */
public enum SendMessageStatus {
    SUCCESS,
    FAILED
}
