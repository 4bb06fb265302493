package com.albelor.kunshanzhengxie.weisheqing.entity;

public class LoginUserDetailInfoJson {
}
