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

    public LinkedListWithAttributes(String dataStyle, String uniqueRef) {
        super();
        this.dataStyle = dataStyle;
        this.uniqueRef = uniqueRef;
    }

    /**
     * This constructor copies the given elements and leaves uniqueRef null.
     */
    public LinkedListWithAttributes(Collection cells, String dataStyle) {
        super(cells);
        this.dataStyle = dataStyle;
    }

    public String getDataStyle() {
        return(this.dataStyle);
    }

    public void setDataStyle(String dataStyle) {
        this.dataStyle = dataStyle;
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
