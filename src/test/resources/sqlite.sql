-- An SQLite schema with a trigger, and the statements that use it
PRAGMA foreign_keys = ON;

CREATE TABLE IF NOT EXISTS author (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  name TEXT NOT NULL COLLATE NOCASE,
  born INTEGER CHECK (born > 0)
);

CREATE TABLE book (
  id INTEGER PRIMARY KEY,
  author_id INTEGER NOT NULL REFERENCES author (id) ON DELETE CASCADE,
  title TEXT NOT NULL,
  updated TEXT DEFAULT CURRENT_TIMESTAMP,
  total INTEGER DEFAULT 0,
  UNIQUE (author_id, title) ON CONFLICT REPLACE
) WITHOUT ROWID;

CREATE UNIQUE INDEX book_title ON book (title COLLATE NOCASE DESC) WHERE title IS NOT NULL;

CREATE TRIGGER book_touch AFTER UPDATE OF title ON book
FOR EACH ROW WHEN new.title <> old.title
BEGIN
  UPDATE book SET updated = CURRENT_TIMESTAMP WHERE id = new.id;
  SELECT RAISE(ABORT, 'empty title') WHERE new.title == '';
END;

INSERT OR REPLACE INTO author (id, name, born) VALUES (1, 'Ann', 1970), (2, 'Bob', NULL);
INSERT INTO book (author_id, title) SELECT id, name || ' story' FROM author WHERE born NOTNULL;

SELECT a.name, count(*) AS books, group_concat(b.title, ', ')
FROM author a LEFT JOIN book b ON b.author_id = a.id
WHERE a.name GLOB 'A*' OR a.rowid BETWEEN 1 AND 10
GROUP BY a.name
HAVING count(*) > 0
ORDER BY books DESC, a.name
LIMIT 10 OFFSET 5;

SELECT title, total FROM book WHERE author_id IN (SELECT id FROM author WHERE born IS NULL) LIMIT 5, 10;

SELECT name FROM sqlite_master WHERE type = 'table';

UPDATE book SET title = WHERE id = 1;

DELETE FROM book WHERE id = 2;

ATTACH DATABASE 'archive.db' AS archive;
VACUUM;
