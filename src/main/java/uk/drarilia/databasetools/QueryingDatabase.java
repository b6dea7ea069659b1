package uk.drarilia.databasetools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * DAO object for querying databases
 */
public class QueryingDatabase {

	/**
	 * Method to execute a sql statement
	 */
	public ResultSet ExecuteQuery(String dbDriverPath, String dbURL, String dbUserName, String dbPassword, String sqlString){
		//Connection object for the database
		Connection dbPipe = null;
		// If the driver fails to load or connect, the error is printed and null is returned.
		try{
				//Register database driver-ie Install driver
				Class.forName(dbDriverPath);
		}
		catch(ClassNotFoundException e){
				e.printStackTrace();
		}
		try{
				//Open/start database communication 	
				dbPipe = DriverManager.getConnection(dbURL, dbUserName, dbPassword);
		}
		catch(SQLException e){
				e.printStackTrace();
				return null;
		}
		//Statement object 
		Statement sqlCommandLine = null;
		//Boolean whether result set is retrieved
		boolean resultSetReturned = false;
		//Result set object from query
		ResultSet resultSetObject = null;
		// execute returns true only when the first result is a ResultSet. An update count leaves
		// the result null.
		try{
			//Set up the statement
			sqlCommandLine = dbPipe.createStatement();
			//Execute the sql passed within the paramter of the method
			resultSetReturned = sqlCommandLine.execute(sqlString);
			//Get the resultset
			resultSetObject = sqlCommandLine.getResultSet();
		}
		catch(SQLException e){
		e.printStackTrace();
		}
		// The statement and connection stay open here, so the returned result set can still be
		// read. resultSet.getStatement().getConnection() reaches them to close.
		if(resultSetReturned){
			return resultSetObject;	
		}
		//No result set was returned, so nothing is left to read and both are closed
		try{
			if(sqlCommandLine != null) sqlCommandLine.close();
			dbPipe.close();
		}
		catch(SQLException e){
		e.printStackTrace();
		}
		return null;
	}//end of executeQuery	
	
	/**
	 * Method to output the result set if not used
	 * @param resultSetObject
	 */
	public void OutPutResultSet(ResultSet resultSetObject){
		if(resultSetObject == null){
			System.out.println("Result set is null");
			return;
		}
		//Meta data for the result set
		ResultSetMetaData metaData = null;
		//No of columns (1 based)
		int noOfCols = 0;
		//Iterate through all the rows of result set
		try{
			metaData = resultSetObject.getMetaData();
			noOfCols = metaData.getColumnCount();
			int rowCount = 0;
			while(resultSetObject.next()){
				rowCount++;
				System.out.println("\nRow No:" + rowCount);
				// JDBC columns are 1-based, hence i+1.
				for(int i = 0; i < noOfCols; i++){
					//Get the value of the column
					Object columnValue = resultSetObject.getObject(i+1);	
					// The type is printed as the java.sql.Types integer code.
					System.out.println("Data Type: " + metaData.getColumnType(i+1) + " Value: " + columnValue);
				}
			}	
		}
		catch(SQLException e){
		e.printStackTrace();
		}
	}//end of outPutResultSet()
	
	
	/**
	 * This entry point runs one fixed query and prints its rows.
	 */
	public static void main(String[] args){
		QueryingDatabase database = new QueryingDatabase();
		// The db.driver, db.url, db.user and db.password system properties point it at another database.
		ResultSet resultSet = database.ExecuteQuery(System.getProperty("db.driver", "net.sourceforge.jtds.jdbc.Driver"), System.getProperty("db.url", "jdbc:jtds:sqlserver://db.example:433/newipa"),
				System.getProperty("db.user", "sa"), System.getProperty("db.password", "PASSWORD_PLACEHOLDER"), 
				"SELECT MIN([Year]) AS mimimumYear, MAX([Year]) AS maximumYear FROM tblYears -- uk.drarilia.ipa.cpd.CpdLogLoader");
		database.OutPutResultSet(resultSet);
		System.out.println("done");
	}
}
