-- 客户中心表（MariaDB）。列为 EO 字段的下划线形式，其后为 BaseEo 公共列
CREATE TABLE IF NOT EXISTS cs_address (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  org_info_id BIGINT, address_type VARCHAR(255), province VARCHAR(255), province_code VARCHAR(255), city VARCHAR(255),
  city_code VARCHAR(255), district VARCHAR(255), district_code VARCHAR(255), detail_addr VARCHAR(255),
  location_x VARCHAR(255), location_y VARCHAR(255),
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_customer (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  code VARCHAR(255), name VARCHAR(255), audit_status VARCHAR(255), audit_desc VARCHAR(255), settle_status VARCHAR(255),
  third_party_id VARCHAR(255), third_parent_party_id VARCHAR(255), type INT, if_certification INT,
  customer_type_id BIGINT, level_id BIGINT, status_id BIGINT, merchant_id BIGINT, org_info_id BIGINT, user_id BIGINT,
  parent_customer_id BIGINT, customer_group_id BIGINT, salesman_id BIGINT, region_id BIGINT, audit_time DATETIME,
  third_party_mapping_id VARCHAR(255), deliver_method VARCHAR(255), district_code_ext VARCHAR(255),
  district_name_ext VARCHAR(255), region_code_ext VARCHAR(255), region_name_ext VARCHAR(255),
  sort_customer_code VARCHAR(255), if_whole_case_purchase INT, is_warehouse_enable INT, relation_change_time DATETIME,
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_customer_area (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  code VARCHAR(255), name VARCHAR(255), parent_code VARCHAR(255),
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_customer_check_relation (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  org_id BIGINT, status INT,
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_customer_group (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_name VARCHAR(255), parent_id BIGINT,
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_customer_level (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_customer_relation (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cus_id BIGINT, parent_cus_id BIGINT, code VARCHAR(255), parent_code VARCHAR(255), third_code VARCHAR(255),
  parent_third_code VARCHAR(255), third_name VARCHAR(255), parent_third_name VARCHAR(255), third_party_code VARCHAR(255),
  org_code VARCHAR(255), org_name VARCHAR(255), org_level VARCHAR(255), brand_code VARCHAR(255), brand_name VARCHAR(255),
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_customer_salesman (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT, org_info_id BIGINT, name VARCHAR(255), status INT,
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_customer_status (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  code VARCHAR(255), name VARCHAR(255), record_status INT, account_status INT,
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_customer_type (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  code VARCHAR(255), name VARCHAR(255), type INT,
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_r_customer_region (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  customer_id BIGINT, region_code VARCHAR(255),
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_r_customer_salesman (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  customer_id BIGINT, salesman_id BIGINT, real_salesman_id BIGINT, org_id BIGINT,
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_store (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  store_id VARCHAR(255), store_no VARCHAR(255), store_name VARCHAR(255), store_type VARCHAR(255),
  social_credit_num VARCHAR(255), old_social_credit_num VARCHAR(255), parent_social_credit_num VARCHAR(255),
  legal_person_name VARCHAR(255), store_register_addr VARCHAR(255), province VARCHAR(255), province_code VARCHAR(255),
  city VARCHAR(255), city_code VARCHAR(255), district VARCHAR(255), district_code VARCHAR(255), log VARCHAR(255),
  lat VARCHAR(255), state VARCHAR(255), data_origin VARCHAR(255), is_customer INT, is_first_partner INT,
  relation_change_time DATETIME,
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_store_history LIKE cs_store;
CREATE TABLE IF NOT EXISTS cs_store_area (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  code VARCHAR(255), name VARCHAR(255), parent_code VARCHAR(255), level INT,
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_store_modify_record (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  store_id VARCHAR(255), modify_code VARCHAR(255), is_deal INT,
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_store_seller (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  store_id VARCHAR(255), parent_distribution_code VARCHAR(255), brand VARCHAR(255), store_category_code VARCHAR(255),
  seller_id BIGINT, parent_distribution_id BIGINT, if_supply INT,
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_store_seller_govern (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  seller_id BIGINT, organization_id BIGINT, seller_code VARCHAR(255), seller_name VARCHAR(255),
  company_name VARCHAR(255), relate_status INT DEFAULT 0,
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_store_seller_govern_content (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  store_seller_id BIGINT, organization_id BIGINT, govern_type VARCHAR(255), govern_content VARCHAR(255),
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS cs_store_seller_relate (id BIGINT AUTO_INCREMENT PRIMARY KEY,
  seller_id BIGINT, organization_id BIGINT, store_id VARCHAR(255), govern_source VARCHAR(255),
  tenant_id BIGINT, create_person VARCHAR(64), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_person VARCHAR(64),
  update_time DATETIME, dr INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
