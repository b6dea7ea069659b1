package uk.drarilia.cms.excelGenerator;

import static org.junit.Assert.*;

import org.junit.Test;

public class ExcelDataGridTest {

    @Test
    public void buildsAndEditsAGrid() {
        ExcelDataGrid grid = new ExcelDataGrid("Data");
        grid.addColumn(0, 1, "B");
        grid.addColumn(0, 2, "A");
        grid.addRow("r2", 0, "Body");
        grid.addRow("r1", 0, "Heading1", 0);
        grid.addColumn(2, 1, "C");
        assertEquals(2, grid.getNoOfRows());
        assertEquals(3, grid.getNoOfColumns());
        assertEquals("C", grid.getColumnDataReference(2));
        assertEquals(2, grid.getExcelCellValueByPosition(1, 0).getCellDataType());
        assertEquals(0, grid.getExcelCellValueByPosition(0, 0).getCellDataType());
        assertEquals("Heading1", grid.getExcelCellValueByPosition(0, 2).getCellStyle());

        grid.setRowCellValueByPosition(1, 1, "x");
        grid.setRowCellValueByPosition(1, 2, "5", 0);
        grid.setRowCellValueByUniqueKey("r1", 0, "y");
        grid.setRowCellValueByUniqueKey("r1", 1, "7", 0);
        grid.setRowCellValueByPosition(0, 2, "wide", 1, "Col", "Body", 2);
        ExcelCellValue wide = grid.getExcelCellValueByUniqueKey("r1", 2);
        assertEquals("Col", wide.getDataReference());
        assertEquals(2, wide.getSkipNextXCells());
        assertEquals("x", grid.getExcelCellValueByUniqueKey("r2", 1).getCellValue());
        assertEquals(1, grid.getExcelCellValueByUniqueKey("r2", 1).getCellDataType());
        assertEquals(0, grid.getExcelCellValueByPosition(1, 2).getCellDataType());

        grid.updateRowCellStyleByUniqueRef("r2", "Total");
        assertEquals("Total", grid.getRowDataStyle(1));
        assertEquals("Total", grid.getExcelCellValueByPosition(1, 0).getCellStyle());
        assertEquals(1, grid.getRowNumberOfUniqueKey("r2"));
        assertEquals(-1, grid.getRowNumberOfUniqueKey("none"));
        assertEquals("Dimentions = 2 X 3\nColumn [A]  [B]  [C] \n"
                + "r1# Heading1 [(0)'y']  [(0)'7']  [(1)'wide'] \n"
                + "r2# Total [(2)'']  [(1)'x']  [(0)'5'] \n", grid.toString());
    }

    @Test
    public void refusesRowsColumnsAndKeysItCannotPlace() {
        ExcelDataGrid grid = new ExcelDataGrid("Data");
        try {
            grid.addRow("r", 0, "Body");
            fail();
        } catch (IndexOutOfBoundsException e) {
        }
        grid.addColumn(0, 1, "A");
        grid.addRow("r", 0, "Body");
        try {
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
}
