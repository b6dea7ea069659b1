/*
 * Exercises ExcelDataGrid on its own. The tests cover building rows and columns by position,
 * setting and reading cells by position or by unique row key, restyling rows and the toString
 * dump. They also cover the exceptions for rows, columns, keys and recordsets the grid cannot
 * place, and filling the grid from result sets of an H2 copy of the UBERPress database. toString
 * prints the dimensions and the column references, then for each row key# style followed by every
 * cell as [(type)'value'].
 */
package uk.drarilia.cms.excelGenerator;

import static org.junit.Assert.*;

import java.sql.ResultSet;

import org.junit.Test;

import uk.drarilia.databasetools.QueryingDatabase;

public class ExcelDataGridTest {

    @Test
    public void buildsAndEditsAGrid() {
        ExcelDataGrid grid = new ExcelDataGrid("Data");
        // Columns are inserted at a position and push later ones right, so after the next call A
        // is column 0 (type 2) and B is column 1 (type 1).
        grid.addColumn(0, 1, "B");
        grid.addColumn(0, 2, "A");
        // A row without its own data type takes each column's type, so r2's first cell has type 2.
        // Adding r1 at position 0 then pushes r2 to row 1.
        grid.addRow("r2", 0, "Body");
        // The fourth argument gives r1's cells type 0, whatever the column types are.
        grid.addRow("r1", 0, "Heading1", 0);
        // A column added after rows exist gives each row a new cell in that row's style, as the
        // Heading1 check below shows.
        grid.addColumn(2, 1, "C");
        assertEquals(2, grid.getNoOfRows());
        assertEquals(3, grid.getNoOfColumns());
        assertEquals("C", grid.getColumnDataReference(2));
        assertEquals(2, grid.getExcelCellValueByPosition(1, 0).getCellDataType());
        assertEquals(0, grid.getExcelCellValueByPosition(0, 0).getCellDataType());
        assertEquals("Heading1", grid.getExcelCellValueByPosition(0, 2).getCellStyle());

        // With no type given, the cell takes its column's type 1; with a type given, as on the
        // next line, that type is stored.
        grid.setRowCellValueByPosition(1, 1, "x");
        grid.setRowCellValueByPosition(1, 2, "5", 0);
        grid.setRowCellValueByUniqueKey("r1", 0, "y");
        grid.setRowCellValueByUniqueKey("r1", 1, "7", 0);
        // Type 1, data reference Col and skip 2 describe a cell that covers two more columns when
        // written.
        grid.setRowCellValueByPosition(0, 2, "wide", 1, "Col", "Body", 2);
        ExcelCellValue wide = grid.getExcelCellValueByUniqueKey("r1", 2);
        assertEquals("Col", wide.getDataReference());
        assertEquals(2, wide.getSkipNextXCells());
        assertEquals("x", grid.getExcelCellValueByUniqueKey("r2", 1).getCellValue());
        assertEquals(1, grid.getExcelCellValueByUniqueKey("r2", 1).getCellDataType());
        assertEquals(0, grid.getExcelCellValueByPosition(1, 2).getCellDataType());

        // Restyling by key changes both the row style and its cells' styles.
        grid.updateRowCellStyleByUniqueRef("r2", "Total");
        assertEquals("Total", grid.getRowDataStyle(1));
        assertEquals("Total", grid.getExcelCellValueByPosition(1, 0).getCellStyle());
        assertEquals(1, grid.getRowNumberOfUniqueKey("r2"));
        // An unknown key gives -1 rather than an exception.
        assertEquals(-1, grid.getRowNumberOfUniqueKey("none"));
        assertEquals("Dimentions = 2 X 3\nColumn [A]  [B]  [C] \n"
                + "r1# Heading1 [(0)'y']  [(0)'7']  [(1)'wide'] \n"
                + "r2# Total [(2)'']  [(1)'x']  [(0)'5'] \n", grid.toString());
    }

    @Test
    public void refusesRowsColumnsAndKeysItCannotPlace() {
        ExcelDataGrid grid = new ExcelDataGrid("Data");
        try {
            // With no columns a row cannot be placed, and IndexOutOfBoundsException is thrown.
            grid.addRow("r", 0, "Body");
            fail();
        } catch (IndexOutOfBoundsException e) {
        }
        grid.addColumn(0, 1, "A");
        grid.addRow("r", 0, "Body");
        try {
            // A repeated row key, a repeated column reference, an unknown key and a row position
            // past the end each throw IllegalArgumentException. The grid stays at one row by one
            // column.
            grid.addRow("r", 1, "Body");
            fail();
        } catch (IllegalArgumentException e) {
        }
        try {
            grid.addColumn(1, 1, "A");
            fail();
        } catch (IllegalArgumentException e) {
        }
        try {
            grid.setRowCellValueByUniqueKey("none", 0, "x");
            fail();
        } catch (IllegalArgumentException e) {
        }
        try {
            grid.setRowCellValueByPosition(1, 0, "x");
            fail();
        } catch (IllegalArgumentException e) {
        }
        assertEquals(1, grid.getNoOfRows());
        assertEquals(1, grid.getNoOfColumns());
    }

    private ResultSet query(String sql) {
        // Opens the in-memory H2 database grid in SQL Server mode, built by running UBERPress.sql
        // from the classpath, and returns the query's ResultSet.
        return new QueryingDatabase().ExecuteQuery("org.h2.Driver", "jdbc:h2:mem:grid;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;INIT=RUNSCRIPT FROM 'classpath:UBERPress.sql'",
                "sa", "", sql);
    }

    @Test
    public void insertsRecordsetsKeyedByOneOfTheirColumns() throws Exception {
        ExcelDataGrid grid = new ExcelDataGrid("Data");
        grid.addColumn(0, 1, "First");
        grid.addColumn(1, 1, "Last");
        // Key column 1 (CIN) becomes each row's key and is not stored as a column. The other
        // result set columns are inserted from position 1 under their own names. The type list
        // holds one entry per result set column, giving them types 1 and 6.
        grid.insertRecordsetIntoGrid(1, 1, query("SELECT CIN, CampaignName, CampaignToDate FROM tblPressCampaign ORDER BY CIN"), "0,1,6", "DATA");
        // CIN 1000200 has two bursts, the second overwrites the first
        grid.insertRecordsetIntoGrid(3, 2, query("SELECT BurstID, CIN FROM tblPressBurst ORDER BY BurstID"), "0,1", "DATA");
        // Rows are matched by key, and a null date gives empty text. First and Last stay empty
        // with their column type 1.
        assertEquals("Dimentions = 3 X 5\nColumn [First]  [CampaignName]  [CampaignToDate]  [BurstID]  [Last] \n"
                + "1000100# DATA [(1)'']  [(1)'Spring press']  [(6)'2026-04-30 00:00:00.0']  [(0)'1']  [(1)''] \n"
                + "1000200# DATA [(1)'']  [(1)'Summer press']  [(6)'2026-08-31 00:00:00.0']  [(0)'3']  [(1)''] \n"
                + "1000300# DATA [(1)'']  [(1)'Autumn draft']  [(6)'']  [(0)'4']  [(1)''] \n", grid.toString());
    }

    @Test
    public void refusesARecordsetItCannotPlace() throws Exception {
        ExcelDataGrid grid = new ExcelDataGrid("Data");
        String sql = "SELECT CIN, CampaignName FROM tblPressCampaign";
        // recordset, key column, data types
        Object[][] cases = {{null, 1, "1,1"}, {sql, 0, "1,1"}, {sql, 3, "1,1"}, {sql, 1, "1"}};
        // The cases are a null result set, key column 0, key column 3 of a two-column result set,
        // and one data type for two columns. Valid key columns therefore run from 1 to the column
        // count.
        for (int i = 0; i < cases.length; i++) {
            try {
                grid.insertRecordsetIntoGrid(0, ((Integer)cases[i][1]).intValue(), cases[i][0] == null ? null : query(sql), (String)cases[i][2], "DATA");
                fail("case " + i);
            } catch (IllegalArgumentException e) {
            }
        }
        // Every refusal happens before anything is added to the grid.
        assertEquals(0, grid.getNoOfColumns());
        assertEquals(0, grid.getNoOfRows());
    }
}
