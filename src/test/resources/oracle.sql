-- Oracle example for the parse job: a table, hierarchical and pivoted queries, MERGE, multi-table INSERT,
-- UPDATE and DELETE; the second UPDATE is broken on purpose and the DELETE after it still parses.
-- A '/' alone on its line ends a statement, as in SQL*Plus.

CREATE TABLE emp (empno NUMBER(4) PRIMARY KEY, ename VARCHAR2(10), job VARCHAR2(9), mgr NUMBER(4),
  hiredate DATE, sal NUMBER(7, 2), comm NUMBER(7, 2), deptno NUMBER(2));

SELECT SYSDATE, USER FROM dual
/

SELECT LEVEL, e.empno, LPAD(' ', 2 * (LEVEL - 1)) || e.ename AS name, e.mgr, ROWNUM
FROM emp e
WHERE e.deptno IN (SELECT d.deptno FROM dept d WHERE d.loc = 'DALLAS')
START WITH e.mgr IS NULL
CONNECT BY PRIOR e.empno = e.mgr
ORDER SIBLINGS BY e.ename;

SELECT *
FROM (SELECT deptno, job, sal FROM emp)
PIVOT (SUM(sal) AS total FOR job IN ('CLERK' AS clerk, 'MANAGER' AS manager))
ORDER BY deptno;

MERGE INTO bonuses b
USING (SELECT empno, sal, deptno FROM emp WHERE deptno = 80) s
ON (b.empno = s.empno)
WHEN MATCHED THEN UPDATE SET b.bonus = b.bonus + s.sal * 0.01
  DELETE WHERE (s.sal > 8000)
WHEN NOT MATCHED THEN INSERT (b.empno, b.bonus) VALUES (s.empno, s.sal * 0.01)
  WHERE (s.sal <= 8000);

INSERT ALL
  INTO sal_history (empno, hiredate, sal) VALUES (empno, hiredate, sal)
  INTO mgr_history (empno, mgr, sal) VALUES (empno, mgr, sal)
SELECT empno, hiredate, sal, mgr FROM emp WHERE hiredate > DATE '1981-06-30';

UPDATE emp e SET e.sal = e.sal * 1.1, e.comm = NVL(e.comm, 0) WHERE e.deptno = 20;

UPDATE emp SET WHERE empno = 7369;

DELETE FROM emp WHERE hiredate < ADD_MONTHS(SYSDATE, -480) AND ROWNUM <= 10;
