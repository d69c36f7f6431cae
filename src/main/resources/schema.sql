-- Schema of the coltexpress database: one table per entity in package entity, plus the tables
-- that only native SQL names (brand, access, usergroupaccess).
-- Load with: mariadb -uroot < src/main/resources/schema.sql

CREATE DATABASE IF NOT EXISTS coltexpress;
USE coltexpress;

CREATE TABLE IF NOT EXISTS area (
  AreaCode varchar(15) NOT NULL,
  AreaName varchar(45) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (AreaCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS category (
  CategoryCode varchar(15) NOT NULL,
  CategoryName varchar(45) NOT NULL,
  Status char(1) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (CategoryCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS unitofmeasure (
  UnitOfMeasureCode varchar(15) NOT NULL,
  UnitOfMeasureDesc varchar(45) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (UnitOfMeasureCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- item.Type holds the brand code.
CREATE TABLE IF NOT EXISTS brand (
  BrandCode char(1) NOT NULL,
  BrandName varchar(45) NOT NULL,
  PRIMARY KEY (BrandCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS usergroup (
  GroupCode varchar(15) NOT NULL,
  GroupName varchar(45) NOT NULL,
  Status char(1) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (GroupCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Access rights ("<menu> - View", "Item - View Cost", ...); a right is active with Status 'A'.
CREATE TABLE IF NOT EXISTS access (
  AccessName varchar(100) NOT NULL,
  Status char(1) NOT NULL,
  CreatedDate date DEFAULT NULL,
  PRIMARY KEY (AccessName)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS usergroupaccess (
  GroupCode varchar(15) NOT NULL,
  AccessName varchar(100) NOT NULL,
  PRIMARY KEY (GroupCode, AccessName),
  CONSTRAINT FK_UserGroupAccess_GroupCode FOREIGN KEY (GroupCode) REFERENCES usergroup (GroupCode),
  CONSTRAINT FK_UserGroupAccess_AccessName FOREIGN KEY (AccessName) REFERENCES access (AccessName)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS site (
  SiteCode varchar(15) NOT NULL,
  SiteName varchar(45) NOT NULL,
  AreaCode varchar(15) DEFAULT NULL,
  CompanyName varchar(45) NOT NULL,
  Address1 varchar(45) NOT NULL,
  Address2 varchar(45) NOT NULL,
  TelephoneNo varchar(45) NOT NULL,
  Status char(1) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  Logo longblob DEFAULT NULL,
  SeriesFrom int(11) DEFAULT NULL,
  SeriesTo int(11) DEFAULT NULL,
  LastSeries int(11) DEFAULT NULL,
  PRIMARY KEY (SiteCode),
  CONSTRAINT FK_Site_AreaCode FOREIGN KEY (AreaCode) REFERENCES area (AreaCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user (
  UserCode varchar(15) NOT NULL,
  UserName varchar(45) NOT NULL,
  Password varchar(45) NOT NULL,
  GroupCode varchar(15) NOT NULL,
  SiteCode varchar(15) DEFAULT NULL,
  Status char(1) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (UserCode),
  CONSTRAINT FK_User_GroupCode FOREIGN KEY (GroupCode) REFERENCES usergroup (GroupCode),
  CONSTRAINT FK_User_SiteCode FOREIGN KEY (SiteCode) REFERENCES site (SiteCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS terms (
  TermCode varchar(15) NOT NULL,
  TermDesc varchar(45) NOT NULL,
  NumberOfDays int(11) NOT NULL DEFAULT 0,
  ReferenceDate char(1) NOT NULL,
  Status char(1) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  Remarks varchar(255) DEFAULT NULL,
  PRIMARY KEY (TermCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS supplier (
  SupplierCode varchar(45) NOT NULL,
  SupplierName varchar(100) NOT NULL,
  ContactPerson varchar(45) DEFAULT NULL,
  Position varchar(45) DEFAULT NULL,
  PhoneNo varchar(45) DEFAULT NULL,
  FaxNo varchar(45) DEFAULT NULL,
  Address varchar(255) DEFAULT NULL,
  VATNo varchar(45) DEFAULT NULL,
  Tin varchar(45) DEFAULT NULL,
  AreaCode varchar(15) DEFAULT NULL,
  Status char(1) NOT NULL,
  TermCode varchar(15) DEFAULT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (SupplierCode),
  CONSTRAINT FK_Supplier_AreaCode FOREIGN KEY (AreaCode) REFERENCES area (AreaCode),
  CONSTRAINT FK_Supplier_TermCode FOREIGN KEY (TermCode) REFERENCES terms (TermCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS customer (
  CustomerCode varchar(15) NOT NULL,
  CustomerName varchar(100) NOT NULL,
  Status char(1) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (CustomerCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS bank (
  BankCode varchar(15) NOT NULL,
  BankName varchar(45) NOT NULL,
  Branch varchar(45) DEFAULT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (BankCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS salesman (
  SalesManCode varchar(15) NOT NULL,
  SalesManName varchar(45) NOT NULL,
  Commission float NOT NULL DEFAULT 0,
  Status char(1) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  Address varchar(255) DEFAULT NULL,
  Position varchar(255) DEFAULT NULL,
  TelephoneNo varchar(255) DEFAULT NULL,
  SssNo varchar(255) DEFAULT NULL,
  Tin varchar(255) DEFAULT NULL,
  AccountNo varchar(255) DEFAULT NULL,
  PRIMARY KEY (SalesManCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Inventory = 2 marks the item groups whose stock is counted.
CREATE TABLE IF NOT EXISTS itemgroup (
  ItemGroupCode varchar(15) NOT NULL,
  ItemGroupDesc varchar(45) NOT NULL,
  CategoryCode varchar(15) DEFAULT NULL,
  Inventory int(11) NOT NULL DEFAULT 0,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (ItemGroupCode),
  CONSTRAINT FK_ItemGroup_CategoryCode FOREIGN KEY (CategoryCode) REFERENCES category (CategoryCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS supplieritemgroup (
  SupplierItemgroupID int(11) NOT NULL AUTO_INCREMENT,
  ItemGroupCode varchar(15) DEFAULT NULL,
  SupplierCode varchar(45) DEFAULT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (SupplierItemgroupID),
  CONSTRAINT FK_SupplierItemgroup_ItemGroupCode FOREIGN KEY (ItemGroupCode) REFERENCES itemgroup (ItemGroupCode),
  CONSTRAINT FK_SupplierItemgroup_SupplierCode FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS item (
  ItemCode varchar(20) NOT NULL,
  ItemDesc varchar(100) NOT NULL,
  ItemSpecs varchar(100) DEFAULT NULL,
  ItemGroupCode varchar(15) NOT NULL,
  SellingPrice1 double DEFAULT NULL,
  SellingPrice2 double DEFAULT NULL,
  Cost double DEFAULT NULL,
  Color varchar(45) DEFAULT NULL,
  Size varchar(45) DEFAULT NULL,
  BuyUnit varchar(15) DEFAULT NULL,
  CategoryCode varchar(15) DEFAULT NULL,
  ProductCode varchar(45) DEFAULT NULL,
  SeriesCode varchar(45) DEFAULT NULL,
  SiteCode varchar(15) DEFAULT NULL,
  Classification varchar(45) DEFAULT NULL,
  Type char(1) DEFAULT NULL,
  Status char(1) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (ItemCode),
  CONSTRAINT FK_Item_ItemGroupCode FOREIGN KEY (ItemGroupCode) REFERENCES itemgroup (ItemGroupCode),
  CONSTRAINT FK_Item_BuyUnit FOREIGN KEY (BuyUnit) REFERENCES unitofmeasure (UnitOfMeasureCode),
  CONSTRAINT FK_Item_CategoryCode FOREIGN KEY (CategoryCode) REFERENCES category (CategoryCode),
  CONSTRAINT FK_Item_SiteCode FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  CONSTRAINT FK_Item_Type FOREIGN KEY (Type) REFERENCES brand (BrandCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Status 'N' = pending price, applied by Item.checkEffectivity() on its effectivity date ('A').
CREATE TABLE IF NOT EXISTS itemprice (
  ItemPriceID int(11) NOT NULL AUTO_INCREMENT,
  EffectivityDate date NOT NULL,
  Price double NOT NULL DEFAULT 0,
  Status char(1) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  ItemCode varchar(20) NOT NULL,
  Cost double DEFAULT NULL,
  PickupPrice double DEFAULT NULL,
  PriceRemarks varchar(255) DEFAULT NULL,
  PRIMARY KEY (ItemPriceID),
  CONSTRAINT FK_ItemPrice_ItemCode FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS itemsupplier (
  ItemSupplierID int(11) NOT NULL AUTO_INCREMENT,
  Seq smallint(6) NOT NULL DEFAULT 0,
  PriceDate datetime NOT NULL,
  Price double NOT NULL DEFAULT 0,
  Percentage1 float NOT NULL DEFAULT 0,
  Percentage2 float NOT NULL DEFAULT 0,
  Percentage3 float NOT NULL DEFAULT 0,
  Percentage4 float NOT NULL DEFAULT 0,
  Percentage5 float NOT NULL DEFAULT 0,
  Percentage6 float NOT NULL DEFAULT 0,
  Percentage7 float NOT NULL DEFAULT 0,
  Direct1 double NOT NULL DEFAULT 0,
  Discount varchar(255) NOT NULL,
  Net double NOT NULL DEFAULT 0,
  Remarks varchar(255) DEFAULT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  ItemCode varchar(20) NOT NULL,
  SupplierCode varchar(45) NOT NULL,
  Cost double NOT NULL DEFAULT 0,
  PRIMARY KEY (ItemSupplierID),
  CONSTRAINT FK_ItemSupplier_ItemCode FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
  CONSTRAINT FK_ItemSupplier_SupplierCode FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Components (Item2) of an item (Item1), Quantity of each per unit of Item1.
CREATE TABLE IF NOT EXISTS itemitem (
  ItemItemID int(11) NOT NULL AUTO_INCREMENT,
  Item1 varchar(20) NOT NULL,
  Item2 varchar(20) NOT NULL,
  Seq smallint(6) NOT NULL DEFAULT 0,
  Quantity double NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (ItemItemID),
  CONSTRAINT FK_ItemItem_Item1 FOREIGN KEY (Item1) REFERENCES item (ItemCode),
  CONSTRAINT FK_ItemItem_Item2 FOREIGN KEY (Item2) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Entity Loan: the per-site item prices (Item.itemsiteList).
CREATE TABLE IF NOT EXISTS loan (
  LoanID bigint(20) NOT NULL AUTO_INCREMENT,
  LoanType char(1) NOT NULL,
  LoanDate date NOT NULL,
  PaidAmount double NOT NULL DEFAULT 0,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  SiteCode varchar(15) NOT NULL,
  Price1 double NOT NULL DEFAULT 0,
  Price2 double NOT NULL DEFAULT 0,
  ItemCode varchar(20) NOT NULL,
  PRIMARY KEY (LoanID),
  CONSTRAINT FK_Loan_SiteCode FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  CONSTRAINT FK_Loan_ItemCode FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS discount (
  DiscountID int(11) NOT NULL AUTO_INCREMENT,
  ItemGroupCode varchar(15) NOT NULL,
  Percentage1 float NOT NULL,
  StartDate date NOT NULL,
  EndDate date NOT NULL,
  Status char(1) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (DiscountID),
  CONSTRAINT FK_Discount_ItemGroupCode FOREIGN KEY (ItemGroupCode) REFERENCES itemgroup (ItemGroupCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Number series drawn by BaseForm.generateSeries(prefix): one row per prefix ("DR-", "PC-", ...).
CREATE TABLE IF NOT EXISTS series (
  SeriesCode varchar(15) NOT NULL,
  LastNumber int(11) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (SeriesCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Entity System: the database version that MainMDI.checkVer compares with the program's.
CREATE TABLE IF NOT EXISTS system (
  SystemID int(11) NOT NULL AUTO_INCREMENT,
  Version varchar(10) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (SystemID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS memo (
  MemoNo varchar(20) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (MemoNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Petty cash header ("PC-" series) and lines.
CREATE TABLE IF NOT EXISTS requestsummary (
  RequestNo varchar(20) NOT NULL,
  SiteCode varchar(15) NOT NULL,
  RequestDate date NOT NULL,
  Remarks varchar(100) DEFAULT NULL,
  PreparedBy varchar(15) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (RequestNo),
  CONSTRAINT FK_RequestSummary_SiteCode FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  CONSTRAINT FK_RequestSummary_PreparedBy FOREIGN KEY (PreparedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS request (
  RequestID bigint(20) NOT NULL AUTO_INCREMENT,
  RequestNo varchar(20) NOT NULL,
  ItemCode varchar(20) NOT NULL,
  Amount double NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (RequestID),
  CONSTRAINT FK_Request_RequestNo FOREIGN KEY (RequestNo) REFERENCES requestsummary (RequestNo),
  CONSTRAINT FK_Request_ItemCode FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Purchase orders; Status 'A' = approved.
CREATE TABLE IF NOT EXISTS purchasingsummary (
  PurchasingNo varchar(45) NOT NULL,
  SiteCode varchar(15) NOT NULL,
  SupplierCode varchar(45) NOT NULL,
  PreparedBy varchar(15) NOT NULL,
  ApprovedBy varchar(15) DEFAULT NULL,
  TermCode varchar(15) DEFAULT NULL,
  PurchasingDate datetime NOT NULL,
  ApprovedDate datetime DEFAULT NULL,
  Status char(1) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  Remarks varchar(255) DEFAULT NULL,
  RequestedBy varchar(255) DEFAULT NULL,
  ContactName varchar(255) DEFAULT NULL,
  ControlNumber varchar(255) DEFAULT NULL,
  PvrNo varchar(255) DEFAULT NULL,
  PRIMARY KEY (PurchasingNo),
  CONSTRAINT FK_PurchasingSummary_SiteCode FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  CONSTRAINT FK_PurchasingSummary_SupplierCode FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode),
  CONSTRAINT FK_PurchasingSummary_PreparedBy FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT FK_PurchasingSummary_ApprovedBy FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode),
  CONSTRAINT FK_PurchasingSummary_TermCode FOREIGN KEY (TermCode) REFERENCES terms (TermCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS purchasing (
  PurchasingID bigint(20) NOT NULL AUTO_INCREMENT,
  PurchasingNo varchar(45) NOT NULL,
  ItemCode varchar(20) NOT NULL,
  OrderQuantity double NOT NULL,
  ReceivedQuantity double NOT NULL,
  Price double NOT NULL,
  Percentage1 float NOT NULL DEFAULT 0,
  Percentage2 float NOT NULL DEFAULT 0,
  Percentage3 float NOT NULL DEFAULT 0,
  Percentage4 float NOT NULL DEFAULT 0,
  Percentage5 float NOT NULL DEFAULT 0,
  Amount double NOT NULL,
  Remarks varchar(255) DEFAULT NULL,
  DeliveryDate datetime DEFAULT NULL,
  CustomerCode varchar(15) DEFAULT NULL,
  RequestID bigint(20) DEFAULT NULL,
  DiscountAmount double DEFAULT NULL,
  DiscountPercent double NOT NULL DEFAULT 0,
  Price2 double NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (PurchasingID),
  CONSTRAINT FK_Purchasing_PurchasingNo FOREIGN KEY (PurchasingNo) REFERENCES purchasingsummary (PurchasingNo),
  CONSTRAINT FK_Purchasing_ItemCode FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
  CONSTRAINT FK_Purchasing_CustomerCode FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  CONSTRAINT FK_Purchasing_RequestID FOREIGN KEY (RequestID) REFERENCES request (RequestID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Receiving reports. TypeCode 'TRANS' and numbers starting with 'ST' are left out of the stock
-- figures; Status 'A' = approved, 'N' = pending.
CREATE TABLE IF NOT EXISTS receivingsummary (
  ReceivingNo varchar(20) NOT NULL,
  TypeCode varchar(15) NOT NULL,
  SiteCode varchar(15) NOT NULL,
  SupplierCode varchar(45) DEFAULT NULL,
  ReceiptNo varchar(45) DEFAULT NULL,
  ActualReceivedDate datetime NOT NULL,
  Status char(1) NOT NULL,
  PreparedBy varchar(15) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (ReceivingNo),
  CONSTRAINT FK_ReceivingSummary_SiteCode FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  CONSTRAINT FK_ReceivingSummary_SupplierCode FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode),
  CONSTRAINT FK_ReceivingSummary_PreparedBy FOREIGN KEY (PreparedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS receiving (
  ReceivingID bigint(20) NOT NULL AUTO_INCREMENT,
  ReceivingNo varchar(20) NOT NULL,
  PurchasingID bigint(20) DEFAULT NULL,
  ItemCode varchar(20) NOT NULL,
  ReceivedQuantity double NOT NULL,
  Price double NOT NULL,
  IssuedQuantity double NOT NULL DEFAULT 0,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (ReceivingID),
  CONSTRAINT FK_Receiving_ReceivingNo FOREIGN KEY (ReceivingNo) REFERENCES receivingsummary (ReceivingNo),
  CONSTRAINT FK_Receiving_PurchasingID FOREIGN KEY (PurchasingID) REFERENCES purchasing (PurchasingID),
  CONSTRAINT FK_Receiving_ItemCode FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Sales and other issues. TypeCode 'TRANS' is left out of the stock figures, 'ADJ' marks an
-- adjustment; Status 'A' = approved, 'N' = pending.
CREATE TABLE IF NOT EXISTS withdrawalsummary (
  WithdrawalNo varchar(20) NOT NULL,
  TypeCode varchar(15) NOT NULL,
  SiteCode varchar(15) NOT NULL,
  CustomerCode varchar(15) DEFAULT NULL,
  TermCode varchar(15) DEFAULT NULL,
  DocumentNo varchar(45) DEFAULT NULL,
  StatementNo varchar(45) DEFAULT NULL,
  DeliveryDate datetime NOT NULL,
  Status char(1) NOT NULL,
  PreparedBy varchar(15) NOT NULL,
  ApprovedBy varchar(15) DEFAULT NULL,
  ApprovedDate datetime DEFAULT NULL,
  SalesManCode varchar(15) DEFAULT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (WithdrawalNo),
  CONSTRAINT FK_WithdrawalSummary_SiteCode FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  CONSTRAINT FK_WithdrawalSummary_CustomerCode FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  CONSTRAINT FK_WithdrawalSummary_TermCode FOREIGN KEY (TermCode) REFERENCES terms (TermCode),
  CONSTRAINT FK_WithdrawalSummary_PreparedBy FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT FK_WithdrawalSummary_ApprovedBy FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode),
  CONSTRAINT FK_WithdrawalSummary_SalesManCode FOREIGN KEY (SalesManCode) REFERENCES salesman (SalesManCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS withdrawal (
  WithdrawalID bigint(20) NOT NULL AUTO_INCREMENT,
  WithdrawalNo varchar(20) NOT NULL,
  ReceivingID bigint(20) NOT NULL,
  ItemCode varchar(20) DEFAULT NULL,
  OriginalItem varchar(20) DEFAULT NULL,
  MemoNo varchar(20) DEFAULT NULL,
  Seq int(11) DEFAULT NULL,
  Size varchar(255) DEFAULT NULL,
  ReleasedQuantity double NOT NULL,
  ReceivedQuantity double DEFAULT NULL,
  ReturnQuantity double DEFAULT NULL,
  VariancePercent float DEFAULT NULL,
  Price double NOT NULL,
  Percentage1 float NOT NULL DEFAULT 0,
  Percentage2 float NOT NULL DEFAULT 0,
  Percentage3 float NOT NULL DEFAULT 0,
  Percentage4 float NOT NULL DEFAULT 0,
  Percentage5 float NOT NULL DEFAULT 0,
  DiscountPercent double NOT NULL DEFAULT 0,
  PaidAmount double NOT NULL DEFAULT 0,
  Amount double NOT NULL,
  Remarks varchar(100) DEFAULT NULL,
  Memo varchar(100) DEFAULT NULL,
  DiscountAmount double NOT NULL DEFAULT 0,
  OldAmount double DEFAULT NULL,
  DiscountAmount2 double NOT NULL DEFAULT 0,
  SellingPrice2 double NOT NULL DEFAULT 0,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (WithdrawalID),
  CONSTRAINT FK_Withdrawal_WithdrawalNo FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary (WithdrawalNo),
  CONSTRAINT FK_Withdrawal_ReceivingID FOREIGN KEY (ReceivingID) REFERENCES receiving (ReceivingID),
  CONSTRAINT FK_Withdrawal_ItemCode FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
  CONSTRAINT FK_Withdrawal_OriginalItem FOREIGN KEY (OriginalItem) REFERENCES item (ItemCode),
  CONSTRAINT FK_Withdrawal_MemoNo FOREIGN KEY (MemoNo) REFERENCES memo (MemoNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Customer returns (entity Withdrawalreturn). Status 'A' = approved.
CREATE TABLE IF NOT EXISTS withdrawalreturn (
  ReturnNo varchar(20) NOT NULL,
  ReturnDate datetime NOT NULL,
  CustomerCode varchar(15) DEFAULT NULL,
  SiteCode varchar(15) NOT NULL,
  Status char(1) NOT NULL,
  DocumentNo varchar(45) DEFAULT NULL,
  PreparedBy varchar(15) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (ReturnNo),
  CONSTRAINT FK_WithdrawalReturn_CustomerCode FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  CONSTRAINT FK_WithdrawalReturn_SiteCode FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  CONSTRAINT FK_WithdrawalReturn_PreparedBy FOREIGN KEY (PreparedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS withdrawalreturndetail (
  WithdrawalReturnDetailID bigint(20) NOT NULL AUTO_INCREMENT,
  ReturnNo varchar(20) NOT NULL,
  WithdrawalID bigint(20) NOT NULL,
  Quantity double NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (WithdrawalReturnDetailID),
  CONSTRAINT FK_WithdrawalReturnDetail_ReturnNo FOREIGN KEY (ReturnNo) REFERENCES withdrawalreturn (ReturnNo),
  CONSTRAINT FK_WithdrawalReturnDetail_WithdrawalID FOREIGN KEY (WithdrawalID) REFERENCES withdrawal (WithdrawalID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS paymentdetails (
  PaymentDetailsID bigint(20) NOT NULL AUTO_INCREMENT,
  WithdrawalNo varchar(20) DEFAULT NULL,
  PaymentType char(1) NOT NULL,
  BankCode varchar(15) DEFAULT NULL,
  CheckNo varchar(45) DEFAULT NULL,
  DepositDate datetime DEFAULT NULL,
  ApprovedBy varchar(15) DEFAULT NULL,
  ApprovedDate datetime DEFAULT NULL,
  Amount double NOT NULL DEFAULT 0,
  Status char(1) NOT NULL,
  PaymentNo varchar(255) DEFAULT NULL,
  PaymentDate datetime DEFAULT NULL,
  PaymentDesc varchar(255) DEFAULT NULL,
  Remarks varchar(255) DEFAULT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (PaymentDetailsID),
  CONSTRAINT FK_PaymentDetails_WithdrawalNo FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary (WithdrawalNo),
  CONSTRAINT FK_PaymentDetails_BankCode FOREIGN KEY (BankCode) REFERENCES bank (BankCode),
  CONSTRAINT FK_PaymentDetails_ApprovedBy FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Transfers between sites ("DR-" series); Status 'N' new, 'A' approved, 'C' cancelled.
CREATE TABLE IF NOT EXISTS transfersummary (
  TransferNo varchar(20) NOT NULL,
  TransferDate date NOT NULL,
  Remarks varchar(100) DEFAULT NULL,
  SiteCode1 varchar(15) NOT NULL,
  SiteCode2 varchar(15) NOT NULL,
  PreparedBy varchar(15) NOT NULL,
  Status char(1) NOT NULL,
  ApprovedBy varchar(15) DEFAULT NULL,
  ApprovedDate datetime DEFAULT NULL,
  DocumentNo varchar(255) DEFAULT NULL,
  BranchNo varchar(255) DEFAULT NULL,
  DocumentDate datetime DEFAULT NULL,
  ControlNumber varchar(255) DEFAULT NULL,
  Received tinyint(1) NOT NULL DEFAULT 0,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (TransferNo),
  CONSTRAINT FK_TransferSummary_SiteCode1 FOREIGN KEY (SiteCode1) REFERENCES site (SiteCode),
  CONSTRAINT FK_TransferSummary_SiteCode2 FOREIGN KEY (SiteCode2) REFERENCES site (SiteCode),
  CONSTRAINT FK_TransferSummary_PreparedBy FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT FK_TransferSummary_ApprovedBy FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- RequestID is never set by the transfer form, so it may be NULL.
CREATE TABLE IF NOT EXISTS transfer (
  TransferID bigint(20) NOT NULL AUTO_INCREMENT,
  TransferNo varchar(20) NOT NULL,
  ItemCode varchar(20) NOT NULL,
  Seq int(11) DEFAULT NULL,
  Requested double NOT NULL DEFAULT 0,
  Quantity double NOT NULL DEFAULT 0,
  Price double NOT NULL DEFAULT 0,
  Amount double NOT NULL DEFAULT 0,
  Remarks varchar(100) DEFAULT NULL,
  RequestID bigint(20) DEFAULT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (TransferID),
  CONSTRAINT FK_Transfer_TransferNo FOREIGN KEY (TransferNo) REFERENCES transfersummary (TransferNo),
  CONSTRAINT FK_Transfer_ItemCode FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The type codes that receivingsummary.TypeCode and withdrawalsummary.TypeCode carry
-- (the code names 'TRANS' and 'ADJ'); kept by the Transaction Type screen.
CREATE TABLE IF NOT EXISTS transactiontype (
  TypeCode varchar(15) NOT NULL,
  TypeDesc varchar(45) NOT NULL,
  Status char(1) NOT NULL,
  CreatedID varchar(15) NOT NULL,
  CreatedDate datetime NOT NULL,
  UpdatedID varchar(15) DEFAULT NULL,
  UpdatedDate datetime DEFAULT NULL,
  PRIMARY KEY (TypeCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
