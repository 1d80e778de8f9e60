// Stand-in for the maker's framework: base entity of every table (not the real one).
package com.brasanor.eo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
public class BaseEo implements Serializable {
    @TableId(type = IdType.AUTO)
    private Long id;
    private Long tenantId;
    private String createPerson;
    private Date createTime;
    private String updatePerson;
    private Date updateTime;
    private Integer dr;
    @TableField(exist = false)
    private List<SqlFilter> sqlFilters;
}
