/*
 * Runs the QueryingDatabase and ExcelDataGrid mains against H2 in-memory databases built from
 * classpath scripts. It also checks that QueryingDatabase.ExecuteQuery returns null when there are
 * no rows or the connection fails. pointMainsAt sets db.driver and db.url and captures standard
 * output, and restore undoes all three after each test.
 */
package uk.drarilia.databasetools;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Test;

import uk.drarilia.cms.excelGenerator.ExcelDataGrid;

/**
 * The database mains and QueryingDatabase against the H2 sample databases.
 */
public class SampleDatabasesTest {

    /**
     * The URL suffix turns on SQL Server compatibility, keeps names case-sensitive and runs a
     * script on first connection. The script name and closing quote are appended after it.
     */
    static final String H2 = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;INIT=RUNSCRIPT FROM 'classpath:";

    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @After
    public void restore() {
        System.setOut(stdout);
        System.clearProperty("db.driver");
        System.clearProperty("db.url");
    }

    private void pointMainsAt(String database) {
        System.setProperty("db.driver", "org.h2.Driver");
        System.setProperty("db.url", "jdbc:h2:mem:" + database + H2 + database + ".sql'");
        System.setOut(new PrintStream(out));
    }

    @Test
    public void queryingDatabasePrintsTheYearRange() {
        pointMainsAt("newipa");
        QueryingDatabase.main(new String[0]);
        // Data type 4 is java.sql.Types.INTEGER, and the single row holds the two years.
        assertEquals("\nRow No:1\nData Type: 4 Value: 2019\nData Type: 4 Value: 2022\ndone\n", out.toString());
    }

    @Test
    public void excelDataGridLoadsTheCampaigns() {
        pointMainsAt("UBERPress");
        ExcelDataGrid.main(new String[0]);
        String printed = out.toString();
        assertTrue(printed, printed.startsWith("0\n1\n2\nDimentions = 4 X 21\nColumn [ProductID2]  [CreatedByCompanyID]  [ProductID]  [CampaignName] "));
        assertTrue(printed, printed.indexOf("\n1# HEADER [(9)'']  [(1)''] ") != -1);
        assertTrue(printed, printed.indexOf("\n1000200# DATA [(9)'']  [(1)'10']  [(1)'502']  [(1)'Summer press'] ") != -1);
        assertTrue(printed, printed.indexOf("\n1000300# DATA [(9)'']  [(1)'11']  [(1)'503']  [(1)'Autumn draft']  [(1)'2026-09-01 00:00:00.0']  [(1)''] ") != -1);
    }

    @Test
    public void aStatementWithoutRowsOrAFailedConnectionGivesNoResultSetAndLeavesNoSessionOpen() throws Exception {
        String url = "jdbc:h2:mem:scratch";
        Connection own = DriverManager.getConnection(url, "sa", "");
        QueryingDatabase database = new QueryingDatabase();
        // The test's own connection keeps the named in-memory database alive between calls. A
        // statement returning no rows, a missing table and a wrong password all give null.
        ResultSet none = database.ExecuteQuery("org.h2.Driver", url, "sa", "", "CREATE TABLE Scratch (Id INT)");
        assertNull(none);
        assertNull(database.ExecuteQuery("org.h2.Driver", url, "sa", "", "SELECT * FROM NoSuchTable"));
        assertNull(database.ExecuteQuery("org.h2.Driver", url, "sa", "wrong", "SELECT * FROM Scratch"));
        // Only the test's own session remains, so ExecuteQuery closed its connection each time.
        ResultSet sessions = own.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
        sessions.next();
        assertEquals(1, sessions.getInt(1));
        own.close();
        System.setOut(new PrintStream(out));
        database.OutPutResultSet(none);
        assertEquals("Result set is null\n", out.toString());
    }
}
