/*
 * Staff of the company: departments, employees,
 * a view of the well paid and a procedure that gives raises.
 */
CREATE TABLE dept (
  id INTEGER NOT NULL PRIMARY KEY,
  title VARCHAR(40) NOT NULL
)

CREATE TABLE emp (
  id INTEGER NOT NULL PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  salary DECIMAL(10, 2),
  dept_id INTEGER REFERENCES dept (id)
)
GO

CREATE VIEW well_paid AS SELECT e.name, e.salary FROM emp e WHERE e.salary > 5000
GO

SELECT e.name, d.title AS dept_title FROM emp e JOIN dept d ON e.dept_id = d.id WHERE e.salary > 1000 ORDER BY e.name
GO

CREATE PROCEDURE raise_salary @dept INTEGER, @pct DECIMAL(5, 2)
AS
BEGIN
  DECLARE @factor DECIMAL(5, 2) = 1 + @pct / 100
  UPDATE emp SET salary = salary * @factor WHERE dept_id = @dept
END
GO
