package uk.drarilia.cms.excelGenerator;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 *<pre>
 *
 * Class which generates a Media Plan file.<BR>
 * It expects to receive an shared ExcelDataGrid whose dimensions and general structure <BR>
 * match a corresponding template file object already loaded into the class.
 * It first parses the template file, building up maps of styles.<BR>
 * It then populates the workbook with data from the shared ExcelDataGrid objects.
 * </pre>
 */
public class ClientPlanGenerator {

   /**
    * Logs under the ExcelDataGrid category, so this class follows that logger's settings.
    */
   static Category logger = Category.getInstance(ExcelDataGrid.class.getName());

   private String templateFileName;
   private POIFSFileSystem fs;
   private HSSFWorkbook wb = null;
   private HSSFSheet sheet1 = null;
   private boolean templateFilesHasBeenParsed = false;
   private ExcelDataGrid dataGrid;
   /**
    * Stays -1 until a template has been parsed.
    */
   private int FooterStartsOnRow = -1;
   private int sheetCellWidth = 0;
   private HashMap mapCellStyles = new HashMap(15);
   private HashMap miscData = null;
   private HashMap columnWidths = new HashMap();
   private HashMap rowHeights = new HashMap();
   private HashMap footerRowHeights = new HashMap();
   private int lastRowIndex = 0;
   private int totalNoOfRowsWrittenTo = 0;
   private int footerOffset = 0;
   private int lengthOfFooter = 0;
   private HashMap mapDataRowPositionToExcelRowNumb = new HashMap();
   private HashMap mapDataColumnPositionToExcelColChar = new HashMap();

   private ArrayList cellObjectsContainingFormula = new ArrayList();

   /**
    * Creates an instance of ClientPlanGenerator
    * <p>Its arguments are the Excel template file to be parsed and written to, and also the specified log4j properties which are internal to the method.<p>
    * @param templateFileURL - The URL of the Excel template to be parsed and written to.
    * @param miscData - The Key references specific non DataGrid data that might belong in Header and footer cells, mostly static data.
    *
    * @exception ClientPlanGeneratorException - Thrown if the Constructor fails. This will indicate a data error.
    */
   public ClientPlanGenerator(String templateFileURL, HashMap miscData) throws ClientPlanGeneratorException {
      // Reads log4j settings from a fixed file name, relative to the working directory.
      PropertyConfigurator.configure("ClientPlanGenerator.Properties");
      logger.debug("ClientPlanGenerator Constructor Begin....");
      this.miscData = miscData;
      setTemplateFileName(templateFileURL);

      try {
         wb = new HSSFWorkbook(fs);
      }
      catch (IOException e) {
         throw new ClientPlanGeneratorException(10, "Could not open the workbook of the file " + templateFileName + " extended info = " + e);
      }
      sheet1 = wb.getSheetAt(0);
      parseTemplateFile(sheet1);
      logger.debug("... End ClientPlanGenerator Constructor");
   }

   public ClientPlanGenerator(String templateFileURL, int tim) {

      logger.debug("ClientPlanGenerator Constructor Begin....");

      // With empty misc data, three-part markers in the template are left as they are.
      miscData = new HashMap();
      // Open file
      try {
         setTemplateFileName(templateFileURL);
         wb = new HSSFWorkbook(fs);
         sheet1 = wb.getSheetAt(0);
         parseTemplateFile(sheet1);
      }
      catch (IOException e) {
         // Failures are only printed, so the object can be left without a parsed sheet.
         System.out.println("IOException");
      }
      catch (ClientPlanGeneratorException e2) {
         System.out.println("ClientPlanGeneratorException");
      }
      logger.debug("... End ClientPlanGenerator Constructor");
   }

   /**
    * Only configures logging. ClientPlanGeneratorGo must run before any grid is written.
    */
   public ClientPlanGenerator(String log4jPropertiesFileLocation) {
      PropertyConfigurator.configure(log4jPropertiesFileLocation);
      logger.debug("ClientPlanGenerator Constructor Begin....");
      logger.debug("... End ClientPlanGenerator Constructor");
   }


   /**
    * Does the same work as the two-argument constructor, except for logging setup.
    */
   public void ClientPlanGeneratorGo(String templateFileURL, HashMap miscData) throws ClientPlanGeneratorException {
      logger.debug("ClientPlanGenerator Constructor Begin....");
      this.miscData = miscData;
      setTemplateFileName(templateFileURL);

      try {
         wb = new HSSFWorkbook(fs);
      }
      catch (IOException e) {
         throw new ClientPlanGeneratorException(10, "Could not open the workbook of the file " + templateFileName + " extended info = " + e);
      }
      sheet1 = wb.getSheetAt(0);
      parseTemplateFile(sheet1);
      logger.debug("... End ClientPlanGenerator Constructor");
   }


   private void parseTemplateFile(HSSFSheet sheet1) throws ClientPlanGeneratorException {
      logger.debug("");
      logger.debug("ParseTemplateFile Begin....");

      int firstStyleEncounteredRowNo = -1;

      int noOfMergedRegions = sheet1.getNumMergedRegions();
      logger.debug("- noOfMergedRegions = " + noOfMergedRegions);

      for (Iterator i = sheet1.rowIterator(); i.hasNext();) {
         HSSFRow rowElement = (HSSFRow)i.next();

         for (int x = rowElement.getFirstCellNum(); x < rowElement.getLastCellNum(); x++) {
            if (rowElement.getLastCellNum() > sheetCellWidth) {
               sheetCellWidth = rowElement.getLastCellNum();
            }

            HSSFCell cellElement = rowElement.getCell((short)x);
            String cellValue = "";

            int cellType = -1;
            try {
               cellType = cellElement.getCellType();
               switch (cellType) {
                  case HSSFCell.CELL_TYPE_BLANK: cellValue = ""; break;
                  case HSSFCell.CELL_TYPE_BOOLEAN: cellValue = String.valueOf(cellElement.getBooleanCellValue()); break;
                  case HSSFCell.CELL_TYPE_STRING: cellValue = cellElement.getStringCellValue(); break;
                  case HSSFCell.CELL_TYPE_ERROR: cellValue = String.valueOf(cellElement.getErrorCellValue()); break;
                  case HSSFCell.CELL_TYPE_NUMERIC: cellValue = String.valueOf(cellElement.getNumericCellValue()); break;
                  case HSSFCell.CELL_TYPE_FORMULA: cellValue = ""; break;
                  // Unknown cell types take the same path as a missing cell.
                  default: throw (new NullPointerException ());
               }
            }
            catch (NullPointerException e) {
               // A missing cell gets text with no '¬', so no marker branch picks it up.
               cellValue = "NULL CELL";
            }

            logger.debug("split length " + cellValue.split("¬").length + " value = " + cellValue);

           // Markers are split on '¬': two parts name a style, three parts are prefix¬key¬suffix
           // misc data, four parts mark the separator row above the footer. Empty parts count,
           // so "¬b¬" is misc data with an empty prefix and suffix.
           if ((cellValue.indexOf('¬')!= -1) && (cellValue.split("¬", -1).length == 2)){ // its a style

               if (firstStyleEncounteredRowNo == -1) {
                  firstStyleEncounteredRowNo = rowElement.getRowNum();
               }
               String[] arryValueSplit = cellValue.split("¬", -1);
               logger.debug("- " + arryValueSplit[0] + " - " + arryValueSplit[1]);

               if ((mapCellStyles.get(cellValue) == null)) {
                  TemplateCell newCell = new TemplateCell(cellElement, sheet1, rowElement);
                  mapCellStyles.put(cellValue, newCell);
                  logger.debug("- Style Added called: " + cellValue + " isCellPartOfAMerge?:" + newCell.isCellPartOfAMerge() + " NumberOfCellOnXAxis:" + newCell.getNumberOfCellOnXAxisInMerge() + " NumberOfRowsOnYAxis:" + newCell.getNumberOfRowsOnYAxisInMerge());
               }
            }
            else if ((cellValue.indexOf('¬')!= -1) && (cellValue.split("¬", -1).length == 3)) { // its misc data in the header/footer
               String[] cellCurrentValue = cellValue.split("¬", -1);

               for (Iterator it = miscData.keySet().iterator();it.hasNext();) {
                  String tmp = (String)it.next();

                  // Keys match ignoring case. If several keys match, each one writes the cell and
                  // the last write wins.
                  if (cellCurrentValue[1].equalsIgnoreCase(tmp)) {
                     cellType = HSSFCell.CELL_TYPE_STRING;
                     // The trimmed prefix and suffix wrap the misc value. The result becomes a
                     // date cell if it parses as a GMT timestamp, a number if Double accepts it,
                     // and text otherwise. Example: Ratecard "12000" becomes a numeric cell.
                     String cellStringValue = cellCurrentValue[0].trim() + (String)miscData.get(tmp) + cellCurrentValue[2].trim();

                     try {
                        DateFormat dateFormatObject = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        dateFormatObject.setTimeZone(TimeZone.getTimeZone("GMT"));
                        dateFormatObject.parse(cellStringValue);
                        cellType = 6; // date
                     }
                     catch (ParseException e){
                     }
                     if (cellType == HSSFCell.CELL_TYPE_STRING) {
                        try {
                           new Double(cellStringValue);
                           cellType = HSSFCell.CELL_TYPE_NUMERIC;
                        }
                        catch (NumberFormatException e) {
                        }
                     }
                     writeCellValue(cellElement, cellType, cellStringValue);
                  }
               }
            }
            else if ((cellValue.indexOf('¬')!= -1) && (cellValue.split("¬", -1).length == 4)) { // its the row that separates the data grid from the footer
               // FooterStartsOnRow is the row above the separator. The separator's own text is
               // cleared.
               FooterStartsOnRow = rowElement.getRowNum() - 1;
               cellElement.setCellValue("");
            }
         }
          // After the loop this holds the row number of the last physical row in the sheet.
          if (!(i.hasNext())) {
            lastRowIndex = rowElement.getRowNum();
           }
      }

      // Counts the rows after the separator row. Example: separator row 10 and last row 15 give 5.
      lengthOfFooter = lastRowIndex - (FooterStartsOnRow + 1);
      for (int r = FooterStartsOnRow; r <= lastRowIndex; r++) {
         if (sheet1.getRow(r) != null) {
            // Heights are keyed by offset from FooterStartsOnRow. Offset 0 is the row above the
            // separator and offset 1 is the separator itself. applyRowHeights puts them back
            // relative to the moved footer.
            footerRowHeights.put(new Integer(r - FooterStartsOnRow), new Short(sheet1.getRow(r).getHeight()));
         }
      }

      // Style rows are removed only after the loop above has stored every style in mapCellStyles.
      // The separator row (FooterStartsOnRow + 1) is removed with them.
      for (int s = firstStyleEncounteredRowNo; s <= FooterStartsOnRow + 1; s++) {
         HSSFRow tmp = sheet1.getRow(s);
         if (tmp != null) {
            sheet1.removeRow(sheet1.getRow(s));
         }
      }

      // Moves the footer up over the removed rows. Example: first style row 5 and separator row 10
      // give FooterStartsOnRow 9, so rows 5..10 are removed and rows 9..last shift by 5-9+1 = -3.
      // A style block two rows deep gives 0, and there is nothing to move.
      int toffset = (firstStyleEncounteredRowNo - FooterStartsOnRow) + 1;
      if (toffset != 0) {
         sheet1.shiftRows(FooterStartsOnRow, lastRowIndex, toffset);
      }

      footerOffset = (FooterStartsOnRow - firstStyleEncounteredRowNo) + 1;
      // This always equals firstStyleEncounteredRowNo + 1, which is 6 in the example above.
      FooterStartsOnRow = FooterStartsOnRow + (firstStyleEncounteredRowNo - FooterStartsOnRow) + 1;

      logger.debug(".....ParseTemplateFile End");
   }

   /**
    * Returns the template row of the grid's style, moved down by all rows written by earlier
    * grids.
    */
   private int getFirstRowWhereStyleEncountered(String styleName) {
      // 999999999 means no style matched the grid name. writeDataGridToWorkSheet checks for it.
      int startRowNumber = 999999999;
      for (Iterator it = mapCellStyles.keySet().iterator();it.hasNext();) {
         String tmp = (String) it.next();
         String[] arryValueSplit = tmp.split("¬");
         if (arryValueSplit[0].equals(styleName)) {
            TemplateCell cellTemplate = (TemplateCell)mapCellStyles.get(tmp);
            int thisRow = cellTemplate.getRowObject().getRowNum();
            if (thisRow + totalNoOfRowsWrittenTo < startRowNumber) {
               startRowNumber = thisRow + totalNoOfRowsWrittenTo;
            }
         }
      }
      return startRowNumber;
   }

   /**
    * Writes the data contained in a shared ExcelDataGrid to a pre-parsed workbook object (obtained from the template file)
    * <p>It is expected that clients will make changes to the same ExcelDataGrid object, and call this method several times.
    * @param dataGrid - An initialized excelDataGrid object, required to obtain cell information, such as the value
    *
    */
   public void writeDataGridToWorkSheet(ExcelDataGrid dataGrid) throws ClientPlanGeneratorException {
      logger.debug("");
      logger.debug("WriteDataGridToWorkSheet Begin....");

      String gridName = dataGrid.getGridName();

      int startRowNumber = getFirstRowWhereStyleEncountered(gridName);
      logger.debug("- startRowNumber: " + startRowNumber);
      if (startRowNumber == 999999999) {
         throw new ClientPlanGeneratorException(333, "The Data Grid sent to the method does not appear to be appropriate for the template file already specified. No style could be found for the data grid's name.");
      }

      // Pushes the footer down past the grid before writing. The 20 spare rows leave room for
      // merged styles that span more than one row. The footer is pulled back up once the real row
      // count is known.
      int offSetAmount = dataGrid.getNoOfRows() + 20;
      // The footer block's last row. A style block one row deep moved it below lastRowIndex.
      int footerEndRow = FooterStartsOnRow + 1 + lengthOfFooter;

      sheet1.shiftRows(FooterStartsOnRow, footerEndRow, offSetAmount);

      int noOfRowsWrittenTo = 0;
      HSSFRow targetRow = null;

      for (int i = 0; i < dataGrid.getNoOfRows(); i++) {
         int cellPositionCursor = 0;
         int extraRowsWrittenTo = 0;

         targetRow = sheet1.createRow(startRowNumber + noOfRowsWrittenTo);
         // Stores the 1-based Excel row number, the form that formula references use.
         mapDataRowPositionToExcelRowNumb.put(new Integer(i), new Integer(targetRow.getRowNum() + 1));

         logger.debug("- row out " + (startRowNumber + noOfRowsWrittenTo));

         for (int y = 0; y < dataGrid.getNoOfColumns(); y++) {
            ExcelCellValue currentCell = dataGrid.getExcelCellValueByPosition(i, y);
            String cellRefValue = currentCell.getDataReference();
            cellRefValue = cellRefValue.split("~")[0];

            TemplateCell chosenCellTemplate = null;
            String searchForStyleName = cellRefValue + "¬" + currentCell.getCellStyle();

            chosenCellTemplate = (TemplateCell)mapCellStyles.get(searchForStyleName);

            // if this template can't be found try for a 'general style for the whole data grid'
            if (chosenCellTemplate == null) {
               // Falls back to the grid-wide style "<gridName>¬<style>" when no style exists for
               // the cell's own reference.
               searchForStyleName = gridName + "¬" + currentCell.getCellStyle();
               chosenCellTemplate = (TemplateCell)mapCellStyles.get(searchForStyleName);
               if (chosenCellTemplate == null) {
                  throw new ClientPlanGeneratorException(334, "Can not find an appropriate cell sytle: " +  searchForStyleName);
               }
            }

            int cellExpandValue = currentCell.getSkipNextXCells();
            if (cellExpandValue != 0) {
               // need to create specific instance belonging to this write only
               // otherwise you would create strange inconsistencies and overwrite
               // data.

               TemplateCell newCellTemplate = (TemplateCell)chosenCellTemplate.clone();
               newCellTemplate.expandAcrossCols(cellExpandValue, wb);
               chosenCellTemplate = newCellTemplate;
            }

            if (mapDataColumnPositionToExcelColChar.get(new Integer(y)) == null) {
               // Turns the column cursor into letters. 0 gives A, 25 gives Z and 27 gives AB. Only
               // two letters are produced, so the cursor must stay below 702.
               int alphaOctive = cellPositionCursor / 26;
               int alphaRemainder = cellPositionCursor % 26;
               String excelColRef = "";

               if (alphaOctive >= 1) {
                  excelColRef = new Character((char)(64 + alphaOctive)).toString();
               }
               excelColRef += new Character((char)(65 + alphaRemainder)).toString();
               // The letters come from the cursor position but are stored under the data column y,
               // which formula placeholders look up.
               mapDataColumnPositionToExcelColChar.put(new Integer(y),excelColRef);

               logger.debug("- excelColRef = " + cellPositionCursor + " = " + excelColRef);
            }
            // Skips the data columns that a widened cell now covers.
            y += cellExpandValue;

            int[] newRowColumnCursorPositions = writeValueToSheet(sheet1, targetRow.getRowNum(), currentCell.getCellDataType(), currentCell.getCellValue(), chosenCellTemplate, cellPositionCursor);
            if (newRowColumnCursorPositions[0] > extraRowsWrittenTo) {
               extraRowsWrittenTo = newRowColumnCursorPositions[0];
            }
            cellPositionCursor = newRowColumnCursorPositions[1];

            // now write a spacer col (if it exists)
            TemplateCell spacerCellTemplate = (TemplateCell)mapCellStyles.get(searchForStyleName + "SP");
            if (spacerCellTemplate != null) {
               newRowColumnCursorPositions = writeValueToSheet(sheet1, targetRow.getRowNum(), HSSFCell.CELL_TYPE_STRING, "", spacerCellTemplate, cellPositionCursor);
               if (newRowColumnCursorPositions[0] > extraRowsWrittenTo) {
                  extraRowsWrittenTo = newRowColumnCursorPositions[0];
               }
               cellPositionCursor = newRowColumnCursorPositions[1];
            }
         }
         noOfRowsWrittenTo = noOfRowsWrittenTo + extraRowsWrittenTo + 1;
      }

      reinterpretFormulas();

      // The footer moves back to the row below the grid. Example: a first grid on row 5 with the
      // footer on row 6, 3 grid rows each one row high and an offset of 23 shift it by
      // 5+3-6-23 = -21, to row 8.
      int newFooterStartPosition = startRowNumber + noOfRowsWrittenTo - FooterStartsOnRow - offSetAmount;

      sheet1.shiftRows(FooterStartsOnRow + offSetAmount, footerEndRow + offSetAmount, newFooterStartPosition);
      FooterStartsOnRow = FooterStartsOnRow + offSetAmount + newFooterStartPosition;

      if (wb.getPrintArea(0) != null) {
         // Splitting "Sheet1!$A$1:$H$40" on '$' gives five parts, and part 4 ("40") is the end
         // row. The end row keeps its distance from the last footer row, which lastRowIndex held
         // when the print area was last set.
         String[] currentPrintArea = wb.getPrintArea(0).split("\\$");
         Integer currentEndRow = new Integer(currentPrintArea[4]);
         int newEndRow = FooterStartsOnRow + 1 + (lengthOfFooter - (lastRowIndex - currentEndRow.intValue()));
         String newPrintArea = "$" + currentPrintArea[1] + "$" + currentPrintArea[2] + "$" +  currentPrintArea[3] + "$" + newEndRow;

         System.out.println("print area == " + newPrintArea);
         wb.setPrintArea(0, newPrintArea);
      }
      // Until the first write this is the template's last row; from then on the footer's last row.
      lastRowIndex = FooterStartsOnRow + 1 + lengthOfFooter;

      // Later grids start this many rows further down, via getFirstRowWhereStyleEncountered.
      totalNoOfRowsWrittenTo += noOfRowsWrittenTo;
      logger.debug("....WriteDataGridToWorkSheet End");
   }

   /**
    * Returns {rows used beyond the first, next free column}. Example: a 3-wide, 2-tall merged
    * style at cursor 4 merges columns 4..6 over two rows and returns {1, 7}. A plain cell returns
    * {0, cursor + 1}.
    */
   private int[] writeValueToSheet(HSSFSheet sheetObject, int rowNumber, int cellType, Object cellValue, TemplateCell cellStyle, int cellPositionCursor) {
      logger.debug("writeValueToSheet begin.....");
      HSSFRow targetRow = sheetObject.getRow(rowNumber);

      int noOfCellsToWrite = cellStyle.getNumberOfCellOnXAxisInMerge();
      int toColNumb = cellPositionCursor + noOfCellsToWrite - 1;
      HSSFCellStyle[][] arryCellsStyleObjects = cellStyle.getArrayStyleObjects();
      short[] arryCellWidths = cellStyle.getArryCellWidths();
      short[] arryRowHeights = cellStyle.getArryRowHeights();

      int rowNoCount = -1;

      if (cellStyle.isCellPartOfAMerge()) {
         int noOfRowsToWrite = cellStyle.getNumberOfRowsOnYAxisInMerge();

         int fromRowNumb = rowNumber;
         int toRowNumb = rowNumber + noOfRowsToWrite - 1;
         int fromColNumb = cellPositionCursor;

        Region newMergeRegion = new Region(fromRowNumb, (short)fromColNumb, toRowNumb, (short)toColNumb);
        sheetObject.addMergedRegion(newMergeRegion);

         for (int r = fromRowNumb; r <= toRowNumb; r++) {
            rowNoCount++;
            int cellNoCount = 0;
            HSSFRow tempRowObj = sheetObject.getRow(r);
            if (tempRowObj == null) {
               tempRowObj = sheetObject.createRow(r);
            }
            // Heights and widths are only recorded here, and the last write for a row or column
            // wins. They are applied to the sheet in writeFileToDisk.
            rowHeights.put(new Integer(r), new Short(arryRowHeights[rowNoCount]));

            for (int c = fromColNumb; c <= toColNumb; c++) {
               logger.debug("- Col Loop " + c);
               HSSFCell tempCellObj = tempRowObj.createCell((short)c);
               logger.debug("- Write Style " + r + " " + c+ " " + arryCellsStyleObjects[rowNoCount][cellNoCount]);

               tempCellObj.setCellStyle(arryCellsStyleObjects[rowNoCount][cellNoCount]);
               columnWidths.put(new Integer(c), new Short(arryCellWidths[cellNoCount]));
               cellNoCount++;
            }
         }
      }
      else {
         logger.debug("- Row " + rowNumber + " Col " + cellPositionCursor);

         HSSFCell tempCellObj = targetRow.createCell((short)cellPositionCursor);
         tempCellObj.setCellStyle(arryCellsStyleObjects[0][0]);
         logger.debug("- Write Style " + rowNumber + " " + cellPositionCursor + " " + arryCellsStyleObjects[0][0]);
         columnWidths.put(new Integer(cellPositionCursor), new Short(arryCellWidths[0]));
         rowHeights.put(new Integer(rowNumber), new Short(arryRowHeights[0]));
         rowNoCount++;
      }

      HSSFCell cellObject = targetRow.getCell((short)cellPositionCursor);
      // The value goes only into the top-left cell of a merged area.
      writeCellValue(cellObject, cellType, cellValue);

      int[] returnValue = {rowNoCount, toColNumb+1};
      logger.debug("......writeValueToSheet end");
      return (returnValue);
   }

   /**
    * Type 6 is this class's own date code. It is parsed as "yyyy-MM-dd HH:mm:ss" in GMT. Any type
    * not handled below throws NullPointerException.
    */
   private void writeCellValue(HSSFCell cellObject, int cellType, Object cellValue) throws NullPointerException {

      switch (cellType) {
         case HSSFCell.CELL_TYPE_BLANK:
               break;
         case HSSFCell.CELL_TYPE_BOOLEAN:
                  cellObject.setCellType(cellType);
                  boolean boolCellValue = false;
                  String cellStringValue = (String)cellValue;

                  // Any text other than "true", in any case, is written as false.
                  if (cellStringValue.equalsIgnoreCase("true")) {
                     boolCellValue = true;
                  }
                  cellObject.setCellValue(boolCellValue);
                  break;
         case HSSFCell.CELL_TYPE_STRING:
                  cellObject.setCellType(cellType);
                  String tmpCellValue = (String)cellValue;
                  cellObject.setCellValue(tmpCellValue.trim());
                  break;
         case HSSFCell.CELL_TYPE_NUMERIC:
                  // An empty string leaves the numeric cell without a value.
                  if (!(((String)cellValue).equals(""))) {
                     Double cellDoubleValue = new Double((String)cellValue);
                     cellObject.setCellValue(cellDoubleValue.doubleValue());
                     cellObject.setCellType(cellType);
                  }
                  break;
         case HSSFCell.CELL_TYPE_FORMULA:
                  if (!(((String)cellValue).equals(""))) {
                     // The raw placeholder text is stored as a string. reinterpretFormulas turns
                     // it into a formula after the grid's rows and columns are known.
                     cellObject.setCellValue((String)cellValue);
                     cellObjectsContainingFormula.add(cellObject);
                  }
                  break;
         case 6: // date
                  DateFormat dateFormatObject = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                  dateFormatObject.setTimeZone(TimeZone.getTimeZone("GMT"));
                  String cellStringDateValue = (String)cellValue;
                  Date cellDateValue = null;

                  try {
                     cellDateValue = dateFormatObject.parse(cellStringDateValue);
                  }
                  catch (ParseException e){
                     e.printStackTrace();
                  }

                  // A value that does not parse, an empty one among them, leaves the cell without a value.
                  if (cellDateValue != null) {
                     cellObject.setCellValue(cellDateValue);
                  }
                  break;
         default : throw (new NullPointerException ());
      }
   }

   /**
    * This runs after every grid and walks the formula cells of that grid, then forgets them.
    */
   private void reinterpretFormulas() {
      logger.debug("reinterpretFormulas begin....");
      for (Iterator it = cellObjectsContainingFormula.iterator();it.hasNext();) {
         HSSFCell cellObject = (HSSFCell)it.next();

         // Formula text uses [col|row] placeholders. Example: "SUM([2|0]:[2|3])" splits at '['
         // into "SUM(", "2|0]:" and "2|3])". If column 2 maps to C and rows 0..3 to 5..8, the
         // result is "SUM(C5:C8)".
         StringTokenizer tokens = new StringTokenizer(cellObject.getStringCellValue(), "[");
         logger.debug("- " + cellObject.getStringCellValue());

         String outputString = "";
         while (tokens.hasMoreTokens()) {
            String stringElement = tokens.nextToken();
            if ((stringElement.indexOf(']') != -1) && (stringElement.indexOf('|') != -1)) { // its a formula internal reference

               StringTokenizer item = new StringTokenizer(stringElement, "|");
               while (item.hasMoreTokens()) {
                  String subElement = item.nextToken();
                  if (subElement.indexOf(']') == -1) {
                     outputString += mapDataColumnPositionToExcelColChar.get(new Integer(subElement));
                  }
                  else {
                     String[] splitSubElement = subElement.split("]", -1);

                     outputString += mapDataRowPositionToExcelRowNumb.get(new Integer(splitSubElement[0]));
                     outputString += splitSubElement[1];
                  }

               }
            }
            else {
               outputString += stringElement;
            }
         }
         cellObject.setCellFormula(outputString);
         logger.debug("- outputString " + outputString);
         logger.debug("......reinterpretFormulas end");
      }
      cellObjectsContainingFormula.clear();
   }

  private void applyColumnWidths() {
    logger.debug("ApplyColumnWidths begin....");
     for (Iterator it = columnWidths.keySet().iterator();it.hasNext();) {
        Integer tmp = (Integer)it.next();
        Short columnWidthValue = (Short)columnWidths.get(tmp);
        sheet1.setColumnWidth((short)tmp.intValue(), columnWidthValue);
     }
     logger.debug("......ApplyColumnWidths end");
  }

  private void applyRowHeights() {
    logger.debug("ApplyColumnWidths begin....");
     for (Iterator it = rowHeights.keySet().iterator();it.hasNext();) {
        Integer tmp = (Integer)it.next();
        HSSFRow tmpRowObject = sheet1.getRow(tmp);

        Short rowHeight = (Short)rowHeights.get(tmp);
        tmpRowObject.setHeight(rowHeight);
     }

     for (Iterator it = footerRowHeights.keySet().iterator();it.hasNext();) {
        Integer tmp = (Integer)it.next();
        // Offset 0 lands on the moved FooterStartsOnRow, matching where the offsets were taken in
        // parseTemplateFile.
        HSSFRow tmpRowObject = sheet1.getRow(FooterStartsOnRow + tmp.intValue());

        Short rowHeight = (Short)footerRowHeights.get(tmp);
        tmpRowObject.setHeight(rowHeight);
     }

     logger.debug("......ApplyColumnWidths end");
  }
   /**
    * <pre>
    * Once all the data contained has been added to an ExcelDataGrid object (or several ExcelDataGrid) <BR>
    * That data is written to a "physical excel file (as byte image to the file created in the directory from which the program was run) <BR>
    * </pre>
    */
   public void writeFileToDisk(String generatedFileName) throws ClientPlanGeneratorException {
      // Widths and heights must be applied before the workbook is written, or the recorded values
      // are lost from the file.
      applyColumnWidths();
      applyRowHeights();

      try {
         FileOutputStream fileOut = new FileOutputStream(generatedFileName);
         try {
            wb.write(fileOut);
         }
         finally {
            fileOut.close();
         }
      }
      catch (FileNotFoundException e) {
         throw new ClientPlanGeneratorException(10, "Could write to the file " + generatedFileName + " extended info = " + e);
      }
      catch (IOException e) {
         throw new ClientPlanGeneratorException(10, "Could write to the file " + generatedFileName + " extended info = " + e);
      }
   }

   public void setTemplateFileName(String templateFileName) throws ClientPlanGeneratorException {
      try {
         // Only the file system is opened here. Callers build the workbook from fs afterwards. The
         // name is stored only when opening succeeds.
         fs = new POIFSFileSystem(new FileInputStream(templateFileName));
         this.templateFileName = templateFileName;
         logger.debug("-specified template file found");
      }
      catch (java.io.FileNotFoundException e) {
         throw new ClientPlanGeneratorException(10, "Could not find the file " + templateFileName + " extended info = " + e);
      }
      catch (IOException e) {
         throw new ClientPlanGeneratorException(10, "Could not open the file " + templateFileName + " extended info = " + e);
      }
   }

   /**
    * Sample run: the template's CampaignStartDate marker becomes a date cell and its Ratecard
    * marker a numeric cell.
    */
   public static void main(String[] args) throws ClientPlanGeneratorException {
      HashMap temp = new HashMap();
      temp.put("CampaignStartDate", "1976-05-01 00:00:00");
      temp.put("Ratecard", "12000");

      ClientPlanGenerator tim = new ClientPlanGenerator("AllEncompassPlan.xls", temp);

      ExcelDataGrid testExcelDataGrid = new ExcelDataGrid("Data");
      try {

         testExcelDataGrid.addColumn(0, HSSFCell.CELL_TYPE_STRING, "Col1");

         testExcelDataGrid.addRow("RowUnique1", 0, "Heading1", HSSFCell.CELL_TYPE_STRING);
         testExcelDataGrid.setRowCellValueByUniqueKey("RowUnique1", 0, "CreatedByCompanyID");
         testExcelDataGrid.setRowCellValueByUniqueKey("RowUnique1", 0, "CreatedByCompanyID");

      }
      catch (IllegalArgumentException e) {
         e.printStackTrace();
      }

      tim.writeDataGridToWorkSheet(testExcelDataGrid);
      tim.writeFileToDisk("outputTest.xls");

   }
}
