/*
 * Writes an object to a file with Java serialisation and reads it back, closing the file stream in
 * a finally block even when the object stream fails; main round-trips a string through a file and
 * prints it.
 */
package uk.drarilia.misctools;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/***
<p>
Simple implementation to show how to serialise objects.
</p>
 */
public class ObjectSerialisation
{

  public ObjectSerialisation()
  {
  }

  public static void serialiseObject()
  {
  }

  public static void serialiseObjectToFile(Object objToSerialise, String fileURL) throws IOException
  {
    FileOutputStream fos = new FileOutputStream(fileURL);
    try
    {
      ObjectOutputStream oos = new ObjectOutputStream(fos);
      oos.writeObject(objToSerialise);
      // Closing the object stream flushes its buffered bytes into the file before the finally
      // block closes it.
      oos.close();
    }
    finally
    {
      fos.close();
    }
  }

  public static Object deSerialiseFileToObject(String fileURL) throws IOException, ClassNotFoundException
  {
    FileInputStream fis = new FileInputStream(fileURL);
    try
    {
      ObjectInputStream ois = new ObjectInputStream(fis);
      // Throws ClassNotFoundException if the stored object's class cannot be loaded; callers must
      // cast the result.
      Object tmpObj = ois.readObject();
      ois.close();
      return tmpObj;
    }
    finally
    {
      fis.close();
    }

  }

  public static void main(String[] args) throws IOException, ClassNotFoundException
  {
    // A relative path resolves against the working directory, and an existing file is overwritten.
    String urlStr="timobj.tmp";
    ObjectSerialisation.serialiseObjectToFile("oi you lot", urlStr);
    System.out.println(ObjectSerialisation.deSerialiseFileToObject(urlStr));
  }
}
