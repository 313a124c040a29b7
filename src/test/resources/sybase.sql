CREATE TABLE account (id INT PRIMARY KEY, owner VARCHAR(30), balance MONEY)
GO
DECLARE @min MONEY
SET @min = 100
IF @min > 0
  UPDATE account SET balance = balance + @min WHERE balance < @min
ELSE
  DELETE FROM account WHERE balance = 0
SELECT owner, CONVERT(VARCHAR(12), balance), @@ROWCOUNT FROM account
GO
CREATE TRIGGER account_log ON account FOR DELETE
AS
  SELECT id, owner FROM DELETED
GO
