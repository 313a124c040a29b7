-- Enter after BEGIN of a trigger closes its body
CREATE TRIGGER book_log AFTER INSERT ON book
BEGIN<caret>
