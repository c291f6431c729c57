/*
 * Loads one in_ali_pay_merchant row by id; only id, merchant_id and ali_isv_id are selected.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAliPayMerchant;

import org.apache.ibatis.annotations.Select;

public interface InAliPayMerchantMapper {

    @Select("SELECT id, merchant_id, ali_isv_id FROM in_ali_pay_merchant WHERE id = #{id}")
    InAliPayMerchant selectByPrimaryKey(Long id);
}
