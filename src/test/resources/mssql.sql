CREATE TABLE orders (id INT PRIMARY KEY, amount DECIMAL(10, 2), status VARCHAR(20))
CREATE TABLE order_log (order_id INT, amount DECIMAL(10, 2))
GO

CREATE PROCEDURE add_order @id INT, @amount DECIMAL(10, 2)
AS
BEGIN
  DECLARE @status VARCHAR(20) = 'new'
  SET @status = UPPER(@status)
  BEGIN TRY
    INSERT INTO orders (id, amount, status) VALUES (@id, @amount, @status)
  END TRY
  BEGIN CATCH
    SELECT ERROR_MESSAGE(), @@ERROR
  END CATCH
END
GO

CREATE TRIGGER log_order ON orders AFTER INSERT
AS
  INSERT INTO order_log (order_id, amount) SELECT id, amount FROM INSERTED
GO

CREATE PROCEDURE close_order @id INT
AS
BEGIN
  UPDATE orders SET status = 'closed' WHERE id =
GO

CREATE TABLE sales (year INT, month INT, amount DECIMAL(10, 2))
GO

SELECT year, month, SUM(amount) FROM sales GROUP BY year, month
GO
