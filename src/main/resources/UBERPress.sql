-- Sample UBERPress database for ExcelDataGrid.main: H2 in MODE=MSSQLServer, the stand-in for the
-- SQL Server that the main names. Safe to run again on the same in-memory database.
CREATE TABLE IF NOT EXISTS tblPressCampaign (
  CIN INT PRIMARY KEY,
  CreatedByCompanyID INT,
  ProductID INT,
  CampaignName VARCHAR(100),
  CampaignFromDate DATETIME,
  CampaignToDate DATETIME,
  CampaignStatusID INT,
  CampaignBudgetAmount DECIMAL(12, 2),
  TeamID INT,
  CampaignCurrencyID INT,
  CampaignApprovalNbr VARCHAR(20),
  AdvertiserCompanyID INT,
  VATRate DECIMAL(5, 2),
  DrariliaBrandID INT,
  BurstApprovedAmount DECIMAL(12, 2),
  BurstTotalAmount DECIMAL(12, 2),
  BurstCompleteAmount DECIMAL(12, 2),
  RestrictedAccessInd BIT,
  ActiveInd BIT,
  LastUpdateDatetime DATETIME,
  LastUpdateUserID INT);
CREATE TABLE IF NOT EXISTS tblPressBurst (BurstID INT PRIMARY KEY, CIN INT);
MERGE INTO tblPressCampaign KEY(CIN) VALUES
  (1000100, 10, 501, 'Spring press', '2026-03-01', '2026-04-30', 2, 25000.00, 7, 1, 'AP-1001', 31, 20.00, 4, 20000.00, 24000.00, 12000.00, 0, 1, '2026-02-10 09:30:00', 12),
  (1000200, 10, 502, 'Summer press', '2026-06-01', '2026-08-31', 1, 40000.00, 7, 1, 'AP-1002', 32, 20.00, 4, 35000.00, 38000.00, 0.00, 0, 1, '2026-05-02 14:00:00', 12),
  (1000300, 11, 503, 'Autumn draft', '2026-09-01', NULL, 0, NULL, 8, 1, NULL, 33, 20.00, 5, NULL, NULL, NULL, 1, 0, '2026-07-20 11:15:00', 14);
MERGE INTO tblPressBurst KEY(BurstID) VALUES
  (1, 1000100),
  (2, 1000200),
  (3, 1000200),
  (4, 1000300);
