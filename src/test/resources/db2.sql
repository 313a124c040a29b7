-- SQL PL: a procedure with a compound statement, a function returning a query, calls (one broken)
CREATE OR REPLACE PROCEDURE raise_salaries (IN p_dept INTEGER, IN p_pct DECIMAL(5, 2), OUT p_count INTEGER)
  LANGUAGE SQL
  MODIFIES SQL DATA
P1: BEGIN
  DECLARE v_total DECIMAL(12, 2) DEFAULT 0;
  DECLARE v_done INTEGER DEFAULT 0;
  DECLARE CONTINUE HANDLER FOR NOT FOUND SET v_done = 1;
  SET p_count = 0;
  SELECT SUM(e.salary) INTO v_total FROM emp e WHERE e.dept_id = p_dept;
  IF v_total IS NULL THEN
    SET v_total = 0;
  ELSEIF v_total > 100000 THEN
    SET p_pct = p_pct / 2;
  ELSE
    SET p_pct = p_pct + 1;
  END IF;
  WHILE v_done = 0 AND p_count < 10 DO
    UPDATE emp SET salary = salary * (1 + p_pct / 100) WHERE dept_id = p_dept;
    SET p_count = p_count + 1;
  END WHILE;
  CALL log_change(p_dept, CURRENT TIMESTAMP);
END P1;

CREATE FUNCTION dept_staff (p_dept INTEGER)
  RETURNS TABLE (id INTEGER, name VARCHAR(100))
  LANGUAGE SQL
  READS SQL DATA
  RETURN SELECT id, name FROM emp WHERE dept_id = p_dept ORDER BY name;

CALL raise_salaries(10, , ?);

CALL raise_salaries(20, 2.5, ?);
