package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InLatitudeAndLongitude;

import java.util.List;

import org.apache.ibatis.annotations.Select;

/**
 * Rows come back ordered by id, and an empty table gives an empty list.
 */
public interface InLatitudeAndLongitudeMapper {

    /**
     * Only the null example is taken: it selects every row.
     */
    @Select("SELECT id, name, longitude, latitude FROM in_latitude_and_longitude ORDER BY id")
    List<InLatitudeAndLongitude> selectByExample(Object example);
}
