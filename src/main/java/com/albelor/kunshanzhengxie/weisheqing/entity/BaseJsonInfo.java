package com.albelor.kunshanzhengxie.weisheqing.entity;

/**
 * The base of every reply type that weisheqing's CommonTask reads.
 */
public class BaseJsonInfo {
}
