package com.brivitra.publicmodule.message;

/**
 * Sends an SMS to a phone, filled with optional variable strings.
 */
public interface RedisSMSInterface {

    void pushRongLianSMS(String phone, Integer isType, CodeMsg codeMsg, String... variableStr);

}
