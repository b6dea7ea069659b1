package uk.drarilia.cms.excelGenerator;

import org.apache.log4j.Category;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

import uk.drarilia.misctools.ObjectCloner;

/**
 * DataObject container for the details of a cell in a block template
 */
public class TemplateCell implements Cloneable{

	//Log4J category object for out put statements
	static Category logger = Category.getInstance(ExcelDataGrid.class.getName());
	//Final static integers for the cell types
	private final static int HEADER_CELL_TYPE = 0;
	private final static int VALUE_CELL_TYPE = 1;
	private final static int TOTAL_CELL_TYPE = 2;
	
	//HSSFCell object
	private HSSFCell cellObject = null;
	//HSSFCellStyle Object
	private HSSFCellStyle styleObject = null;
	//Array of HSSFCellStyleObjects representing the cells in the merge
	private HSSFCellStyle[][] participatingCellsStyleObject = null;
	//Row object that the cell is part of that is not a merge
	private HSSFRow rowObject = null;
	//Boolean value stating whether the cell is part of merge
	private boolean isCellPartOfAMerge = false;
	//Refernce to the Merged region that the cell may be part of
	private Region regionObjectCellIsPartOf = null;
	//Array containing the width of the columns included in the merge
	private short[] arryCellWidths = null;
	//Array containing the height of rows included in the merge
	private short[] arryRowHeights = null;
	//Value of the index of the previous merge region that must be remove from the sheet object
	private int mergeRegionsToRemove = -1;
	
	/**
	 * Constructor used to populate the templateCell object retrieved from a block template
	 * @param cellObject Cell object being referenced
	 * @param sheetObject Sheet object where the cell object is contained
	 * @param rowObject Row object where the cell object is contained
	 */
	public TemplateCell(HSSFCell cellObject, HSSFSheet sheetObject, HSSFRow rowObject){
		//Set the cell object to the one provided
		this.cellObject = cellObject;
		//Set the row object to the one provided
		this.rowObject = rowObject;
		//Integer value stating how many merged regions are present in the sheet
		int noOfMergedRegions = sheetObject.getNumMergedRegions();
		//Get the style of the cell
		styleObject = cellObject.getCellStyle();
		// The first region that contains the cell wins, and its bounds are inclusive. Removing
		// region i inside the loop only works because of the break after it. The recorded index is
		// the position before that removal.
		for(int i = 0; i < noOfMergedRegions; i++){
			//Get the region reference at point i
			Region focusMergedRegion = sheetObject.getMergedRegionAt(i);
			//Get start column no
			int startCol = focusMergedRegion.getColumnFrom();
			//Get end column no
			int endCol = focusMergedRegion.getColumnTo();
			//Get start row no
			int startRow = focusMergedRegion.getRowFrom();
			//Get end row no
			int endRow = focusMergedRegion.getRowTo();
			//Get the column index
			int cellColumnNumber = cellObject.getCellNum();
			//Get the row index
			int cellRowNumber = rowObject.getRowNum();
			//If the current cell in question is within any merged region in the row
			if((cellColumnNumber >= startCol) && (cellColumnNumber <= endCol) && (cellRowNumber >= startRow) && (cellRowNumber <= endRow)){
				//The cell is part of a merge
				isCellPartOfAMerge = true;
				//Set the region object
				regionObjectCellIsPartOf = focusMergedRegion;
				//Instantiating the array of cell styles
				participatingCellsStyleObject = new HSSFCellStyle[getNumberOfRowsOnYAxisInMerge()][getNumberOfCellOnXAxisInMerge()];
				//Instanstiate the array holding the widths
				arryCellWidths = new short[getNumberOfCellOnXAxisInMerge()];
				//Instanstiate the array holding the row heights
				arryRowHeights = new short[getNumberOfRowsOnYAxisInMerge()];
				//Integer holding the row number
				int rowNoCount = 0;
				//Loop of rows
				for(int r = startRow; r <= endRow; r++){
					//Integer holding the cell number
					int cellNoCount = 0;
					//Get the template row object
					HSSFRow tempRowObj = sheetObject.getRow(r);
					//Set height of the row
					arryRowHeights[rowNoCount] = tempRowObj.getHeight();
					// Absolute rows and columns map to zero-based array slots, so columns 3..5
					// fill slots 0..2. The widths are rewritten with the same values on every row.
					for(int c = startCol; c <= endCol; c++){
						//Add the width of the column to the array
						arryCellWidths[cellNoCount] = sheetObject.getColumnWidth((short) c);
						//Get the cell
						HSSFCell tempCellObj = tempRowObj.getCell((short) c);
						//Add the style of the cell to the array in the correct location
						participatingCellsStyleObject[rowNoCount][cellNoCount] = tempCellObj.getCellStyle();
						//Increment cellnumber counter
						cellNoCount++;
					}
					// Every row in the region must exist and hold every cell in the region, or the
					// lookups above return null.
					rowNoCount++;
				}
				//Remove merged region from sheet object
				sheetObject.removeMergedRegion(i);
				//Populate variable holding the region that was removed
				mergeRegionsToRemove = i;
				//Break out of the loop as the correct region has been found
				break;
			}//end of if
		}//end of for loop for looking at all regions
		//Cell is not part of a merge so populate the details of the single cell
		if(!(isCellPartOfAMerge)){
			//Initialise variables holding the widths and heights
			arryCellWidths = new short[getNumberOfCellOnXAxisInMerge()];
			//Instanstiate the array holding the row heights
			arryRowHeights = new short[getNumberOfRowsOnYAxisInMerge()];
			//instantiate participating style array
			participatingCellsStyleObject = new HSSFCellStyle[1][1];
			//Populate the height
			arryRowHeights[0] = rowObject.getHeight();
			//Populate the width
			arryCellWidths[0] = sheetObject.getColumnWidth(cellObject.getCellNum());
			//Add the style of the cell to the array in the correct location
			participatingCellsStyleObject[0][0] = cellObject.getCellStyle();
		}
	}//end of constructor
	
	/**
	 * Private cloned object constructor
	 * @param participatingCellsStyleObject
	 * @param isCellPartOfAMerge
	 * @param regionObjectCellIsPartOf
	 * @param arryCellWidths
	 * @param arryRowHeights
	 */
	private TemplateCell(HSSFCellStyle[][] participatingCellsStyleObject,
			boolean isCellPartOfAMerge, Region regionObjectCellIsPartOf,
			 short[] arryCellWidths, short[] arryRowHeights) {
		// In this instance cellObject, rowObject and styleObject stay null, and
		// mergeRegionsToRemove stays -1. Only the merge data passed in is set.
		this.participatingCellsStyleObject = participatingCellsStyleObject;
		this.isCellPartOfAMerge = isCellPartOfAMerge;
		this.regionObjectCellIsPartOf = regionObjectCellIsPartOf;
		this.arryCellWidths = arryCellWidths;
		this.arryRowHeights = arryRowHeights;

	}
	
	/**
	 * Method to clone the object
	 */
	public Object clone(){
		//Array of cell styles for the duplicate
		HSSFCellStyle[][] newParticipatingCellsStyleObject = null;
		//Actual region object (inclusive end co-ordinates)
		Region newRegionObjectCellIsPartOf = new Region(0, (short) 0, getNumberOfRowsOnYAxisInMerge() - 1, (short) (getNumberOfCellOnXAxisInMerge() - 1));
		//Array of cell widths
		short[] newArryCellWidths = null;
		//Array of row heights
		short[] newArryRowHeights = null;
		// The new region is rebased to (0,0) with inclusive ends, so a 2-row by 3-column cell
		// becomes Region(0,0,1,2). An unmerged cell gives Region(0,0,0,0).
		try{
			//Share the styles, expandAcrossCols replaces the array with new styles
			newParticipatingCellsStyleObject = participatingCellsStyleObject;
			//Do the copy
			newArryCellWidths = (short[]) ObjectCloner.deepCopy(arryCellWidths);
			//Do the copy
			newArryRowHeights = (short[]) ObjectCloner.deepCopy(arryRowHeights);
		}
		catch(Exception e){
			// If a copy fails, its array stays null and the clone is still returned with it.
			e.printStackTrace();
		}
		//Create a new object
		return new TemplateCell(newParticipatingCellsStyleObject, isCellPartOfAMerge,
				newRegionObjectCellIsPartOf, newArryCellWidths, newArryRowHeights);
	}//end of clone
	
	/**
	 * Method to get the number of cell on the x axis involved in the merge for this cell
	 * @return Integer being the number of cell from the x axis location of cell
	 */
	public int getNumberOfCellOnXAxisInMerge(){
		//If cell not part of merge then return 1
		if(!(isCellPartOfAMerge)){
			// An unmerged cell always counts as one column, whatever region is held.
			return 1;
		}//end of if
		//Integer value for start col no
		int startColNo = regionObjectCellIsPartOf.getColumnFrom();
		//Integer value for end col no
		int endColNo = regionObjectCellIsPartOf.getColumnTo();
		//Integer value for number of cols involved in the merge
		int noOfColsInvolved = endColNo - startColNo + 1;
		// The end is inclusive, so columns 2..4 give 3.
		return noOfColsInvolved;
	}//end of getNumberOfCellsOnXAxisInMerge
	
	
	/**
	 * Method to get the number of row on the y axis involved in the merge for this cell
	 * @return Integer being the number of row from the y axis location of cell
	 */
	public int getNumberOfRowsOnYAxisInMerge(){
		//If cell not part of merge then return 1
		if(!(isCellPartOfAMerge)){
			// An unmerged cell always counts as one row.
			return 1;
		}//end of if
		//Integer value for start row no
		int startRowNo = regionObjectCellIsPartOf.getRowFrom();
		//Integer value for end row no
		int endRowNo = regionObjectCellIsPartOf.getRowTo();
		//Integer value for number of rows involved in the merge
		int noOfRowsInvolved = endRowNo - startRowNo + 1;
		// The end is inclusive, so rows 5..6 give 2.
		return noOfRowsInvolved;
	}//end of getNumberOfRowsOnYAxisInMerge
	
	/**
	 * Method to get the column index of the cell
	 * @return Integer containing the index
	 */
	public int getCellColumnIndex(){
		return cellObject.getCellNum();
	}//end of getCellColumnIndex
	
	/**
	 * Method to get the row index that the cell is on
	 * @return Integer containing the index of the row where the cell is present
	 */
	public int getCellRowIndex(){
		return rowObject.getRowNum();
	}//end of getCellRowIndex
	
	/**
	 * Method to get the cell object
	 * @return HSSFCell object
	 */
	public HSSFCell getCellObject(){
		return cellObject;
	}//end of getCellObject()
	
	/**
	 * Method to return boolean stating whether the cell is part of a merge
	 * @return Boolean
	 */
	public boolean isCellPartOfAMerge(){
		return isCellPartOfAMerge;
	}//end of isCellPartOfAMerge
	/**
	 * Method to get the row object
	 * @return HSSFRow
	 */
	public HSSFRow getRowObject(){
		return rowObject;
	}//end of getRowObject()
	
	/**
	 * Method to get the array of style objects
	 * @return Array containing the style objects
	 */
	public HSSFCellStyle[][] getArrayStyleObjects(){
		return participatingCellsStyleObject;
	}//end of getArrayStyleObjects()
	
	/**
	 * Method to get the style object but allows for retrieval before the instantiation of the whole object due to the processr
	 * of removing the merge from the cell.
	 * @return HSSFCelStyle
	 */
	public HSSFCellStyle getStyleObject(){
		// This is the anchor cell's own style, taken before its merge is removed from the sheet.
		return styleObject;
	}//end of getStyleObject

	/**
	 * Method to return array holding the columns widths
	 * @return Array of short (widths)
	 */
	public short[] getArryCellWidths() {
		return arryCellWidths;
	}

	/**
	 * Method to get the number of the index in the sheet object that the merge region was removed.
	 * @return Integer being the value of the index of the area removed from the cell's associated sheet object
	 */
	public int getMergeRegionsToRemove(){
		// The value is -1 when no merged region contained the cell.
		return mergeRegionsToRemove;
	}

	/**
	 * Method to return the iterating height for each row
	 * @return Array of short containing the heights
	 */
	public short[] getArryRowHeights() {
		return arryRowHeights;
	}
	
	/**
	 * Method to expand the width of a cell by the negiotiated amount
	 * @param expandByX Integer stating how much the cell should be expanded by horizontally
	 * @param workbook Workbook in which the copies of the cell's style are created
	 * @return Boolean value stating success
	 */
	protected boolean expandAcrossCols(int expandByX, HSSFWorkbook workbook){
		//If the original cell is part of a merge already then do nothing as expanding the cell already in a merge risks
		//expanding it over another merge
		if((isCellPartOfAMerge) && (this.getNumberOfCellOnXAxisInMerge() > 1)){
			// Only merges wider than one column are refused. A one-column merge spanning several
			// rows is allowed, and every one of its rows is widened.
			return false;
		}//end of if
		//Integer holding the number of rows being expanded over. If the original cell was part of a merge then the box needs
		//to be expanded over all the rows of the original cell(s)
		int numbOfRows = 1;
		// The region built below uses 1-based corners (1,1) to (numbOfRows, expandByX+1). The
		// inclusive counts then give numbOfRows rows and expandByX+1 columns. For example,
		// numbOfRows 1 and expandByX 2 gives Region(1,1,1,3), which is 1 row by 3 columns.
		if(isCellPartOfAMerge){
			//The current template cell is part of a merge and therefore needs to be expanded over it
			numbOfRows = this.getNumberOfRowsOnYAxisInMerge();
		}//end of if
		//Store the original cell width before updating the array
		short cellWidth = arryCellWidths[0];
		//HSSFCellStyle[][] object
		HSSFCellStyle[][] newParticipatingCellsStyleObject = new HSSFCellStyle[numbOfRows][expandByX+1];
			//Give the region new co-ordinates of this cell to encompass
		regionObjectCellIsPartOf = new Region(1, (short) 1, numbOfRows, (short) (expandByX+1));
		//Instantiate the new array of cell widths
		arryCellWidths = new short[expandByX+1];
		//Loop number fo rows being expanded on
		for(int h = 1; h <= numbOfRows; h++){		
			//HSSFCellStyle object
			HSSFCellStyle modifiedStyle = null;
			// This reads column 0 of row h-1 from the old style array. That array is only replaced
			// after both loops finish.
			try{
				//Reinitialise with the original cell's style
				modifiedStyle = workbook.createCellStyle();
				modifiedStyle.cloneStyleFrom(participatingCellsStyleObject[h-1][0]);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			//If the cell is being expanded over multiple rows then the inner horizontal borders between the rows
			//should be made empty
			if((numbOfRows > 1) && (h ==1)){
				// When the cell spans several rows, borders between the rows are cleared. The
				// first row loses its bottom border, the last row loses its top border, and middle
				// rows lose both. A single row keeps both.
				logger.debug("Southern");
				//Remove south border
				modifiedStyle.setBorderBottom(HSSFCellStyle.BORDER_NONE);
			}
			else if((numbOfRows > 1) && (h == numbOfRows)){
				logger.debug("Northern");
				//Remove northern border
				modifiedStyle.setBorderTop(HSSFCellStyle.BORDER_NONE);
			}
			else if(numbOfRows > 1){
				logger.debug("Southern & Northern");
				//Remove south border
				modifiedStyle.setBorderBottom(HSSFCellStyle.BORDER_NONE);
				//Remove northern border
				modifiedStyle.setBorderTop(HSSFCellStyle.BORDER_NONE);
			}
		//Loop number of cells being expanded across
		for(int i = 0; i <= expandByX; i++){
			// This loop runs expandByX+1 times, once per column. Each column gets its own copy of
			// the row style, so border changes don't leak between cells.
			try{
				//Clone the clean style object
				HSSFCellStyle tempStyle = workbook.createCellStyle();
				tempStyle.cloneStyleFrom(modifiedStyle);
				// With expandByX 0 no branch runs, so the single cell keeps all its borders.
				if((i == 0) && (expandByX > 0)){
					logger.debug("eastern");
					//First cell so remove the eastern border
					tempStyle.setBorderRight(HSSFCellStyle.BORDER_NONE);
				}
				else if((i == expandByX) && (i > 0)){
					logger.debug("western");
					//Last cell so remove the western border
					tempStyle.setBorderLeft(HSSFCellStyle.BORDER_NONE);
				}
				else if(i > 0){
					logger.debug("eastern and western");
					//Middle cell so remove both the eastern and western borders
					tempStyle.setBorderRight(HSSFCellStyle.BORDER_NONE);
					tempStyle.setBorderLeft(HSSFCellStyle.BORDER_NONE);
				}	
				logger.debug("top"+tempStyle.getBorderTop()+" right"+tempStyle.getBorderRight()+" bottom"+tempStyle.getBorderBottom()+" left"+tempStyle.getBorderLeft());
				//Add a new style to the array
				newParticipatingCellsStyleObject[h-1][i] = tempStyle;
				//Increment width array
				arryCellWidths[i] = cellWidth;
			}
			catch(Exception e){
				// On failure this slot in the new style array stays null.
				System.out.println(e);
				e.printStackTrace();	
			}
		}//end of for
	}//end of for
		//Instantiate variable of the array being returned
		participatingCellsStyleObject = newParticipatingCellsStyleObject;
		//Template cell becomes part of a new style and template cell needs to reflect this
		isCellPartOfAMerge = true;
		//Return boolean stating that the cell was expanded
		return true;
	}//end of expandAcrossCols
}
