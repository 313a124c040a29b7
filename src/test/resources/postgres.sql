-- PostgreSQL example: a table with a serial key and a check, a PL/pgSQL function, queries, a grant
CREATE TABLE account (
  id serial PRIMARY KEY,
  owner varchar(40) NOT NULL,
  balance numeric(12, 2) DEFAULT 0 CHECK (balance >= 0),
  opened timestamp DEFAULT now()
);

CREATE OR REPLACE FUNCTION add_interest(rate numeric, model account%ROWTYPE) RETURNS integer AS $$
DECLARE
  touched integer := 0;
  acc account%ROWTYPE;
BEGIN
  IF rate <= 0 THEN
    RAISE EXCEPTION 'rate must be positive: %', rate;
  END IF;
  FOR acc IN SELECT * FROM account WHERE owner <> model.owner LOOP
    UPDATE account SET balance = acc.balance * (1 + rate) WHERE id = acc.id;
    touched := touched + 1;
  END LOOP;
  RAISE NOTICE 'updated % accounts', touched;
  RETURN touched;
END;
$$ LANGUAGE plpgsql;

SELECT owner, balance::int AS whole, rank() OVER (PARTITION BY owner ORDER BY balance DESC) AS place
FROM account
WHERE opened > now() - interval '30 days';

INSERT INTO account (owner, balance) VALUES ('ann', 100.50), ('bob', 20) RETURNING id, owner;

UPDATE account SET balance = WHERE owner = 'bob';

GRANT SELECT, UPDATE ON account TO PUBLIC;
