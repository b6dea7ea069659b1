package uk.drarilia.misctools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
Use this as an example to implement serialization for Cloneing objects.  Doing your own allows
you to control what properties are copied.
*/
public class ObjectCloner
{
  // so that nobody can accidentally create an ObjectCloner object
  private ObjectCloner(){}
  /**
   * Every object reachable from oldObj must be Serializable, or the write fails and the exception
   * is printed and rethrown.
   */
  static public Object deepCopy(Object oldObj) throws Exception
  {
    ObjectOutputStream oos = null;
    ObjectInputStream ois = null;
    try
    {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(bos);
      // serialize and pass the object
      oos.writeObject(oldObj);
      // Flush before toByteArray so buffered data is included in the copy.
      oos.flush();
      ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
      ois = new ObjectInputStream(bin);
      // return the new object
      return ois.readObject();
    }
    catch(Exception e)
    {
      System.out.println("Exception in ObjectCloner = " + e);
      throw(e);
    }
    finally
    {
      if (oos != null) oos.close();
      if (ois != null) ois.close();
    }
  }

}
