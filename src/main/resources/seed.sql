-- Seed data for a fresh database: every right the program checks, the ADMIN group holding them
-- all, one site, the brands of ItemTypeConverter, and the user ADMIN (password admin123).
-- Load after schema.sql:  mariadb -uroot coltexpress < src/main/resources/seed.sql

INSERT IGNORE INTO access (AccessName, Status, CreatedDate)
SELECT CONCAT(t.title, r.suffix), 'A', CURDATE()
FROM (SELECT 'Category' title UNION ALL SELECT 'Item' UNION ALL SELECT 'Item Group' UNION ALL SELECT 'Unit of Measure'
      UNION ALL SELECT 'Item Price' UNION ALL SELECT 'Discount' UNION ALL SELECT 'Supplier' UNION ALL SELECT 'Customer'
      UNION ALL SELECT 'Salesman' UNION ALL SELECT 'Bank' UNION ALL SELECT 'Terms' UNION ALL SELECT 'User Account'
      UNION ALL SELECT 'Access Group' UNION ALL SELECT 'Series' UNION ALL SELECT 'Transaction Type' UNION ALL SELECT 'Site'
      UNION ALL SELECT 'Purchase' UNION ALL SELECT 'Merchandise Receiving' UNION ALL SELECT 'Supplier Memo'
      UNION ALL SELECT 'Invoices' UNION ALL SELECT 'Return' UNION ALL SELECT 'Incoming' UNION ALL SELECT 'Outgoing'
      UNION ALL SELECT 'Inventory Adjustment' UNION ALL SELECT 'Petty Cash' UNION ALL SELECT 'Receiving'
      UNION ALL SELECT 'Customer List Per Site' UNION ALL SELECT 'Transfer Summary Report' UNION ALL SELECT 'Sales'
      UNION ALL SELECT 'Inventory' UNION ALL SELECT 'Deductions' UNION ALL SELECT 'Items Sold to Customers'
      UNION ALL SELECT 'Monthly Sales Report' UNION ALL SELECT 'Remittance' UNION ALL SELECT 'Sales Summary'
      UNION ALL SELECT 'Defective' UNION ALL SELECT 'Inventory All Warehouse' UNION ALL SELECT 'Inventory All Per Site'
      UNION ALL SELECT 'Inventory All Per Group') t,
     (SELECT ' - View' suffix UNION ALL SELECT ' - Add' UNION ALL SELECT ' - Edit' UNION ALL SELECT ' - Delete'
      UNION ALL SELECT ' - Approve' UNION ALL SELECT ' - Print' UNION ALL SELECT ' - Edit Approved') r;

INSERT IGNORE INTO access (AccessName, Status, CreatedDate) VALUES
('Item - View Cost', 'A', CURDATE()), ('Site - View All', 'A', CURDATE()),
('Inventory - View All', 'A', CURDATE()), ('Receiving - Print with Cost', 'A', CURDATE());

INSERT IGNORE INTO usergroup (GroupCode, GroupName, Status, CreatedID, CreatedDate)
VALUES ('ADMIN', 'Administrator', 'A', 'ADMIN', NOW());

INSERT IGNORE INTO usergroupaccess (GroupCode, AccessName) SELECT 'ADMIN', AccessName FROM access;

INSERT IGNORE INTO site (SiteCode, SiteName, CompanyName, Address1, Address2, TelephoneNo, Status, CreatedID, CreatedDate, LastSeries)
VALUES ('MC', 'Main', 'Main Store', 'Address', '', '', 'A', 'ADMIN', NOW(), 0);

INSERT IGNORE INTO brand (BrandCode, BrandName)
VALUES ('H', 'Hardware'), ('E', 'Electrical'), ('P', 'Plumbing'), ('T', 'Tools');

INSERT IGNORE INTO user (UserCode, UserName, Password, GroupCode, SiteCode, Status, CreatedID, CreatedDate)
VALUES ('ADMIN', 'Administrator', 'admin123', 'ADMIN', 'MC', 'A', 'ADMIN', NOW());

INSERT IGNORE INTO transactiontype (TypeCode, TypeDesc, Status, CreatedID, CreatedDate)
VALUES ('TRANS', 'Transfer', 'A', 'ADMIN', NOW()), ('ADJ', 'Adjustment', 'A', 'ADMIN', NOW());

-- schema.sql is the current schema, so the database starts at the program's version (MainMDI.version).
INSERT IGNORE INTO system (SystemID, Version, CreatedID, CreatedDate) VALUES (1, '1.47', 'ADMIN', NOW());
