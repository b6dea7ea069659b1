/*
 * Drives ClientPlanGenerator from start to finish and reads the result back. Most tests build
 * ExcelDataGrid objects, have PlanTemplate write a small template workbook, fill it through
 * generate and reopen the written .xls with POI. The first test instead runs the generator's own
 * main. The checks cover cell values, styles, merged regions, formulas, row heights and the print
 * area. Templates name grid styles with cells such as Data¬Body, close the style block with a
 * separator row, and hold misc-data markers like ¬Ratecard¬, which generate fills with 12000.
 * Sheet rows count from 0, so sheet row 4 shows in formulas as Excel row 5.
 */
package uk.drarilia.cms.excelGenerator;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.junit.Test;

public class ClientPlanGeneratorTest {

    @Test
    public void sampleRunFillsTheShippedTemplate() throws Exception {
        // main writes outputTest.xls in the working directory, and every assertion below reads
        // that file back.
        ClientPlanGenerator.main(new String[0]);
        HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream("outputTest.xls"));
        HSSFSheet sheet = wb.getSheetAt(0);

        HSSFCell start = sheet.getRow(1).getCell((short)1);
        // The expected start date is parsed in GMT, so the cell must equal midnight GMT on
        // 1976-05-01.
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        assertTrue(HSSFDateUtil.isCellDateFormatted(start));
        assertEquals(gmt.parse("1976-05-01"), start.getDateCellValue());
        // B3 must hold a numeric cell rather than the text 12000.
        assertEquals(HSSFCell.CELL_TYPE_NUMERIC, sheet.getRow(2).getCell((short)1).getCellType());
        assertEquals(12000.0, sheet.getRow(2).getCell((short)1).getNumericCellValue(), 0);

        HSSFCell data = sheet.getRow(4).getCell((short)0);
        assertEquals("CreatedByCompanyID", data.getRichStringCellValue().getString());
        // The first grid cell carries a bold font and a thin bottom border; thin is border code 1.
        assertEquals(HSSFFont.BOLDWEIGHT_BOLD, wb.getFontAt(data.getCellStyle().getFontIndex()).getBoldweight());
        assertEquals(1, data.getCellStyle().getBorderBottom());

        assertEquals("Prepared by the media planning team", sheet.getRow(7).getCell((short)0).getRichStringCellValue().getString());
        assertEquals(12000.0, sheet.getRow(8).getCell((short)1).getNumericCellValue(), 0);
        // Only the end of the print area is checked: it must stop at row 9.
        assertTrue(wb.getPrintArea(0), wb.getPrintArea(0).endsWith("$9"));
        // Every populated cell is visited, and no text cell may still contain ¬, so every style
        // name, separator and marker has been replaced or cleared.
        for (Iterator rows = sheet.rowIterator(); rows.hasNext();) {
            for (Iterator cells = ((HSSFRow)rows.next()).cellIterator(); cells.hasNext();) {
                HSSFCell cell = (HSSFCell)cells.next();
                if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
                    assertEquals(-1, cell.getRichStringCellValue().getString().indexOf('¬'));
                }
            }
        }
    }

    @Test
    public void reportsAMissingTemplateAndGridsOrStylesItDoesNotHold() throws Exception {
        try {
            // A template path that cannot be opened is refused in the constructor with error code
            // 10.
            new ClientPlanGenerator("NoSuchTemplate.xls", new HashMap());
            fail();
        } catch (ClientPlanGeneratorException e) {
            assertEquals(10, e.getErrorCode());
        }
        ClientPlanGenerator generator = new ClientPlanGenerator("AllEncompassPlan.xls", new HashMap());
        // A grid named Other is refused with 333. The grid named Data below passes that check and
        // fails instead with 334 on its row style NoSuchStyle.
        ExcelDataGrid other = new ExcelDataGrid("Other");
        other.addColumn(0, 1, "Col1");
        other.addRow("r", 0, "Heading1");
        try {
            generator.writeDataGridToWorkSheet(other);
            fail();
        } catch (ClientPlanGeneratorException e) {
            assertEquals(333, e.getErrorCode());
        }
        ExcelDataGrid data = new ExcelDataGrid("Data");
        data.addColumn(0, 1, "Col1");
        data.addRow("r", 0, "NoSuchStyle");
        try {
            generator.writeDataGridToWorkSheet(data);
            fail();
        } catch (ClientPlanGeneratorException e) {
            assertEquals(334, e.getErrorCode());
        }
    }

    @Test
    public void aCellSpanningColumnsIsMergedInCopiesOfItsStyle() throws Exception {
        ExcelDataGrid grid = new ExcelDataGrid("Data");
        for (int c = 0; c < 4; c++) {
            grid.addColumn(c, 1, "Col" + c);
        }
        grid.addRow("r0", 0, "Body");
        // Cell (0,0) gets type 1, data reference Col0, style Body and skip 2, so it covers columns
        // 0 to 2, and the next cell written is column 3.
        grid.setRowCellValueByPosition(0, 0, "wide", 1, "Col0", "Body", 2);
        grid.setRowCellValueByPosition(0, 3, "next");
        HSSFSheet sheet = PlanTemplate.generate(PlanTemplate.write(" ¬Ratecard¬ "), new ExcelDataGrid[] {grid}).getSheetAt(0);

        Region merged = sheet.getMergedRegionAt(0);
        assertEquals(1, sheet.getNumMergedRegions());
        // Grid output starts on sheet row 4, the template's first style row. The span becomes one
        // merged region over row 4, columns 0 to 2: the cell's own column plus the two it skips.
        assertEquals("4 4 0 2", merged.getRowFrom() + " " + merged.getRowTo() + " " + merged.getColumnFrom() + " " + merged.getColumnTo());
        HSSFRow row = sheet.getRow(4);
        assertEquals("wide", row.getCell((short)0).getRichStringCellValue().getString());
        assertEquals("next", row.getCell((short)3).getRichStringCellValue().getString());
        // top, right, bottom and left borders: the inner ones are taken off, the template's stay
        String[] borders = {"1011", "1010", "1110", "1111"};
        // Body has all four thin borders. Inside the merge each cell loses the borders it shares
        // with a neighbour in the span: A keeps its left, C keeps its right, and B keeps neither.
        // D lies outside the span and keeps all four, so the merged cells must use altered copies
        // of Body, not Body itself.
        for (int c = 0; c < 4; c++) {
            HSSFCellStyle style = row.getCell((short)c).getCellStyle();
            assertEquals(borders[c], "" + style.getBorderTop() + style.getBorderRight() + style.getBorderBottom() + style.getBorderLeft());
            assertEquals(HSSFCellStyle.SOLID_FOREGROUND, style.getFillPattern());
            assertEquals(org.apache.poi.hssf.util.HSSFColor.LIGHT_YELLOW.index, style.getFillForegroundColor());
            // Fill and number format survive the copy; format 2 is the built-in "0.00" that Body
            // was given.
            assertEquals(2, style.getDataFormat());
        }
    }

    @Test
    public void formulaPlaceholdersBecomeCellReferences() throws Exception {
        ExcelDataGrid grid = new ExcelDataGrid("Data");
        for (int c = 0; c < 3; c++) {
            grid.addColumn(c, 0, "Col" + c);
        }
        grid.addRow("r0", 0, "Heading1");
        grid.addRow("r1", 1, "Heading1");
        // Placeholders read [column|row] in grid coordinates, and type 2 makes the value a
        // formula. Grid row 0 lands on Excel row 5, so [1|0] becomes B5 and [2|0] becomes C5.
        grid.setRowCellValueByPosition(0, 0, "[1|0]*[2|0]", 2);
        grid.setRowCellValueByPosition(1, 0, "SUM([2|0]:[2|1])", 2);
        HSSFSheet sheet = PlanTemplate.generate(PlanTemplate.write(" ¬Ratecard¬ "), new ExcelDataGrid[] {grid}).getSheetAt(0);

        assertEquals("B5*C5", sheet.getRow(4).getCell((short)0).getCellFormula());
        assertEquals("SUM(C5:C6)", sheet.getRow(5).getCell((short)0).getCellFormula());
    }

    @Test
    public void aMarkerWithEmptyPrefixAndSuffixIsMiscData() throws Exception {
        ExcelDataGrid grid = new ExcelDataGrid("Data");
        grid.addColumn(0, 1, "Col0");
        grid.addRow("r0", 0, "Heading1");
        grid.setRowCellValueByPosition(0, 0, "x");
        // This marker has no spaces around ¬Ratecard¬ and is still looked up in miscData and
        // replaced.
        HSSFSheet sheet = PlanTemplate.generate(PlanTemplate.write("¬Ratecard¬"), new ExcelDataGrid[] {grid}).getSheetAt(0);

        assertEquals("Ratecard:", sheet.getRow(2).getCell((short)0).getRichStringCellValue().getString());
        assertEquals(12000.0, sheet.getRow(2).getCell((short)1).getNumericCellValue(), 0);
        assertEquals("x", sheet.getRow(4).getCell((short)0).getRichStringCellValue().getString());
        // With one grid row on sheet row 4, the footer moves up from template row 8 to row 7,
        // leaving rows 5 and 6 between them.
        assertEquals("Footer one", sheet.getRow(7).getCell((short)0).getRichStringCellValue().getString());
    }

    @Test
    public void gridsWrittenInTurnFollowEachOtherAboveOneFooter() throws Exception {
        ExcelDataGrid first = grid(2, "Heading1", "a");
        // Row 1 of the first grid refers to its own row 0, which is sheet row 4 (Excel 5).
        first.setRowCellValueByPosition(1, 1, "[1|0]*2", 2);
        ExcelDataGrid second = grid(3, "Body", "b");
        // Placeholder rows count from each grid's own first row. The second grid starts on sheet
        // row 6, so [1|0]:[1|1] becomes B7:B8 in its cell on sheet row 8.
        second.setRowCellValueByPosition(2, 1, "SUM([1|0]:[1|1])", 2);
        ExcelDataGrid third = grid(1, "Merged", "c");
        HSSFWorkbook wb = PlanTemplate.generate(PlanTemplate.write(" ¬Ratecard¬ "), new ExcelDataGrid[] {first, second, third});
        HSSFSheet sheet = wb.getSheetAt(0);

        String[] texts = {"a0", "a1", "b0", "b1", "b2", "c0"};
        for (int r = 0; r < texts.length; r++) {
            assertEquals(texts[r], sheet.getRow(4 + r).getCell((short)0).getRichStringCellValue().getString());
        }
        assertEquals("B5*2", sheet.getRow(5).getCell((short)1).getCellFormula());
        assertEquals("SUM(B7:B8)", sheet.getRow(8).getCell((short)1).getCellFormula());
        // Rows 11 and 12 hold nothing in column A, and the footer follows on row 13 with its
        // template height of 400. The Total row comes next with height 600 and its marker filled.
        assertEquals(null, sheet.getRow(11).getCell((short)0));
        assertEquals(null, sheet.getRow(12).getCell((short)0));
        assertEquals("Footer one", sheet.getRow(13).getCell((short)0).getRichStringCellValue().getString());
        assertEquals(400, sheet.getRow(13).getHeight());
        assertEquals("Total", sheet.getRow(14).getCell((short)0).getRichStringCellValue().getString());
        assertEquals(12000.0, sheet.getRow(14).getCell((short)1).getNumericCellValue(), 0);
        assertEquals(600, sheet.getRow(14).getHeight());
        // The print area keeps columns A to D and now ends at row 15, the Total row, instead of
        // row 10.
        assertEquals("Plan!$A$1:$D$15", wb.getPrintArea(0));
    }

    @Test
    public void styleBlocksOfAnyDepthLeaveTheFooterRightBelowTheGrid() throws Exception {
        // Template style blocks span 1, 2 and 3 rows; at depth 1 both style names share row 1.
        for (int depth = 1; depth <= 3; depth++) {
            ExcelDataGrid grid = grid(3, "DATA", "d");
            // Row d0 is restyled HEADER, and the other rows keep DATA.
            grid.updateRowCellStyleByUniqueRef("d0", "HEADER");
            HSSFWorkbook wb = PlanTemplate.generate(PlanTemplate.write(depth), new ExcelDataGrid[] {grid});
            HSSFSheet sheet = wb.getSheetAt(0);

            for (int r = 0; r < 3; r++) {
                assertEquals("d" + r, sheet.getRow(1 + r).getCell((short)0).getRichStringCellValue().getString());
            }
            // At every depth the three grid rows fill rows 1 to 3, and rows 4 and 5 stay empty.
            // The footer sits on row 6 with its height, with no row 7, and the print area ends at
            // Excel row 7.
            assertEquals(0, sheet.getRow(4).getPhysicalNumberOfCells() + sheet.getRow(5).getPhysicalNumberOfCells());
            assertEquals("Footer", sheet.getRow(6).getCell((short)0).getRichStringCellValue().getString());
            assertEquals(700, sheet.getRow(6).getHeight());
            assertEquals(null, sheet.getRow(7));
            assertEquals("Plan!$A$1:$F$7", wb.getPrintArea(0));
        }
    }

    @Test
    public void formulaLettersSkipTheColumnsAWidenedFirstRowCellCovers() throws Exception {
        ExcelDataGrid grid = new ExcelDataGrid("Data");
        for (int c = 0; c < 5; c++) {
            grid.addColumn(c, 0, "Col" + c);
        }
        // The fourth argument gives this row's cells type 1, overriding the columns' type 0.
        grid.addRow("r0", 0, "Heading1", 1);
        // Row 0's cell at column 1 spans columns 1 to 3.
        grid.setRowCellValueByPosition(0, 1, "wide", 1, "Col1", "Heading1", 2);
        for (int r = 1; r <= 2; r++) {
            grid.addRow("r" + r, r, "Body");
            for (int c = 1; c <= 3; c++) {
                grid.setRowCellValueByPosition(r, c, "" + c);
            }
            // Each body row multiplies its own columns 1 to 3, using the row index r in every
            // placeholder.
            grid.setRowCellValueByPosition(r, 4, "[1|" + r + "]*[2|" + r + "]*[3|" + r + "]", 2);
        }
        HSSFSheet sheet = PlanTemplate.generate(PlanTemplate.write(" ¬Ratecard¬ "), new ExcelDataGrid[] {grid}).getSheetAt(0);

        // Body rows 1 and 2 land on Excel rows 6 and 7. The letters B, C and D follow the grid
        // columns directly, whatever row 0's span covers.
        assertEquals("B6*C6*D6", sheet.getRow(5).getCell((short)4).getCellFormula());
        assertEquals("B7*C7*D7", sheet.getRow(6).getCell((short)4).getCellFormula());
    }

    /**
     * Builds a two-column Data grid. Column 0 (type 1) holds text plus the row index, and column 1
     * (type 0) holds the index. Each row is keyed text plus index and given the style passed in.
     */
    private ExcelDataGrid grid(int rows, String style, String text) {
        ExcelDataGrid grid = new ExcelDataGrid("Data");
        grid.addColumn(0, 1, "Col0");
        grid.addColumn(1, 0, "Col1");
        for (int r = 0; r < rows; r++) {
            grid.addRow(text + r, r, style);
            grid.setRowCellValueByPosition(r, 0, text + r);
            grid.setRowCellValueByPosition(r, 1, "" + r);
        }
        return grid;
    }
}
