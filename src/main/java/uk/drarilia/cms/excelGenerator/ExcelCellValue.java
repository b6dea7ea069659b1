package uk.drarilia.cms.excelGenerator;

import java.io.Serializable;

/**
 * <p>Title: ExcelCellValue</p>
 * <p>Description: Class containing all the elements needed to populate an Excel

Cell of data</p>
 */
public class ExcelCellValue implements Serializable {

    /**
     * The fields are package-private, so other classes in this package can read and write them
     * without the accessors.
     */
    int cellDataType; // data type of the cell
    String cellValue; //actual data value
    String dataReference; // name of data reference or description of data
    String cellStyle; //style to apply to cell
    int skipNextXCells; // how many cells to skip over, applying the formatting
    // above the number of skipNextXCells so that the cell merging does not panic

    public ExcelCellValue(int cellDataType, String cellValue, String dataReference, String cellStyle, int skipNextXCells) {
        this.cellDataType = cellDataType;
        this.cellValue = cellValue;
        this.dataReference = dataReference;
        this.cellStyle = cellStyle;
        // There is no range check, so a negative skip count is stored as given.
        this.skipNextXCells = skipNextXCells;
    }

    /**
     * Reference and style are left empty rather than null, and no cells are skipped, so string
     * methods can be called on them without null checks.
     */
    public ExcelCellValue(int cellDataType, String cellValue) {
        this.cellDataType = cellDataType;
        this.cellValue = cellValue;
        this.dataReference = "";
        this.cellStyle = "";
        this.skipNextXCells = 0;
    }

    /**
     * The default cell has data type 1 and an empty value. ExcelDataGrid builds its cells through
     * the five-argument constructor instead.
     */
    public ExcelCellValue() {
        this.cellDataType = 1;
        this.cellValue = "";
        this.dataReference = "";
        this.cellStyle = "";
        this.skipNextXCells = 0;
    }

    public int getCellDataType() {
        return cellDataType;
    }

    public void setCellDataType(int cellDataType) {
        this.cellDataType = cellDataType;
    }

    public String getCellValue() {
        return cellValue;
    }

    public void setCellValue(String cellValue) {
        this.cellValue = cellValue;
    }

    public String getCellStyle() {
        return cellStyle;
    }

    public void setCellStyle(String cellStyle) {
        this.cellStyle = cellStyle;
    }

    public String getDataReference() {
        return dataReference;
    }

    public void setDataReference(String dataReference) {
        this.dataReference = dataReference;
    }

    public int getSkipNextXCells() {
        return skipNextXCells;
    }

    public void setSkipNextXCells(int skipNextXCells) {
        this.skipNextXCells = skipNextXCells;
    }

}
