package uk.drarilia.cms.excelGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

/**
 * Test template: a Ratecard marker on row 3, the styles Data¬Heading1 (row 5), Data¬Body and a
 * 3-column by 2-row merged Data¬Merged (rows 6 and 7), the separator on row 8, two footer rows of
 * heights 400 and 600 (the second with a Ratecard marker) and the print area A1:D10.
 */
class PlanTemplate {

    static String write(String ratecardMarker) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("Plan");
        HSSFCellStyle heading = wb.createCellStyle();
        HSSFFont bold = wb.createFont();
        bold.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        heading.setFont(bold);
        HSSFCellStyle body = wb.createCellStyle();
        body.setBorderTop(HSSFCellStyle.BORDER_THIN);
        body.setBorderRight(HSSFCellStyle.BORDER_THIN);
        body.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        body.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        body.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        body.setFillForegroundColor(HSSFColor.LIGHT_YELLOW.index);
        body.setDataFormat(HSSFDataFormat.getBuiltinFormat("0.00"));
        cell(sheet, 0, 0, "Plan", null);
        cell(sheet, 2, 0, "Ratecard:", null);
        cell(sheet, 2, 1, ratecardMarker, null);
        cell(sheet, 4, 0, "Data¬Heading1", heading);
        cell(sheet, 5, 0, "Data¬Body", body);
        for (int c = 1; c <= 3; c++) {
            cell(sheet, 5, c, c == 1 ? "Data¬Merged" : "", heading);
            cell(sheet, 6, c, "", heading);
        }
        sheet.addMergedRegion(new Region(5, (short)1, 6, (short)3));
        cell(sheet, 7, 0, "End¬of¬data¬grid", null);
        cell(sheet, 8, 0, "Footer one", null).setHeight((short)400);
        cell(sheet, 9, 0, "Total", null).setHeight((short)600);
        cell(sheet, 9, 1, " ¬Ratecard¬ ", null);
        wb.setPrintArea(0, "$A$1:$D$10");
        return save(wb);
    }

    /**
     * Test template whose styles Data¬HEADER and Data¬DATA take the first styleRows rows below a
     * title (both on one row when styleRows is 1), with the separator right below them, one footer
     * row "Footer" of height 700 and the print area down to the footer.
     */
    static String write(int styleRows) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("Plan");
        cell(sheet, 0, 0, "Plan", null);
        cell(sheet, 1, 0, "Data¬HEADER", null);
        cell(sheet, styleRows, styleRows == 1 ? 1 : 0, "Data¬DATA", null);
        cell(sheet, styleRows + 1, 0, "end¬of¬data¬grid", null);
        cell(sheet, styleRows + 2, 0, "Footer", null).setHeight((short)700);
        wb.setPrintArea(0, "$A$1:$F$" + (styleRows + 3));
        return save(wb);
    }

    private static String save(HSSFWorkbook wb) throws Exception {
        File file = File.createTempFile("plan", ".xls");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        return file.getPath();
    }

    /** Writes the grids into the template in turn and reads back the written workbook. */
    static HSSFWorkbook generate(String template, ExcelDataGrid[] grids) throws Exception {
        HashMap miscData = new HashMap();
        miscData.put("Ratecard", "12000");
        ClientPlanGenerator generator = new ClientPlanGenerator(template, miscData);
        for (int i = 0; i < grids.length; i++) {
            generator.writeDataGridToWorkSheet(grids[i]);
        }
        generator.writeFileToDisk(template + ".out.xls");
        new File(template + ".out.xls").deleteOnExit();
        return new HSSFWorkbook(new FileInputStream(template + ".out.xls"));
    }

    private static HSSFRow cell(HSSFSheet sheet, int row, int col, String value, HSSFCellStyle style) {
        HSSFRow r = sheet.getRow(row) == null ? sheet.createRow(row) : sheet.getRow(row);
        r.createCell((short)col).setCellValue(new HSSFRichTextString(value));
        if (style != null) {
            r.getCell((short)col).setCellStyle(style);
        }
        return r;
    }
}
