/*
 * Keeps store-to-seller relate rows in step with each seller's govern record and its govern
 * contents. A content value names a store by its store id or by its province, city or district
 * code; a store id also covers stores whose parent social credit number equals that store's credit
 * number. buildStoreSellerRelate replaces every relate of one seller and organization.
 * updateRelateByStoreChange recomputes the relates of given stores for each govern whose contents
 * hit them. Both paths insert through relate while holding a lock keyed by seller id.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.eo.BaseEo;
import com.brasanor.eo.SqlFilter;
import com.brasanor.huieryun.lock.api.ILockService;
import com.brasanor.huieryun.lock.api.Mutex;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRelateRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternConfigService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerGovernContentDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerGovernDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerRelateDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernContentEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerRelateEo;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

// 药店按第一条命中它的非黑名单管辖内容关联到商家，被拉黑的药店除外
@Service
public class StoreSellerRelateServiceImpl implements IStoreSellerRelateService {

    /**
     * Lock name shared by both rebuild paths; the key is the seller id, so work on different
     * sellers does not contend.
     */
    private static final String LOCK = "buildStoreSellerRelate";
    /**
     * Govern type code whose contents exclude a store rather than include it.
     */
    private static final String BLACKLIST = GovernTypeEnum.BLACKLIST.getCode();

    @Resource
    private StoreSellerRelateDas storeSellerRelateDas;
    @Resource
    private StoreSellerGovernDas storeSellerGovernDas;
    @Resource
    private StoreSellerGovernContentDas storeSellerGovernContentDas;
    @Resource
    private StoreDas storeDas;
    @Resource
    private IStoreSellerGovernService storeSellerGovernService;
    @Resource
    private ICustomerCheckPatternConfigService customerCheckPatternConfigService;
    @Resource
    private ILockService lockService;

    @Override
    public void buildStoreSellerRelateProcess(Long sellerId, Long orgId, String userName) {
        // Moves the govern to DEAL before the rebuild; buildStoreSellerRelate moves it to OVER
        // after the relates are written.
        storeSellerGovernService.changeStoreSellerGovernStatus(sellerId, orgId, GovernStatusEnum.DEAL);
        buildStoreSellerRelate(sellerId, orgId, userName);
    }

    @Override
    public void buildStoreSellerRelate(Long sellerId, Long orgId, String userName) {
        StoreSellerGovernEo query = new StoreSellerGovernEo();
        query.setSellerId(sellerId);
        query.setOrganizationId(orgId);
        StoreSellerGovernEo govern = storeSellerGovernDas.selectOne(query);
        // With no govern for this seller and organization, nothing is deleted, no status changes
        // and no sync runs.
        if (govern == null) {
            return;
        }
        // Loads all contents of this govern, blacklist ones included, because relate needs the
        // blacklist entries to skip stores.
        List<StoreSellerGovernContentEo> contents = contents(SqlFilter.eq("store_seller_id", govern.getId()));
        // Distinct non-blacklist content values; each may be a store id or a province, city or
        // district code.
        List<String> values = contents.stream().filter(c -> !BLACKLIST.equals(c.getGovernType())).map(StoreSellerGovernContentEo::getGovernContent).distinct().collect(Collectors.toList());
        List<StoreEo> stores = new ArrayList<>();
        // With no include values no stores load, yet the old relates are still deleted below and
        // the status still moves to OVER.
        if (!values.isEmpty()) {
            // Credit numbers of the stores named directly by id; stores whose parent credit number
            // is among them match too. Example: content S1, store S1 has credit C1, store S2 has
            // parent credit C1, so S2 is loaded as well.
            List<String> parentCredits = stores("store_id", values).stream().map(StoreEo::getSocialCreditNum).filter(StringUtils::isNotBlank).collect(Collectors.toList());
            // dr = 0 keeps only non-deleted stores. Inside the and-group a store matches on any id
            // or region column, and the parent-credit branch is added only when there are credits.
            stores = storeDas.list(new QueryWrapper<StoreEo>().eq("dr", 0).and(w -> {
                w.in("store_id", values).or().in("province_code", values).or().in("city_code", values).or().in("district_code", values);
                if (!parentCredits.isEmpty()) {
                    w.or().in("parent_social_credit_num", parentCredits);
                }
            }));
        }
        // Computed before the lock is taken, so these reads run unlocked and only the delete and
        // the inserts are serialized per seller.
        Map<String, String> parentIds = parentStoreIds(stores);
        Mutex mutex = lockService.lock(LOCK, String.valueOf(sellerId), 10, 5, TimeUnit.MINUTES);
        try {
            // Deleting every relate of this seller and organization first makes the rebuild a full
            // replace instead of piling up duplicates.
            deleteStoreSellerRelate(sellerId, orgId);
            for (StoreEo store : stores) {
                relate(govern, store, keys(store, parentIds), contents, userName);
            }
        } finally {
            // Released in finally, so an exception from delete or insert does not leave the seller
            // locked.
            lockService.unlock(mutex);
        }
        // Runs after the lock is released, then the organization is synced through
        // synStoreSellerGovern.
        storeSellerGovernService.changeStoreSellerGovernStatus(sellerId, orgId, GovernStatusEnum.OVER);
        customerCheckPatternConfigService.synStoreSellerGovern(orgId);
    }

    @Override
    public void deleteStoreSellerRelate(Long sellerId, Long orgId) {
        // A null seller id makes this a no-op.
        if (sellerId == null) {
            return;
        }
        StoreSellerRelateEo relateEo = new StoreSellerRelateEo();
        relateEo.setSellerId(sellerId);
        relateEo.setOrganizationId(orgId);
        storeSellerRelateDas.logicDeleteByExample(relateEo);
    }

    @Override
    public List<StoreSellerRelateRespDto> queryStoreSellerRelateBySellerId(Long sellerId, List<String> storeIds) {
        StoreSellerRelateEo relateEo = new StoreSellerRelateEo();
        relateEo.setSellerId(sellerId);
        // A null storeIds applies no store filter; an empty list still adds an IN filter.
        if (storeIds != null) {
            relateEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("store_id", storeIds)));
        }
        List<StoreSellerRelateRespDto> relates = new ArrayList<>();
        // DtoHelper copies each selected entity into a new response DTO added to relates.
        DtoHelper.eoList2DtoList(storeSellerRelateDas.select(relateEo), relates, StoreSellerRelateRespDto.class);
        return relates;
    }

    @Override
    public void updateRelateByStoreChange(List<String> storeIds) {
        // Each changed store is handled on its own: its relates are dropped, then rebuilt from the
        // govern contents that hit its keys.
        List<StoreEo> stores = stores("store_id", storeIds);
        Map<String, String> parentIds = parentStoreIds(stores);
        for (StoreEo store : stores) {
            StoreSellerRelateEo relateEo = new StoreSellerRelateEo();
            relateEo.setStoreId(store.getStoreId());
            // Logically deletes every relate of this store, for all sellers, before recomputing.
            storeSellerRelateDas.logicDeleteByExample(relateEo);
            List<String> keys = keys(store, parentIds);
            // Contents whose value equals any key of this store, grouped by govern id. Because
            // contents come sorted by id and sequential groupingBy keeps encounter order, each
            // group stays in id order.
            Map<Long, List<StoreSellerGovernContentEo>> byGovern = contents(SqlFilter.in("govern_content", keys)).stream()
                    .collect(Collectors.groupingBy(StoreSellerGovernContentEo::getStoreSellerId));
            for (StoreSellerGovernEo govern : storeSellerGovernDas.selectByIds(byGovern.keySet())) {
                // Locks on the govern's seller only around the single relate call for this store.
                Mutex mutex = lockService.lock(LOCK, String.valueOf(govern.getSellerId()), 10, 5, TimeUnit.MINUTES);
                try {
                    // Blacklist contents naming this store are in the group, since the store id is
                    // one of the keys. userName is null on this path.
                    relate(govern, store, keys, byGovern.get(govern.getId()), null);
                } finally {
                    lockService.unlock(mutex);
                }
            }
        }
    }

    /**
     * Writes at most one relate for this store and govern. A blank store id, or a blacklist
     * content whose value equals the store id, skips the store. Otherwise the lowest-id
     * non-blacklist content whose value is among keys supplies governSource. Example: contents
     * with ids 3 (value P1) and 7 (value S9) and keys [S9, P1] pick id 3.
     */
    private void relate(StoreSellerGovernEo govern, StoreEo store, List<String> keys, List<StoreSellerGovernContentEo> contents, String userName) {
        if (StringUtils.isBlank(store.getStoreId()) || contents.stream().anyMatch(c -> BLACKLIST.equals(c.getGovernType()) && store.getStoreId().equals(c.getGovernContent()))) {
            return;
        }
        contents.stream().filter(c -> !BLACKLIST.equals(c.getGovernType()) && keys.contains(c.getGovernContent())).findFirst().ifPresent(content -> {
            StoreSellerRelateEo relateEo = new StoreSellerRelateEo();
            relateEo.setSellerId(govern.getSellerId());
            relateEo.setOrganizationId(govern.getOrganizationId());
            relateEo.setStoreId(store.getStoreId());
            relateEo.setGovernSource(content.getGovernType());
            relateEo.setCreatePerson(userName);
            storeSellerRelateDas.insert(relateEo);
        });
    }

    /**
     * Match keys of one store: its own id, its province, city and district codes, and the parent's
     * store id looked up by parent credit number. Null and blank entries are dropped. Example:
     * store S2 in P1/C1/D1 whose parent credit maps to S1 gives [S2, P1, C1, D1, S1].
     */
    private List<String> keys(StoreEo store, Map<String, String> parentIds) {
        return Arrays.asList(store.getStoreId(), store.getProvinceCode(), store.getCityCode(), store.getDistrictCode(), parentIds.get(store.getParentSocialCreditNum()))
                .stream().filter(StringUtils::isNotBlank).collect(Collectors.toList());
    }

    /**
     * Maps a parent credit number to the parent's store id by loading stores whose
     * social_credit_num is one of the given stores' parent credit numbers. Parents with a blank
     * store id are skipped and the first loaded store wins on a duplicate credit number. With no
     * parent credits it returns an empty map without a query.
     */
    private Map<String, String> parentStoreIds(List<StoreEo> stores) {
        List<String> credits = stores.stream().map(StoreEo::getParentSocialCreditNum).filter(StringUtils::isNotBlank).distinct().collect(Collectors.toList());
        return credits.isEmpty() ? Collections.emptyMap() : stores("social_credit_num", credits).stream().filter(p -> StringUtils.isNotBlank(p.getStoreId()))
                .collect(Collectors.toMap(StoreEo::getSocialCreditNum, StoreEo::getStoreId, (a, b) -> a));
    }

    /**
     * Loads stores whose given column matches any of values, through one IN filter on an example
     * entity.
     */
    private List<StoreEo> stores(String column, Collection<String> values) {
        StoreEo storeEo = new StoreEo();
        storeEo.setSqlFilters(Lists.newArrayList(SqlFilter.in(column, values)));
        return storeDas.select(storeEo);
    }

    /**
     * Sorting by id ascending fixes which matching content wins in relate.
     */
    private List<StoreSellerGovernContentEo> contents(SqlFilter filter) {
        StoreSellerGovernContentEo contentEo = new StoreSellerGovernContentEo();
        contentEo.setSqlFilters(Lists.newArrayList(filter));
        List<StoreSellerGovernContentEo> contents = storeSellerGovernContentDas.select(contentEo);
        contents.sort(Comparator.comparing(BaseEo::getId));
        return contents;
    }
}
