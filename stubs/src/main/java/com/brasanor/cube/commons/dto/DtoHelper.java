// Stand-in for the maker's framework: DTO/EO copying, source first (not the real one).
package com.brasanor.cube.commons.dto;

import com.brasanor.cube.utils.bean.CubeBeanUtils;

import java.util.Collection;

public class DtoHelper {
    public static void dto2Eo(Object dto, Object eo) {
        CubeBeanUtils.copyProperties(eo, dto);
    }

    public static void eo2Dto(Object eo, Object dto) {
        CubeBeanUtils.copyProperties(dto, eo);
    }

    public static <T> void dtoList2EoList(Collection<?> dtos, Collection<? super T> eos, Class<T> eoClass) {
        CubeBeanUtils.copyCollection(eos, dtos, eoClass);
    }

    public static <T> void eoList2DtoList(Collection<?> eos, Collection<? super T> dtos, Class<T> dtoClass) {
        CubeBeanUtils.copyCollection(dtos, eos, dtoClass);
    }
}
