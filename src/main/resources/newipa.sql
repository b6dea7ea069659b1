-- Sample newipa database for QueryingDatabase.main: H2 in MODE=MSSQLServer, the stand-in for the
-- SQL Server that the main names. Safe to run again on the same in-memory database.
CREATE TABLE IF NOT EXISTS tblYears ([Year] INT PRIMARY KEY, Description VARCHAR(50));
MERGE INTO tblYears KEY([Year]) VALUES
  (2019, 'First plan year'),
  (2020, 'Second plan year'),
  (2021, 'Third plan year'),
  (2022, 'Current plan year');
