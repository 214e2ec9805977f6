/*
 * The callback type that BaseController.notifyObservers calls once per message for each registered
 * observer.
 */
package com.baidu.duer.smartmate.proxy.controller;

/**
 * Hears the speaker's messages of one kind: name is the message name, data its content.
 */
public interface DCSDataObserver<T> {
    void onDataChanged(String name, T data);
}
