/*
 * Checks that RegionQuery.searchAll maps every row of in_latitude_and_longitude to a
 * LatitudeAndLongitudeDTO, starting from an empty table and then with two inserted rows.
 */
package com.brivitra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivitra.communal.query.RegionQuery;
import com.brivitra.communal.query.dto.LatitudeAndLongitudeDTO;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class RegionQueryTest {

    @Autowired
    private RegionQuery regionQuery;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void searchAllReturnsEveryRowAsDto() {
        // The table is emptied first, so the empty result is checked and the later count is
        // exactly the two inserted rows.
        jdbcTemplate.update("DELETE FROM in_latitude_and_longitude");
        assertTrue(regionQuery.searchAll().isEmpty());

        jdbcTemplate.update("INSERT INTO in_latitude_and_longitude (id, name, longitude, latitude) VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
                1, "Hangzhou", new BigDecimal("120.155070"), new BigDecimal("30.274085"),
                2, "Xihu", new BigDecimal("120.130203"), new BigDecimal("30.259324"));
        List<LatitudeAndLongitudeDTO> all = regionQuery.searchAll();

        assertEquals(2, all.size());
        // The test expects rows in insertion order, so index 0 is the row with id 1.
        LatitudeAndLongitudeDTO first = all.get(0);
        assertEquals(1L, first.getId());
        assertEquals("Hangzhou", first.getName());
        // BigDecimal.equals compares scale as well as value, so the column must keep all six
        // decimals: 120.15507 would not match 120.155070.
        assertEquals(new BigDecimal("120.155070"), first.getLongitude());
        assertEquals(new BigDecimal("30.274085"), first.getLatitude());
        assertEquals("Xihu", all.get(1).getName());
    }
}
