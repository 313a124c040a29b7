-- A small schema and the statements that use it
CREATE TABLE dept (
  id INTEGER PRIMARY KEY,
  name VARCHAR(40) NOT NULL UNIQUE
);

CREATE TABLE emp (
  id INTEGER NOT NULL,
  name VARCHAR(100) NOT NULL,
  salary DECIMAL(10, 2) DEFAULT 0,
  dept_id INTEGER,
  CONSTRAINT pk_emp PRIMARY KEY (id),
  CONSTRAINT fk_emp_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ON DELETE CASCADE
);

INSERT INTO dept (id, name) VALUES (1, 'Research'), (2, 'Sales');
INSERT INTO emp (id, name, salary, dept_id) VALUES (10, 'Ann', 5000.50, 1);

SELECT d.name, COUNT(*) AS staff, AVG(e.salary)
FROM emp e JOIN dept d ON e.dept_id = d.id
WHERE e.salary > (SELECT AVG(salary) FROM emp)
GROUP BY d.name
HAVING COUNT(*) > 1
ORDER BY d.name;

UPDATE emp SET salary = salary * 1.1 WHERE dept_id IN (SELECT id FROM dept WHERE name = 'Sales');

UPDATE emp SET WHERE id = 10;

DELETE FROM emp WHERE id = 10;
