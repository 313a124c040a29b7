CREATE TABLE app.customer (
  id INTEGER NOT NULL PRIMARY KEY,
  name VARCHAR(40) NOT NULL,
  balance DECIMAL(12, 2) DEFAULT 0,
  created TIMESTAMP
);
CREATE TABLE invoice (
  id INTEGER PRIMARY KEY,
  customer_id INTEGER REFERENCES customer (id),
  total DOUBLE PRECISION
);
INSERT INTO customer (id, name, balance, created) VALUES (1, 'Ann', 10.5, CURRENT_TIMESTAMP);
SELECT c.name, MAX(i.total) AS biggest, UPPER(c.name)
  FROM customer c JOIN invoice i ON i.customer_id = c.id
  WHERE c.balance > 0 AND SESSION.tmp IS NULL
  GROUP BY c.name;
UPDATE customer SET balance = balance + 1 WHERE id = 1;
DELETE FROM invoice WHERE total < 0;
