package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerRelationPageReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerRelationRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>客户层级关系服务接口</p>
 *
 */
public interface ICustomerRelationService {

    /**
     * 新增客户层级关系
     *
     * @param addReqDto 客户层级关系信息
     * @return 层级关系id
     */
    Long addCustomerRelation(CustomerRelationReqDto addReqDto);

    /**
     * 批量新增客户层级关系
     *
     * @param reqDtoList 客户层级关系信息
     */
    void addBatchCustomerRelation(List<CustomerRelationReqDto> reqDtoList);

    /**
     * 修改客户层级关系
     *
     * @param modifyReqDto 客户层级关系信息
     */
    void modifyCustomerRelation(CustomerRelationReqDto modifyReqDto);

    /**
     * 移除客户层级关系
     *
     * @param ids          进行移除的id（多个使用逗号分隔）
     * @param instanceId
     */
    void removeCustomerRelation(String ids, Long instanceId);

    /**
     * 根据父级编码移除客户层级关系
     *
     * @param thirdPartyCodes
     */
    void removeCustomerRelationByParentCode(List<String> thirdPartyCodes);

    /**
     * 根据ID查询客户层级关系
     *
     * @param id 层级关系ID
     * @return 层级关系信息
     */
    CustomerRelationRespDto queryById(Long id);

    /**
     * 分页查询客户层级关系
     *
     * @param filter 查询字段
     * @param pageNum 当前页数
     * @param pageSize 分页条数
     * @return 分页数据
     */
    PageInfo<CustomerRelationRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize);

    /**
     * 根据大小b，返回中b信息
     *
     * @param smallCusId 小b客户id
     * @param greatCusId 大b客户id
     * @return CustomerRespDto 中b客户信息
     */
    CustomerRespDto queryMiddleCustomerInfo(Long smallCusId,Long greatCusId);
    List<CustomerRelationRespDto> queryList(CustomerRelationReqDto reqDto);

    void replenishCustomerRelation(List<String> keyList);

    CustomerRelationRespDto queryByCustomer(Long customerId);

    PageInfo<CustomerRelationRespDto> queryByPage(CustomerRelationPageReqDto customerRelationPageReqDto);
}
