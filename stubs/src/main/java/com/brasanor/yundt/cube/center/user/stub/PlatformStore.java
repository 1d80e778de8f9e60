// Stand-in for the platform services' shared data (not the real service).
package com.brasanor.yundt.cube.center.user.stub;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brasanor.huieryun.cache.api.ICacheService;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvInfoReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvOpRespDto;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageInfo;
import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ResourceLoader;
import org.springframework.stereotype.Component;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

@Component
public class PlatformStore {
    @Value("${stubs.seed-file}")
    private String seedFile;
    @Resource
    private ResourceLoader resourceLoader;
    @Resource
    private ICacheService cacheService;
    public final List<Org> orgs = new CopyOnWriteArrayList<>();
    public final List<User> users = new CopyOnWriteArrayList<>();
    public final List<Seller> sellers = new CopyOnWriteArrayList<>();
    public final List<Customer> customers = new CopyOnWriteArrayList<>();
    public final List<Trade> trades = new CopyOnWriteArrayList<>();

    @PostConstruct
    public void load() throws IOException {
        try (InputStream in = resourceLoader.getResource(seedFile).getInputStream()) {
            JSONObject seed = JSON.parseObject(in, JSONObject.class);
            orgs.addAll(seed.getJSONArray("orgs").toJavaList(Org.class));
            users.addAll(seed.getJSONArray("users").toJavaList(User.class));
            sellers.addAll(seed.getJSONArray("sellers").toJavaList(Seller.class));
            customers.addAll(seed.getJSONArray("customers").toJavaList(Customer.class));
            trades.addAll(seed.getJSONArray("trades").toJavaList(Trade.class));
        }
        // the user center keeps the admin flag of its users in this hash
        users.stream().filter(User::isAdmin).forEach(u -> cacheService.hset("COMMON", "USER_ADMIN_KEY", String.valueOf(u.getId()), 1));
    }

    public Org org(Long id) {
        return orgs.stream().filter(o -> o.getId().equals(id)).findFirst().orElse(null);
    }

    public List<Org> orgs(Collection<Long> ids) {
        return orgs.stream().filter(o -> ids != null && ids.contains(o.getId())).collect(Collectors.toList());
    }

    public User user(Long id) {
        return users.stream().filter(u -> u.getId().equals(id)).findFirst().orElse(null);
    }

    public synchronized RestResponse<OrgAdvOpRespDto> saveOrg(Org org, String name, String code, OrgAdvInfoReqDto info) {
        if (name != null && orgs.stream().anyMatch(o -> name.equals(o.getName()) && o != org)) {
            return new RestResponse<>("10001", "组织名称已存在");
        }
        BeanUtil.copyProperties(info, org, CopyOptions.create().ignoreNullValue());
        org.setName(name == null ? org.getName() : name);
        org.setCode(code == null ? org.getCode() : code);
        if (org.getId() == null) {
            org.setId(Math.max(orgs.stream().mapToLong(Org::getId).max().orElse(0) + 1, System.currentTimeMillis()));
            orgs.add(org);
        }
        OrgAdvOpRespDto op = new OrgAdvOpRespDto();
        op.setOrgId(org.getId());
        return new RestResponse<>(op);
    }

    public static <T extends OrgAdvInfoRespDto> T info(Org org, Class<T> type) {
        T dto = BeanUtil.copyProperties(org, type);
        dto.setOrgId(org.getId());
        return dto;
    }

    public static <T> List<T> copy(Collection<?> src, Class<T> type) {
        return BeanUtil.copyToList(src, type);
    }

    public static <T> PageInfo<T> page(List<T> all, Integer pageNum, Integer pageSize) {
        int n = pageNum == null || pageNum < 1 ? 1 : pageNum;
        int s = pageSize == null || pageSize < 1 ? Math.max(all.size(), 1) : pageSize;
        int from = (int) Math.min((long) (n - 1) * s, all.size());
        Page<T> page = new Page<>(n, s);
        page.setTotal(all.size());
        page.addAll(all.subList(from, (int) Math.min((long) from + s, all.size())));
        return new PageInfo<>(page);
    }

    @Data
    public static class Org extends OrgAdvInfoReqDto {
        private Long id;
        private String code;
        private String name;
        private Long parentId;
    }

    @Data
    public static class User {
        private Long id;
        private String userName;
        private boolean admin;
        private List<Long> orgIds = new ArrayList<>();
        private List<Long> employeeOrgIds = new ArrayList<>();
    }

    @Data
    public static class Seller {
        private Long id;
        private String code;
        private String name;
        private Long organizationId;
        private String sellerBizStatus;
        private Long brandOrgId;
    }

    @Data
    public static class Customer {
        private String code;
        private Integer type;
        private String creditCode;
        private Long merchantId;
    }

    @Data
    public static class Trade {
        private Long jxsCus;
        private String tradeNo;
        private String lssCustomerName;
        private String lssCusCode;
        private String orderTradeStatusMapped;
    }

    public static boolean eq(Object filter, Object value) {
        return filter == null || Objects.equals(filter, value);
    }
}
