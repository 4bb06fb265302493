/*
 * Fetches a URL's content through RequestCacheUtil, optionally from its cache, and maps the JSON
 * with Gson into a BaseJsonInfo of the Type given at construction. Fields whose names start with
 * an underscore are left out of the mapping. An empty response, a network failure and a parse
 * failure all end in a null return, which callers must treat as failure.
 */
package com.albelor.kunshanzhengxie.weisheqing.service;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.albelor.kunshanzhengxie.weisheqing.entity.BaseJsonInfo;
import com.albelor.kunshanzhengxie.weisheqing.exception.NetworkException;
import com.albelor.kunshanzhengxie.weisheqing.utils.RequestCacheUtil;

import java.lang.reflect.Type;

/**
 * 1.根据service拿到的url
 * 2.发送http请求，拿到服务端获取的json字符串
 * 3.使用gson转成为本地需要的对象
 */
public class CommonDao extends BaseDao {

    private Type type;

    /**
     * Built on the first successful fetch and reused by later calls on the same instance.
     */
    private Gson gson;

    /**
     * Holds the same context as the inherited public field, set to the same value in the
     * constructor.
     */
    private Context context;


    public CommonDao(Context context, Type type) {
        super(context);
        this.type = type;
        this.context = context;
    }

    /**
     * The isUseCache flag is passed straight to RequestCacheUtil, which decides whether cached
     * content may be returned.
     */
    public BaseJsonInfo mapperJson(Boolean isUseCache, String url) {
        String result = "";
        try {
            result = RequestCacheUtil.getRequestContent(context, url, isUseCache);
            // Empty or null content is turned into a NetworkException, so it ends in the same null
            // return as a thrown network error.
            if ("".equals(result) || result == null) {
                throw new NetworkException();
            }

            if (gson == null) {
                ExclusionStrategy myExclusionStrategy = new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fa) {
                        // Any field starting with an underscore is skipped, for example
                        // _slideView, which holds a view and not server data.
                        return fa.getName().startsWith("_");
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                };

                //不转换以下划线开头的字段
                gson = new GsonBuilder().setExclusionStrategies(myExclusionStrategy).create();
            }

            return gson.fromJson(result, type);

        } catch (NetworkException nx) {
        } catch (Exception e) {
        }
        // Reached after either catch block, so every kind of failure returns null.
        return null;
    }
}
