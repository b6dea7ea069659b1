package uk.drarilia.cms.excelGenerator;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Category;

import uk.drarilia.databasetools.QueryingDatabase;

/**
 * <p>Title: ExcelDataGrid Class</p>
 * <p>Description: Row-Column grid to store data, to be transformed into an Excel file </p>
 */
public class ExcelDataGrid implements Serializable {

    // initalise the log4j category logger
    static Category logger = Category.getInstance(ExcelDataGrid.class.getName());

    // the data for this grid
    LinkedList dataRows;

    // the data type and data references for the columns
    LinkedList columnDefaultDataTypeIndex;
    /**
     * Invariant: the two column index lists hold one entry per column, in column order, and every
     * row holds exactly noOfColumns cells. addColumn and addRow keep the three in step.
     */
    LinkedList columnDefaultDataReferenceIndex;
    /**
     * This maps each row's uniqueRef to the same row object held in dataRows. A cell changed by
     * key is therefore changed by position too. Entries are never removed.
     */
    HashMap rowListIndex;

    // the number of columns and rows contained within this grid
    int noOfColumns;
    /**
     * noOfRows is kept alongside dataRows.size() rather than derived. addRow increments it only
     * after the row has been inserted.
     */
    int noOfRows;

    // the name of this grid
    String gridName;

    /**
     * Constructor for the ExcelDataGrid class
     * @param gridName the name to assign to the ExcelDataGrid
     */
    public ExcelDataGrid(String gridName) {
        logger.debug("ExcelDataGrid initialised");
        this.dataRows = new LinkedList();
        this.columnDefaultDataTypeIndex = new LinkedList();
        this.columnDefaultDataReferenceIndex = new LinkedList();
        this.rowListIndex = new HashMap();
        this.noOfColumns = 0;
        this.noOfRows = 0;
        this.gridName = gridName;
    }

    /**
     * Adds a new row to the grid at the postion requested, with the cells within the row
     * taking the default data type of their columns.  Aborts if no columns
     * are present in the grid.
     * @param uniqueRef a unique reference to assign to the row
     * @param position the location in the grid to insert the row
     * @param cellStyle the style of the row and of its cells
     * @throws IndexOutOfBoundsException if no columns are present in the grid
     * @throws IllegalArgumentException if the uniqueRef is already present in the grid
     * (since this is a unique row identifier)
     */
    public void addRow(String uniqueRef, int position, String cellStyle) throws IndexOutOfBoundsException, IllegalArgumentException {
        // make sure some columns exist before we try to add data otherwise we get indexOutOfBoundsErrors on cells
        if (this.noOfColumns < 1) {
            // A row of zero cells cannot be built, so rows are refused until at least one column
            // exists. addColumn has no such check.
            throw (new IndexOutOfBoundsException("No columns have yet been added to the grid, there must be atleast one column defined before adding a row"));
        }
        logger.debug(new StringBuffer("Attempt to add a new ROW to position ").append(position).toString());
        // make sure that the uniqueRef we were supplied with is unique
        if (this.rowListIndex.containsKey(uniqueRef)) {
            throw(new IllegalArgumentException("The 'uniqueRef' parameter passed is already present in this ExcelDataGrid"));
        }
        // make a new empty row to add the cells to, the row carries its
        // style and unique reference as attributes
        LinkedListWithAttributes newRowLinkedList = new LinkedListWithAttributes(cellStyle,uniqueRef);
        // The row goes into dataRows before the index is touched. An out-of-range position
        // therefore throws IndexOutOfBoundsException and leaves the grid unchanged. Valid
        // positions run from 0 to noOfRows, and noOfRows appends.
        this.dataRows.add(position, newRowLinkedList);
        // add the new row to the rowListIndex
        this.rowListIndex.put(uniqueRef,newRowLinkedList);
        this.noOfRows++;
        // assign a default data value to all of the cells in the row
        for (int i=0; i < this.noOfColumns; i++) {
            // get the data type and data reference for the column
            // so we know what data type and data reference to add to each new cell
            int defaultDataTypeForColumn = ((Integer)this.columnDefaultDataTypeIndex.get(i)).intValue();
            // Each cell gets the column's default type and reference but the row's style. Values
            // start empty.
            newRowLinkedList.add(i, new ExcelCellValue(defaultDataTypeForColumn, "", (String)this.columnDefaultDataReferenceIndex.get(i), cellStyle, 0));
        }
    }

    /**
     * Adds a new row to the grid at the postion requested, with all the cells within the row
     * taking the given data type.  Aborts if no columns
     * are present in the grid.
     * @param uniqueRef a unique reference to assign to the row
     * @param position the location in the grid to insert the row
     * @param cellStyle the style of the row and of its cells
     * @param defaultDataType the default data type for all the cells in this row
     * @throws IndexOutOfBoundsException if no columns are present in the grid
     * @throws IllegalArgumentException if the uniqueRef is already present in the grid
     * (since this is a unique row identifier)
     */
    public void addRow(String uniqueRef, int position, String cellStyle, int defaultDataType) throws IndexOutOfBoundsException, IllegalArgumentException {
        // make sure some columns exist before we try to add data otherwise we get indexOutOfBoundsErrors on cells
        if (this.noOfColumns < 1) {
            throw (new IndexOutOfBoundsException("No columns have yet been added to the grid, there must be atleast one column defined before adding a row"));
        }
        logger.debug(new StringBuffer("Attempt to add a new ROW to position ").append(position).toString());
        // make sure that the uniqueRef we were supplied with is unique
        if (this.rowListIndex.containsKey(uniqueRef)) {
            throw(new IllegalArgumentException("The 'uniqueRef' parameter passed is already present in this ExcelDataGrid"));
        }
        // make a new empty row to add the cells to, the row carries its
        // style and unique reference as attributes
        LinkedListWithAttributes newRowLinkedList = new LinkedListWithAttributes(cellStyle, uniqueRef);
        // The ordering matches the other addRow: a bad position fails before the index or the row
        // count change.
        this.dataRows.add(position, newRowLinkedList);
        // add the new row to the rowListIndex
        this.rowListIndex.put(uniqueRef,newRowLinkedList);
        // assign a default data value to all of the cells in the row
        this.noOfRows++;
        for (int i=0; i < this.noOfColumns; i++) {
            // Unlike the other overload, every cell takes defaultDataType and ignores the column's
            // default type. Only the column reference is copied.
            newRowLinkedList.add(i, new ExcelCellValue(defaultDataType, "", (String)this.columnDefaultDataReferenceIndex.get(i), cellStyle, 0));
        }
    }

    /**
     * Adds a column to the data grid at the postion specified, every new cell
     * taking the columnDataType as its data type
     * @param position the position in the grid from which to add the column
     * @param columnDataType the default data type for the column, and to be entered in to every cell
     * @param columnDataRef the reference to associate with the column
     * @throws IndexOutOfBoundsException if the position is outside the
     * columns already present.
     * Indexes start at zero.
     * @throws IllegalArgumentException if the columnDataRef is already present in the grid,
     * since this is a unique column identifier
     */
    public void addColumn(int position, int columnDataType, String columnDataRef) throws IndexOutOfBoundsException, IllegalArgumentException {
        // Columns may be added whether or not rows exist. With no rows, only the metadata lists
        // grow.
        logger.debug(new StringBuffer("Attempt to add a new COLUMN to position ").append(position).toString());
        // make sure that the columnDataRef we were supplied with is unique
        if (this.columnDefaultDataReferenceIndex.contains(columnDataRef)) {
            // Column references are unique across the grid, and this check runs before any row is
            // changed. The lookup is linear in the number of columns.
            throw(new IllegalArgumentException("The 'columnDataRef' parameter passed is already present in this ExcelDataGrid"));
        }
        // add a new cell to every row in the grid
        // at the position requested
        LinkedListWithAttributes rowColumns;
        // Every row has noOfColumns cells, so an out-of-range position fails on the first row
        // before any row is altered. Valid positions run from 0 to noOfColumns.
        Iterator it = this.dataRows.listIterator();
        while(it.hasNext()){
            rowColumns = (LinkedListWithAttributes)it.next();
            // The new cell takes the row's current style, not a column style.
            rowColumns.add(position, new ExcelCellValue(columnDataType, "", columnDataRef, rowColumns.getDataStyle(), 0));
        }
        // update the metadata about the columns in the grid
        this.columnDefaultDataTypeIndex.add(position, new Integer(columnDataType));
        // add the column data reference in to the columnDefaultDataReferenceIndex
        this.columnDefaultDataReferenceIndex.add(position, columnDataRef);
        // The metadata lists are updated after the rows, so cell positions and index positions
        // stay aligned.
        noOfColumns++;
    }

    /**
     * A function to test to see if a row unique reference
     * actually exists in this grid
     * @param uniqueRef the unique reference of the row to test
     * for existence
     * @return true if the row exists false if not
     */
    public boolean isRowUniqueRefAlreadyPresent(String uniqueRef) {
        return (this.rowListIndex.containsKey(uniqueRef));
    }

    /**
     * A function to test to see if a row position
     * actually exists in this grid
     * @param position the row position to test for existence
     * @return true if the row exists false if not
     */
    public boolean isRowPositionAlreadyPresent(int position) {
        // On an empty grid maxLimit is -1, so every position reports false. Example: 3 rows accept
        // 0, 1 and 2.
        int maxLimit = this.dataRows.size()-1;
        if (position >= 0 && position <= maxLimit) {
            return (true);
        }
        return (false);
    }

    /**
     * Gets the columnDataReference from the column data reference index
     * @param columnPosition The position we require the data reference for
     * @return the data reference of the cell
     * @throws IndexOutOfBoundsException if the columnPosition does not exist
     * in the grid
     */
    public String getColumnDataReference(int columnPosition) throws IndexOutOfBoundsException {
        // An out-of-range position throws IndexOutOfBoundsException from LinkedList.get.
        return((String)this.columnDefaultDataReferenceIndex.get(columnPosition));
    }

    /**
     * Gets the dataStyle for the row at the given row position
     * @param rowPosition The position we require the dataStyle for
     * @return the dataStyle of the row
     * @throws IndexOutOfBoundsException if the rowPosition does not exist
     * in the grid
     */
    public String getRowDataStyle(int rowPosition) throws IndexOutOfBoundsException {
        return(((LinkedListWithAttributes)this.dataRows.get(rowPosition)).getDataStyle());
    }

    /**
     * Gets the actual ExcelCellValue at the row and column index specified from the grid
     * @param rowPosition the row position to retrieve the data from
     * @param columnPosition the column position within the row to retrieve the data from
     * @return the ExcelCellValue at the position specified not the cell value
     * @throws IllegalArgumentException an invalid rowPosition specified
     * @throws IndexOutOfBoundsException an invalid columnPosition specified
     */
    public ExcelCellValue getExcelCellValueByPosition(int rowPosition, int columnPosition) throws IndexOutOfBoundsException {
        // make sure the position supplied actually exists
        if (!(this.isRowPositionAlreadyPresent(rowPosition))) {
            // A bad row yields IllegalArgumentException, while a bad column yields
            // IndexOutOfBoundsException from the row list.
            throw(new IllegalArgumentException("The rowPosition that was supplied does not exist in the data grid."));
        }
        // extract the linked list from the dataRows variable
        LinkedList rowList = (LinkedList)this.dataRows.get(rowPosition);
        // This returns the live cell held by the grid, so changes made to it show in the grid.
        return((ExcelCellValue)rowList.get(columnPosition));
    }

    /**
     * Inserts the data into the grid at the postion specified.  The grid
     * must be already sized correctly because this method will throw an error if this is not the case
     * @param rowPosition the row position to add the cell at
     * @param columnPosition the column position to add the cell at
     * @param valueString the data to add in to the cell
     * @throws IndexOutOfBoundsException if the rowPosition or columnPosition specified
     * is invalid for the current grid dimentions
     */
    public void setRowCellValueByPosition(int rowPosition, int columnPosition, String valueString) throws IndexOutOfBoundsException, IllegalArgumentException {
        // make sure the position supplied actually exists
        if (!(this.isRowPositionAlreadyPresent(rowPosition))) {
            // The cell's current data type is read and passed on, so only the value changes.
            throw(new IllegalArgumentException("The rowPosition that was supplied does not exist in the data grid."));
        }
        // note that we want to set the cellvalue and not the data type now
        ExcelCellValue tempCell = this.getExcelCellValueByPosition(rowPosition, columnPosition);
        // overload this method
        this.setRowCellValueByPosition(rowPosition, columnPosition, valueString, tempCell.getCellDataType());
    }

    /**
     * Set the datatype variable of a particular cell within a row and
     * leaves the cellvalue of the cell untouched
     * @param rowPosition the row position to add the cell at
     * @param columnPosition the column position to add the cell at
     * @param dataType the data type to assign to the data cell
     * @throws IndexOutOfBoundsException if the rowPosition or columnPosition specified
     * is invalid for the current grid dimentions
     */
    public void setRowCellValueByPosition(int rowPosition, int columnPosition, int dataType) throws IndexOutOfBoundsException, IllegalArgumentException {
        // The row check happens inside getExcelCellValueByPosition.
        ExcelCellValue tempCell = this.getExcelCellValueByPosition(rowPosition, columnPosition);
        // keep the cell value and set only the data type
        this.setRowCellValueByPosition(rowPosition, columnPosition, tempCell.getCellValue(), dataType);
    }

    /**
     * Inserts the data into the grid at the postion specified.  The grid
     * must be already sized correctly because this method will throw an error if this is not the case
     * @param rowPosition the row position to add the cell at
     * @param columnPosition the column position to add the cell at
     * @param valueString the data to add in to the cell
     * @param dataType the DataType to assign to the data
     * @throws IndexOutOfBoundsException if the rowPosition or columnPosition specified
     * is invalid for the current grid dimentions
     */
    public void setRowCellValueByPosition(int rowPosition, int columnPosition, String valueString, int dataType) throws IndexOutOfBoundsException, IllegalArgumentException {
        logger.debug(new StringBuffer("Attempt to add the value ").append(valueString).append(" to the cell at position row:").append(rowPosition).append(" column:").append(columnPosition).toString());
        // add the values to the LinkedList at the rowIndex position at the columnIndex position in the LinkedList
        ExcelCellValue tempCell = this.getExcelCellValueByPosition(rowPosition, columnPosition);
        // Value and type are set on the existing cell. Reference, style and skip count stay as
        // they were.
        tempCell.setCellValue(valueString);
        tempCell.setCellDataType(dataType);
    }

    /**
     * Inserts the data into the grid at the postion specified.  The grid
     * must be already sized correctly because this method will throw an error if this is not the case
     * @param rowPosition the row position to add the cell at
     * @param columnPosition the column position to add the cell at
     * @param valueString the data to add in to the cell
     * @param dataType the DataType to assign to the data
     * @param dataReference the value to populate the reference for the data within the cell
     * @param cellStyle the data style to assign to the cell
     * @param skipNextXCells how many cells to skip over without applying the data style too, the
     * dataStyle pointer will keep being advanced the number of cells the user specifies
     * @throws IndexOutOfBoundsException if the rowPosition or columnPosition specified
     * is invalid for the current grid dimentions
     */
    public void setRowCellValueByPosition(int rowPosition, int columnPosition, String valueString, int dataType, String dataReference, String cellStyle, int skipNextXCells) throws IndexOutOfBoundsException, IllegalArgumentException {
        logger.debug(new StringBuffer("Attempt to add the value ").append(valueString).append(" to the cell at position row:").append(rowPosition).append(" column:").append(columnPosition).toString());
        // add the values to the LinkedList at the rowIndex position at the columnIndex position in the LinkedList
        ExcelCellValue tempCell = this.getExcelCellValueByPosition(rowPosition, columnPosition);
        tempCell.setCellValue(valueString);
        tempCell.setCellDataType(dataType);
        tempCell.setDataReference(dataReference);
        tempCell.setCellStyle(cellStyle);
        tempCell.setSkipNextXCells(skipNextXCells);
    }

    /**
     * Gets the actual ExcelCellValue at the row and column index specified from the grid
     * @param uniqueKey the row unique key to access the row with
     * @param columnPosition the column position within the row to retrieve the data from
     * @return the ExcelCellValue at the position specified not the actual cell value
     * @throws IllegalArgumentException the uniqueKey does not exist in the grid
     * @throws IndexOutOfBoundsException an invalid columnPosition specified
     */
    public ExcelCellValue getExcelCellValueByUniqueKey(String uniqueKey, int columnPosition) throws IndexOutOfBoundsException, IllegalArgumentException {
        // make sure the position supplied actually exists
        if (!(this.isRowUniqueRefAlreadyPresent(uniqueKey))) {
            throw(new IllegalArgumentException("The uniqueKey that was supplied does not exist in the data grid."));
        }
        // extract the linked list from the rowListIndex variable
        LinkedList rowList = (LinkedList)this.rowListIndex.get(uniqueKey);
        return((ExcelCellValue)rowList.get(columnPosition));
    }

    /**
     * Inserts the data into the grid at the postion specified.  The grid
     * must be already sized correctly because this method will throw an error if this is not the case
     * @param uniqueKey the row unique key to access the row with
     * @param columnPosition the column position to add the cell at
     * @param valueString the data to add in to the cell
     * @throws IndexOutOfBoundsException if the columnPosition specified
     * is invalid for the current grid dimentions
     * @throws IllegalArgumentException if the uniqueKey does not exist in the grid
     */
    public void setRowCellValueByUniqueKey(String uniqueKey, int columnPosition, String valueString) throws IndexOutOfBoundsException, IllegalArgumentException {
        // make sure the position supplied actually exists
        if (!(this.isRowUniqueRefAlreadyPresent(uniqueKey))) {
            // Each overload repeats the key check, so an unknown key is reported as
            // IllegalArgumentException before any cell lookup.
            throw(new IllegalArgumentException("The uniqueKey that was supplied does not exist in the data grid."));
        }
        // note that we want to set the cellvalue and not the data type now
        ExcelCellValue tempCell = this.getExcelCellValueByUniqueKey(uniqueKey, columnPosition);
        // now overload this method
        this.setRowCellValueByUniqueKey(uniqueKey, columnPosition, valueString, tempCell.getCellDataType());
    }

    /**
     * Set the datatype variable of a particular cell within a row and
     * leaves the cellvalue of the cell untouched
     * @param uniqueKey the row unique key to access the row with
     * @param columnPosition the column position to add the cell at
     * @param dataType the DataType to assign to the data cell
     * @throws IndexOutOfBoundsException if the columnPosition specified
     * is invalid for the current grid dimentions
     * @throws IllegalArgumentException if the uniqueKey does not exist in the grid
     */
    public void setRowCellValueByUniqueKey(String uniqueKey, int columnPosition, int dataType) throws IndexOutOfBoundsException, IllegalArgumentException  {
        // make sure the position supplied actually exists
        if (!(this.isRowUniqueRefAlreadyPresent(uniqueKey))) {
            throw(new IllegalArgumentException("The uniqueKey that was supplied does not exist in the data grid."));
        }
        // Here the row is found by key, so the row's position in dataRows plays no part.
        ExcelCellValue tempCell = this.getExcelCellValueByUniqueKey(uniqueKey, columnPosition);
        // keep the cell value and set only the data type
        this.setRowCellValueByUniqueKey(uniqueKey, columnPosition, tempCell.getCellValue(), dataType);
    }

    /**
     * Adds the data into the grid in the position specified, at the data type
     * specified.  The grid must be already sized correctly and the
     * row & columns added before calling this method
     * @param uniqueKey the row unique key to access the row with
     * @param columnPosition the column position to add the cell at
     * @param valueString the data to add in to the cell
     * @param dataType the DataType to assign to the data
     * @throws IndexOutOfBoundsException if the columnPosition specified
     * is invalid for the current grid dimentions
     * @throws IllegalArgumentException if the uniqueKey does not exist in the grid
     */
    public void setRowCellValueByUniqueKey(String uniqueKey, int columnPosition, String valueString, int dataType) throws IndexOutOfBoundsException, IllegalArgumentException {
        // make sure the position supplied actually exists
        if (!(this.isRowUniqueRefAlreadyPresent(uniqueKey))) {
            throw(new IllegalArgumentException("The uniqueKey that was supplied does not exist in the data grid."));
        }
        // The key is logged in place of a row number.
        logger.debug(new StringBuffer("Attempt to add the value ").append(valueString).append(" to the cell at position row:").append(uniqueKey).append(" column:").append(columnPosition).toString());
        // add the values to the LinkedList at the rowIndex position at the columnIndex position in the LinkedList
        ExcelCellValue tempCell = this.getExcelCellValueByUniqueKey(uniqueKey, columnPosition);
        tempCell.setCellValue(valueString);
        tempCell.setCellDataType(dataType);
    }

    /**
     * Inserts the data into the grid at the postion specified.  The grid
     * must be already sized correctly because this method will throw an error if this is not the case
     * @param uniqueKey the row unique key to access the row with
     * @param columnPosition the column position to add the cell at
     * @param valueString the data to add in to the cell
     * @param dataType the DataType to assign to the data
     * @param dataReference the value to populate the reference for the data within the cell
     * @param cellStyle the style of the cell
     * @param skipNextXCells how many cells to skip over without applying the data style too, the
     * dataStyle pointer will keep being advanced the number of cells the user specifies
     * @throws IllegalArgumentException if the uniqueKey has not been found
     */
    public void setRowCellValueByUniqueKey(String uniqueKey, int columnPosition, String valueString, int dataType, String dataReference, String cellStyle, int skipNextXCells) throws IndexOutOfBoundsException, IllegalArgumentException {
        // make sure the position supplied actually exists
        if (!(this.isRowUniqueRefAlreadyPresent(uniqueKey))) {
            throw(new IllegalArgumentException("The uniqueKey that was supplied does not exist in the data grid."));
        }
        logger.debug(new StringBuffer("Attempt to add the value ").append(valueString).append(" to the cell at position row:").append(uniqueKey).append(" column:").append(columnPosition).toString());
        // add the values to the LinkedList at the rowIndex position at the columnIndex position in the LinkedList
        ExcelCellValue tempCell = this.getExcelCellValueByUniqueKey(uniqueKey,columnPosition);
        tempCell.setCellValue(valueString);
        tempCell.setCellDataType(dataType);
        tempCell.setDataReference(dataReference);
        tempCell.setCellStyle(cellStyle);
        tempCell.setSkipNextXCells(skipNextXCells);
    }

    /**
     * Updates the row data style by looking up the row via its unique reference, and
     * then updates the data style of the row, and iterates through all the data cells
     * in the row, updating their data styles as well
     * @param uniqueKey the row unique key to access the row with
     * @param cellStyle the data style name to push though all the cells in the
     * row and also set for row
     * @throws IllegalArgumentException when the uniqueRef given does not exist
     */
    public void updateRowCellStyleByUniqueRef(String uniqueKey, String cellStyle) throws IllegalArgumentException {
        // make sure the position supplied actually exists
        if (!(this.isRowUniqueRefAlreadyPresent(uniqueKey))) {
            throw(new IllegalArgumentException("The uniqueKey that was supplied does not exist in the data grid."));
        }
        // extract the linked list from the dataRows rowListIndex
        LinkedListWithAttributes rowList = (LinkedListWithAttributes)this.rowListIndex.get(uniqueKey);
        // update the rows data style
        rowList.setDataStyle(cellStyle);
        // run through all the cells adding in the data style
        ExcelCellValue cellObj;
        // Only styles change; values, types and skip counts stay. The row's own style changes too,
        // and addColumn later copies it into new cells.
        Iterator it = rowList.listIterator();
        while(it.hasNext()) {
            cellObj = (ExcelCellValue)it.next();
            cellObj.setCellStyle(cellStyle);
        }
    }

    /**
     * Add a recordset in to the grid in the format
     * COL1,COL2,COL3,etc etc where that is column1 in the grid contains the details
     * from column name 1 in the recordset etc
     * @param columnInsertionPoint the grid column from which to insert the recordset columns
     * @param uniqueKeyColumn the index of the recordset column which will contain the uniqeRef of the rows
     * @param recordset the recordset to insert in to the grid
     * @param cellDataTypesForColumnsList the data type of each of the columns in the result set, seperate values
     * with comma, eg 1,1,1,1,1,1 is 6 columns of data
     * @param rowCellStyle the data style to apply to the rows as they are inserted in to the grid
     * @throws IllegalArgumentException if the uniqueKeyColumn supplied does not exist in the result set
     * or a null recordset is supplied or the number of data types does not match the number of columns
     * @throws IndexOutOfBoundsException if the columnInsertionPoint specifies more than
     * the number of columns in the grid
     */
    public void insertRecordsetIntoGrid(int columnInsertionPoint, int uniqueKeyColumn, ResultSet recordset, String cellDataTypesForColumnsList, String rowCellStyle) throws IllegalArgumentException, SQLException, IndexOutOfBoundsException {
        // some variables we will need
        int columnDataType;
        // first of all, make sure we actually have a recordset to insert in to the grid
        if (recordset == null) {
            // This check comes first because getMetaData cannot be called on a null recordset.
            throw(new IllegalArgumentException("The supplied recordset is null."));
        }
        // now get the number of columns in the supplied recordset
        ResultSetMetaData recordsetInfo = recordset.getMetaData();
        // seperate the flat list list for cell datatypes into individual data types
        java.util.StringTokenizer cellDataTypesForColumns = new java.util.StringTokenizer(cellDataTypesForColumnsList,",");
        // make sure the selected column defined as containing the uniqueRef actually exists in the supplied recordset
        if (!(uniqueKeyColumn >= 1 && uniqueKeyColumn <= recordsetInfo.getColumnCount())) {
            throw (new IllegalArgumentException("The column you specified as containing the uniqueRef does not exist in the supplied recordset."));
        }
        // check to make sure the data type definitions for the cells supplied as a parameter
        // is the correct size (size = number of columns), if not throw error
        if (cellDataTypesForColumns.countTokens()!= recordsetInfo.getColumnCount()) {
            // The type list must hold one token per recordset column, including the key column,
            // whose token is read and discarded. StringTokenizer skips empty tokens, so "1,,2"
            // counts as two.
            throw (new IllegalArgumentException("You have not provided the correct (either too many or too few) number of cell DataTypes for each of the columns in the recordset."));
        }
        // we now have all the information we need, iterate though the recordsets columns
        // now add a column for each column name in the recordset,
        // with a datatype and from the column names assign a data reference
        // of the column names in the recordset
        int insertionIndex = columnInsertionPoint;
        // the columnIndex is used to work out when we have reached the uniqueRef column
        // and do not want to add this to the grid a new column
        int columnIndex = 0;
        // Example: recordset columns A, B, C with uniqueKeyColumn 1 and types "1,2,3". A is
        // skipped, B is added with type 2 at columnInsertionPoint, and C with type 3 right after
        // it. columnIndex is 1-based to match JDBC column numbers. A non-numeric token throws
        // NumberFormatException here, outside the try.
        while (cellDataTypesForColumns.hasMoreElements()) {
            columnIndex++;
            // deal with this column as long as
            // it is not the column occoupied by the uniqeRefs
            // extract the column name from the recordsetInfo at index=columnIndex
            if (!(uniqueKeyColumn == columnIndex)) {
                // convert the next element of the cell DataTypesForColumns to an integer to pass though to
                // the addColumn method
                columnDataType = (new Integer((String)cellDataTypesForColumns.nextElement())).intValue();
                // If the name is already in the grid, addColumn throws IllegalArgumentException,
                // which is swallowed. No column is added and insertionIndex stays, so that
                // recordset column's data lands in the existing column of that name.
                try{
                    // add this column in to the grid, using the column name as the datareference
                    //and the value in the cellDataTypesForColumns as the default data type
                    this.addColumn(insertionIndex, columnDataType, recordsetInfo.getColumnName(columnIndex));
                    // update the insertion point
                    insertionIndex= insertionIndex + 1;
                    // catch any exceptions thrown, prevents the loader dying when mulitple columns
                    // exist in the recordset with the 1 name
                } catch (IndexOutOfBoundsException e) {throw (new IndexOutOfBoundsException(e.getMessage()));
                } catch (IllegalArgumentException e){
                    // the column is already in the grid, skip it
                } catch (SQLException e) {throw (new SQLException(e.getMessage()));
                }
            } else{
                // simply skip this element of the list of cellDataTypesForColumns
                cellDataTypesForColumns.nextElement();
            }
        }
        // now insert the actual data
        int noOfCols = recordsetInfo.getColumnCount();
        // noOfCols has already been checked against the length of the type list.
        int rowCount = 0;
        boolean newRowInserted;
        // An empty recordset still leaves the new columns in the grid, with no rows added.
        while (recordset.next()) {
            // update our rowCount
            rowCount++;
            newRowInserted = false;
            // try to add the row, but catch any attempt to add a row with a non unqie uniqueRef
            // some recordsets returned have the same category etc etc values
            try{
                // Rows are appended at the end. The key column's value, through toString, becomes
                // the uniqueRef, so that value must not be SQL NULL.
                this.addRow(recordset.getObject(uniqueKeyColumn).toString(), this.noOfRows, rowCellStyle);
            } catch(IndexOutOfBoundsException e){
                throw (new IndexOutOfBoundsException(e.getMessage()));
            } catch(IllegalArgumentException e) {
                // the row already exists, its cells get updated instead
                newRowInserted=true;
            } catch(SQLException e) {
                throw (new SQLException(e.getMessage()));
            }
            // This is reached for new and repeated keys alike. A repeated key reuses the existing
            // row at its original position, and this record's values overwrite its cells.
            insertionIndex = columnInsertionPoint;
            // iteration is based off 1 (recordset starts columns at 1), for the number of columns in the recordset,
            for (int i =1; i <= noOfCols; i++) {
                // skip the column holding the uniqueRef
                if (!(uniqueKeyColumn== i)) {
                    // extract the value from the recordset
                    Object columnValue = recordset.getObject(i);
                    // find the column we will be looking to insert our data in to
                    // this is determined by looking up the colname in the columnReferenceIndex
                    insertionIndex = this.columnDefaultDataReferenceIndex.indexOf(recordsetInfo.getColumnName(i));
                    // The target column is found by recordset column name, not by order. Null
                    // values become empty strings, other values are trimmed, and the cell keeps
                    // its data type.
                    if (columnValue != null) {
                        // the cell value has to be turned to a string first
                        this.setRowCellValueByUniqueKey(recordset.getObject(uniqueKeyColumn).toString(), insertionIndex, columnValue.toString().trim());
                    } else {
                        // put an empty string in the cell
                        this.setRowCellValueByUniqueKey(recordset.getObject(uniqueKeyColumn).toString(), insertionIndex, "");
                    }
                    //  increment the insertionIndex to the next column
                    insertionIndex= insertionIndex+ 1;
                }
            }
        }
    }

    /**
     * Resolve the index of the row in the grid via its uniqueKey
     * @param uniqueKey the uniqueKey to resolve the position of in the grid
     * @return a position reference of the row with reference to its position in the grid
     * (the first row is at position zero), or -1 if the row is not found
     */
    public int getRowNumberOfUniqueKey(String uniqueKey) {
        // -1 is returned when the key is unknown, because the lookup then yields null and no row
        // equals it.
        int positionIndex = -1;
        // extract the linked list from the dataRows rowListIndex
        LinkedList uniqueKeyDefinedRow = (LinkedList)this.rowListIndex.get(uniqueKey);
        // now search through the data grid for the row
        // equal to the uniqueKeyDefinedRow
        int count = 0;
        LinkedList positionDefinedRow;
        Iterator it = this.dataRows.listIterator();
        while(it.hasNext()){
            positionDefinedRow = (LinkedList)it.next();
            // LinkedList.equals compares cells pairwise, and ExcelCellValue keeps Object.equals. A
            // match therefore needs the same cell objects, which means the very row stored under
            // the key. The scan is linear in the number of rows.
            if(positionDefinedRow.equals(uniqueKeyDefinedRow)){
                positionIndex = count;
                break;
            }
            System.out.println(count);count++;
        }
        return(positionIndex);
    }

    public String toString() {
        // Example: 2 rows of 3 columns start with "Dimentions = 2 X 3", then a "Column [ref]"
        // header line. Each row follows as "uniqueRef# style", then " [(type)'value'] " for each
        // cell.
        String outputString = new StringBuffer("Dimentions = ").append(this.noOfRows).append(" X ").append(this.noOfColumns).append("\n").toString();
        outputString= new StringBuffer(outputString).append("Column").toString();
        // print the column headers for this datagrid
        for (int i=0; i < this.noOfColumns; i++) {
            outputString = new StringBuffer(outputString).append(" [")
                    .append((String)this.columnDefaultDataReferenceIndex.get(i)).append("] ").toString();
        }
        outputString = new StringBuffer(outputString).append("\n").toString();
        LinkedListWithAttributes rowColumns;
        Iterator it = this.dataRows.listIterator();
        while(it.hasNext()){
            // extract this row from the rows list
            rowColumns = (LinkedListWithAttributes)it.next();
            // print out the cells accross the row, appending cellDataType and value
            outputString = new StringBuffer(outputString).append(rowColumns.getUniqueRef()).append("# ").append(rowColumns.getDataStyle()).toString();
            for (int j=0; j < this.noOfColumns; j++) {
                outputString = new StringBuffer(outputString).append(" [(").append(((ExcelCellValue)rowColumns.get(j)).getCellDataType()).append(")'").
                        append(((ExcelCellValue)rowColumns.get(j)).getCellValue()).append("'] ").toString();
            }
            // add a new line
            outputString = new StringBuffer(outputString).append("\n").toString();
        }
        // return the string of the grid
        return(outputString);
    }

    public String toHTML() {
        // This is the same layout as toString, as an HTML table: a dimensions row, a header row,
        // then one tr per grid row whose first cell is "uniqueRef# style".
        String outputString = "<table border='1'><tr><td>";
        outputString = new StringBuffer(outputString).append("Dimentions = ").append(this.noOfRows).append(" X ").append(this.noOfColumns).append("</td></tr><tr>").toString();
        outputString= new StringBuffer(outputString).append("<td>Column</td>").toString();
        // print the column headers for this datagrid
        for (int i=0; i < this.noOfColumns; i++) {
            outputString = new StringBuffer(outputString).append("<td>")
                    .append((String)this.columnDefaultDataReferenceIndex.get(i)).append("</td>").toString();
        }
        outputString = new StringBuffer(outputString).append("</tr>").toString();
        LinkedListWithAttributes rowColumns;
        Iterator it = this.dataRows.listIterator();
        while(it.hasNext()){
            // extract this row from the rows list
            rowColumns = (LinkedListWithAttributes)it.next();
            // print out the cells accross the row, appending cellDataType and value
            outputString = new StringBuffer(outputString).append("<tr><td>").append(rowColumns.getUniqueRef()).append("# ").append(rowColumns.getDataStyle()).append("</td>").toString();
            for (int j=0; j < this.noOfColumns; j++) {
                outputString = new StringBuffer(outputString).append("<td>(").append(((ExcelCellValue)rowColumns.get(j)).getCellDataType()).append(")'").
                        append(((ExcelCellValue)rowColumns.get(j)).getCellValue()).append("'</td>").toString();
            }
            // close the row
            outputString = new StringBuffer(outputString).append("</tr>").toString();
        }
        outputString = new StringBuffer(outputString).append("</table>").toString();
        // return the string of the grid
        return(outputString);
    }

    /**
     * Resolve the number of columns currently in existance in the grid
     * @return the number of columns in the grid
     */
    public int getNoOfColumns() {
        return(this.noOfColumns);
    }

    /**
     * Resolve the number of rows currently in existance in the grid
     * @return the number of rows in the grid
     */
    public int getNoOfRows() {
        return(this.noOfRows);
    }

    /**
     * Geths the name of the grid
     * @return the name of the grid
     */
    public String getGridName() {
        return(this.gridName);
    }

    public static void main(String[] args) {
        ExcelDataGrid testExcelDataGrid = new ExcelDataGrid("testgrid");
        // get the data from the database
        QueryingDatabase database = new QueryingDatabase();
        // the db.driver, db.url, db.user and db.password system properties point it at another database
        String dbDriver = System.getProperty("db.driver", "net.sourceforge.jtds.jdbc.Driver");
        String dbURL = System.getProperty("db.url", "jdbc:jtds:sqlserver://dbhost.example:433/UBERPress");
        String dbUserName = System.getProperty("db.user", "sa");
        String dbPassword = System.getProperty("db.password", "PASSWORD_PLACEHOLDER");
        database.ExecuteQuery(dbDriver, dbURL,
                dbUserName, dbPassword,
                "SELECT CIN, Sum(BurstID) AS burst FROM  tblPressBurst GROUP BY CIN");
        ResultSet campaigns = database.ExecuteQuery(dbDriver, dbURL,
                dbUserName, dbPassword,
                "SELECT CIN, CreatedByCompanyID, ProductID, CampaignName, CampaignFromDate, CampaignToDate, CampaignStatusID, CampaignBudgetAmount, TeamID,                      CampaignCurrencyID, CampaignApprovalNbr, AdvertiserCompanyID, VATRate, DrariliaBrandID, BurstApprovedAmount, BurstTotalAmount, BurstCompleteAmount, RestrictedAccessInd, ActiveInd, LastUpdateDatetime, LastUpdateUserID FROM tblPressCampaign");

        try {
            testExcelDataGrid.insertRecordsetIntoGrid(0, 1, campaigns, "1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1", "DATA");
            testExcelDataGrid.addRow("1",0,"HEADER");
            testExcelDataGrid.addColumn(0, 9, "ProductID2");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        System.out.println(testExcelDataGrid.getRowNumberOfUniqueKey("1000200"));
        // output the grid as a string
        System.out.println(testExcelDataGrid.toString());
    }


}
