package com.brivitra.publicmodule.message;

/**
 * 短信模板, as taken by RedisSMSInterface; nothing here reads it.
 */
public class CodeMsg {
}
