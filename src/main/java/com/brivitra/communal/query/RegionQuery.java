/*
 * Loads every latitude and longitude region row through the mapper and returns each one as a new
 * DTO, copying properties from row to DTO.
 */
package com.brivitra.communal.query;

import com.brivitra.communal.query.dto.LatitudeAndLongitudeDTO;
import com.brivitra.partner.platform.dao.InLatitudeAndLongitudeMapper;
import com.brivitra.partner.platform.model.InLatitudeAndLongitude;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RegionQuery {

	@Autowired
	private InLatitudeAndLongitudeMapper inLatitudeAndLongitudeMapper;

	/**
	 * 查询全部经纬度区域数据
	 *
	 * @return
	 */
	public List<LatitudeAndLongitudeDTO> searchAll() {
		List<LatitudeAndLongitudeDTO> resultList = new ArrayList<>();
		List<InLatitudeAndLongitude> list =inLatitudeAndLongitudeMapper.selectByExample(null);
		// If the mapper returns null, the caller gets an empty list instead of null.
		if (list != null) {
			for (InLatitudeAndLongitude inLatitudeAndLongitude : list) {
				LatitudeAndLongitudeDTO dto = new LatitudeAndLongitudeDTO();
				// Spring copies only properties whose names and types match; any other DTO
				// properties keep their defaults.
				BeanUtils.copyProperties(inLatitudeAndLongitude, dto);
				resultList.add(dto);
			}
		}
		return resultList;
	}

}
