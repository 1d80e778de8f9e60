-- 代码常量引用的客户状态（CustomerStatusExtEnum、cancel.status.id、CustomerSyncCreditServiceImpl），可重复执行
INSERT IGNORE INTO cs_customer_status (id, code, name, record_status, account_status) VALUES
  (1256288052503004815, 'ENABLED', '启用', 1, 1),
  (1256288052503004818, 'CANCEL', '注销', 0, 0),
  (1256288052502004816, 'DISABLED', '禁用', 0, 0),
  (1256288052502004817, 'FREEZE', '冻结', 1, 0);
