// An extension script: prints each selected table with its columns and their types.
import com.intellij.database.model.DasColumn
import com.intellij.database.model.ObjectKind

SELECTION.each { table ->
  println "${table.kind.code()} ${table.name}"
  table.getDbChildren(DasColumn, ObjectKind.COLUMN).each { column ->
    println "  ${column.name} ${column.dataType.specification}${column.notNull ? ' not null' : ''}"
  }
}
