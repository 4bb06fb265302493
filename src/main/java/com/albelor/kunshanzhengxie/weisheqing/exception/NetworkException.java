package com.albelor.kunshanzhengxie.weisheqing.exception;

/**
 * Thrown when a request brings back nothing.
 */
public class NetworkException extends Exception {
}
