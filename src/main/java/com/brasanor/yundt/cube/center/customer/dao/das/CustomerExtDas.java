/*
 * Extended customer queries: a paged search through CustomerExtMapper wrapped in Pages.of, a
 * lookup of customer ids by salesman name, and a QueryWrapper lookup of non-deleted customers by
 * code and merchant.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CustomerExtMapper;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtThreeReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtRespDto;
import org.springframework.stereotype.Repository;

import javax.annotation.Resource;
import java.util.ArrayList;
import java.util.List;

@Repository
public class CustomerExtDas extends AbstractBaseDas<CustomerEo> {
    @Resource
    private CustomerExtMapper customerExtMapper;

    public PageInfo<CustomerExtRespDto> queryPageBySearchConExtV3(Integer pageNum, Integer pageSize, CustomerSearchExtThreeReqDto reqDto) {
        return Pages.of(pageNum, pageSize, () -> customerExtMapper.queryBySearchConExtV3(reqDto));
    }

    public List<Long> queryCustomerIdsBySalesmanName(String name) {
        // A null name is passed as an empty string, so the mapper always receives a non-null
        // value.
        return customerExtMapper.queryCustomerIdsBySalesmanName(name == null ? "" : name);
    }

    public List<CustomerEo> queryIdByCustomerCodes(List<String> codes, Long belongMerchantId, List<Long> merchantIds) {
        // An empty code list returns an empty result at once, while a null list drops the code
        // filter and matches every code.
        if (codes != null && codes.isEmpty()) {
            return new ArrayList<>();
        }
        QueryWrapper<CustomerEo> w = new QueryWrapper<CustomerEo>().eq("dr", 0).in(codes != null, "code", codes)
                .eq(belongMerchantId != null, "merchant_id", belongMerchantId);
        // The merchant IN applies only to a non-empty list and combines with belongMerchantId. For
        // example, codes [A], belongMerchantId 7 and merchantIds [7, 8] give dr = 0 AND code IN
        // (A) AND merchant_id = 7 AND merchant_id IN (7, 8).
        return mapper.selectList(w.in(merchantIds != null && !merchantIds.isEmpty(), "merchant_id", merchantIds));
    }
}
