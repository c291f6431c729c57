/*
 * Loads one in_merchant row by id, with only its app_auth_token; null when absent.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchant;

import org.apache.ibatis.annotations.Select;

public interface InMerchantMapper {

    @Select("SELECT id, app_auth_token FROM in_merchant WHERE id = #{id}")
    InMerchant selectByPrimaryKey(Long id);
}
