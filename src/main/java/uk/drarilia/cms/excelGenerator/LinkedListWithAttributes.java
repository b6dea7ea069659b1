package uk.drarilia.cms.excelGenerator;

import java.util.Collection;
import java.util.LinkedList;

/**
 * <p>Title: LinkedListWithAttributes</p>
 * <p>Description: Class containing a LinkedList with a
 * dataStyle property and a uniqueRef for use as a row
 * of the grid.
 */

public class LinkedListWithAttributes extends  LinkedList {

    /**
     * dataStyle and uniqueRef are outside LinkedList.equals and hashCode, so two rows holding the
     * same cells compare equal whatever their attributes.
     */
    String dataStyle;
    String uniqueRef;

    public LinkedListWithAttributes(String attribute, String uniqueRef) {
        super();
        this.dataStyle = attribute;
        this.uniqueRef = uniqueRef;
    }

    /**
     * This constructor copies the given elements and leaves uniqueRef null.
     */
    public LinkedListWithAttributes(Collection arg0, String attribute) {
        super(arg0);
        this.dataStyle = attribute;
    }

    public String getDataStyle() {
        return(this.dataStyle);
    }

    /**
     * The given value is stored as the row style, whatever the parameter name says.
     */
    public void setDataStyle(String dataReference) {
        this.dataStyle = dataReference;
    }

    public String getUniqueRef() {
        return(this.uniqueRef);
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    public static void main(String[] args) {
    }

}
