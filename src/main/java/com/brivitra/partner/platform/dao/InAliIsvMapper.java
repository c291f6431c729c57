/*
 * Loads one in_ali_isv row by id, with its appid and both keys; null when absent.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAliIsv;

import org.apache.ibatis.annotations.Select;

public interface InAliIsvMapper {

    @Select("SELECT id, appid, ali_key, public_key FROM in_ali_isv WHERE id = #{id}")
    InAliIsv selectByPrimaryKey(Long id);
}
