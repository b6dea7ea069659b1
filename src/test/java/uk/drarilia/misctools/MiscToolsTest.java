/*
 * Checks that ObjectCloner.deepCopy returns an equal but separate object and fails on a
 * non-serializable one, and that ObjectSerialisation writes an object to a file and reads it back.
 */
package uk.drarilia.misctools;

import static org.junit.Assert.*;

import java.io.File;
import java.io.NotSerializableException;

import org.junit.Test;

import uk.drarilia.cms.excelGenerator.ExcelDataGrid;

public class MiscToolsTest {

    @Test
    public void aDeepCopyIsEqualButSeparate() throws Exception {
        ExcelDataGrid grid = new ExcelDataGrid("Data");
        grid.addColumn(0, 1, "Col1");
        grid.addRow("r", 0, "Body");
        grid.setRowCellValueByPosition(0, 0, "original");
        ExcelDataGrid copy = (ExcelDataGrid)ObjectCloner.deepCopy(grid);
        assertNotSame(grid, copy);
        assertEquals(grid.toString(), copy.toString());
        // Changing the copy's cell leaves the original untouched, so the cells were copied, not
        // shared.
        copy.setRowCellValueByPosition(0, 0, "changed");
        assertEquals("original", grid.getExcelCellValueByPosition(0, 0).getCellValue());
    }

    @Test(expected = NotSerializableException.class)
    public void anObjectThatIsNotSerializableCannotBeCopied() throws Exception {
        // A plain Object raises NotSerializableException, so deepCopy goes through Java
        // serialization.
        ObjectCloner.deepCopy(new Object());
    }

    @Test
    public void anObjectWrittenToAFileComesBackEqual() throws Exception {
        File file = File.createTempFile("serialised", ".tmp");
        file.deleteOnExit();
        // A String written to a temporary file reads back equal, and the file is deleted when the
        // JVM exits.
        ObjectSerialisation.serialiseObjectToFile("oi you lot", file.getPath());
        assertEquals("oi you lot", ObjectSerialisation.deSerialiseFileToObject(file.getPath()));
    }
}
